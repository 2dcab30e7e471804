/*
 * Drives the My Account area of the app through Robolectric activities. The helpers open the
 * drawer's My Account screen, mark both network types as down, and read a view out of one
 * RecyclerView row, and the tests combine them with the NaviationTest and LoginTest helpers. Each
 * networked test opens a TestServer with try-with-resources, sets the JSON reply for an endpoint
 * with answer, and then reads back the request body the app posted through server.bodies. Replies
 * arrive asynchronously, so every assertion on loaded content comes after a waitFor poll.
 */
package com.alnelix.bba;

import static com.alnelix.bba.LoginTest.next;
import static com.alnelix.bba.NaviationTest.select;
import static com.alnelix.bba.NaviationTest.shown;
import static com.alnelix.bba.NaviationTest.start;
import static com.alnelix.bba.NaviationTest.text;
import static com.alnelix.bba.TestServer.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.design.widget.NavigationView;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RadioButton;
import android.widget.Spinner;
import android.widget.TextView;

import com.alnelix.bba.account.Language_Activity;
import com.alnelix.bba.account.Membership_Plan_Activity;
import com.alnelix.bba.account.My_Plan_Activity;
import com.alnelix.bba.account.My_Support_Ticket_Fragment;
import com.alnelix.bba.account.Payment_Package_Activity;
import com.alnelix.bba.account.Support_Ticket_R_To_B_Fragment;
import com.alnelix.bba.dashboard.Home_Fragment;
import com.alnelix.bba.lead.Change_PasswordFragment;
import com.alnelix.bba.navigation.Naviation;
import com.alnelix.bba.splash.PrefManager;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

/** My Account, Language, My Plan, support tickets and packages. */
@RunWith(RobolectricTestRunner.class)
public class AccountTest {

    /**
     * Starts Naviation, picks the My Account drawer item and calls shown before returning, as
     * every test here does after a selection, before it looks up the screen's views. A test that
     * needs the signed-in state must open its TestServer before calling this.
     */
    static Naviation myAccount() {
        Naviation activity = start();
        select(activity, R.id.nav_my_account);
        shown(activity);
        return activity;
    }

    /**
     * Sets the mobile and the Wi-Fi NetworkInfo on the application's ConnectivityManager shadow to
     * DISCONNECTED, so a connection check over those two types finds no network. The isAvailable
     * argument stays true, so only the state marks each network as down.
     */
    static void offline() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        for (int type : new int[]{ConnectivityManager.TYPE_MOBILE, ConnectivityManager.TYPE_WIFI}) {
            shadowOf(cm).setNetworkInfo(type, ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED, type, 0, true, NetworkInfo.State.DISCONNECTED));
        }
    }

    /**
     * Reads the text of the TextView with the given id inside the list child at the given
     * position. getChildAt indexes only children that have been laid out, so the row must be on
     * screen when this is called.
     */
    static String row(RecyclerView list, int row, int id) {
        return ((TextView) list.getChildAt(row).findViewById(id)).getText().toString();
    }

    /**
     * Does the same lookup as row but returns the visibility constant, which the tests use to
     * check which card variant a row shows.
     */
    static int visibility(RecyclerView list, int row, int id) {
        return list.getChildAt(row).findViewById(id).getVisibility();
    }

    /**
     * Visits every entry of My Account. Language and My Plan start activities, while Change
     * Password and My Support Ticket replace the fragment inside Naviation and retitle the action
     * bar. After each fragment swap the test selects My Account again, so every step starts from
     * that screen.
     */
    @Test
    public void myAccountOpensItsScreensAndGoesBackHome() throws Exception {
        try (TestServer server = new TestServer().signedIn()) {
            Naviation activity = myAccount();
            assertEquals("My Account", text(activity, R.id.tv_header));
            activity.findViewById(R.id.tv_language).performClick();
            // next consumes the started intent from the shadow's queue, so the My Plan check below
            // reads the intent from the following click.
            assertEquals(Language_Activity.class.getName(), next(activity));
            activity.findViewById(R.id.tv_my_plan).performClick();
            assertEquals(My_Plan_Activity.class.getName(), next(activity));
            activity.findViewById(R.id.tv_change_password).performClick();
            assertTrue(shown(activity) instanceof Change_PasswordFragment);
            assertEquals("Change Password", activity.getSupportActionBar().getTitle());
            select(activity, R.id.nav_my_account);
            shown(activity).getView().findViewById(R.id.tv_my_support_ticket).performClick();
            assertTrue(shown(activity) instanceof My_Support_Ticket_Fragment);
            assertEquals("My Support Ticket", activity.getSupportActionBar().getTitle());

            // Both the header's back icon and the hardware back key are checked, and each must
            // land on Home.
            select(activity, R.id.nav_my_account);
            shown(activity).getView().findViewById(R.id.iv_backpress).performClick();
            assertTrue(shown(activity) instanceof Home_Fragment);
            assertEquals("Home", activity.getSupportActionBar().getTitle());

            select(activity, R.id.nav_my_account);
            shown(activity);
            // A down event followed by an up event makes one complete back press for the
            // activity's key handling.
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
            activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
            assertTrue(shown(activity) instanceof Home_Fragment);
            assertEquals("Home", activity.getSupportActionBar().getTitle());
            // Back from My Account must return to Home without closing Naviation.
            assertFalse(activity.isFinishing());
        }
    }

    /**
     * Each pass checks the whole round trip for one language: the code stored in PrefManager, the
     * body posted to the server, and the texts shown after Naviation restarts.
     */
    @Test
    public void eachLanguageIsSavedSentAndShownAfterTheRestart() throws Exception {
        // Each row holds the radio button, the expected language code, the translated first drawer
        // title and the translated My Lead tile label. English comes last, so the loop also proves
        // switching back from another language.
        Object[][] choices = {{R.id.rb_hindi, "hi", "होम", "मेरी लीड"}, {R.id.rb_chainess, "ch", "首页", "我的线索"},
                {R.id.rb_russian, "ru", "Главная", "Мои лиды"}, {R.id.rb_spanish, "sp", "Inicio", "Mis clientes potenciales"},
                {R.id.rb_gujrati, "gu", "હોમ", "મારી લીડ"}, {R.id.rb_marathi, "mr", "मुख्यपृष्ठ", "माझी लीड"},
                {R.id.rb_english, "en", "Home", "My Lead"}};
        try (TestServer server = new TestServer().signedIn().answer("language_settings.php", "{'message':'Success','result':'Saved'}")) {
            for (Object[] choice : choices) {
                // A fresh Language_Activity is built on each pass, so no earlier selection carries
                // over.
                Language_Activity activity = Robolectric.buildActivity(Language_Activity.class).setup().get();
                activity.findViewById((Integer) choice[0]).performClick();
                // The Save view is expected to become visible once a choice is made.
                assertEquals(View.VISIBLE, activity.findViewById(R.id.tv_save).getVisibility());
                activity.findViewById(R.id.tv_save).performClick();
                // The activity finishes only after the Success reply is handled, so the stored
                // preference and the posted body are read after that point.
                waitFor(activity::isFinishing);
                assertEquals(choice[1], new PrefManager(activity).getSELECTED_LANGUAGE());
                JSONObject sent = new JSONObject(server.bodies.get("language_settings.php"));
                // bbaid 9 is the value the signed-in TestServer leaves in PrefManager.
                assertEquals("9", sent.getString("bbaid"));
                assertEquals(choice[1], sent.getString("language"));

                // On finishing, the activity starts Naviation. Building Naviation from that same
                // intent checks that the restarted screen uses the new language in both the drawer
                // menu and the dashboard.
                Intent intent = shadowOf(activity).getNextStartedActivity();
                Naviation naviation = Robolectric.buildActivity(Naviation.class, intent).setup().get();
                shown(naviation);
                assertEquals(choice[2], ((NavigationView) naviation.findViewById(R.id.nav_view)).getMenu().getItem(0).getTitle().toString());
                assertEquals(choice[3], text(naviation, R.id.tv_my_lead));
            }
        }
    }

    /**
     * No TestServer is opened, because with both networks down neither screen is expected to send
     * a request.
     */
    @Test
    public void withoutAConnectionLanguageAndPlanAskToConnect() throws Exception {
        offline();
        Language_Activity activity = Robolectric.buildActivity(Language_Activity.class).setup().get();
        activity.findViewById(R.id.rb_hindi).performClick();
        activity.findViewById(R.id.tv_save).performClick();
        // getLatestAlertDialog returns the most recent dialog, so this reads the Language screen's
        // dialog and the later check reads My Plan's.
        assertEquals("Please connect to internet!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        // Saving was refused, so the stored language keeps its default of en.
        assertEquals("en", new PrefManager(activity).getSELECTED_LANGUAGE());

        Robolectric.buildActivity(My_Plan_Activity.class).setup();
        assertEquals("Please connect to internet!", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        assertEquals("RETRY", ShadowAlertDialog.getLatestAlertDialog().getButton(android.content.DialogInterface.BUTTON_POSITIVE).getText().toString());
    }

    /**
     * Checks how My Plan fills its fields from the configure_store.php result, and the No Data
     * Found toast for a reply that is not Success.
     */
    @Test
    public void myPlanShowsTheSignedInSellersPlan() throws Exception {
        try (TestServer server = new TestServer().signedIn().answer("configure_store.php",
                "{'message':'Success','result':{'pckg_name':'Gold','invoice_id':'INV-42','payment_date':'2026-03-05 10:30:00',"
                        + "'package_id':'3','amount':'4999','receipt_id':'RCP-7','to_date':'2027-03-04 23:59:59'}}")) {
            // BBAID is overwritten after signedIn, so the body check proves the request reads the
            // preference when the screen loads.
            new PrefManager(RuntimeEnvironment.getApplication()).setBBAID("12");
            My_Plan_Activity activity = Robolectric.buildActivity(My_Plan_Activity.class).setup().get();
            // Polls until the valid-till field shows to_date reformatted as day-month-year with
            // the time dropped. The payment date gets the same format.
            waitFor(() -> text(activity, R.id.tv_valid_till_value).equals("04-03-2027"));
            assertEquals("12", new JSONObject(server.bodies.get("configure_store.php")).getString("bbaid"));
            assertEquals("05-03-2026", text(activity, R.id.tv_payment_date_value));
            // The title is the package name followed by Membership. The invoice, receipt and
            // amount values appear exactly as sent, with no currency sign on the amount.
            assertEquals("Gold Membership", text(activity, R.id.tv_gold_membership));
            assertEquals("INV-42", text(activity, R.id.tv_invoice_number_value));
            assertEquals("RCP-7", text(activity, R.id.tv_receipt_number_value));
            assertEquals("4999", text(activity, R.id.tv_payment_done_value));
            assertEquals("Receipt Number", text(activity, R.id.tv_receipt_number_title));

            // Replacing the answer and opening a second My Plan checks that a message other than
            // Success produces the No Data Found toast.
            server.answer("configure_store.php", "{'message':'Not found','result':'No plan'}");
            Robolectric.buildActivity(My_Plan_Activity.class).setup();
            waitFor(() -> "No Data Found".equals(ShadowToast.getTextOfLatestToast()));
        }
    }

    /**
     * Checks that the ticket list is loaded for the signed-in user and that tapping a row opens
     * that ticket.
     */
    @Test
    public void supportTicketsAreListedAndOpenOnTap() throws Exception {
        try (TestServer server = new TestServer().signedIn().answer("bba_support_ticket.php",
                "{'message':'Success','result':[{'id':'5001','sysdate':'2026-11-28 14:05:00','status_name':'Open'},"
                        + "{'id':'5002','sysdate':'null','status_name':'null'}]}")) {
            Naviation activity = myAccount();
            activity.findViewById(R.id.tv_my_support_ticket).performClick();
            shown(activity);
            RecyclerView list = activity.findViewById(R.id.rv_support_ticket);
            // The wait on two children covers both the reply and its binding into the list.
            waitFor(() -> list.getChildCount() == 2);
            // The ticket request is keyed by user_id, 101 for the signed-in user, rather than by
            // bbaid.
            assertEquals("101", new JSONObject(server.bodies.get("bba_support_ticket.php")).getString("user_id"));
            assertEquals("5001", row(list, 0, R.id.tv_support_ticket_number));
            // sysdate is split over two lines, the date as dd-MM-yyyy and then the time as HH:mm
            // with the seconds dropped.
            assertEquals("28-11-2026\n14:05", row(list, 0, R.id.tv_date));
            assertEquals("Open", row(list, 0, R.id.tv_statusid));
            // The second ticket's sysdate and status_name are the literal text null, and the row
            // must show empty strings for both.
            assertEquals("", row(list, 1, R.id.tv_date));
            assertEquals("", row(list, 1, R.id.tv_statusid));

            // Tapping a row opens Support_Ticket_R_To_B_Fragment. Its root view is a TextView that
            // must read Ticket No. followed by that row's id.
            list.getChildAt(0).performClick();
            assertTrue(shown(activity) instanceof Support_Ticket_R_To_B_Fragment);
            assertEquals("Ticket No. 5001", ((TextView) shown(activity).getView()).getText().toString());
        }
    }

    /**
     * The tall screen qualifier lets both package rows lay out at once, so getChildAt can reach
     * either of them.
     */
    @Test
    @Config(qualifiers = "w360dp-h1200dp")
    public void packagesOfTheChosenCountryAreListedAndApplyHandsOneOn() throws Exception {
        // The reply holds two India packages and two United States packages. The spinner is
        // expected to list the two distinct countries and start on India, and the list keeps only
        // the rows for the selected country.
        try (TestServer server = new TestServer().signedIn().answer("bba_packages.php", "{'message':'Success','result':["
                + "{'package_id':'1','package_name':'Diamond','amount':'14999','gst':'18','validity':'12','currency':'INR','country':'India'},"
                + "{'package_id':'3','package_name':'Gold','amount':'4999','gst':'18','validity':'12','currency':'INR','country':'India'},"
                + "{'package_id':'5','package_name':'Platinum','amount':'199','gst':'0','validity':'6','currency':'USD','country':'United States'},"
                + "{'package_id':'6','package_name':'Free','amount':'0','gst':'0','validity':'1','currency':'USD','country':'United States'}]}")) {
            Membership_Plan_Activity activity = Robolectric.buildActivity(Membership_Plan_Activity.class).setup().get();
            Spinner countries = activity.findViewById(R.id.sp_country);
            RecyclerView list = activity.findViewById(R.id.rv_membership);
            waitFor(() -> list.getChildCount() == 2);
            assertEquals(2, countries.getAdapter().getCount());
            assertEquals("India", ((TextView) countries.getSelectedView()).getText().toString());
            // Each row shows one card for its kind of package: the Diamond row shows
            // cv_diamond_detail and hides cv_free_detail, and the Gold row shows cv_gold_detail.
            assertEquals(View.VISIBLE, visibility(list, 0, R.id.cv_diamond_detail));
            assertEquals(View.GONE, visibility(list, 0, R.id.cv_free_detail));
            assertEquals("Diamond Package", row(list, 0, R.id.tv_gold_plan_title));
            // The price is the currency's sign joined to the amount, for example INR with 14999
            // gives ₹14999. GST follows "+ GST : " as a percent and validity reads "valid for 12
            // Month". These text ids keep the gold names whatever the package is.
            assertEquals("\u20B914999", row(list, 0, R.id.tv_price_gold));
            assertEquals("+ GST : 18%", row(list, 0, R.id.tv_gst_gold));
            assertEquals("valid for 12 Month", row(list, 0, R.id.tv_month_gold));
            assertEquals(View.VISIBLE, visibility(list, 1, R.id.cv_gold_detail));

            // Selecting the second country filters the list again. The wait checks both the row
            // count and the first price, so it cannot pass on the old India rows. The USD sign
            // gives $199.
            countries.setSelection(1);
            waitFor(() -> list.getChildCount() == 2 && row(list, 0, R.id.tv_price_gold).equals("$199"));
            assertEquals(View.VISIBLE, visibility(list, 0, R.id.cv_platinum_detail));
            assertEquals(View.VISIBLE, visibility(list, 1, R.id.cv_free_detail));
            // Apply Now on the Platinum row starts Payment_Package_Activity. Its intent carries
            // package id 5, the country, the bare amount 199 and USD, and each value is shown with
            // a label.
            list.getChildAt(0).findViewById(R.id.bt_gold_apply_now).performClick();
            Intent intent = shadowOf(activity).getNextStartedActivity();
            Activity payment = Robolectric.buildActivity(Payment_Package_Activity.class, intent).setup().get();
            assertEquals("Package: 5", text(payment, R.id.tv_package_id));
            assertEquals("Country: United States", text(payment, R.id.tv_country));
            assertEquals("Price: 199", text(payment, R.id.tv_total_price));
            assertEquals("Currency: USD", text(payment, R.id.tv_currency));
        }
    }
}
