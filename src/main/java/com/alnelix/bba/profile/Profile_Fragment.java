/*
 * Fetches the profile off the main thread through Show_Profile, which sends user_id and a fixed
 * type "1" as a multipart form using HttpClient. In onPostExecute the answer's "result" is read as
 * an array and only its first entry is used. That entry fills the three text views and, through
 * Glide, the photo. Any failure ends in a "Try Again!" toast.
 */
package com.alnelix.bba.profile;

import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.alnelix.bba.R;
import com.alnelix.bba.splash.PrefManager;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The signed-in user's name, e-mail, mobile and photo, from bba_profile.php as Naviation's
 * Show_Profile reads them.
 */
public class Profile_Fragment extends Fragment {
    TextView tv_name, tv_email, tv_number;
    ImageView iv_photo;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_profile, container, false);
        tv_name = (TextView) view.findViewById(R.id.tv_name);
        tv_email = (TextView) view.findViewById(R.id.tv_email);
        tv_number = (TextView) view.findViewById(R.id.tv_number);
        iv_photo = (ImageView) view.findViewById(R.id.iv_photo);
        Typeface MontReg = Typeface.createFromAsset(getActivity().getAssets(), "Montserrat-Regular.otf");
        tv_name.setTypeface(MontReg);
        tv_email.setTypeface(MontReg);
        tv_number.setTypeface(MontReg);
        // The URL and the stored user ID travel as strings[0] and strings[1] into doInBackground.
        new Show_Profile().execute(getString(R.string.domain) + "bba_profile.php", new PrefManager(getActivity()).getUserID());
        return view;
    }

    private class Show_Profile extends AsyncTask<String, Void, String> {

        @Override
        protected String doInBackground(String... strings) {
            try {
                HttpClient httpclient = new HttpClient(strings[0]);
                httpclient.connectForMultipart();
                httpclient.addFormPart("user_id", strings[1]);
                httpclient.addFormPart("type", "1");
                httpclient.finishMultipart();
                return httpclient.getResponse();
            } catch (Exception e) {
                e.printStackTrace();
                // The empty string makes the JSON parse in onPostExecute throw, which leads to the
                // same "Try Again!" toast as a refused request.
                return "";
            }
        }

        @Override
        protected void onPostExecute(String result) {
            System.out.println("profile=" + result);
            // The task can finish after the fragment has left its activity; returning here avoids
            // a toast or Glide call with no context.
            if (getActivity() == null) {
                return;
            }
            try {
                JSONObject jsonObject = new JSONObject(result);
                // For an array value, getString returns the array's JSON text, which is parsed
                // again on the next lines; an empty array makes getJSONObject(0) throw.
                String result1 = jsonObject.getString("result");
                if (jsonObject.getString("message").trim().equalsIgnoreCase("Success")) {
                    JSONObject jsonObject1 = new JSONArray(result1).getJSONObject(0);
                    tv_name.setText(jsonObject1.getString("Username"));
                    tv_email.setText(jsonObject1.getString("email"));
                    tv_number.setText(jsonObject1.getString("mobile"));
                    String profile_img = jsonObject1.getString("profile_img");
                    // The photo is loaded only when profile_img differs, ignoring case, from the
                    // fixed address it is compared with; on a match, iv_photo keeps whatever the
                    // layout gives it.
                    if (!profile_img.equalsIgnoreCase("https://shop.example/bba_profile_img/")) {
                        Glide.with(Profile_Fragment.this).load(profile_img).diskCacheStrategy(DiskCacheStrategy.ALL).into(iv_photo);
                    }
                    // Returning here skips the toast below, which otherwise runs for a non-success
                    // message and for every caught exception.
                    return;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            Toast.makeText(getActivity(), "Try Again!", Toast.LENGTH_LONG).show();
        }
    }
}
