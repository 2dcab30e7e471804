/*
 * Shows the account menu. Its items either swap Change_PasswordFragment or
 * My_Support_Ticket_Fragment into the nav_fra container and set the action-bar title, or start
 * Language_Activity or My_Plan_Activity. After wiring the clicks, onCreateView applies the stored
 * language to the resources and sets every label from them. The back image and, from onResume, the
 * hardware back key both go to backpress, which replaces this fragment with Home_Fragment.
 */
package com.alnelix.bba.account;

import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.alnelix.bba.R;
import com.alnelix.bba.dashboard.Home_Fragment;
import com.alnelix.bba.lead.Change_PasswordFragment;
import com.alnelix.bba.splash.PrefManager;

import java.util.Locale;

public class My_Account_Fragment extends Fragment  {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    TextView tv_change_password,tv_my_support_ticket,tv_language,tv_my_plan, tv_header;
    private String mParam1, mParam2;
    private OnFragmentInteractionListener mListener;
    ImageView iv_backpress;

    public My_Account_Fragment() {
    }

    /**
     * The values go into the arguments bundle so onCreate gets them back when the system recreates
     * the fragment.
     */
    public static My_Account_Fragment newInstance(String param1, String param2) {
        My_Account_Fragment fragment = new My_Account_Fragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Without arguments, as after the empty constructor, both params stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_my__account_, container, false);
        tv_my_support_ticket = (TextView) view.findViewById(R.id.tv_my_support_ticket);
        tv_my_plan = (TextView) view.findViewById(R.id.tv_my_plan);
        tv_change_password = (TextView) view.findViewById(R.id.tv_change_password);
        tv_language = (TextView) view.findViewById(R.id.tv_language);
        tv_header = (TextView) view.findViewById(R.id.tv_header);
        iv_backpress = (ImageView) view.findViewById(R.id.iv_backpress);
        Typeface MontReg = Typeface.createFromAsset(getActivity().getAssets(), "Montserrat-Regular.otf");
        tv_header.setTypeface(MontReg);
        tv_language.setTypeface(MontReg);
        tv_change_password.setTypeface(MontReg);
        tv_my_plan.setTypeface(MontReg);
        tv_my_support_ticket.setTypeface(MontReg);

        iv_backpress.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                backpress();
            }
        });

        tv_language.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getActivity(),Language_Activity.class);
                getActivity().startActivity(intent);
            }
        });
        tv_change_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Each menu fragment is created fresh with an empty bundle and replaces whatever
                // is in nav_fra. No addToBackStack call is made here.
                FragmentManager fragmentManager1 = getActivity().getSupportFragmentManager();
                Bundle bundle = new Bundle();
                Change_PasswordFragment fragment = new Change_PasswordFragment();
                fragment.setArguments(bundle);
                fragmentManager1.beginTransaction().replace(R.id.nav_fra, fragment).commit();
                ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.Change_Password));
            }
        });
        tv_my_support_ticket.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                My_Support_Ticket_Fragment fragment = new My_Support_Ticket_Fragment();
                Bundle bundle = new Bundle();
                fragment.setArguments(bundle);
                fragmentManager.beginTransaction().replace(R.id.nav_fra, fragment).commit();
                ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.My_Support_Ticket));
            }
        });

        tv_my_plan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent=new Intent(getActivity(),My_Plan_Activity.class);
                startActivity(intent);
            }
        });

        // Runs only after the views are found, since it writes their text.
        language();
        return view;
    }
    /**
     * Builds a Locale from the stored code, makes it the JVM default, and pushes it into the
     * activity's base resources before any string is read, so the getString calls below use it.
     * Reading the strings first would give text from the previous locale. Example: a stored hi
     * yields Locale hi and the resources for hi.
     */
    private void language() {
        PrefManager pref = new PrefManager((getActivity()));
        Locale locale = new Locale(pref.getSELECTED_LANGUAGE());
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getActivity().getBaseContext().getResources().updateConfiguration(config,getActivity().getBaseContext().getResources().getDisplayMetrics());
        tv_header.setText(getString(R.string.My_Account));
        tv_language.setText(getString(R.string.Language));
        tv_change_password.setText(getString (R.string.Change_Password));
        tv_my_support_ticket.setText(getString (R.string.My_Support_Ticket));
        tv_my_plan.setText(getString (R.string.My_Plan));
    }


    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    public interface OnFragmentInteractionListener {
        void onFragmentInteraction(Uri uri);
    }

    /**
     * Puts a new Home_Fragment into nav_fra and retitles the action bar. It uses getActivity
     * directly, so it needs the fragment to be attached.
     */
    private void backpress() {
        FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
        Bundle bundle = new Bundle();
        Home_Fragment fragment = new Home_Fragment();
        fragment.setArguments(bundle);
        fragmentManager.beginTransaction().replace(R.id.nav_fra, fragment).commit();
        ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.Home));
    }
    @Override
    public void onResume()
    {
        super.onResume();


        // The root view must be focusable and focused to get key events. onResume repeats this
        // each time the fragment comes back.
        getView().setFocusableInTouchMode(true);
        getView().requestFocus();
        getView().setOnKeyListener( new View.OnKeyListener()
        {
            @Override
            public boolean onKey( View v, int keyCode, KeyEvent event )
            {
                // Only the key-up of back is consumed, so one press runs backpress once. The
                // key-down and every other key return false and are passed on.
                if ( event.getAction() == KeyEvent.ACTION_UP && keyCode == KeyEvent.KEYCODE_BACK )
                {
                    backpress();
                    return true;


                }
                return false;
            }
        } );
    }
}
