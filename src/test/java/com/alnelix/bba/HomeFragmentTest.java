/*
 * Checks the dashboard fragment that Naviation shows: the seven counters loaded from
 * bba_count.php, the OnSuccess and OnFailure callbacks called directly, the tiles that open lead
 * lists and other screens, and the folder emptied on resume. assertCounters pairs seven view ids
 * with expected texts in one fixed order, which every counter test relies on.
 */
package com.alnelix.bba;

import static com.alnelix.bba.LoginTest.next;
import static com.alnelix.bba.LoginTest.type;
import static com.alnelix.bba.NaviationTest.select;
import static com.alnelix.bba.NaviationTest.shown;
import static com.alnelix.bba.NaviationTest.start;
import static com.alnelix.bba.NaviationTest.text;
import static com.alnelix.bba.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Parcel;

import com.alnelix.bba.core.model.HomeEntity;
import com.alnelix.bba.core.response.HomeResponse;
import com.alnelix.bba.dashboard.Home_Fragment;
import com.alnelix.bba.dial_pad.DialPadActivity;
import com.alnelix.bba.lead.Add_LeadFragment;
import com.alnelix.bba.lead.LeadActivity;
import com.alnelix.bba.lead.Lead_Status_Fragment;
import com.alnelix.bba.navigation.Naviation;
import com.alnelix.bba.splash.PrefManager;

import java.io.File;
import java.util.Collections;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The dashboard's counters and tiles. */
@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    /**
     * The ids follow the same order as the seven strings HomeEntity reads from a Parcel: total
     * follow-ups, today's follow-ups, my leads, hot leads, earnings, balance and closed deals.
     * values must hold at least seven entries.
     */
    private static void assertCounters(Naviation activity, String... values) {
        int[] ids = {R.id.tv_total_followup, R.id.txttodaymeet, R.id.txtCompleted, R.id.tv_hot_lead,
                R.id.tv_total_earning, R.id.tv_balance, R.id.tv_inactive_members};
        for (int i = 0; i < ids.length; i++) {
            assertEquals(values[i], text(activity, ids[i]));
        }
    }

    /**
     * Waits for one known count and then checks all seven. The request must carry user_id 101 and
     * version 1.0, and the latest dialog must be dismissed once loading ends.
     */
    @Test
    public void countersComeFromTheServerForTheSignedInUser() throws Exception {
        try (TestServer server = new TestServer().signedIn()) {
            Naviation activity = start();
            waitFor(() -> text(activity, R.id.txtCompleted).equals("5"));
            // The last three counters wrap the raw value in a label: Total Earning and Closed Deal
            // take three lines, and Balance has an empty middle line.
            assertCounters(activity, "4", "1", "5", "2", "Total\nEarning\n3500", "Balance\n\n2500", "Closed\nDeal\n2");
            JSONObject sent = new JSONObject(server.bodies.get("bba_count.php"));
            assertEquals("101", sent.getString("user_id"));
            assertEquals("1.0", sent.getString("version"));
            assertFalse(ShadowDialog.getLatestDialog().isShowing());
        }
    }

    /**
     * Without a TestServer the request gets no answer. Only the user id is set, and the test waits
     * for two toasts, expects the latter to start with "ERROR: ", and expects the dialog to be
     * closed.
     */
    @Test
    public void anUnreachableServerShowsTheError() throws Exception {
        new PrefManager(org.robolectric.RuntimeEnvironment.getApplication()).setUserID("101");
        start();
        waitFor(() -> ShadowToast.shownToastCount() == 2);
        assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().startsWith("ERROR: "));
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /**
     * Waits until the real request has reached the server, whose reply is a failure message, and
     * then calls the fragment's callbacks directly with a hand-built response.
     */
    @Test
    public void onSuccessWithStatusOneFillsTheCountersAndOnFailureShowsTheMessage() throws Exception {
        try (TestServer server = new TestServer().signedIn().answer("bba_count.php", "{'message':'Not found','result':''}")) {
            Naviation activity = start();
            Home_Fragment home = (Home_Fragment) shown(activity);
            waitFor(() -> server.bodies.containsKey("bba_count.php"));
            // The Parcel is filled in HomeEntity's read order and rewound to position 0, so
            // createFromParcel reads from the start.
            Parcel parcel = Parcel.obtain();
            for (String value : new String[]{"7", "3", "9", "4", "100", "60", "2"}) {
                parcel.writeString(value);
            }
            parcel.setDataPosition(0);
            HomeResponse response = new HomeResponse();
            response.setResult(Collections.singletonList(HomeEntity.CREATOR.createFromParcel(parcel)));
            // With the default status id the response is ignored: the counters stay at 0 and the
            // labelled ones stay empty.
            home.OnSuccess(response, "");
            assertCounters(activity, "0", "0", "0", "0", "", "", "");
            // Only status id 1 fills the counters, and the labels wrap the raw values, so 100
            // becomes "Total\nEarning\n100".
            response.setStatusId(1);
            home.OnSuccess(response, "");
            assertCounters(activity, "7", "3", "9", "4", "Total\nEarning\n100", "Balance\n\n60", "Closed\nDeal\n2");

            // OnFailure shows the exception's message as a toast.
            home.OnFailure(new Exception("Server busy"));
            assertEquals("Server busy", ShadowToast.getTextOfLatestToast());
        }
    }

    /**
     * Each lead tile starts LeadActivity with a LEAD_TYP code. Building LeadActivity from that
     * intent checks the header and window title it derives from the code, for example US gives
     * Untouched and TM gives Today Follow Up.
     */
    @Test
    public void tilesOpenTheirListsAndScreens() throws Exception {
        try (TestServer server = new TestServer().signedIn()) {
            Naviation activity = start();
            shown(activity);
            Object[][] tiles = {{R.id.ll_untouch_seller, "US", "Untouched"}, {R.id.ll_total_followup, "TF", "Total Follow Up"},
                    {R.id.ll_hot_lead, "HotLeads", "Hot Lead"}, {R.id.lyOpenLead, "O", "Alnelix Seller"},
                    {R.id.lyMyLead, "M", "My Lead"}, {R.id.lyTodayMeet, "TM", "Today Follow Up"}};
            for (Object[] tile : tiles) {
                activity.findViewById((Integer) tile[0]).performClick();
                Intent intent = shadowOf(activity).getNextStartedActivity();
                assertEquals(tile[1], intent.getStringExtra("LEAD_TYP"));
                LeadActivity lead = Robolectric.buildActivity(LeadActivity.class, intent).setup().get();
                assertEquals(tile[2], text(lead, R.id.tv_header));
                assertEquals(tile[2], lead.getTitle().toString());
            }

            // Add Lead and Lead Status replace the fragment inside Naviation, so Home is selected
            // again before the next tile is clicked.
            activity.findViewById(R.id.ll_add_lead).performClick();
            assertTrue(shown(activity) instanceof Add_LeadFragment);
            assertEquals("Add Lead", activity.getSupportActionBar().getTitle());
            select(activity, R.id.nav_home);
            shown(activity);
            activity.findViewById(R.id.lyStatus).performClick();
            assertTrue(shown(activity) instanceof Lead_Status_Fragment);
            assertEquals("Lead Status", activity.getSupportActionBar().getTitle());

            select(activity, R.id.nav_home);
            shown(activity);
            // The dial pad's call button must start ACTION_DIAL with a tel: URI of the typed
            // number, which opens the dialer without placing a call.
            activity.findViewById(R.id.lydialpad).performClick();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            assertEquals(DialPadActivity.class.getName(), intent.getComponent().getClassName());
            DialPadActivity dialPad = Robolectric.buildActivity(DialPadActivity.class, intent).setup().get();
            type(dialPad, R.id.et_number, "9876543210");
            dialPad.findViewById(R.id.bt_call).performClick();
            Intent dial = shadowOf(dialPad).getNextStartedActivity();
            assertEquals(Intent.ACTION_DIAL, dial.getAction());
            assertEquals("tel:9876543210", dial.getData().toString());
        }
    }

    /**
     * Puts a file into the androidlift folder under the app's files directory, then pauses and
     * resumes Naviation. The resume is expected to delete the folder's contents.
     */
    @Test
    public void returningToTheDashboardEmptiesItsFolder() throws Exception {
        try (TestServer server = new TestServer().signedIn()) {
            ActivityController<Naviation> controller = Robolectric.buildActivity(Naviation.class).setup();
            shown(controller.get());
            File file = new File(controller.get().getFilesDir() + "/androidlift/old.jpg");
            // createNewFile needs the androidlift folder to exist, so success here shows that
            // setup left the folder in place.
            assertTrue(file.createNewFile());
            controller.pause().resume();
            assertFalse(file.exists());
        }
    }
}
