/*
 * Runs the middle step of password recovery: it takes the OTP the user typed and posts it with the
 * mobile number and type "2" to bba_forget_pass.php. The mobile number comes from the arguments
 * step one set. When the reply's "message" is Success, the step-two marker passed in by step one
 * is restyled and FP_Step_Three_Fragment takes over R.id.container with the same number. Otherwise
 * the server's "result" text is shown, and the OTP can be entered again.
 */
package com.alnelix.bba.forgotPassword;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.alnelix.bba.Crash_Handle.My_ExceptionHandler;
import com.alnelix.bba.R;

import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class FP_Step_Two_Fragment extends Fragment {

    private String mContent = "???";
    ProgressDialog progress;
    EditText etOtp;
    Button btnSignIn;
    Context context;
    /**
     * Given by step one through the constructor; the success path restyles it, so it must not be
     * null there.
     */
    TextView tv_step_two;
    /**
     * Read from the arguments in onCreateView and passed on unchanged to step three.
     */
    String mobile;
    /**
     * The pager and view parameters are ignored, and the empty constructor leaves tv_step_two
     * null.
     */
    public static FP_Step_Two_Fragment newInstance(String content, Context con, ViewPager pager, TextView view) {
        FP_Step_Two_Fragment fragment = new FP_Step_Two_Fragment();
        fragment.mContent = content;
        fragment.context = con;
        return fragment;
    }

    /**
     * Constructor that step one uses, so that the activity's step-two marker reaches this
     * fragment.
     */
    @SuppressLint("ValidFragment")
    public FP_Step_Two_Fragment(TextView tv_step_two) {
         this.tv_step_two =tv_step_two;
    }

    /**
     * Used when the framework re-creates the fragment; the marker is then null.
     */
    public FP_Step_Two_Fragment() {
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Keeps the instance, and with it the marker reference and mobile number, across
        // configuration changes.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(
                R.layout.fragment_fp_two, container, false);
        // Resets the process-wide default uncaught-exception handler, as each step of the flow
        // does.
        Thread.setDefaultUncaughtExceptionHandler(new My_ExceptionHandler(getActivity()));


        etOtp = (EditText) rootView.findViewById(R.id.etOtp);
        btnSignIn = (Button) rootView.findViewById(R.id.btnSignIn);
        // Depends on step one having put "mobile" into the arguments; without arguments this
        // throws.
        mobile =  getArguments().getString("mobile");
        progress = new ProgressDialog(getActivity());
        progress.setIndeterminate(true);
        progress.setProgress(0);
        progress.setMessage("Loading...");
        progress.setCancelable(false);

        btnSignIn
                .setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Only emptiness is checked; the OTP's length and format are left to the
                        // server.
                        if (etOtp.getText().toString().isEmpty()) {
                            Toast.makeText(getActivity(),"Please Enter OTP",Toast.LENGTH_SHORT).show();
                        }
                        else {
                            otp_api();
                        }
                    }
                });
        return rootView;
    }


    /**
     * Posts the OTP and hands the reply to the listener below, with the dialog shown until then.
     */
    private void otp_api() {
        progress.show();
        JSONObject send = new JSONObject();
        try {
            send.put("mobile", mobile);
            // Type "2" marks the OTP-checking step on the endpoint shared by all three steps.
            send.put("type","2");
            // The trimmed OTP is sent as otp_to_verify next to the same mobile number used in step
            // one.
            send.put("otp_to_verify",etOtp.getText().toString().trim());
        }
        catch (Exception e) {
            e.printStackTrace();
        }
        String URL = getString(R.string.domain)+"bba_forget_pass.php";
        new Post_AsyncTask(URL, send+"", getActivity(),
                new OnEventListener<String>() {
                    @Override
                    public void onSuccess(String result) {
                        System.out.println("bba_forgot_pass=" + result);
                        try {
                            JSONObject jobjt = new JSONObject(result);
                            String message_result = jobjt.getString("message");
                            final String message = jobjt.getString("result");
                            // Any letter case of "Success" advances; every other status keeps the
                            // user on this step.
                            if (message_result.equalsIgnoreCase("Success"))
                            {
                                if (getActivity() == null) {
                                    return;
                                }
                                getActivity().runOnUiThread(new Runnable() {
                                    public void run() {
                                        progress.dismiss();
                                        Toast.makeText(getActivity(),""+message,Toast.LENGTH_SHORT).show();
                                        // The marker is restyled only on API 16 and later, where
                                        // setBackground exists; older devices skip it and still
                                        // move on.
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {

                                            tv_step_two.setText("");
                                            tv_step_two.setBackground(getResources().getDrawable(R.drawable.right_background));
                                        }

                                        FragmentManager fm = getActivity().getSupportFragmentManager();
                                        // Step three is built with the empty constructor, since it
                                        // restyles no marker, and receives the mobile number only
                                        // through its arguments.
                                        Fragment nxtFrag = new FP_Step_Three_Fragment();
                                        Bundle ar=new Bundle();
                                        ar.putString("mobile",mobile);
                                        nxtFrag.setArguments(ar);

                                        fm.beginTransaction()
                                                .replace(R.id.container, nxtFrag).
                                                commit();

                                    }
                                });
                            } else {
                                if (getActivity() == null) {
                                    return;
                                }
                                getActivity().runOnUiThread(new Runnable() {
                                    public void run() {
                                        Toast.makeText(getActivity(), "" + message, Toast.LENGTH_SHORT).show();
                                        progress.dismiss();
                                    }
                                });
                            }
                        }
                        catch (Exception e) {
                            e.printStackTrace();
                            if (getActivity() == null) {
                                return;
                            }
                            getActivity().runOnUiThread(new Runnable() {
                                public void run() {
                                    progress.dismiss();
                                }
                            });
                        }
                    }
                    @Override
                    public void onFailure(final Exception e) {
                        if (getActivity() == null) {
                            return;
                        }
                        getActivity().runOnUiThread(new Runnable() {
                            public void run() {
                                progress.dismiss();
                                Toast.makeText(getActivity(), "ERROR: " + e.getMessage(), Toast.LENGTH_LONG).show();
                            }
                        });
                    }
                }).execute();
    }

}
