/*
 * Builds the package screen in two steps. First it posts the stored user ID to bba_packages.php.
 * The answer fills two shared lists: packages, with every package, and countries, with each
 * country once. Then the Spinner is given countries. Each selection rebuilds the RecyclerView's
 * adapter from the packages whose country matches the chosen position.
 */
package com.alnelix.bba.account;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Spinner;
import android.widget.Toast;

import com.alnelix.bba.Crash_Handle.My_ExceptionHandler;
import com.alnelix.bba.R;
import com.alnelix.bba.forgotPassword.OnEventListener;
import com.alnelix.bba.forgotPassword.Post_AsyncTask;
import com.alnelix.bba.splash.PrefManager;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The membership packages of bba_packages.php: a Spinner of the countries in the answer, and the
 * packages of the chosen country as cards.
 */
public class Membership_Plan_Activity extends AppCompatActivity {
    Spinner sp_country;
    RecyclerView rv_membership;
    /**
     * Filled only by the network callback and read by the Spinner listener. Both run on the main
     * thread, so they never race.
     */
    final List<Membership_Bean> packages = new ArrayList<>();
    /**
     * The Spinner's position i is looked up here, so this list's order must match the order
     * Country_Adapter was given.
     */
    final ArrayList<String> countries = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Thread.setDefaultUncaughtExceptionHandler(new My_ExceptionHandler(this));
        setContentView(R.layout.activity_membership_plan);
        sp_country = (Spinner) findViewById(R.id.sp_country);
        rv_membership = (RecyclerView) findViewById(R.id.rv_membership);
        rv_membership.setLayoutManager(new LinearLayoutManager(this));
        sp_country.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int i, long l) {
                // A new filtered list and a new adapter are made on every selection, so the cards
                // always show only the current country. Example: countries [IN, AE] and i = 1
                // shows only the packages whose country is "AE".
                List<Membership_Bean> beanList = new ArrayList<>();
                for (Membership_Bean bean : packages) {
                    if (bean.getCountry().equals(countries.get(i))) {
                        beanList.add(bean);
                    }
                }
                rv_membership.setAdapter(new Membership_Adapter(beanList, Membership_Plan_Activity.this));
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
        JSONObject send = new JSONObject();
        try {
            // With no stored user, getUserID gives "" and the request is still sent.
            send.put("user_id", new PrefManager(this).getUserID());
        } catch (Exception e) {
            e.printStackTrace();
        }
        new Post_AsyncTask(getString(R.string.domain) + "bba_packages.php", send + "", this, new OnEventListener<String>() {
            @Override
            public void onSuccess(String result) {
                System.out.println("bba_packages=" + result);
                try {
                    // The "message" field is not checked here; if "result" is not an array, the
                    // exception is printed and the Spinner stays empty.
                    JSONArray jsonArray = new JSONObject(result).getJSONArray("result");
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject o = jsonArray.getJSONObject(i);
                        packages.add(new Membership_Bean(o.getString("package_id"), o.getString("package_name"), o.getString("amount"),
                                o.getString("gst"), o.getString("validity"), o.getString("currency"), o.getString("country")));
                        // contains keeps the first-seen order and drops repeats. Countries "IN",
                        // "AE", "IN" become [IN, AE].
                        if (!countries.contains(o.getString("country"))) {
                            countries.add(o.getString("country"));
                        }
                    }
                    Typeface MontReg = Typeface.createFromAsset(getAssets(), "Montserrat-Regular.otf");
                    // Setting the adapter on a Spinner with items makes it report its first
                    // position as selected, so the first country's cards appear without a tap.
                    sp_country.setAdapter(new Country_Adapter(Membership_Plan_Activity.this, countries, MontReg));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Exception e) {
                // Network failures only show a toast; the lists stay empty.
                Toast.makeText(Membership_Plan_Activity.this, "ERROR: " + e.getMessage(), Toast.LENGTH_LONG).show();
            }
        }).execute();
    }
}
