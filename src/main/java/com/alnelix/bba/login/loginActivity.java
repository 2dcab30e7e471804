/*
 * Runs in two modes. When PrefManager already has a user ID, it opens Naviation and closes itself
 * before any layout is shown. Otherwise it checks both fields, posts them as JSON to bba_login.php
 * and, on success, stores user_id, bbaid, type and name before opening Naviation. A
 * forgot-password link starts ForgotPassword_Activity.
 */
package com.alnelix.bba.login;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alnelix.bba.Crash_Handle.My_ExceptionHandler;
import com.alnelix.bba.R;
import com.alnelix.bba.forgotPassword.ForgotPassword_Activity;
import com.alnelix.bba.forgotPassword.OnEventListener;
import com.alnelix.bba.forgotPassword.Post_AsyncTask;
import com.alnelix.bba.navigation.Naviation;
import com.alnelix.bba.splash.PrefManager;

import org.json.JSONObject;

/**
 * The launcher: signs in with mobile and password through bba_login.php, or goes straight to
 * Naviation while PrefManager holds a signed-in user.
 */
public class loginActivity extends AppCompatActivity {
    EditText etMobile, etPassword;
    Button btnSignIn;
    TextView tv_forgot_password;
    PrefManager prefManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Installed before the session check, so even the redirect path restarts through this
        // screen on a crash.
        Thread.setDefaultUncaughtExceptionHandler(new My_ExceptionHandler(this));
        prefManager = new PrefManager(loginActivity.this);
        // An empty user ID, which is PrefManager's default, means nobody is signed in. Any stored
        // value skips the form.
        if (!prefManager.getUserID().isEmpty()) {
            startActivity(new Intent(loginActivity.this, Naviation.class));
            // finish removes the sign-in screen from the back stack, and return skips
            // setContentView so no form is built.
            finish();
            return;
        }
        setContentView(R.layout.activity_login);
        etMobile = (EditText) findViewById(R.id.etMobile);
        etPassword = (EditText) findViewById(R.id.etPassword);
        btnSignIn = (Button) findViewById(R.id.btnSignIn);
        tv_forgot_password = (TextView) findViewById(R.id.tv_forgot_password);
        Typeface MontReg = Typeface.createFromAsset(getAssets(), "Montserrat-Regular.otf");
        etMobile.setTypeface(MontReg);
        etPassword.setTypeface(MontReg);
        tv_forgot_password.setTypeface(MontReg);

        btnSignIn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The fields are trimmed first, so input of only spaces counts as empty. The
                // mobile number is checked before the password, so only one toast shows at a time.
                if (etMobile.getText().toString().trim().isEmpty()) {
                    Toast.makeText(loginActivity.this, "Please Enter Mobile No.", Toast.LENGTH_SHORT).show();
                } else if (etPassword.getText().toString().trim().isEmpty()) {
                    Toast.makeText(loginActivity.this, "Please Enter Password", Toast.LENGTH_SHORT).show();
                } else {
                    login_api();
                }
            }
        });
        tv_forgot_password.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(loginActivity.this, ForgotPassword_Activity.class));
            }
        });
    }

    /**
     * Builds the body {"mobile": ..., "password": ...} from the trimmed fields and posts it.
     * Errors from put are only printed.
     */
    private void login_api() {
        JSONObject send = new JSONObject();
        try {
            send.put("mobile", etMobile.getText().toString().trim());
            send.put("password", etPassword.getText().toString().trim());
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Concatenating with "" sends the JSON object's text as the request body.
        new Post_AsyncTask(getString(R.string.domain) + "bba_login.php", send + "", this, new OnEventListener<String>() {
            @Override
            public void onSuccess(String result) {
                System.out.println("bba_login=" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // The message is trimmed and compared ignoring case, so " SUCCESS " also
                    // counts as a successful sign-in.
                    if (jsonObject.getString("message").trim().equalsIgnoreCase("Success")) {
                        JSONObject user = jsonObject.getJSONObject("result");
                        // These four values are what later screens read through PrefManager; the
                        // user ID also decides the redirect in onCreate on the next launch.
                        prefManager.setUserID(user.getString("user_id"));
                        prefManager.setBBAID(user.getString("bbaid"));
                        prefManager.setType(user.getString("type"));
                        prefManager.setUser(user.getString("name"));
                        startActivity(new Intent(loginActivity.this, Naviation.class));
                        // Closing this screen means Back from Naviation does not return to the
                        // form.
                        finish();
                    } else {
                        // On refusal, the server's "result" text is shown as the reason.
                        Toast.makeText(loginActivity.this, jsonObject.getString("result"), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    // A reply that is not valid JSON, or that lacks a field, is only printed; the
                    // form stays open with no message.
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Exception e) {
                Toast.makeText(loginActivity.this, "ERROR: " + e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }).execute();
    }
}
