/*
 * Posts the stored user ID to bba_support_ticket.php while the view is being created, and returns
 * the empty list at once. When the answer arrives, each element of "result" becomes a My_S_T_bean
 * and the list gets a My_S_T_Adapter. The adapter is also given the activity's fragment manager,
 * which it uses to open a ticket.
 */
package com.alnelix.bba.account;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.alnelix.bba.R;
import com.alnelix.bba.forgotPassword.OnEventListener;
import com.alnelix.bba.forgotPassword.Post_AsyncTask;
import com.alnelix.bba.splash.PrefManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The signed-in seller's support tickets from bba_support_ticket.php, listed through
 * My_S_T_Adapter.
 */
public class My_Support_Ticket_Fragment extends Fragment {
    RecyclerView rv_support_ticket;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout's root is itself the RecyclerView, so the inflated view is cast and returned
        // directly with no wrapper.
        rv_support_ticket = (RecyclerView) inflater.inflate(R.layout.fragment_my_support_ticket, container, false);
        rv_support_ticket.setLayoutManager(new LinearLayoutManager(getActivity()));
        JSONObject send = new JSONObject();
        try {
            send.put("user_id", new PrefManager(getActivity()).getUserID());
        } catch (Exception e) {
            e.printStackTrace();
        }
        new Post_AsyncTask(getString(R.string.domain) + "bba_support_ticket.php", send + "", getActivity(), new OnEventListener<String>() {
            @Override
            public void onSuccess(String result) {
                System.out.println("bba_support_ticket=" + result);
                // The answer can arrive after the fragment has left its activity. A null activity
                // means there is nowhere to show results, so the answer is dropped.
                if (getActivity() == null) {
                    return;
                }
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // The comparison is trimmed and ignores case. On anything other than
                    // "Success", the "result" field is shown as text in a toast instead of being
                    // read as an array.
                    if (!jsonObject.getString("message").trim().equalsIgnoreCase("Success")) {
                        Toast.makeText(getActivity(), jsonObject.getString("result"), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    JSONArray jsonArray = jsonObject.getJSONArray("result");
                    List<My_S_T_bean> beanList = new ArrayList<>();
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject o = jsonArray.getJSONObject(i);
                        // A missing id, sysdate or status_name throws; the catch below only prints
                        // it, and no adapter is set.
                        beanList.add(new My_S_T_bean(o.getString("id"), o.getString("sysdate"), o.getString("status_name")));
                    }
                    Typeface MontReg = Typeface.createFromAsset(getActivity().getAssets(), "Montserrat-Regular.otf");
                    // The activity's support fragment manager is passed on so that a tapped ticket
                    // can replace the screen with its detail fragment.
                    rv_support_ticket.setAdapter(new My_S_T_Adapter(beanList, getActivity(), MontReg, getActivity().getSupportFragmentManager()));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Exception e) {
                // The failure toast is skipped when the fragment is detached, for the same reason
                // as the success path.
                if (getActivity() != null) {
                    Toast.makeText(getActivity(), "ERROR: " + e.getMessage(), Toast.LENGTH_LONG).show();
                }
            }
        }).execute();
        // Returned before the request completes; the list stays empty until onSuccess sets the
        // adapter.
        return rv_support_ticket;
    }
}
