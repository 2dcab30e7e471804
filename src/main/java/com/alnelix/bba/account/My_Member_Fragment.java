/*
 * Inflates the member layout as a static view with no data loading.
 */
package com.alnelix.bba.account;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.alnelix.bba.R;

/**
 * My Member: nothing in the app says more of this screen than its name.
 */
public class My_Member_Fragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager attaches the returned view.
        return inflater.inflate(R.layout.fragment_my_member, container, false);
    }
}
