package com.alnelix.bba;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.alnelix.bba.splash.PrefManager;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

import org.robolectric.RuntimeEnvironment;

/**
 * The tests' own answers on 127.0.0.1:8080, where R.string.domain points: each path answers the
 * text it was given (with ' for "), and the last body posted to each path is kept.
 */
public class TestServer implements AutoCloseable {
    /**
     * Keys are paths without the leading slash, such as "bba_profile.php".
     */
    public final Map<String, String> answers = new HashMap<>();
    /**
     * Each request overwrites its path's entry.
     */
    public final Map<String, String> bodies = new HashMap<>();
    private final HttpServer server;

    public TestServer() throws Exception {
        // The port is fixed, so only one instance can be open at a time; backlog 0 takes the
        // system default.
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 8080), 0);
        server.createContext("/", exchange -> {
            // Strips the leading slash: "/bba_count.php" becomes "bba_count.php"; getPath excludes
            // any query string.
            String path = exchange.getRequestURI().getPath().substring(1);
            InputStream in = exchange.getRequestBody();
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            byte[] buffer = new byte[1024];
            // Reads until read returns -1 at end of stream.
            for (int n; (n = in.read(buffer)) > 0; ) {
                body.write(buffer, 0, n);
            }
            bodies.put(path, body.toString("UTF-8"));
            String answer = answers.get(path);
            byte[] bytes = (answer == null ? "" : answer).getBytes("UTF-8");
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            // A length of -1 tells HttpServer there is no body.
            exchange.sendResponseHeaders(answer == null ? 404 : 200, bytes.length == 0 ? -1 : bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
    }

    /** Seller 101 signed in, with answers for what the main screen asks at its start. */
    public TestServer signedIn() {
        // Writes to the Robolectric application's preferences, which the activity reads when it
        // starts.
        PrefManager prefManager = new PrefManager(RuntimeEnvironment.getApplication());
        prefManager.setUserID("101");
        prefManager.setBBAID("9");
        prefManager.setType("1");
        prefManager.setUser("Asha Patel");
        // 1.0 matches the app's own "Ver. No. 1.0", so no update dialog is expected.
        version("1.0");
        answer("bba_profile.php", "{'message':'Success','result':[{'Username':'Asha Patel','email':'asha@shop.example',"
                + "'profile_img':'http://127.0.0.1:8080/photo.png','mobile':'9876543210'}]}");
        return answer("bba_count.php", "{'message':'Success','result':[{'total_follow_up':'4','today_follow_up':'1',"
                + "'my_leads':'5','hot_lead':'2','total_earnings':'3500','closed_deal':'2','balance':'2500'}]}");
    }

    public TestServer version(String version) {
        return answer("constant.php", "{'message':'Success','result':[{'version':'" + version + "'}]}");
    }

    public TestServer answer(String path, String json) {
        // Swaps every ' for ", so {'a':'b'} is sent as {"a":"b"}; values therefore cannot contain
        // an apostrophe.
        answers.put(path, json.replace('\'', '"'));
        return this;
    }

    /** Runs the main looper until the condition holds, as network answers arrive on it. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // Gives up after 15 seconds; each pass checks, idles the looper, then sleeps 10 ms, and
        // the final idle runs tasks posted after the condition became true.
        long end = System.currentTimeMillis() + 15000;
        while (!condition.call()) {
            if (System.currentTimeMillis() > end) {
                throw new AssertionError("timed out");
            }
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(10);
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Override
    public void close() {
        // A delay of 0 stops at once, freeing the port.
        server.stop(0);
    }
}
