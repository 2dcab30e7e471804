/*
 * Covers the sign-in screen and the paths into and out of it: a saved user id that skips sign-in,
 * the posted credentials and the stored profile, field checks that block a request, the three-step
 * forgot-password exchange, and logout. The other test classes reuse next and type. signIn builds
 * a fresh loginActivity for each attempt, so no field text carries over between attempts.
 */
package com.alnelix.bba;

import static com.alnelix.bba.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.widget.TextView;

import com.alnelix.bba.forgotPassword.ForgotPassword_Activity;
import com.alnelix.bba.login.loginActivity;
import com.alnelix.bba.navigation.Naviation;
import com.alnelix.bba.splash.PrefManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** Start, sign in, forgot password, sign out. */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    /**
     * Returns the class name of the next started intent and removes that intent from the shadow's
     * queue. If no activity was started the chain fails with a NullPointerException.
     */
    static String next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    /**
     * EditText extends TextView, so the cast holds for the input fields.
     */
    static void type(Activity activity, int id, String text) {
        ((TextView) activity.findViewById(id)).setText(text);
    }

    /**
     * Fills both fields on a new login screen and taps the button. Callers wait for any reply
     * themselves.
     */
    private static loginActivity signIn(String mobile, String password) {
        loginActivity activity = Robolectric.buildActivity(loginActivity.class).setup().get();
        type(activity, R.id.etMobile, mobile);
        type(activity, R.id.etPassword, password);
        activity.findViewById(R.id.btnSignIn).performClick();
        return activity;
    }

    /**
     * A saved user id makes loginActivity finish at once and start Naviation. With none saved, the
     * sign-in form stays open.
     */
    @Test
    public void startShowsSignInUnlessASignInIsSaved() {
        loginActivity activity = Robolectric.buildActivity(loginActivity.class).setup().get();
        assertNotNull(activity.findViewById(R.id.btnSignIn));
        assertFalse(activity.isFinishing());

        new PrefManager(activity).setUserID("101");
        loginActivity again = Robolectric.buildActivity(loginActivity.class).setup().get();
        assertTrue(again.isFinishing());
        assertEquals(Naviation.class.getName(), next(again));
    }

    /**
     * The body posted to bba_login.php must carry the mobile and password as typed. The result's
     * user_id, bbaid, type and name must end up in PrefManager before Naviation is started.
     */
    @Test
    public void signInStoresTheUserAndOpensNaviation() throws Exception {
        try (TestServer server = new TestServer().answer("bba_login.php",
                "{'message':'Success','result':{'user_id':'101','bbaid':'9','type':'1','name':'Asha Patel'}}")) {
            loginActivity activity = signIn("9876543210", "asha123");
            waitFor(activity::isFinishing);
            JSONObject sent = new JSONObject(server.bodies.get("bba_login.php"));
            assertEquals("9876543210", sent.getString("mobile"));
            assertEquals("asha123", sent.getString("password"));
            PrefManager prefManager = new PrefManager(activity);
            assertEquals("101", prefManager.getUserID());
            assertEquals("9", prefManager.getBBAID());
            assertEquals("1", prefManager.getType());
            assertEquals("Asha Patel", prefManager.getUser());
            assertEquals(Naviation.class.getName(), next(activity));
        }
    }

    @Test
    public void anEmptyFieldOrAWrongPasswordShowsAMessageAndStays() throws Exception {
        try (TestServer server = new TestServer().answer("bba_login.php",
                "{'message':'Failed','result':'Wrong mobile number or password'}")) {
            // An empty mobile number, or a password that is a single space, is rejected before any
            // request, which is why bodies stays empty.
            signIn("", "asha123");
            assertEquals("Please Enter Mobile No.", ShadowToast.getTextOfLatestToast());
            signIn("9876543210", " ");
            assertEquals("Please Enter Password", ShadowToast.getTextOfLatestToast());
            assertTrue(server.bodies.isEmpty());

            loginActivity activity = signIn("9876543210", "wrong");
            // A Failed reply shows its result text as a toast, keeps the screen open and saves no
            // user id.
            waitFor(() -> "Wrong mobile number or password".equals(ShadowToast.getTextOfLatestToast()));
            assertFalse(activity.isFinishing());
            assertEquals("", new PrefManager(activity).getUserID());
        }
    }

    /**
     * The same button drives every step while the form swaps fields between steps: mobile number,
     * then OTP, then the new password twice. An empty number and a nine-digit number are rejected
     * without a request.
     */
    @Test
    public void forgotPasswordGoesThroughItsThreeSteps() throws Exception {
        try (TestServer server = new TestServer()) {
            loginActivity login = Robolectric.buildActivity(loginActivity.class).setup().get();
            login.findViewById(R.id.tv_forgot_password).performClick();
            Intent intent = shadowOf(login).getNextStartedActivity();
            ForgotPassword_Activity activity = Robolectric.buildActivity(ForgotPassword_Activity.class, intent).setup().get();

            activity.findViewById(R.id.btnSignIn).performClick();
            assertEquals("Please Enter Mobile No.", ShadowToast.getTextOfLatestToast());
            type(activity, R.id.etMobile, "987654321");
            activity.findViewById(R.id.btnSignIn).performClick();
            assertEquals("Please Enter Valid Mobile No.", ShadowToast.getTextOfLatestToast());
            assertTrue(server.bodies.isEmpty());

            // Each request to bba_forget_pass.php carries type 1, 2 or 3 for its step, and each
            // completed step clears the text of its step label.
            server.answer("bba_forget_pass.php", "{'message':'Success','result':'Done'}");
            type(activity, R.id.etMobile, "9876543210");
            activity.findViewById(R.id.btnSignIn).performClick();
            TextView stepOne = activity.findViewById(R.id.tv_step_one);
            // The OTP field appearing marks that the step-one reply was handled, so the assertions
            // wait on the view rather than on the body.
            waitFor(() -> activity.findViewById(R.id.etOtp) != null);
            assertEquals("", stepOne.getText().toString());
            // Step one's label also takes the right_background drawable.
            assertEquals(R.drawable.right_background, shadowOf(stepOne.getBackground()).getCreatedFromResId());
            assertEquals("1", new JSONObject(server.bodies.get("bba_forget_pass.php")).getString("type"));

            type(activity, R.id.etOtp, "123456");
            activity.findViewById(R.id.btnSignIn).performClick();
            waitFor(() -> activity.findViewById(R.id.etPassword_Confirm) != null);
            assertEquals("", ((TextView) activity.findViewById(R.id.tv_step_two)).getText().toString());
            JSONObject sent = new JSONObject(server.bodies.get("bba_forget_pass.php"));
            assertEquals("2", sent.getString("type"));
            assertEquals("123456", sent.getString("otp_to_verify"));
            assertEquals("9876543210", sent.getString("mobile"));

            type(activity, R.id.etPassword, "new123");
            type(activity, R.id.etPassword_Confirm, "new123");
            // The final step sends the new password as both confirm_password and repeat_password,
            // and finishes the activity.
            activity.findViewById(R.id.btnSignIn).performClick();
            waitFor(activity::isFinishing);
            sent = new JSONObject(server.bodies.get("bba_forget_pass.php"));
            assertEquals("3", sent.getString("type"));
            assertEquals("new123", sent.getString("confirm_password"));
            assertEquals("new123", sent.getString("repeat_password"));
        }
    }

    /**
     * Fires the drawer's logout item through the menu. This must clear the saved user id, finish
     * Naviation and start loginActivity.
     */
    @Test
    public void logoutClearsTheSignInAndReturnsToSignIn() throws Exception {
        try (TestServer server = new TestServer().signedIn()) {
            Naviation activity = Robolectric.buildActivity(Naviation.class).setup().get();
            ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(R.id.nav_logout, 0);
            assertEquals("", new PrefManager(activity).getUserID());
            assertTrue(activity.isFinishing());
            assertEquals(loginActivity.class.getName(), next(activity));
        }
    }
}
