/*
 * Robolectric tests that start the Naviation activity against a local TestServer and check what
 * its header, drawer, toolbar and Back handling show, send and start. Each test opens the server
 * in try-with-resources so port 8080 is freed for the next test. It calls signedIn before start,
 * because start makes the activity read the stored user and request its answers at once. The
 * helpers start, text, shown and select drive the activity. waitFor and waitForIdle run the main
 * looper so that network answers and fragment transactions are applied before anything is
 * asserted.
 */
package com.alnelix.bba;

import static com.alnelix.bba.LoginTest.next;
import static com.alnelix.bba.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.webkit.WebView;
import android.widget.TextView;

import com.alnelix.bba.account.KYC_Fragment;
import com.alnelix.bba.account.Membership_Plan_Activity;
import com.alnelix.bba.account.My_Account_Fragment;
import com.alnelix.bba.account.My_Bank_Fragment;
import com.alnelix.bba.account.My_Member_Fragment;
import com.alnelix.bba.dashboard.Home_Fragment;
import com.alnelix.bba.navigation.Naviation;
import com.alnelix.bba.navigation.Study_Material_Fragment;
import com.alnelix.bba.profile.Profile_Fragment;

import java.security.Permission;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The main screen's header, version check, drawer and Back. */
@RunWith(RobolectricTestRunner.class)
public class NaviationTest {

    /**
     * setup() runs the activity through create, start and resume, so its views exist and its first
     * requests are already sent; each call builds a fresh instance.
     */
    static Naviation start() {
        return Robolectric.buildActivity(Naviation.class).setup().get();
    }

    /**
     * Casts the found view to TextView, so the id must name a TextView in the current layout.
     */
    static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Idles first because a fragment transaction that a menu selection commits is only applied on
     * the main looper; without that, the lookup would still return the previous fragment.
     */
    static Fragment shown(Naviation activity) {
        waitForIdle();
        return activity.getSupportFragmentManager().findFragmentById(R.id.nav_fra);
    }

    static void waitForIdle() {
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * performIdentifierAction routes through the menu's item-selection callback as a tap would,
     * with no flags.
     */
    static void select(Naviation activity, int id) {
        ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(id, 0);
    }

    @Test
    public void headerShowsUserVersionMobileAndPhoto() throws Exception {
        // The user ID and version come from stored preferences and show at once, while the mobile
        // number only arrives with the profile answer.
        try (TestServer server = new TestServer().signedIn()) {
            Naviation activity = start();
            assertEquals("UserID : 101", text(activity, R.id.tv_srid));
            assertEquals("Ver. No. 1.0", text(activity, R.id.tv_version_number));
            // The only place photo.png appears is the profile answer's profile_img, so a request
            // for it shows that answer was handled and the mobile field filled.
            waitFor(() -> server.bodies.containsKey("photo.png"));
            assertEquals("9876543210", text(activity, R.id.tv_number));
            String sent = server.bodies.get("bba_profile.php");
            // The profile request is a form body, so field names appear as name="…"; sent is the
            // failure message, so a mismatch prints the whole body.
            assertTrue(sent, sent.contains("name=\"user_id\"") && sent.contains("101") && sent.contains("name=\"type\""));
        }
    }

    @Test
    public void profileThatIsNotSuccessShowsTryAgain() throws Exception {
        // answer after signedIn overwrites the same map key, so this profile reply carries a
        // message other than Success.
        try (TestServer server = new TestServer().signedIn().answer("bba_profile.php", "{'message':'Not found','result':'No such user'}")) {
            start();
            waitFor(() -> "Try Again!".equals(ShadowToast.getTextOfLatestToast()));
        }
    }

    /**
     * Picks out the update dialog among all shown dialogs by its tv_ok view; returns null when
     * none is up.
     */
    private static Dialog updateDialog() {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.findViewById(R.id.tv_ok) != null) {
                return dialog;
            }
        }
        return null;
    }

    @Test
    public void anotherServerVersionAsksForTheUpdate() throws Exception {
        try (TestServer server = new TestServer().signedIn()) {
            start();
            // Waiting for both requests, then sleeping and idling, lets the version answer be
            // handled, so a missing dialog is not just a matter of timing.
            waitFor(() -> server.bodies.containsKey("bba_count.php") && server.bodies.containsKey("constant.php"));
            Thread.sleep(300);
            waitForIdle();
            assertNull(updateDialog());

            // The server now reports 1.1, unlike the app's 1.0, and a new activity makes a fresh
            // check.
            server.version("1.1");
            Naviation activity = start();
            waitFor(() -> updateDialog() != null);
            updateDialog().findViewById(R.id.tv_ok).performClick();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, intent.getAction());
            assertEquals("market://details?id=com.alnelix.bba", intent.getData().toString());
        }
    }

    @Test
    public void drawerOpensEachScreenWithItsTitle() throws Exception {
        try (TestServer server = new TestServer().signedIn()) {
            Naviation activity = start();
            assertTrue(shown(activity) instanceof Home_Fragment);
            // Each row holds the menu id, the expected fragment class and the expected title; both
            // study rows share one fragment class, and Home comes last to end where the activity
            // began.
            Object[][] destinations = {
                    {R.id.nav_my_account, My_Account_Fragment.class, "My Account"},
                    {R.id.nav_kyc, KYC_Fragment.class, "KYC"},
                    {R.id.nav_seller_bank, My_Bank_Fragment.class, "My Bank"},
                    {R.id.nav_my_member, My_Member_Fragment.class, "My Member"},
                    {R.id.nav_study_material, Study_Material_Fragment.class, "Study Material"},
                    {R.id.nav_bba_plan, Study_Material_Fragment.class, "BBA Plans"},
                    {R.id.nav_home, Home_Fragment.class, "Home"}};
            for (Object[] destination : destinations) {
                select(activity, (Integer) destination[0]);
                Fragment fragment = shown(activity);
                assertEquals(destination[1], fragment.getClass());
                assertEquals(destination[2], activity.getSupportActionBar().getTitle());
                // Only a fragment whose root view is a TextView is also expected to show its title
                // as text.
                if (fragment.getView() instanceof TextView) {
                    assertEquals(destination[2], ((TextView) fragment.getView()).getText().toString());
                }
            }
            Menu menu = ((NavigationView) activity.findViewById(R.id.nav_view)).getMenu();
            // Nine items, with Logout last at index 8.
            assertEquals(9, menu.size());
            assertEquals("Logout", menu.getItem(8).getTitle().toString());

            select(activity, R.id.nav_package);
            // This item opens Membership_Plan_Activity instead of swapping a fragment.
            assertEquals(Membership_Plan_Activity.class.getName(), next(activity));

            activity.findViewById(R.id.iv_photo).performClick();
            assertTrue(shown(activity) instanceof Profile_Fragment);
            assertEquals("Profile", activity.getSupportActionBar().getTitle());

            Toolbar toolbar = activity.findViewById(R.id.toolbar);
            // The toolbar menu shows the same version text as the drawer header.
            assertEquals("Ver. No. 1.0", toolbar.getMenu().findItem(R.id.action_version).getTitle().toString());
        }
    }

    @Test
    public void studyMaterialAndPlansShowTheirPage() throws Exception {
        // One fragment class loads a different page per menu item, each under the test server's
        // address.
        try (TestServer server = new TestServer().signedIn()) {
            Naviation activity = start();
            select(activity, R.id.nav_study_material);
            shown(activity);
            assertEquals("Study Material", text(activity, R.id.tv_header));
            WebView webView = activity.findViewById(R.id.web_view);
            assertEquals("http://127.0.0.1:8080/bba_study_materials.php", shadowOf(webView).getLastLoadedUrl());
            select(activity, R.id.nav_bba_plan);
            shown(activity);
            assertEquals("BBA Plans", text(activity, R.id.tv_header));
            webView = activity.findViewById(R.id.web_view);
            assertEquals("http://127.0.0.1:8080/bba_plan.php", shadowOf(webView).getLastLoadedUrl());
        }
    }

    @Test
    public void profileShowsTheSignedInUser() throws Exception {
        try (TestServer server = new TestServer().signedIn()) {
            Naviation activity = start();
            activity.findViewById(R.id.iv_photo).performClick();
            shown(activity);
            // The name only comes with the profile answer, so the test polls for it.
            waitFor(() -> text(activity, R.id.tv_name).equals("Asha Patel"));
            assertEquals("asha@shop.example", text(activity, R.id.tv_email));
        }
    }

    @Test
    public void backClosesTheDrawerThenAsksBeforeLeaving() throws Exception {
        try (TestServer server = new TestServer().signedIn()) {
            Naviation activity = start();
            DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
            // Opening without animation makes the open state immediate; closing animates, hence
            // the one-second idle and computeScroll to finish the slide.
            drawer.openDrawer(GravityCompat.START, false);
            assertTrue(drawer.isDrawerOpen(GravityCompat.START));
            activity.onBackPressed();
            shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
            drawer.computeScroll();
            waitForIdle();
            assertFalse(drawer.isDrawerOpen(GravityCompat.START));

            // With the drawer closed, Back asks for confirmation; the positive button only
            // dismisses the dialog and leaves the activity running.
            activity.onBackPressed();
            AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
            assertEquals("Want To Exit ?", shadowOf(dialog).getMessage().toString());
            dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
            waitForIdle();
            assertFalse(dialog.isShowing());
            assertFalse(activity.isFinishing());

            activity.onBackPressed();
            // The negative button ends in System.exit(0); a manager whose checkExit throws turns
            // that into a SecurityException so the test JVM survives, and its empty
            // checkPermission lets everything else through, including restoring the old manager.
            SecurityManager before = System.getSecurityManager();
            System.setSecurityManager(new SecurityManager() {
                @Override
                public void checkPermission(Permission perm) {
                }

                @Override
                public void checkExit(int status) {
                    throw new SecurityException("exit " + status);
                }
            });
            try {
                ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
                waitForIdle();
                // Reached only if the click never tried to exit.
                throw new AssertionError("no exit");
            } catch (RuntimeException exited) {
                Throwable cause = exited;
                // The click dispatch may wrap the exception, so the chain is walked down to the
                // SecurityException.
                while (!(cause instanceof SecurityException)) {
                    cause = cause.getCause();
                }
                assertEquals("exit 0", cause.getMessage());
            } finally {
                // Restored in finally so later tests run under the previous manager.
                System.setSecurityManager(before);
            }
            // Before exiting, the activity finishes and starts a home-category intent.
            assertTrue(activity.isFinishing());
            assertTrue(shadowOf(activity).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));
        }
    }
}
