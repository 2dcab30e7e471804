/*
 * Runs the launcher activity under Robolectric with native graphics. It signs in only when the
 * mobile system property is set, and then it prints every visible non-empty text on screen and
 * saves a PNG of the window. After sign-in, the test follows whatever intent the login screen
 * started by building the Activity class that intent names.
 */
package com.alnelix.bba;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alnelix.bba.login.loginActivity;

import java.io.FileOutputStream;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

/**
 * The app's start as Android would run it, not a test: the launcher activity against the running
 * stand-in server; prints the texts on its screen and writes target/screen.png. With -Dmobile and
 * -Dpassword it signs in and shows the screen that follows.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppStart {

    @Test
    public void start() throws Exception {
        Activity activity = Robolectric.buildActivity(loginActivity.class).setup().get();
        // Sign-in is attempted only when the mobile property is present.
        if (System.getProperty("mobile") != null) {
            ((TextView) activity.findViewById(R.id.etMobile)).setText(System.getProperty("mobile"));
            ((TextView) activity.findViewById(R.id.etPassword)).setText(System.getProperty("password"));
            activity.findViewById(R.id.btnSignIn).performClick();
            // settle gives the sign-in reply and its callbacks time to run before the started
            // intent is read.
            settle();
            Intent next = shadowOf(activity).getNextStartedActivity();
            if (next != null) {
                // The class comes from the intent's component name, so any screen the sign-in
                // leads to can be built, with the intent passed in as its launch intent.
                activity = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next).setup().get();
            }
        }
        settle();
        View root = activity.getWindow().getDecorView();
        print(root);
        // The bitmap takes the decor view's laid-out size, and the write needs the target
        // directory to exist.
        Bitmap bitmap = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        try (FileOutputStream out = new FileOutputStream("target/screen.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("Screenshot: target/screen.png");
    }

    /**
     * Idles the main looper 150 times with a 20 ms sleep each time, about three seconds in all, so
     * work finishing on other threads can post back and be processed.
     */
    private static void settle() throws InterruptedException {
        for (int i = 0; i < 150; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /**
     * Walks the view tree depth first. A view that is not VISIBLE is skipped together with all its
     * children.
     */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            System.out.println("screen: " + ((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
