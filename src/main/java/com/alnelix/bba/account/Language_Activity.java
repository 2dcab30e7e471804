/*
 * onCreate binds the seven radio buttons, applies one font to them and the headers, and checks the
 * button that matches the stored language code. Tapping save runs save_language, which maps the
 * checked button's label to a short code and hands it to language_settings_api, or shows a retry
 * dialog when there is no connection. language_settings_api posts the user id and code through a
 * Volley queue built for that one request. The progress dialog and prefManager are fields shared
 * by the click handlers and the network callbacks.
 */
package com.alnelix.bba.account;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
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
import com.alnelix.bba.navigation.Naviation;
import com.alnelix.bba.navigation.NetworkCheck;
import com.alnelix.bba.splash.PrefManager;

import java.io.UnsupportedEncodingException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Screen for picking the app language. The choice is posted to the server, and on success it is
 * saved in PrefManager and the app restarts at Naviation.
 */
public class Language_Activity extends AppCompatActivity {
    RadioGroup rg_language;
    RadioButton rb_hindi, rb_english, rb_russian, rb_spanish, rb_chainess, rb_gujrati, rb_marathi;
    TextView tv_product_detail_header;
    TextView tv_save;
    Typeface MontReg;
    ImageView iv_cross;
    PrefManager prefManager;
    /**
     * One dialog reused across requests: language_settings_api shows it, and the success,
     * not-found, exception and error paths each dismiss it.
     */
    ProgressDialog progress;
    /**
     * Holds the result of the latest network check and is overwritten on each save attempt.
     */
    Boolean isConnected;
    NetworkCheck networkCheck = new NetworkCheck();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Thread.setDefaultUncaughtExceptionHandler(new My_ExceptionHandler(this));
        setContentView(R.layout.activity_language);
        rg_language = (RadioGroup) findViewById(R.id.rg_language);
        rb_hindi = (RadioButton) findViewById(R.id.rb_hindi);
        rb_english = (RadioButton) findViewById(R.id.rb_english);
        rb_russian = (RadioButton) findViewById(R.id.rb_russian);
        rb_chainess = (RadioButton) findViewById(R.id.rb_chainess);
        rb_spanish = (RadioButton) findViewById(R.id.rb_spanish);
        rb_gujrati = (RadioButton) findViewById(R.id.rb_gujrati);
        rb_marathi = (RadioButton) findViewById(R.id.rb_marathi);
        tv_product_detail_header = (TextView) findViewById(R.id.tv_product_detail_header);
        tv_save = (TextView) findViewById(R.id.tv_save);
        iv_cross = (ImageView) findViewById(R.id.iv_cross);
        MontReg = Typeface.createFromAsset(getApplication().getAssets(), "Montserrat-Regular.otf");
        tv_product_detail_header.setTypeface(MontReg);
        rb_spanish.setTypeface(MontReg);
        rb_marathi.setTypeface(MontReg);
        rb_gujrati.setTypeface(MontReg);
        rb_russian.setTypeface(MontReg);
        rb_english.setTypeface(MontReg);
        rb_hindi.setTypeface(MontReg);
        tv_save.setTypeface(MontReg);
        rb_chainess.setTypeface(MontReg);

        prefManager = new PrefManager(Language_Activity.this);

        // Not cancelable, so the back key does not hide it and code has to call dismiss.
        progress = new ProgressDialog(this);
        progress.setMessage("Loading...");
        progress.setIndeterminate(true);
        progress.setProgress(0);
        progress.setCancelable(false);

        // The stored code preselects its button.
        if(prefManager.getSELECTED_LANGUAGE().trim().equalsIgnoreCase("en")){
            rb_english.setChecked(true);
        }else if(prefManager.getSELECTED_LANGUAGE().trim().equalsIgnoreCase("hi")){
            rb_hindi.setChecked(true);
        }else if(prefManager.getSELECTED_LANGUAGE().trim().equalsIgnoreCase("mr")){
            rb_marathi.setChecked(true);
        }else if(prefManager.getSELECTED_LANGUAGE().trim().equalsIgnoreCase("ch")){
            rb_chainess.setChecked(true);
        }else if(prefManager.getSELECTED_LANGUAGE().trim().equalsIgnoreCase("ru")){
            rb_russian.setChecked(true);
        }else if(prefManager.getSELECTED_LANGUAGE().trim().equalsIgnoreCase("sp")){
            rb_spanish.setChecked(true);
        }else if(prefManager.getSELECTED_LANGUAGE().trim().equalsIgnoreCase("gu")){
            rb_gujrati.setChecked(true);
        }

        tv_save.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                save_language();
            }
        });
        // Closes the screen without sending anything, so the stored language is unchanged.
        iv_cross.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                progress.dismiss();
                finish();
            }
        });
        // This listener is registered after the preselection above, so checking the stored choice
        // does not fire it, and save is shown only when the checked button changes afterwards.
        rg_language.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                tv_save.setVisibility(View.VISIBLE);
            }
        });
    }

    /**
     * Maps the checked button's visible label to a code, e.g. a label of English sends en and
     * Español sends sp. The match is on displayed text, so the layout's labels must equal these
     * literals, and a label that matches none sends no request and shows nothing. Looking up the
     * checked id needs some button to be checked.
     */
    public void save_language() {
        isConnected = networkCheck.internetcheck(this);
        if (isConnected) {
            RadioButton rb_selected = (RadioButton) findViewById(rg_language.getCheckedRadioButtonId());
            if (rb_selected.getText().toString().equalsIgnoreCase("English")){
                language_settings_api("en" );
            }else  if (rb_selected.getText().toString().equalsIgnoreCase("Hindi")){
                language_settings_api("hi" );
            }else  if (rb_selected.getText().toString().equalsIgnoreCase("中文")){
                language_settings_api("ch" );
            }else  if (rb_selected.getText().toString().equalsIgnoreCase("русский")){
                language_settings_api("ru" );
            }else  if (rb_selected.getText().toString().equalsIgnoreCase("Español")){
                language_settings_api("sp" );
            }else  if (rb_selected.getText().toString().equalsIgnoreCase("ગુજરાતી")){
                language_settings_api("gu" );
            } else  if (rb_selected.getText().toString().equalsIgnoreCase("मराठी")){
                language_settings_api("mr" );
            }
        } else {
            // With no connection, RETRY runs this method again with the same choice.
            AlertDialog.Builder builder = new AlertDialog.Builder(Language_Activity.this);
            builder.setMessage("Please connect to internet!")
                    .setCancelable(false)
                    .setPositiveButton("RETRY", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                            save_language();
                        }
                    });
            AlertDialog alert = builder.create();
            builder.setCancelable(false);
            alert.show();
        }
    }
    /**
     * Shows the progress dialog, builds a new request queue, and posts a JSON body with bbaid from
     * PrefManager and the given code to the domain string followed by language_settings.php.
     * language is final because the success callback below stores it only after the server
     * replies.
     */
    public void language_settings_api(final String language) {
        progress.show();
        final RequestQueue queue = Volley.newRequestQueue(this);
        JSONObject jsonObject = new JSONObject();
        // A failure while filling the body is only printed, and the request is still sent with
        // whatever fields were set.
        try {
            PrefManager pref = new PrefManager(Language_Activity.this);
            jsonObject.put("bbaid", pref.getBBAID());
            jsonObject.put("language", language);
            System.out.println("jsonObject=" + jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
        String str_url = getString(R.string.domain) + "language_settings.php";
        JsonObjectRequest req = new JsonObjectRequest(Request.Method.POST, str_url, jsonObject,
                new Response.Listener<JSONObject>() {
                    @Override
                    public void onResponse(JSONObject response) {
                        // Each queue serves one request, so it is stopped as soon as the answer
                        // arrives.
                        queue.stop();
                        System.out.println("response_language_settings=" + response);
                        try {
                            // Both keys are required: a missing message or result throws
                            // JSONException, which lands in the catch below and only closes the
                            // dialog.
                            JSONObject jsonObject = new JSONObject("" + response);
                            final String message1 = jsonObject.getString("message");
                            final String result = jsonObject.getString("result");
                            // Any message other than Not found, compared trimmed and ignoring
                            // case, counts as success. The server's result text is shown as a
                            // toast in both branches.
                            if (!message1.trim().equalsIgnoreCase("Not found")) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        progress.dismiss();
                                        // The choice is kept only once the server has taken it.
                                        prefManager.setSELECTED_LANGUAGE(language);
                                        // Naviation is started before finishAffinity closes this
                                        // activity and those beneath it with the same affinity, so
                                        // the back stack holds only the new screen.
                                        Intent intent = new Intent(Language_Activity.this, Naviation.class);
                                        startActivity(intent);
                                        finishAffinity();
                                        Toast.makeText(Language_Activity.this, "" + result, Toast.LENGTH_SHORT).show();
                                    }
                                });
                            } else {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        progress.dismiss();
                                        Toast.makeText(Language_Activity.this, "" + result, Toast.LENGTH_SHORT).show();
                                    }
                                });
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    progress.dismiss();
                                }
                            });
                        }
                    }
                }, new Response.ErrorListener() {
            // On a network or parse error only the dialog closes. No message is shown, and the
            // stored language stays as it was.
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
                    // parseCacheHeaders returns null when the headers forbid caching, so a blank
                    // entry is made and the fields below can still be set.
                    if (cacheEntry == null) {
                        cacheEntry = new Cache.Entry();
                    }
                    final long cacheHitButRefreshed = 3 * 60 * 1000;
                    final long cacheExpired = 24 * 60 * 1000;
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
                    // The body is decoded with the charset named in the headers. An unsupported
                    // charset, or text that is not a JSON object, becomes a ParseError that goes
                    // to the error listener.
                    final String jsonString = new String(response.data, HttpHeaderParser.parseCharset(response.headers));
                    return Response.success(new JSONObject(jsonString), cacheEntry);
                } catch (UnsupportedEncodingException | JSONException e) {
                    return Response.error(new ParseError(e));
                }
            }

            // These three overrides only defer to Volley's own behavior.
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
        queue.add(req);
    }

}
