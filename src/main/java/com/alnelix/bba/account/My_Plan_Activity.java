/*
 * Shows the signed-in seller's current membership plan. On create it binds and styles the views,
 * checks connectivity, and then either posts the stored bbaid to the server or offers a retry that
 * restarts the activity. The reply goes through a custom parse step that also builds a cache
 * entry; the listener then reads message and result, reformats the two dates and writes six fields
 * on the UI thread. The progress dialog is shared by the request, the close button and the back
 * key, and each request outcome dismisses it. The title labels are set again after the saved
 * language is applied to the resources.
 */
package com.alnelix.bba.account;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.android.volley.Cache;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.HttpHeaderParser;
import com.android.volley.toolbox.JsonObjectRequest;
import com.android.volley.toolbox.Volley;
import com.alnelix.bba.Crash_Handle.My_ExceptionHandler;
import com.alnelix.bba.R;
import com.alnelix.bba.navigation.NetworkCheck;
import com.alnelix.bba.splash.PrefManager;

import java.io.UnsupportedEncodingException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Holds the plan screen's views, the connectivity result and the progress dialog used across the
 * request callbacks; sellerid and title are read from the launching intent.
 */
public class My_Plan_Activity extends AppCompatActivity {
    NetworkCheck networkCheck = new NetworkCheck();
    FragmentManager fragmentManager;
    /**
     * Boxed result of the check made in init(); it stays null until init() runs, so unboxing it
     * before then in onCreate would throw.
     */
    Boolean isConnected;
    Typeface MontLight;
    ImageView iv_cross;
    TextView tv_gold_membership, tv_product_detail_header, tv_valid_till_title, tv_payment_date_title,
            tv_invoice_number_title, tv_receipt_number_title, tv_payment_done_title, tv_valid_till_value, tv_payment_date_value, tv_invoice_number_value, tv_receipt_number_value, tv_payment_done_value;
    /**
     * Created in onCreate after init() and dismissed from the close button, the back key and each
     * request callback, so those paths need onCreate to have reached this point.
     */
    ProgressDialog progress;
    String sellerid, title;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Installed before any view work, so later exceptions on threads without their own handler
        // go to My_ExceptionHandler.
        Thread.setDefaultUncaughtExceptionHandler(new My_ExceptionHandler(My_Plan_Activity.this));
        setContentView(R.layout.activity_my_plan);
        // Either extra is null if the launching intent lacks it; the RETRY path below passes
        // sellerid on again.
        sellerid = getIntent().getStringExtra("sellerid");
        title = getIntent().getStringExtra("title");

        // init() must run first because it binds the views and sets isConnected, which is read
        // just below.
        init();
        // Indeterminate and not cancelable, so the dialog ignores back presses and outside touches
        // while the request runs; only code dismisses it.
        progress = new ProgressDialog(this);
        progress.setIndeterminate(true);
        progress.setProgress(0);
        progress.setCancelable(false);
        if (isConnected) {
            Api_My_Plan();
        } else {
            // Offline path: the dialog can only be left through RETRY, which starts a fresh
            // instance of this activity with the same sellerid and finishes this one, so the
            // connectivity check and the request run again in the new instance.
            final AlertDialog.Builder builder = new AlertDialog.Builder(My_Plan_Activity.this);
            builder.setMessage("Please connect to internet!")
                    .setCancelable(false)
                    .setPositiveButton("RETRY", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            dialog.cancel();
                            Intent i = new Intent(My_Plan_Activity.this, My_Plan_Activity.class);
                            i.putExtra("sellerid", sellerid);
                            startActivity(i);
                            finish();
                        }
                    });
            AlertDialog alert = builder.create();
            builder.setCancelable(false);
            alert.show();
        }
        // Dismisses the dialog before finishing, so it is not left on a window that is going away.
        iv_cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                progress.dismiss();
                finish();
            }
        });
        // Runs after init() because it writes to label views that init() binds.
        language();
    }

    /**
     * Sets the default locale and the base context's resource configuration from the saved
     * language, then reloads the six title labels with getString so they come from the matching
     * resources; the value fields are left alone.
     */
    private void language() {
        PrefManager prefManager = new PrefManager(My_Plan_Activity.this);
        Locale locale = new Locale(prefManager.getSELECTED_LANGUAGE());
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());

        tv_product_detail_header.setText(getString(R.string.My_Plan));
        tv_invoice_number_title.setText(getString(R.string.Invoice_Number));
        tv_receipt_number_title.setText(getString(R.string.Receipt_Number));
        tv_payment_date_title.setText(getString(R.string.Payment_Date));
        tv_valid_till_title.setText(getString(R.string.Valid_Till));
        tv_payment_done_title.setText(getString(R.string.Payment_Done));
    }

    /**
     * Posts the signed-in seller's bbaid to configure_store.php and fills the plan fields from the reply. Every
     * outcome (data, no data, bad data or network error) dismisses the progress dialog.
     */
    public void Api_My_Plan() {
        progress.show();
        // A new queue is made on each call and stopped in every callback, so its threads end once
        // this single request is done.
        final RequestQueue queue = Volley.newRequestQueue(My_Plan_Activity.this);
        JSONObject jsonObject = new JSONObject();
        // A failure here is only logged; the request is still sent with whatever the object holds.
        try {
            jsonObject.put("bbaid", new PrefManager(My_Plan_Activity.this).getBBAID());
        } catch (Exception e) {
            e.printStackTrace();
        }
        System.out.println("jsonObject=" + jsonObject);
        String account_payment = getString(R.string.domain) + "configure_store.php";
        JsonObjectRequest reqMyPlan = new JsonObjectRequest(Request.Method.POST, account_payment, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                // Volley delivers this on the main thread, so the runOnUiThread calls below run
                // their work at once rather than queuing it.
                queue.stop();
                System.out.println("configure_store=" + response);
                try {
                    String message = response.getString("message");
                    String result = response.getString("result");
                    // Any message other than "Not found" (case and surrounding spaces ignored)
                    // counts as success. result is read as a string and parsed again, so it can
                    // arrive either as a nested object or as a JSON-encoded string; a missing key
                    // or a non-object value throws.
                    if (!message.trim().equalsIgnoreCase("Not found")) {
                        JSONObject jsonObjectresult = new JSONObject(result);
                        final String pckg_name = jsonObjectresult.getString("pckg_name");
                        final String invoice_id = jsonObjectresult.getString("invoice_id");
                        final String paymentDate = jsonObjectresult.getString("payment_date");
                        // The value is discarded, but the read still throws if the key is missing,
                        // which skips the whole display.
                        jsonObjectresult.getString("package_id");
                        final String amount = jsonObjectresult.getString("amount");
                        final String receipt_id = jsonObjectresult.getString("receipt_id");
                        final String to_date = jsonObjectresult.getString("to_date");


                        // Both timestamps are read as yyyy-MM-dd HH:mm:ss and shown as dd-MM-yyyy
                        // with the time dropped. If parsing fails, date stays null, the format
                        // call then throws, and the outer catch only dismisses the dialog.
                        SimpleDateFormat originalFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        SimpleDateFormat targetFormat = new SimpleDateFormat("dd-MM-yyyy");
                        Date date = null;
                        try {
                            date = originalFormat.parse(paymentDate);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        final String formattedDate = targetFormat.format(date);

                        SimpleDateFormat originalFormat1 = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                        SimpleDateFormat targetFormat1 = new SimpleDateFormat("dd-MM-yyyy");
                        Date date1 = null;
                        try {
                            date1 = originalFormat1.parse(to_date);
                        } catch (ParseException e) {
                            e.printStackTrace();
                        }
                        final String formattedDate1 = targetFormat1.format(date1);

                        // All six fields are written together only after both dates have
                        // formatted, so any earlier failure leaves every field as it was.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progress.dismiss();
                                // The package name gets " Membership" appended; for example, Gold
                                // is shown as Gold Membership.
                                tv_gold_membership.setText(pckg_name +" Membership");
                                tv_invoice_number_value.setText(invoice_id);
                                tv_payment_done_value.setText(amount);
                                tv_valid_till_value.setText(formattedDate1);
                                tv_payment_date_value.setText(formattedDate);
                                tv_receipt_number_value.setText(receipt_id);
                            }
                        });

                    } else {
                        // No plan on record: the dialog closes and a toast appears, and the fields
                        // are left untouched.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                progress.dismiss();
                                Toast.makeText(My_Plan_Activity.this, "No Data Found", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                } catch (Exception j) {
                    j.printStackTrace();
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            progress.dismiss();
                        }
                    });
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                queue.stop();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progress.dismiss();
                    }
                });
            }
        }) {
            @Override
            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {
                try {
                    Cache.Entry cacheEntry = HttpHeaderParser.parseCacheHeaders(response);
                    if (cacheEntry == null) {
                        cacheEntry = new Cache.Entry();
                    }
                    long cacheHitButRefreshed = 3 * 60 * 1000; // in 3 minutes cache will be hit, but also refreshed on background
                    long cacheExpired = 24 * 60 * 1000; // in 24 minutes this cache entry expires completely
                    long now = System.currentTimeMillis();
                    final long softExpire = now + cacheHitButRefreshed;
                    final long ttl = now + cacheExpired;
                    cacheEntry.data = response.data;
                    cacheEntry.softTtl = softExpire;
                    cacheEntry.ttl = ttl;
                    String headerValue;
                    headerValue = response.headers.get("Date");
                    if (headerValue != null) {
                        cacheEntry.serverDate = HttpHeaderParser.parseDateAsEpoch(headerValue);
                    }
                    headerValue = response.headers.get("Last-Modified");
                    if (headerValue != null) {
                        cacheEntry.lastModified = HttpHeaderParser.parseDateAsEpoch(headerValue);
                    }
                    cacheEntry.responseHeaders = response.headers;
                    // An unsupported charset or a body that is not a JSON object becomes a
                    // ParseError and goes to the error listener.
                    final String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                    return Response.success(new JSONObject(jsonString), cacheEntry);
                } catch (UnsupportedEncodingException | JSONException e) {
                    return Response.error(new ParseError(e));
                }
            }

            // These three overrides only call the superclass, so delivery and error parsing behave
            // as they do in JsonObjectRequest.
            @Override
            protected void deliverResponse(JSONObject response) {
                super.deliverResponse(response);
            }

            @Override
            public void deliverError(VolleyError error) {
                super.deliverError(error);
            }

            @Override
            protected VolleyError parseNetworkError(VolleyError volleyError) {
                return super.parseNetworkError(volleyError);
            }
        };
        // Cleared before the request is queued, so a kept answer never stands in for the server's.
        queue.getCache().clear();
        queue.add(reqMyPlan);
    }

    /**
     * Must run before anything reads the views or isConnected. It loads two Montserrat faces from
     * assets: Regular for the titles and the membership line, Light for the values and the header.
     */
    public void init() {
        iv_cross = (ImageView) findViewById(R.id.iv_cross);
        tv_receipt_number_value = (TextView) findViewById(R.id.tv_receipt_number_value);
        tv_receipt_number_title = (TextView) findViewById(R.id.tv_receipt_number_title);
        tv_gold_membership = (TextView) findViewById(R.id.tv_gold_membership);
        tv_invoice_number_value = (TextView) findViewById(R.id.tv_invoice_number_value);
        tv_payment_date_title = (TextView) findViewById(R.id.tv_payment_date_title);
        tv_invoice_number_title = (TextView) findViewById(R.id.tv_invoice_number_title);
        tv_payment_done_title = (TextView) findViewById(R.id.tv_payment_done_title);
        tv_valid_till_value = (TextView) findViewById(R.id.tv_valid_till_value);
        tv_payment_done_value = (TextView) findViewById(R.id.tv_payment_done_value);
        tv_product_detail_header = (TextView) findViewById(R.id.tv_product_detail_header);
        tv_valid_till_title = (TextView) findViewById(R.id.tv_valid_till_title);
        tv_payment_date_value = (TextView) findViewById(R.id.tv_payment_date_value);
        fragmentManager = getSupportFragmentManager();
        // Connectivity is checked only here; later changes are not watched, and only the RETRY
        // restart checks again.
        isConnected = networkCheck.internetcheck(My_Plan_Activity.this);
        MontLight = Typeface.createFromAsset(getApplication().getAssets(), "Montserrat-Light.otf");
        final Typeface MontReg = Typeface.createFromAsset(getApplication().getAssets(), "Montserrat-Regular.otf");

        tv_gold_membership.setTypeface(MontReg);
        tv_payment_done_title.setTypeface(MontReg);
        tv_valid_till_value.setTypeface(MontLight);
        tv_payment_done_value.setTypeface(MontLight);
        tv_product_detail_header.setTypeface(MontLight);
        tv_valid_till_title.setTypeface(MontReg);
        tv_payment_date_value.setTypeface(MontLight);
        tv_payment_date_title.setTypeface(MontReg);
        tv_invoice_number_value.setTypeface(MontLight);
        tv_receipt_number_value.setTypeface(MontLight);
        tv_invoice_number_title.setTypeface(MontReg);
        tv_receipt_number_title.setTypeface(MontReg);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        progress.dismiss();
    }
}
