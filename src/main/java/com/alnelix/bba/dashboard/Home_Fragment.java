/*
 * Dashboard screen that loads a user's lead and earning counts and sends taps on its tiles to lead
 * lists, the dial pad or other fragments. onCreateView binds every view, wires clicks and shows a
 * progress dialog. It then posts the user id and app version to the bba_count.php endpoint through
 * Post_AsyncTask, and the reply's first result object fills the count tiles on the UI thread. The
 * progress dialog is shared state: it is shown on each view creation and dismissed by the reply,
 * the failure path or onDetach. A Volley variant and the IResponseSubcriber callback fill the same
 * tiles from a JSONObject or a HomeResponse.
 */
package com.alnelix.bba.dashboard;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.location.Location;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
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
import com.alnelix.bba.R;
import com.alnelix.bba.core.APIResponse;
import com.alnelix.bba.core.IResponseSubcriber;
import com.alnelix.bba.core.response.HomeResponse;
import com.alnelix.bba.dial_pad.DialPadActivity;
import com.alnelix.bba.forgotPassword.OnEventListener;
import com.alnelix.bba.forgotPassword.Post_AsyncTask;
import com.alnelix.bba.lead.Add_LeadFragment;
import com.alnelix.bba.lead.LeadActivity;
import com.alnelix.bba.lead.Lead_Status_Fragment;
import com.alnelix.bba.location.ILocationStateListener;
import com.alnelix.bba.splash.PrefManager;
import com.alnelix.bba.utility.Utility;

import java.io.File;
import java.io.UnsupportedEncodingException;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Home_Fragment extends Fragment implements ILocationStateListener, View.OnClickListener ,IResponseSubcriber {
    /**
     * Bundle keys under which newInstance stores its two strings and onCreate reads them back.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";
    TextView txtWallet, txtCompleted, txtPending;
    TextView txttodaymeet;
    /**
     * Label and count views bound in initialize; the click handler and every reply handler use
     * these fields, so they need initialize to have run first.
     */
    TextView tv_new_seller,tv_add_lead, tv_untouch_seller,tv_total_followup,tv_total_followup1,tv_today_meet,tv_my_lead,tv_lead_status,tv_dial_pad,tv_untouch,tv_hot_lead1,tv_hot_lead,tv_total_earning,tv_balance,tv_inactive_members;
    LinearLayout ll_total_followup,ll_add_lead,lyMyLead,ll_hot_lead,ll_untouch_seller,lyStatus,lydialpad,lyOpenLead,lyTodayMeet;
    /**
     * root holds the app's internal files directory path, and myDir is the androidlift folder made
     * under it in onCreateView.
     */
    String root;
    File new_folder, myDir;
    private String mParam1;
    private String mParam2;

    /**
     * Created and shown in onCreateView before the count request goes out, then dismissed by the
     * success, failure or detach path.
     */
    ProgressDialog progressDialog;

    /**
     * onButtonPressed forwards only while this is non-null, and onDetach resets it to null.
     */
    private OnFragmentInteractionListener mListener;

    public Home_Fragment() {
        // Required empty public constructor
    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment Home_Fragment.
     */
    public static Home_Fragment newInstance(String param1, String param2) {
        // Stores both strings in the arguments Bundle, which the framework keeps when it recreates
        // the fragment; a constructor argument would be lost then.
        Home_Fragment fragment = new Home_Fragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are absent when the fragment was built with the empty constructor instead of
        // newInstance, so both params then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.content_home, container, false);

        // Views must be bound before setListner, the typeface calls and language() run, since each
        // of them dereferences these fields.
        initialize(view);
        // The dialog is set before the request starts so the reply callbacks, which dismiss it,
        // find it in place.
        progressDialog=new ProgressDialog(getActivity());
        progressDialog.setMessage("Please Wait...");
        progressDialog.show();

        setListner();

        // mkdirs creates the androidlift folder and any missing parents, and simply returns false
        // if the folder already exists.
        root = getActivity().getApplicationContext().getFilesDir().toString();
        myDir = new File(root + "/androidlift");
        myDir.mkdirs();

        // createFromAsset throws if Montserrat-Light.otf is not in the app's assets, which would
        // abort view creation.
        Typeface MontLight = Typeface.createFromAsset(getActivity().getAssets(), "Montserrat-Light.otf");

        // language() replaces this text at the end of onCreateView with the localized
        // Today_Follow_Up string.
        tv_today_meet.setText("Today Follow UP/\nMiss Follow UP");

        tv_today_meet.setTypeface(MontLight);
        tv_new_seller.setTypeface(MontLight);
        tv_my_lead.setTypeface(MontLight);
        txtCompleted.setTypeface(MontLight);
        txttodaymeet.setTypeface(MontLight);
        tv_lead_status.setTypeface(MontLight);
        tv_total_followup1.setTypeface(MontLight);
        tv_total_followup.setTypeface(MontLight);
        tv_dial_pad.setTypeface(MontLight);
        tv_untouch.setTypeface(MontLight);
        tv_add_lead.setTypeface(MontLight);
        tv_hot_lead.setTypeface(MontLight);
        tv_hot_lead1.setTypeface(MontLight);

        tv_total_earning.setTypeface(MontLight);
        tv_balance.setTypeface(MontLight);
        tv_inactive_members.setTypeface(MontLight);

        // The version name and the stored user id go into the count request; if the package lookup
        // throws, the exception is printed and no request is sent.
        PrefManager prefManager=new PrefManager(getActivity());
        try {
            String version = getActivity().getPackageManager().getPackageInfo(getActivity().getPackageName(), 0).versionName;
            Api(prefManager.getUserID(),version);
        } catch (Exception e) { e.printStackTrace(); }

        // Applies the saved language, then overwrites the label texts, including the one set
        // above.
        language();

        return view;
    }

    /**
     * Builds the body {"user_id": id, "version": version} and posts it to the domain string
     * resource plus bba_count.php; if a key cannot be put, the error is only printed and the post
     * still goes out.
     */
    private void Api(String id,String version) {
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user_id", id);
            jsonObject.put("version", version);
            System.out.println("bba_call_log=" + jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
        post_asyn(getString(R.string.domain)+"bba_count.php",jsonObject);
    }

    /**
     * Hands the URL, the JSON body as a string and the activity to Post_AsyncTask, whose listener
     * gets the raw reply text or an exception; execute() starts the request.
     */
    private void post_asyn(String url, JSONObject jsonObject) {
        Post_AsyncTask post_asyncTask = new Post_AsyncTask(url,jsonObject+"",getActivity(),new OnEventListener<String>() {
            @Override
            public void onSuccess(final String response) {
                System.out.println("bba_call_log="+response);
                try {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    // The reply must be a JSON object whose message equals Success after trimming
                    // and ignoring case, so " success " passes and any other message leaves the
                    // tiles unchanged.
                    JSONObject jsonObject = new JSONObject(response);
                    if (jsonObject.getString("message").trim().equalsIgnoreCase("Success")) {

                        // result is read as a string and reparsed as an array, and only its first
                        // element is used; it must carry all seven keys, since getString throws on
                        // a missing one and the catch then skips the update.
                        String jsonarray = jsonObject.getString("result");
                        JSONArray jArray = new JSONArray(jsonarray);
                        JSONObject object = jArray.getJSONObject(0);

                        final String total_follow_up = object.getString("total_follow_up");
                        final String today_follow_up = object.getString("today_follow_up");
                        final String my_leads = object.getString("my_leads");
                        final String hot_lead = object.getString("hot_lead");
                        final String total_earnings = object.getString("total_earnings");
                        final String closed_deal = object.getString("closed_deal");
                        final String balance = object.getString("balance");

                        // A null activity means the fragment was detached while the request ran,
                        // so there are no views left to update.
                        if(getActivity()==null){
                            return;
                        }

                        // View updates are posted to the UI thread, and the values are final
                        // locals so the Runnable can capture them.
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                txtCompleted.setText(""+my_leads);
                                tv_total_followup.setText(""+total_follow_up);
                                txttodaymeet.setText(""+today_follow_up);
                                tv_hot_lead.setText(""+hot_lead);
                                // Each tile stacks its label over its value: total_earnings 1500
                                // shows Total, Earning and 1500 on three lines, while balance has
                                // an empty line between label and value.
                                tv_total_earning.setText("Total\nEarning\n"+total_earnings);
                                tv_balance.setText("Balance\n\n"+balance);
                                tv_inactive_members.setText("Closed\nDeal\n"+closed_deal);
                            }
                        });

                    }
                } catch (Exception exception) {
                    // JSON errors are only printed; the dialog is already dismissed, so the tiles
                    // keep whatever text they had.
                    exception.printStackTrace();
                }
            }

            @Override
            public void onFailure(final Exception e) {
                // The failure path also returns early when detached; otherwise it dismisses the
                // dialog and shows the exception message in a long toast on the UI thread.
                if(getActivity()==null){
                    return;
                }
              getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        progressDialog.dismiss();
                        Toast.makeText(getActivity(),"ERROR: "+e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                });
            }
        });
        post_asyncTask.execute();
    }

    /**
     * Volley form of the count request: it sends the JSON object as the POST body, expects the
     * same message and result shape as post_asyn, and fills the same tiles.
     */
    private void volley(String url, JSONObject jsonObject) {
        // A new RequestQueue is built from the activity on each call.
        RequestQueue requestQueue = Volley.newRequestQueue(getActivity());
        JsonObjectRequest jsonObjectRequest = new JsonObjectRequest(Request.Method.POST, url, jsonObject, new Response.Listener<JSONObject>() {
            @Override
            public void onResponse(JSONObject response) {
                System.out.println("bba_call_log=" + response);
                try {
                    if (progressDialog != null) {
                        progressDialog.dismiss();
                    }
                    // Same rule as post_asyn: message must equal Success after trimming and
                    // ignoring case, and result is reparsed as an array whose first element holds
                    // the seven counts.
                    if (response.getString("message").trim().equalsIgnoreCase("Success")) {

                        String jsonarray = response.getString("result");
                        JSONArray jArray = new JSONArray(jsonarray);
                        JSONObject object = jArray.getJSONObject(0);

                        final String total_follow_up = object.getString("total_follow_up");
                        final String today_follow_up = object.getString("today_follow_up");
                        final String my_leads = object.getString("my_leads");
                        final String hot_lead = object.getString("hot_lead");
                        final String total_earnings = object.getString("total_earnings");
                        final String closed_deal = object.getString("closed_deal");
                        final String balance = object.getString("balance");
                        if(getActivity()==null){
                            return;
                        }

                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                txtCompleted.setText(""+my_leads);
                                tv_total_followup.setText(""+total_follow_up);
                                txttodaymeet.setText(""+today_follow_up);
                                tv_hot_lead.setText(""+hot_lead);
                                tv_total_earning.setText("Total\nEarning\n"+total_earnings);
                                tv_balance.setText("Balance\n\n"+balance);
                                tv_inactive_members.setText("Closed\nDeal\n"+closed_deal);
                            }
                        });
                    }
                } catch (Exception exception) {
                    exception.printStackTrace();
                }
            }
        }, new Response.ErrorListener() {

            @Override

            public void onErrorResponse(VolleyError error) {
                // Errors are only logged and the dialog dismissed, so no message reaches the user
                // on this path.
                System.out.println("bba_call_log=" + error.getMessage());
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
            }
        })

        {

            // Replaces Volley's default JSON parsing so that the response is stored with a cache
            // entry that has fixed expiry times.
            @Override

            protected Response<JSONObject> parseNetworkResponse(NetworkResponse response) {

                try {

                    // The server's cache headers are parsed for their fields, but the expiry times
                    // set below override whatever the server sent.
                    Cache.Entry cacheEntry = HttpHeaderParser.parseCacheHeaders(response);

                    // Volley returns null here when the server disallows caching, so a blank entry
                    // is made and the response is cached anyway.
                    if (cacheEntry == null) {

                        cacheEntry = new Cache.Entry();

                    }

                    final long cacheHitButRefreshed = 3 * 60 * 1000; // in 3 minutes cache will be hit, but also refreshed on background

                    final long cacheExpired = 24 * 60 * 1000; // in 24 minutes this cache entry expires completely

                    // Both expiries count from now: with now = 0, softTtl is 180000 ms and ttl is
                    // 1440000 ms, so the entry is served as fresh for three minutes, served while
                    // refreshing until 24 minutes, and refetched after that.
                    long now = System.currentTimeMillis();

                    final long softExpire = now + cacheHitButRefreshed;

                    final long ttl = now + cacheExpired;

                    cacheEntry.data = response.data;

                    cacheEntry.softTtl = softExpire;

                    cacheEntry.ttl = ttl;

                    String headerValue;

                    // Date and Last-Modified are copied only when present, as epoch milliseconds,
                    // so the cache can later revalidate the entry against the server.
                    headerValue = response.headers.get("Date");

                    if (headerValue != null) {

                        cacheEntry.serverDate = HttpHeaderParser.parseDateAsEpoch(headerValue);

                    }

                    headerValue = response.headers.get("Last-Modified");

                    if (headerValue != null) {

                        cacheEntry.lastModified = HttpHeaderParser.parseDateAsEpoch(headerValue);

                    }

                    cacheEntry.responseHeaders = response.headers;

                    // The body is decoded with the charset named in Content-Type, and Volley falls
                    // back to ISO-8859-1 when none is given.
                    final String jsonString = new String(response.data,

                            HttpHeaderParser.parseCharset(response.headers));

                    return Response.success(new JSONObject(jsonString), cacheEntry);

                } catch (UnsupportedEncodingException | JSONException e) {

                    // A bad charset, or a body that is not a JSON object, becomes a ParseError and
                    // goes to the error listener.
                    return Response.error(new ParseError(e));

                }

            }

            // This override and the two below only call super, leaving Volley's default delivery
            // and error handling as they are.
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

        requestQueue.add(jsonObjectRequest);

        requestQueue.getCache().clear();
    }

    /**
     * Reads the saved language code, makes it the default Locale and applies it to the base
     * context's resources, so the getString calls below resolve in that language.
     */
    private void language() {

        PrefManager prefs = new PrefManager(getActivity());
        String languagePref = prefs.getSELECTED_LANGUAGE();
        Locale locale = new Locale(languagePref);
        // Locale.setDefault changes the default for the whole process, not only for this screen.
        Locale.setDefault(locale);
        Configuration config = new Configuration();
        config.locale = locale;

        getActivity().getBaseContext().getResources().updateConfiguration(config, getActivity().getBaseContext().getResources().getDisplayMetrics());

        tv_new_seller.setText(getString(R.string.Alnelix_Seller));
        tv_add_lead.setText(getString(R.string.Add_Seller));
        tv_my_lead.setText(getString(R.string.My_Lead));
        tv_lead_status.setText(getString(R.string.Lead_Status));
        tv_dial_pad.setText(getString(R.string.Dial_Pad));
        tv_total_followup1.setText(getString(R.string.Total_Follow_Up));
        tv_untouch.setText(getString(R.string.Untouched));
        tv_today_meet.setText(getString(R.string.Today_Follow_Up));
        tv_hot_lead1.setText(getString(R.string.Hot_Lead));


    }

    /**
     * Binds every field from the inflated layout; each id must name a TextView or LinearLayout as
     * the cast expects, or a ClassCastException is thrown.
     */
    public void initialize(View view) {

        tv_inactive_members=(TextView)view.findViewById(R.id.tv_inactive_members);
        tv_balance=(TextView)view.findViewById(R.id.tv_balance);
        tv_total_earning=(TextView)view.findViewById(R.id.tv_total_earning);
        tv_add_lead=(TextView)view. findViewById(R.id.tv_add_lead);
        ll_add_lead=(LinearLayout)view.findViewById(R.id.ll_add_lead);
        ll_total_followup=(LinearLayout)view.findViewById(R.id.ll_total_followup);
        lyOpenLead=(LinearLayout)view. findViewById(R.id.lyOpenLead);
        lyMyLead=(LinearLayout)view. findViewById(R.id.lyMyLead);
        lyStatus=(LinearLayout) view.findViewById(R.id.lyStatus);
        lydialpad=(LinearLayout)view. findViewById(R.id.lydialpad);
        lyTodayMeet=(LinearLayout)view. findViewById(R.id.lyTodayMeet);
        ll_untouch_seller=(LinearLayout)view.findViewById(R.id.ll_untouch_seller);
        ll_hot_lead=(LinearLayout)view.findViewById(R.id.ll_hot_lead);
        tv_today_meet=(TextView)view. findViewById(R.id.tv_today_meet);
        tv_new_seller = (TextView) view.findViewById(R.id.tv_new_seller);
        tv_my_lead = (TextView)view. findViewById(R.id.tv_my_lead);
        tv_lead_status = (TextView)view. findViewById(R.id.tv_lead_status);
        tv_total_followup1 = (TextView)view. findViewById(R.id.tv_total_followup1);
        tv_dial_pad = (TextView) view.findViewById(R.id.tv_dial_pad);
        tv_untouch = (TextView) view.findViewById(R.id.tv_untouch);
        tv_hot_lead1 = (TextView)view. findViewById(R.id.tv_hot_lead1);
        tv_hot_lead = (TextView) view.findViewById(R.id.tv_hot_lead);
        tv_untouch_seller = (TextView) view.findViewById(R.id.tv_untouch_seller);
        txttodaymeet = (TextView) view.findViewById(R.id.txttodaymeet);
        tv_total_followup = (TextView) view.findViewById(R.id.tv_total_followup);
        txtWallet = (TextView) view.findViewById(R.id.txtWallet);
        txtCompleted = (TextView) view.findViewById(R.id.txtCompleted);
        txtPending = (TextView) view.findViewById(R.id.txtPending);

    }

    /**
     * Makes this fragment the click handler of the nine tile layouts, so onClick must have a case
     * for each of their ids.
     */
    private void setListner() {
        ll_total_followup.setOnClickListener(this);
        lyOpenLead.setOnClickListener(this);
        lyMyLead.setOnClickListener(this);
        lyStatus.setOnClickListener(this);
        lydialpad.setOnClickListener(this);
        lyTodayMeet.setOnClickListener(this);
        ll_untouch_seller.setOnClickListener(this);
        ll_hot_lead.setOnClickListener(this);
        ll_add_lead.setOnClickListener(this);
    }

    @Override
    public void onConnected() {

    }

    @Override
    public void onConnectionFailed() {

    }

    @Override
    public void onLocationChanged(Location location) {


    }

    /**
     * Routes by tile id: six tiles open LeadActivity with a LEAD_TYP code, two replace the
     * fragment in nav_fra and retitle the action bar, and the dial pad tile starts
     * DialPadActivity.
     */
    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_add_lead:
                // Replaces the fragment in nav_fra with an Add_LeadFragment given empty arguments,
                // with no back stack entry; the title change that follows needs the host to be an
                // AppCompatActivity with a support action bar.
                FragmentManager fragmentManager1 = getActivity().getSupportFragmentManager();
                Bundle bundle2 = new Bundle();
                Add_LeadFragment add_leadFragment = new Add_LeadFragment();
                add_leadFragment.setArguments(bundle2);
                fragmentManager1.beginTransaction().replace(R.id.nav_fra, add_leadFragment).commit();

                ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.Add_Lead));
                break;

            case R.id.ll_untouch_seller:
                // i is declared in this case, but Java scopes it to the whole switch, so later
                // cases reassign it without declaring it again.
                Intent i = new Intent(getActivity(), LeadActivity.class);
                // The list tiles differ only in this value: US here, then TF, HotLeads, O, M and
                // TM.
                i.putExtra("LEAD_TYP", "US");
                startActivity(i);
                break;

            case R.id.ll_total_followup:
                i = new Intent(getActivity(), LeadActivity.class);
                i.putExtra("LEAD_TYP", "TF");
                startActivity(i);
                break;

            case R.id.ll_hot_lead:
                i = new Intent(getActivity(), LeadActivity.class);
                i.putExtra("LEAD_TYP", "HotLeads");
                startActivity(i);
                break;

            case R.id.lyOpenLead:
                i = new Intent(getActivity(), LeadActivity.class);
                i.putExtra("LEAD_TYP", "O");
                startActivity(i);
                break;

            case R.id.lyMyLead:
                i = new Intent(getActivity(), LeadActivity.class);
                i.putExtra("LEAD_TYP", "M");
                startActivity(i);
                break;

            case R.id.lyStatus:
                // Same pattern as the add-lead tile, with Lead_Status_Fragment and the Lead_Status
                // title.
                FragmentManager fragmentManager = getActivity().getSupportFragmentManager();
                Bundle bundle = new Bundle();
                Lead_Status_Fragment lead_status_fragment = new Lead_Status_Fragment();
                lead_status_fragment.setArguments(bundle);
                fragmentManager.beginTransaction().replace(R.id.nav_fra, lead_status_fragment).commit();

                ((AppCompatActivity) getActivity()).getSupportActionBar().setTitle(getString(R.string.Lead_Status));
                break;

            case R.id.lydialpad:
                startActivity(new Intent(getActivity(), DialPadActivity.class));
                break;

            case R.id.lyTodayMeet:
                i = new Intent(getActivity(), LeadActivity.class);
                i.putExtra("LEAD_TYP", "TM");
                startActivity(i);
                break;

        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, including the return from LeadActivity or DialPadActivity, and
        // passes the host activity to Utility.clearDirIfExist.
        Utility.clearDirIfExist(getActivity());
    }

    /**
     * Forwards the Uri to the host listener only when one is set.
     */
    public void onButtonPressed(Uri uri) {
        if (mListener != null) {
            mListener.onFragmentInteraction(uri);
        }
    }

    @Override
    public void onDetach() {
        // Clearing the listener drops this fragment's reference to the host once it is detached.
        super.onDetach();
        mListener = null;
        // A dialog still up for a pending request goes with the screen, not with its window.
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
    }

    /**
     * Handles replies delivered through IResponseSubcriber; only a HomeResponse with status id 1
     * and a non-null result updates the tiles, reading its first entry and using the same label
     * layout as post_asyn.
     */
    @Override
    public void OnSuccess(APIResponse response, String type_id) {
        if (response instanceof HomeResponse) {
            if (progressDialog != null) {
                progressDialog.dismiss();
            }
            if (response.getStatusId() == 1) {

               HomeResponse homeResponse=(HomeResponse)response;
               if(homeResponse.getResult()!=null){


                   txtCompleted.setText(""+homeResponse.getResult().get(0).getMy_leads());
                   tv_total_followup.setText(""+homeResponse.getResult().get(0).getTotal_follow_up());
                   txttodaymeet.setText(""+homeResponse.getResult().get(0).getToday_follow_up());
                   tv_hot_lead.setText(""+homeResponse.getResult().get(0).getHot_lead());
                   tv_total_earning.setText("Total\nEarning\n"+homeResponse.getResult().get(0).getTotal_earnings());
                   tv_balance.setText("Balance\n\n"+homeResponse.getResult().get(0).getBalance());
                   tv_inactive_members.setText("Closed\nDeal\n"+homeResponse.getResult().get(0).getClosed_deal());

               }

            }
        }
    }

    /**
     * Dismisses the dialog, prints the message without a newline and shows it in a short toast,
     * all on the caller's thread since nothing here posts to the UI thread.
     */
    @Override
    public void OnFailure(Throwable t) {

      if(progressDialog!=null){
          progressDialog.dismiss();
      }
        System.out.print("OnFailure=" + t.getMessage());
         Toast.makeText(getActivity(),t.getMessage(),Toast.LENGTH_SHORT).show();

    }

    /**
     * This interface must be implemented by activities that contain this
     * fragment to allow an interaction in this fragment to be communicated
     * to the activity and potentially other fragments contained in that
     * activity.
     */
    public interface OnFragmentInteractionListener {
        /**
         * Host activities implement this to receive the Uri passed to onButtonPressed.
         */
        void onFragmentInteraction(Uri uri);
    }
}
