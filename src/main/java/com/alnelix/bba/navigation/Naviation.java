/*
 * Hosts the app's main screen: a drawer whose menu swaps fragments into the nav_fra container or
 * starts other activities, with a header showing the user's ID, mobile number, photo and app
 * version. On creation it wires the drawer, loads the first menu item's screen, fills the header
 * from PrefManager, and starts two network calls. One asks the server for its expected app version
 * and blocks the screen with a store-link dialog on mismatch. The other fetches the profile to set
 * the mobile number and photo. Finally, it applies the saved language and a custom font to every
 * drawer title.
 */
package com.alnelix.bba.navigation;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.res.Configuration;
import android.graphics.Typeface;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.internal.NavigationMenuView;
import android.support.design.widget.NavigationView;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableString;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.alnelix.bba.Crash_Handle.My_ExceptionHandler;
import com.alnelix.bba.R;
import com.alnelix.bba.account.KYC_Fragment;
import com.alnelix.bba.account.Membership_Plan_Activity;
import com.alnelix.bba.account.My_Account_Fragment;
import com.alnelix.bba.account.My_Bank_Fragment;
import com.alnelix.bba.account.My_Member_Fragment;
import com.alnelix.bba.dashboard.Home_Fragment;
import com.alnelix.bba.forgotPassword.OnEventListener;
import com.alnelix.bba.forgotPassword.Post_AsyncTask;
import com.alnelix.bba.login.loginActivity;
import com.alnelix.bba.profile.HttpClient;
import com.alnelix.bba.profile.Profile_Fragment;
import com.alnelix.bba.splash.PrefManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONObject;

public class Naviation extends AppCompatActivity implements NavigationView.OnNavigationItemSelectedListener {
    /**
     * Shared by every menu branch and the header photo click, so all screens are placed into the
     * same nav_fra container.
     */
    FragmentManager fragmentManager = getSupportFragmentManager();
    NavigationView navigationView;
    ImageView iv_photo;
    /**
     * Header views, bound in onCreate and later written from the profile request's UI-thread
     * callbacks.
     */
    TextView tv_version_number, tv_srid, tv_number;
    ProgressBar pb_abc;
    /**
     * Holds the force-update dialog so the OK click listener, created before the dialog exists,
     * can dismiss it later.
     */
    AlertDialog alertDialog1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_naviation);
        // Replaces the process-wide default handler, so uncaught exceptions on any thread without
        // its own handler go to My_ExceptionHandler.
        Thread.setDefaultUncaughtExceptionHandler(new My_ExceptionHandler(this));

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        // The toggle ties the toolbar's home button to the drawer; syncState sets the icon to
        // match the drawer's current open or closed state.
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(
                this, drawer, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        toggle.syncState();



        navigationView = (NavigationView) findViewById(R.id.nav_view);
        // A null tint list keeps the menu icons in their own colours instead of the default tint.
        navigationView.setItemIconTintList(null);
        navigationView.setNavigationItemSelectedListener(this);



        // Assumes the NavigationView's first child is its menu list; the cast is only used to hide
        // its vertical scrollbar.
        NavigationMenuView navigationMenuView = (NavigationMenuView) navigationView.getChildAt(0);
        // Calls the selection handler directly with the first menu item, so the content frame
        // starts with that item's screen and the title is set before the user touches the drawer.
        onNavigationItemSelected(navigationView.getMenu().getItem(0).setCheckable(true));
        navigationMenuView.setVerticalScrollBarEnabled(false);
        navigationView.getMenu().getItem(0).setChecked(true);

        // The header is inflated with the NavigationView, so its views are looked up through
        // header view 0 rather than the activity layout.
        View headerview = navigationView.getHeaderView(0);
        tv_number = (TextView) headerview.findViewById(R.id.tv_number);
        tv_version_number = (TextView) headerview.findViewById(R.id.tv_version_number);
        tv_srid = (TextView) headerview.findViewById(R.id.tv_srid);

        pb_abc = (ProgressBar) headerview.findViewById(R.id.pb_abc);

        iv_photo = (ImageView) headerview.findViewById(R.id.iv_photo);
        // Per-user values written elsewhere are read back through this PrefManager.
        PrefManager prefManager = new PrefManager(Naviation.this);

        tv_srid.setText("UserID : " + prefManager.getUserID());


        System.out.println("Navigation=" + prefManager.getUser() + "," + prefManager.getUserID() + "," + prefManager.getType() + "," + prefManager.getBBAID());

        // The same font asset is loaded again for menu titles in applyFontToMenuItem.
        Typeface tyFace = Typeface.createFromAsset(getAssets(), "Montserrat-Regular.otf");
        tv_number.setTypeface(tyFace);
        tv_version_number.setTypeface(tyFace);
        tv_srid.setTypeface(tyFace);

        // Builds a body like {"user_id": "42"}; a JSON exception here only skips the version
        // check, because the catch below swallows it.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("user_id", prefManager.getUserID());
            Api_Version(jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs independently of the version check; the two requests can finish in either order.
        new Show_Profile().execute(getString(R.string.domain) + "bba_profile.php");
        // Tapping the header photo shows the profile screen in the content frame and closes the
        // drawer, as a menu choice would.
        iv_photo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Profile_Fragment profile_fragment = new Profile_Fragment();
                Bundle agrs_profile = new Bundle();
                profile_fragment.setArguments(agrs_profile);
                fragmentManager.beginTransaction().replace(R.id.nav_fra, profile_fragment).commit();
                getSupportActionBar().setTitle("Profile");
                drawer.closeDrawer(Gravity.START);
            }
        });

        pb_abc.setVisibility(View.GONE);

        // getPackageInfo on the app's own package name; any failure leaves the label text
        // unchanged.
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String versionName = packageInfo.versionName;
            tv_version_number.setText("Ver. No. " + versionName);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Runs last so the titles it rewrites replace those from the menu resource after the
        // drawer is fully set up.
        language();
    }

    /**
     * Switches the default locale to the saved language, then rewrites the drawer titles by
     * position. The menu must have at least nine items, or getItem throws.
     */
    private void language() {
        PrefManager prefManager = new PrefManager(Naviation.this);
        Locale locale = new Locale(prefManager.getSELECTED_LANGUAGE());
        Locale.setDefault(locale);

        // The configuration is updated before the titles are read, so the getString calls below
        // are looked up with the newly chosen locale.
        Configuration config = new Configuration();
        config.locale = locale;
        getBaseContext().getResources().updateConfiguration(config, getBaseContext().getResources().getDisplayMetrics());
        Menu m = navigationView.getMenu();


        // Titles are bound by index, not by item ID: reordering the menu resource means changing
        // this mapping too.
        m.getItem(0).setTitle(new SpannableString(getString(R.string.Home)));
        m.getItem(1).setTitle(new SpannableString(getString(R.string.My_Account)));
        m.getItem(2).setTitle(new SpannableString(getString(R.string.KYC)));
        m.getItem(3).setTitle(new SpannableString(getString(R.string.My_Bank)));
        m.getItem(4).setTitle(new SpannableString(getString(R.string.My_Member)));
        m.getItem(5).setTitle(new SpannableString(getString(R.string.Study_Material)));
        m.getItem(6).setTitle(new SpannableString(getString(R.string.Package)));
        m.getItem(7).setTitle(new SpannableString(getString(R.string.BBA_Plans)));
        m.getItem(8).setTitle(new SpannableString(getString(R.string.Logout)));
        // The font goes on after the titles are set, so the new titles keep it.
        for (int i = 0; i < m.size(); i++) {
            MenuItem mi = m.getItem(i);
            applyFontToMenuItem(mi);
        }
    }

    /**
     * Posts data to constant.php and compares the server's version string with the installed
     * versionName. Any difference, older or newer, shows a non-cancelable dialog whose OK button
     * opens the store listing.
     */
    public void Api_Version(JSONObject data) {
        String url = getString(R.string.domain) + "constant.php";
        // The JSON object is sent as its string form; the callbacks switch to the UI thread before
        // touching views.
        new Post_AsyncTask(url, data + "", this, new OnEventListener<String>() {
            @Override
            public void onSuccess(String result) {
                System.out.println("constant_result=" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String message_type = jsonObject.getString("message");
                    // A "Not found" message (case and surrounding spaces ignored) skips the check
                    // entirely.
                    if (!message_type.trim().equalsIgnoreCase("Not found")) {
                        // "result" is itself a JSON text holding an array; only the first
                        // element's "version" is used, and a missing key throws into the outer
                        // catch.
                        String result1 = jsonObject.getString("result");
                        JSONArray jsonArray = new JSONArray(result1);
                        JSONObject jsonObject1 = jsonArray.getJSONObject(0);
                        final String api_version = jsonObject1.getString("version");
                        // Dialog and view work must run on the main thread, so the comparison and
                        // dialog are posted there.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
                                    String versionName = packageInfo.versionName;
                                    System.out.println("constant_result=" + versionName);
                                    System.out.println("constant_result=" + api_version);
                                    // Plain case-insensitive string compare: installed "1.2"
                                    // against server "1.3" shows the dialog, "1.2" against "1.2"
                                    // does nothing, and "1.2" against "1.2.0" also shows it.
                                    if (!versionName.equalsIgnoreCase(api_version)) {
                                        try {
                                            LayoutInflater li = LayoutInflater.from(Naviation.this);
                                            View promptsView = li.inflate(R.layout.force_update_popup, null);
                                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(Naviation.this);
                                            alertDialogBuilder.setView(promptsView);

                                            TextView tv_confirm = (TextView) promptsView.findViewById(R.id.tv_confirm);
                                            TextView tv_ok = (TextView) promptsView.findViewById(R.id.tv_ok);

                                            tv_ok.setOnClickListener(new View.OnClickListener() {
                                                @Override
                                                public void onClick(View view) {
                                                    alertDialog1.dismiss();
                                                    // The market: scheme opens the store app's page for
                                                    // this package.
                                                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("market://details?id=com.alnelix.bba"));
                                                    startActivity(intent);
                                                }
                                            });
                                            alertDialog1 = alertDialogBuilder.create();
                                            alertDialog1.show();
                                            // A transparent window background lets the popup
                                            // layout's own shape show without the default dialog
                                            // frame.
                                            alertDialog1.getWindow().setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
                                            // With cancel disabled, back presses and outside taps
                                            // do not close it; only the OK button does.
                                            alertDialog1.setCancelable(false);
                                        } catch (Exception e) {
                                            e.printStackTrace();
                                        }
                                    }
                                } catch (Exception e) {
                                    e.printStackTrace();
                                }
                            }
                        });
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {

                            }
                        });
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(final Exception e) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(Naviation.this, "ERROR: " + e.getMessage(), Toast.LENGTH_LONG).show();
                    }
                });
            }
        }).execute();
    }

    /**
     * Fetches the user's profile in the background and pushes the mobile number and photo into the
     * drawer header on the UI thread.
     */
    private class Show_Profile extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... strings) {
            String url = strings[0];

            String result = "";
            // The outer catch takes any Throwable from the HTTP exchange; the inner catch covers
            // parsing, so a bad response leaves the header unchanged.
            try {
                HttpClient httpclient = new HttpClient(url);
                // Multipart calls must run in this order: connect, add each form part, finish,
                // then read the response.
                httpclient.connectForMultipart();
                httpclient.addFormPart("user_id", new PrefManager(Naviation.this).getUserID());
                // The type field is always sent as the fixed value "1".
                httpclient.addFormPart("type", "1");
                httpclient.finishMultipart();
                result = httpclient.getResponse();
                System.out.println("update_profile=" + result);
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    String message_type = jsonObject.getString("message");
                    String result1 = jsonObject.getString("result");
                    // Only a "Success" message proceeds; any other message value shows a "Try
                    // Again!" toast. A missing "message" or "result" key throws before this check
                    // and is only logged.
                    if (message_type.trim().equalsIgnoreCase("Success")) {
                        JSONArray jsonArray = new JSONArray(result1);
                        JSONObject jsonObject1 = jsonArray.getJSONObject(0);
                        // getString throws if any of these four keys is absent, so one missing
                        // field skips the whole header update.
                        final String name = jsonObject1.getString("Username");
                        final String email_id = jsonObject1.getString("email");
                        final String profile_img = jsonObject1.getString("profile_img");
                        final String mobile = jsonObject1.getString("mobile");
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                tv_number.setText(mobile);
                                // When the image URL equals this fixed address (case ignored), no
                                // image load is started and the photo keeps its layout default.
                                if (profile_img.equalsIgnoreCase("https://shop.example/bba_profile_img/")) {
                                    runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            pb_abc.setVisibility(View.GONE);
                                        }
                                    });
                                } else {
                                    // Both listener methods return false, so Glide still handles
                                    // the outcome itself: on success it places the image into
                                    // iv_photo; either way the progress bar is hidden.
                                    Glide.with(Naviation.this).load(profile_img).listener(new RequestListener<String, GlideDrawable>() {
                                        @Override
                                        public boolean onException(Exception e, String model, Target<GlideDrawable> target, boolean isFirstResource) {
                                            pb_abc.setVisibility(View.GONE);
                                            return false;
                                        }

                                        @Override
                                        public boolean onResourceReady(GlideDrawable resource, String model, Target<GlideDrawable> target, boolean isFromMemoryCache, boolean isFirstResource) {
                                            pb_abc.setVisibility(View.GONE);
                                            return false;
                                        }
                                    })
                                            .diskCacheStrategy(DiskCacheStrategy.ALL)
                                            .into(iv_photo);
                                }

                            }
                        });

                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                Toast.makeText(Naviation.this, "Try Again!", Toast.LENGTH_LONG).show();
                            }
                        });

                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

            } catch (Throwable t) {
                t.printStackTrace();
            }
            return null;
        }
    }

    /**
     * Wraps the item's current title in a span using the asset font over its whole length;
     * INCLUSIVE_INCLUSIVE extends the font to text later inserted at either end.
     */
    private void applyFontToMenuItem(MenuItem mi) {
        Typeface MontReg = Typeface.createFromAsset(getApplication().getAssets(), "Montserrat-Regular.otf");
        SpannableString mNewTitle = new SpannableString(mi.getTitle());
        mNewTitle.setSpan(new CustomTypefaceSpan("", MontReg), 0, mNewTitle.length(), Spannable.SPAN_INCLUSIVE_INCLUSIVE);
        mi.setTitle(mNewTitle);
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer; only with the drawer closed does it offer to exit.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        System.out.print("drawer vv " + Gravity.START);
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            // Fragments are never added to a back stack, so with the drawer closed back always
            // reaches this exit prompt.
            new AlertDialog.Builder(this)
                    .setTitle(R.string.app_name)
                    .setMessage("Want To Exit ?")
                    .setPositiveButton("No", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.cancel();
                        }
                    })
                    .setNegativeButton("Yes", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            // Sends the user to the home screen, finishes this activity, then ends
                            // the whole process with System.exit.
                            final Intent intent = new Intent(Intent.ACTION_MAIN);
                            intent.addCategory(Intent.CATEGORY_HOME);
                            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                            startActivity(intent);
                            finish();
                            System.exit(0);
                        }
                    }).show();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Returning true below is what makes the inflated menu appear.
        getMenuInflater().inflate(R.menu.naviation, menu);
        MenuItem m_version = menu.findItem(R.id.action_version);
        try {
            PackageInfo packageInfo = getPackageManager().getPackageInfo(getPackageName(), 0);
            String versionName = packageInfo.versionName;
            // The version item's title repeats the header's "Ver. No." label; on a lookup failure
            // it keeps its resource title.
            m_version.setTitle("Ver. No. " + versionName);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The version item is informational: selecting it is consumed and does nothing.
        if (item.getItemId() == R.id.action_version) {
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @SuppressWarnings("StatementWithEmptyBody")
    @Override
    public boolean onNavigationItemSelected(MenuItem item) {
        int id = item.getItemId();

        if (id == R.id.nav_home) {
            Home_Fragment home_fragment = new Home_Fragment();
            Bundle agrs_home = new Bundle();
            home_fragment.setArguments(agrs_home);
            fragmentManager.beginTransaction().replace(R.id.nav_fra, home_fragment).commit();
            getSupportActionBar().setTitle("Home");
        } else if (id == R.id.nav_my_account) {
            My_Account_Fragment my_account_fragment = new My_Account_Fragment();
            Bundle agrs_my_account = new Bundle();
            my_account_fragment.setArguments(agrs_my_account);
            fragmentManager.beginTransaction().replace(R.id.nav_fra, my_account_fragment).commit();
            getSupportActionBar().setTitle("My Account");
        } else if (id == R.id.nav_kyc) {

            KYC_Fragment kyc_fragment = new KYC_Fragment();
            Bundle agrs_KYC = new Bundle();
            kyc_fragment.setArguments(agrs_KYC);
            fragmentManager.beginTransaction().replace(R.id.nav_fra, kyc_fragment).commit();
            getSupportActionBar().setTitle("KYC");
        } else if (id == R.id.nav_seller_bank) {

            My_Bank_Fragment my_bank_fragment = new My_Bank_Fragment();
            Bundle agrs_my_bank = new Bundle();
            my_bank_fragment.setArguments(agrs_my_bank);
            fragmentManager.beginTransaction().replace(R.id.nav_fra, my_bank_fragment).commit();
            getSupportActionBar().setTitle("My Bank");
        } else if (id == R.id.nav_my_member) {
            My_Member_Fragment my_member_fragment = new My_Member_Fragment();
            Bundle agrs_my_member = new Bundle();
            my_member_fragment.setArguments(agrs_my_member);
            fragmentManager.beginTransaction().replace(R.id.nav_fra, my_member_fragment).commit();
            getSupportActionBar().setTitle("My Member");
        } else if (id == R.id.nav_study_material) {
            // Study Material and BBA Plans share this fragment class; only the url and page_name
            // arguments differ.
            Study_Material_Fragment study_material_fragment = new Study_Material_Fragment();
            Bundle agrs_study_material = new Bundle();
            agrs_study_material.putString("url", this.getString(R.string.domain) + "bba_study_materials.php");
            agrs_study_material.putString("page_name", "Study Material");
            study_material_fragment.setArguments(agrs_study_material);
            fragmentManager.beginTransaction().replace(R.id.nav_fra, study_material_fragment).commit();
            getSupportActionBar().setTitle("Study Material");
        } else if (id == R.id.nav_package) {
            // Package opens a separate activity and leaves the current fragment and title
            // unchanged.
            startActivity(new Intent(this, Membership_Plan_Activity.class));

        } else if (id == R.id.nav_bba_plan) {
            Study_Material_Fragment bba_plan_fragment = new Study_Material_Fragment();
            Bundle agrs_bba_plan = new Bundle();
            agrs_bba_plan.putString("url", this.getString(R.string.domain) + "bba_plan.php");
            agrs_bba_plan.putString("page_name", "BBA Plans");
            bba_plan_fragment.setArguments(agrs_bba_plan);
            fragmentManager.beginTransaction().replace(R.id.nav_fra, bba_plan_fragment).commit();
            getSupportActionBar().setTitle("BBA Plans");
        } else if (id == R.id.nav_logout) {
            // Logout wipes every stored preference, then opens the login screen and finishes this
            // activity, so back does not return here.
            PrefManager prefManager = new PrefManager(Naviation.this);
            prefManager.clearAll();
            Intent intent = new Intent(Naviation.this, loginActivity.class);
            intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
            startActivity(intent);
            finish();
        }
        // Runs for every choice, including Package and Logout, so the drawer is always closed
        // afterwards.
        DrawerLayout drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        drawer.closeDrawer(Gravity.START);
        return true;
    }
}
