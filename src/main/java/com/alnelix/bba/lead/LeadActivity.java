/*
 * Maps the LEAD_TYP extra to a string resource and uses it as both the window title and the header
 * text.
 */
package com.alnelix.bba.lead;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.alnelix.bba.Crash_Handle.My_ExceptionHandler;
import com.alnelix.bba.R;

/**
 * The lead list that the dashboard tile's LEAD_TYP names, shown by that list's name.
 */
public class LeadActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Thread.setDefaultUncaughtExceptionHandler(new My_ExceptionHandler(this));
        setContentView(R.layout.activity_lead);
        // The literal-first equals calls handle a null extra without throwing.
        String lead_typ = getIntent().getStringExtra("LEAD_TYP");
        int name;
        if ("US".equals(lead_typ)) {
            name = R.string.Untouched;
        } else if ("TF".equals(lead_typ)) {
            name = R.string.Total_Follow_Up;
        } else if ("HotLeads".equals(lead_typ)) {
            name = R.string.Hot_Lead;
        } else if ("O".equals(lead_typ)) {
            name = R.string.Alnelix_Seller;
        } else if ("M".equals(lead_typ)) {
            name = R.string.My_Lead;
        } else {
            // A missing or unknown code, such as null or "X", falls back to the Today Follow Up
            // name.
            name = R.string.Today_Follow_Up;
        }
        setTitle(name);
        ((TextView) findViewById(R.id.tv_header)).setText(name);
    }
}
