/*
 * Checks that HomeEntity, ChangeEntity and LeadStatusCount read their strings from a Parcel in a
 * fixed order and write them back in the same order. It also checks that NetworkCheck counts
 * mobile or Wi-Fi in a connected or connecting state as online, and that the installed uncaught
 * exception handler restarts the login screen and kills the process. The parcel helper writes raw
 * strings for createFromParcel, and the again helper writes a model back out and rewinds, so each
 * model makes a full round trip.
 */
package com.alnelix.bba;

import static com.alnelix.bba.LoginTest.next;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Parcel;

import com.alnelix.bba.Crash_Handle.My_ExceptionHandler;
import com.alnelix.bba.core.model.ChangeEntity;
import com.alnelix.bba.core.model.HomeEntity;
import com.alnelix.bba.core.model.LeadStatusCount;
import com.alnelix.bba.login.loginActivity;
import com.alnelix.bba.navigation.NetworkCheck;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowProcess;

/** The models' Parcels, the connection check and the crash handler. */
@RunWith(RobolectricTestRunner.class)
public class ModelsTest {

    /**
     * Rewinding with setDataPosition(0) is needed after writing, because otherwise reads would
     * start past the written data.
     */
    private static Parcel parcel(String... values) {
        Parcel parcel = Parcel.obtain();
        for (String value : values) {
            parcel.writeString(value);
        }
        parcel.setDataPosition(0);
        return parcel;
    }

    private static Parcel again(android.os.Parcelable model) {
        Parcel parcel = Parcel.obtain();
        model.writeToParcel(parcel, 0);
        parcel.setDataPosition(0);
        return parcel;
    }

    @Test
    public void modelsComeBackWholeFromAParcel() {
        ChangeEntity change = ChangeEntity.CREATOR.createFromParcel(again(ChangeEntity.CREATOR.createFromParcel(parcel("S-17"))));
        assertEquals("S-17", change.getSellerid());

        HomeEntity home = HomeEntity.CREATOR.createFromParcel(again(HomeEntity.CREATOR.createFromParcel(parcel("1", "2", "3", "4", "5", "6", "7"))));
        assertEquals("1", home.getTotal_follow_up());
        assertEquals("2", home.getToday_follow_up());
        assertEquals("3", home.getMy_leads());
        assertEquals("4", home.getHot_lead());
        assertEquals("5", home.getTotal_earnings());
        assertEquals("6", home.getBalance());
        assertEquals("7", home.getClosed_deal());

        // A null string survives the round trip as null.
        LeadStatusCount count = LeadStatusCount.CREATOR.createFromParcel(again(LeadStatusCount.CREATOR.createFromParcel(parcel("2", "Hot", null))));
        assertEquals("2", count.getStatusId());
        assertEquals("Hot", count.getStatus());
        assertEquals(null, count.getCount());
    }

    /**
     * Sets type 0 (TYPE_MOBILE) and type 1 (TYPE_WIFI) on a plain Activity's ConnectivityManager
     * shadow, and a null mobile state removes the mobile info entirely. Only the State is given,
     * and the detailed state is left null.
     */
    private static boolean online(NetworkInfo.State mobile, NetworkInfo.State wifi) {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setNetworkInfo(0, mobile == null ? null : ShadowNetworkInfo.newInstance(null, 0, 0, true, mobile));
        shadowOf(cm).setNetworkInfo(1, ShadowNetworkInfo.newInstance(null, 1, 0, true, wifi));
        return new NetworkCheck().internetcheck(activity);
    }

    @Test
    public void connectedOrConnectingMobileOrWifiCountsAsOnline() {
        assertTrue(online(NetworkInfo.State.CONNECTED, NetworkInfo.State.DISCONNECTED));
        assertTrue(online(NetworkInfo.State.DISCONNECTED, NetworkInfo.State.CONNECTING));
        assertFalse(online(NetworkInfo.State.DISCONNECTED, NetworkInfo.State.DISCONNECTED));
        // SUSPENDED and UNKNOWN both count as offline.
        assertFalse(online(NetworkInfo.State.SUSPENDED, NetworkInfo.State.UNKNOWN));
        // A Wi-Fi-only device has no mobile network info.
        assertTrue(online(null, NetworkInfo.State.CONNECTED));
        // A null context returns false.
        assertFalse(new NetworkCheck().internetcheck(null));
    }

    /**
     * Building loginActivity installs My_ExceptionHandler as the default handler. Calling it
     * directly must start loginActivity with FLAG_ACTIVITY_NEW_TASK and kill the current process.
     */
    @Test
    public void crashHandlerRestartsTheLauncherAndEndsTheProcess() {
        loginActivity activity = Robolectric.buildActivity(loginActivity.class).setup().get();
        assertTrue(Thread.getDefaultUncaughtExceptionHandler() instanceof My_ExceptionHandler);
        Thread.getDefaultUncaughtExceptionHandler().uncaughtException(Thread.currentThread(), new IllegalStateException("boom"));
        // peekNextStartedActivity reads the intent without removing it, so next can still consume
        // the same intent on the following line.
        Intent intent = shadowOf(activity).peekNextStartedActivity();
        assertEquals(loginActivity.class.getName(), next(activity));
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        assertTrue(ShadowProcess.wasKilled(android.os.Process.myPid()));
    }
}
