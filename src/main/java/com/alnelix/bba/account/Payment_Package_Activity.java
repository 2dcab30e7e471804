/*
 * Shows four Intent extras as labelled text lines: package_id, country, total_price and currency.
 * Nothing is calculated or sent.
 */
package com.alnelix.bba.account;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.TextView;

import com.alnelix.bba.Crash_Handle.My_ExceptionHandler;
import com.alnelix.bba.R;

/**
 * The package that Membership_Adapter's Apply hands on: price, currency, package and country.
 * No payment is made here.
 */
public class Payment_Package_Activity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Thread.setDefaultUncaughtExceptionHandler(new My_ExceptionHandler(this));
        setContentView(R.layout.activity_payment_package);
        // A missing extra makes getStringExtra return null, and string concatenation then shows it
        // as the word "null", for example "Price: null".
        Intent intent = getIntent();
        ((TextView) findViewById(R.id.tv_package_id)).setText("Package: " + intent.getStringExtra("package_id"));
        ((TextView) findViewById(R.id.tv_country)).setText("Country: " + intent.getStringExtra("country"));
        ((TextView) findViewById(R.id.tv_total_price)).setText("Price: " + intent.getStringExtra("total_price"));
        ((TextView) findViewById(R.id.tv_currency)).setText("Currency: " + intent.getStringExtra("currency"));
    }
}
