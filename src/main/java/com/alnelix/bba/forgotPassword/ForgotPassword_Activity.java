/*
 * Hosts the three-step password recovery. It sets up the toolbar with an up arrow, applies the
 * Montserrat Light font to the six step labels and places FP_Step_One_Fragment in R.id.container.
 * The step-one and step-two labels are handed to the fragments through their constructors, and the
 * fragments restyle them as each step succeeds.
 */
package com.alnelix.bba.forgotPassword;

import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.widget.TextView;

import com.alnelix.bba.Crash_Handle.My_ExceptionHandler;
import com.alnelix.bba.R;

public class ForgotPassword_Activity extends AppCompatActivity{
    Typeface MontLight;
    TextView tv_finish,tv_information,tv_verification,tv_step_three,tv_step_two,tv_step_one;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Sets this activity's handler as the default for uncaught exceptions; each fragment later
        // replaces it with one bound to its own activity.
        Thread.setDefaultUncaughtExceptionHandler(new My_ExceptionHandler(this));
        setContentView(R.layout.activity_forgot_password);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        tv_finish=(TextView) findViewById(R.id.tv_finish);
        tv_information=(TextView) findViewById(R.id.tv_information);
        tv_verification=(TextView) findViewById(R.id.tv_verification);
        tv_step_three=(TextView) findViewById(R.id.tv_step_three);
        tv_step_two=(TextView) findViewById(R.id.tv_step_two);
        tv_step_one=(TextView) findViewById(R.id.tv_step_one);

        // Loads the font from the app's assets by file name, so the file must exist under that
        // exact name.
        MontLight = Typeface.createFromAsset(getApplication().getAssets(), "Montserrat-Light.otf");

        tv_step_one.setTypeface(MontLight);
        tv_step_two.setTypeface(MontLight);
        tv_step_three.setTypeface(MontLight);
        tv_verification.setTypeface(MontLight);
        tv_information.setTypeface(MontLight);
        tv_finish.setTypeface(MontLight);


        FragmentManager manager = getSupportFragmentManager();
        // Uses the two-argument constructor so step one can mark itself done and pass the step-two
        // label along.
        FP_Step_One_Fragment startFrag = new FP_Step_One_Fragment(tv_step_one,tv_step_two);
        Bundle ar=new Bundle();
        // Step one reads no arguments, so an empty bundle is enough.
        startFrag.setArguments(ar);
        manager.beginTransaction()
                .replace(R.id.container, startFrag).
                commit();
    }

}
