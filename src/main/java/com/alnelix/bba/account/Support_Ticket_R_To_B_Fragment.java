/*
 * Shows the "id" argument as one line of text, for example "Ticket No. 12" for id "12".
 */
package com.alnelix.bba.account;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnelix.bba.R;

/**
 * The support ticket whose "id" argument My_S_T_Adapter hands on, shown by its number.
 */
public class Support_Ticket_R_To_B_Fragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView view = (TextView) inflater.inflate(R.layout.fragment_support_ticket_r_to_b, container, false);
        // getArguments must be set before the fragment is shown; without arguments this line
        // throws.
        view.setText("Ticket No. " + getArguments().getString("id"));
        return view;
    }
}
