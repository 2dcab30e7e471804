/*
 * Wraps one HttpURLConnection. The stream opened in connectForMultipart is written by every
 * addFormPart and closed by finishMultipart. getResponse then reads the answer from the same
 * connection, so the calls must keep that order and an instance serves one request.
 */
package com.alnelix.bba.profile;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * A multipart/form-data POST over HttpURLConnection: connectForMultipart, one addFormPart per
 * field, finishMultipart, then getResponse for the answer's text.
 */
public class HttpClient {
    private static final String LINE_END = "\r\n";
    private final String url;
    /**
     * The current time in milliseconds makes the boundary unlikely to appear inside a field value.
     */
    private final String boundary = "----bba" + System.currentTimeMillis();
    private HttpURLConnection connection;
    private OutputStream os;

    public HttpClient(String url) {
        this.url = url;
    }

    public void connectForMultipart() throws Exception {
        connection = (HttpURLConnection) new URL(url).openConnection();
        connection.setRequestMethod("POST");
        connection.setDoInput(true);
        connection.setDoOutput(true);
        // Both timeouts are 15,000 ms, that is 15 seconds for connecting and 15 seconds per read.
        connection.setConnectTimeout(15000);
        connection.setReadTimeout(15000);
        connection.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
        // Getting the output stream opens the connection, so all request properties must be set
        // before this line.
        os = connection.getOutputStream();
    }

    public void addFormPart(String paramName, String value) throws Exception {
        // Each field becomes one part. For example, name user_id with value 42 writes the boundary
        // line, the Content-Disposition header, the Content-Type header, a blank line, then 42
        // followed by CRLF.
        write("--" + boundary + LINE_END
                + "Content-Disposition: form-data; name=\"" + paramName + "\"" + LINE_END
                + "Content-Type: text/plain; charset=UTF-8" + LINE_END + LINE_END
                + value + LINE_END);
    }

    public void finishMultipart() throws Exception {
        // The closing boundary ends with two dashes; the stream must be closed before getResponse
        // reads.
        write("--" + boundary + "--" + LINE_END);
        os.close();
    }

    public String getResponse() throws Exception {
        // For HTTP error statuses, HttpURLConnection's getInputStream throws, so the caller
        // receives an exception instead of an error body.
        InputStream is = connection.getInputStream();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int read;
        while ((read = is.read(buffer)) != -1) {
            out.write(buffer, 0, read);
        }
        is.close();
        connection.disconnect();
        // Bytes are collected in 1 KB chunks and decoded as UTF-8 only once at the end, so
        // multi-byte characters split across chunks still decode correctly.
        return out.toString("UTF-8");
    }

    private void write(String text) throws Exception {
        os.write(text.getBytes("UTF-8"));
    }
}
