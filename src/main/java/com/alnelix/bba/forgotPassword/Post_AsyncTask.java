/*
 * Sends one HTTP POST off the main thread and reports the outcome through an OnEventListener.
 * doInBackground writes the given body, reads the whole reply into one string and records any
 * exception in mException. onPostExecute then runs on the main thread and calls onFailure if an
 * exception was recorded, otherwise onSuccess with the reply text.
 */
package com.alnelix.bba.forgotPassword;

import android.content.Context;
import android.os.AsyncTask;

import java.io.BufferedReader;
import java.io.DataOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

public class Post_AsyncTask extends AsyncTask<Void, Void, String> {

    private OnEventListener<String> mCallBack;
    private Context mContext;
    /**
     * Stays null unless doInBackground catches an exception; onPostExecute uses it to choose the
     * callback.
     */
    public Exception mException;
    String URL, sInput;

    public Post_AsyncTask(String url, String input, Context con, OnEventListener<String> callback) {
        mCallBack = callback;
        mContext = con;
        sInput = input;
        URL = url;
    }

    @Override
    protected String doInBackground(Void... arg0) {
        // Holds the status code at first and is then replaced by the reply body, or by the
        // exception text on failure.
        String responseCode = "";
        URL url1;
        HttpURLConnection urlConnection1 = null;
        try {
            url1 = new URL(URL);
            urlConnection1 = (HttpURLConnection) url1
                    .openConnection();
            // Connecting and reading each give up after 15 seconds, and the resulting exception
            // goes to onFailure.
            urlConnection1.setConnectTimeout(15000);
            urlConnection1.setReadTimeout(15000);
            urlConnection1.setRequestMethod("POST");
            urlConnection1.setRequestProperty("Content-Type",
                    "application/x-www-form-urlencoded");
            urlConnection1.setRequestProperty("token", "1234567890");
            urlConnection1.setRequestProperty("Accept", "application/json");
            urlConnection1.setDoOutput(true);
            urlConnection1.setDoInput(true);

            DataOutputStream dStream = new DataOutputStream(
                    urlConnection1.getOutputStream());
            // The body string is written as given; writeBytes keeps only the low eight bits of
            // each character.
            dStream.writeBytes(sInput);
            dStream.flush();
            dStream.close();
            responseCode = urlConnection1.getResponseCode() + "";

            // For HTTP statuses of 400 and above, getInputStream throws, so those replies reach
            // onFailure instead of onSuccess.
            InputStream in = urlConnection1.getInputStream();
            BufferedReader buff = new BufferedReader(new InputStreamReader(in));
            String line;
            StringBuffer response = new StringBuffer();
            // readLine drops the line breaks, so a reply of several lines becomes one joined
            // string.
            while ((line = buff.readLine()) != null) {
                response.append(line);
            }
            responseCode = response.toString().trim();
            System.out.println("responseCode_FL=" + responseCode);
            buff.close();

        } catch (Exception e) {
            responseCode = e.toString();
            mException = e;
        } finally {
            // Disconnects in every case, including when opening the connection itself failed after
            // the URL was built.
            if (urlConnection1 != null) {
                urlConnection1.disconnect();
            }
        }
        return responseCode;
    }

    @Override
    protected void onPostExecute(String result) {
        // With no callback set, the result is silently dropped.
        if (mCallBack != null) {
            if (mException == null) {
                mCallBack.onSuccess(result);
            } else {
                mCallBack.onFailure(this.mException);
            }
        }
    }
}
