/*
 * Runs the last step of password recovery: it collects the new password twice and posts it with
 * the mobile number from its arguments and type "3" to bba_forget_pass.php. Post_AsyncTask returns
 * the reply to the listener here. A Success status finishes the whole hosting activity. Any other
 * status shows the server's text and leaves the form open for another try.
 */
package com.alnelix.bba.forgotPassword;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.alnelix.bba.Crash_Handle.My_ExceptionHandler;
import com.alnelix.bba.R;

import org.json.JSONObject;

@SuppressLint("ValidFragment")
public class FP_Step_Three_Fragment extends Fragment {

    /**
     * mContent and context are set only through newInstance.
     */
    private String mContent = "???";
    ProgressDialog progress;
    EditText etPassword,etPassword_Confirm;
    Button btnSignIn;
    Context context;
    /**
     * Filled from the "mobile" argument that step two supplies; this step does no lookup of its
     * own.
     */
    String mobile;
    /**
     * Sets only mContent and context; no "mobile" argument is added, so an instance built this way
     * fails in onCreateView.
     */
    public static FP_Step_Three_Fragment newInstance(String content, Context con) {
        FP_Step_Three_Fragment fragment = new FP_Step_Three_Fragment();
        fragment.mContent = content;
        fragment.context = con;
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Retains this instance across configuration changes, so the mobile value and dialog
        // fields survive a recreated activity.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        ViewGroup rootView = (ViewGroup) inflater.inflate(
                R.layout.fragment_fp_three, container, false);
        // Replaces the default uncaught-exception handler for the whole process, as every step of
        // this flow does.
        Thread.setDefaultUncaughtExceptionHandler(new My_ExceptionHandler(getActivity()));


        etPassword = (EditText) rootView.findViewById(R.id.etPassword);
        etPassword_Confirm = (EditText) rootView.findViewById(R.id.etPassword_Confirm);
        btnSignIn = (Button) rootView.findViewById(R.id.btnSignIn);
        // Needs arguments from step two; if the fragment has none, getArguments returns null and
        // this line throws.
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
                        // Only checks that each field is filled. The two entries are not compared
                        // here, so a mismatch is sent to the server.
                        if (etPassword.getText().toString().isEmpty()) {
                            Toast.makeText(getActivity(),"Please Enter New Password",Toast.LENGTH_SHORT).show();
                        }else if(etPassword_Confirm.getText().toString().isEmpty()){
                            Toast.makeText(getActivity(),"Please Enter Confirm Password",Toast.LENGTH_SHORT).show();
                        }
                        else {
                            password_api();
                        }
                    }
                });
        return rootView;
    }


    /**
     * Shows the dialog and sends the new password; all outcomes arrive in the listener.
     */
    private void password_api() {
        progress.show();
        JSONObject send = new JSONObject();
        try {
            send.put("mobile", mobile);
            // Type "3" tells the shared endpoint this is the password-setting step.
            send.put("type","3");
            // The first field goes out as confirm_password and the second as repeat_password; both
            // are trimmed, so surrounding spaces are dropped.
            send.put("confirm_password",etPassword.getText().toString().trim());
            send.put("repeat_password",etPassword_Confirm.getText().toString().trim());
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
                            // The status word is compared without regard to case, so "success" and
                            // "SUCCESS" also count.
                            if (message_result.equalsIgnoreCase("Success"))
                            {
                                if (getActivity() == null) {
                                    return;
                                }
                                getActivity().runOnUiThread(new Runnable() {
                                    public void run() {
                                        progress.dismiss();
                                        Toast.makeText(getActivity(),""+message,Toast.LENGTH_SHORT).show();
                                        // Ends the activity, which removes the whole step sequence
                                        // together with this fragment.
                                        getActivity().finish();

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
