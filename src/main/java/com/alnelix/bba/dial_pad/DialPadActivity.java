/*
 * Reads a typed number and hands it to the system dialer; no call is placed here.
 */
package com.alnelix.bba.dial_pad;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.EditText;

import com.alnelix.bba.Crash_Handle.My_ExceptionHandler;
import com.alnelix.bba.R;

/**
 * A number field whose call button hands the typed number to the phone's dialer.
 */
public class DialPadActivity extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Thread.setDefaultUncaughtExceptionHandler(new My_ExceptionHandler(this));
        setContentView(R.layout.activity_dial_pad);
        final EditText et_number = (EditText) findViewById(R.id.et_number);
        findViewById(R.id.bt_call).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_DIAL only opens the dialer with the number filled in, so no call
                // permission is needed. Surrounding spaces are trimmed, and an empty field gives
                // just "tel:".
                startActivity(new Intent(Intent.ACTION_DIAL, Uri.parse("tel:" + et_number.getText().toString().trim())));
            }
        });
    }
}
