/*
 * Drives the splash, the home screen and the HelpMaps location helpers in Robolectric, and checks
 * the intents they start, the SpFile keys they fill and the backgrounds and toasts they show.
 * Posted work runs only when a test idles the main looper or advances its clock. The background
 * timer and the back-press window follow real time, so those tests need Thread.sleep. Starting
 * screens, following intents and reading toasts go through AppTestBase helpers.
 */
package com.dravevel.android.yingkou;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.View;

import com.amap.api.maps.model.LatLng;
import com.android.daqsoft.yingkou.R;
import com.android.daqsoft.yingkou.helps_gdmaps.HelpMaps;
import com.dravevel.android.yingkou.activity.FullViewActivity;
import com.dravevel.android.yingkou.activity.OneListActivity;
import com.dravevel.android.yingkou.activity.OptionsActivity;
import com.dravevel.android.yingkou.activity.ResourceActivity;
import com.dravevel.android.yingkou.activity.TrafficActivity;
import com.dravevel.android.yingkou.activty.service.ServiceActivity;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.Timer;
import java.util.TimerTask;

import basic.amaputil.zNaviRouteActivity;
import cn.dravevel.ylh.frame.WebActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import z.com.basic.SpFile;

/** Jobs 1, 2 and 23: the splash, the home screen and the location helpers. */
public class StartHomeTest extends AppTestBase {

    /**
     * These are the six SpFile keys the splash fills with traffic data; SpFile.getString gives ""
     * for a key never written, so an empty value means that category is not cached yet.
     */
    private static final String[] TRAFFIC = {"ykairport", "ykrailway", "ykroad", "ykport", "ykcompany", "ykbusline"};

    @Test
    public void splashCachesTrafficThenOpensHome() {
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // The condition turns true only once all six keys hold text; a single empty key keeps it
        // false.
        waitFor(() -> {
            for (String key : TRAFFIC)
                if (SpFile.getString(key).isEmpty())
                    return false;
            return true;
        });
        // Caching alone does not close the splash, because the move to home is posted with a
        // delay; advancing the main looper's clock by two seconds runs it.
        assertFalse(splash.isFinishing());
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertTrue(splash.isFinishing());
        follow(splash, HomeActivity.class);
    }

    @Test
    public void backDuringSplashOpensNoHome() {
        ActivityController<SplashActivity> splash = Robolectric.buildActivity(SplashActivity.class).setup();
        // Back is pressed and the splash torn down before the delayed hand-off is due, so after
        // the two seconds no activity may have been started.
        splash.get().onBackPressed();
        splash.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        assertNull(shadowOf(splash.get()).getNextStartedActivity());
    }

    @Test
    public void homeButtonsOpenTheirSections() {
        HomeActivity home = start(HomeActivity.class, null);
        // Each row holds a button id, the screen it must open and the expected "type" extra
        // (Integer, String or null); for example home_btn_right_two must open ResourceActivity
        // with type 1, and home_btn_left_three must open ResourceActivity with type 4.
        Object[][] buttons = {
                {R.id.home_btn_left_one, OptionsActivity.class, 1}, {R.id.home_btn_left_two, ResourceActivity.class, 2},
                {R.id.home_btn_left_three, ResourceActivity.class, 4}, {R.id.home_btn_left_four, OneListActivity.class, "ruraltourism"},
                {R.id.home_btn_left_five, FullViewActivity.class, null}, {R.id.home_btn_left_six, WebActivity.class, null},
                {R.id.home_btn_right_one, OneListActivity.class, "scenery"}, {R.id.home_btn_right_two, ResourceActivity.class, 1},
                {R.id.home_btn_right_three, OneListActivity.class, "recreation"}, {R.id.home_btn_right_four, TrafficActivity.class, null},
                {R.id.home_btn_right_five, OptionsActivity.class, 2}, {R.id.home_btn_right_six, ServiceActivity.class, null}};
        for (Object[] b : buttons) {
            home.findViewById((Integer) b[0]).performClick();
            // getNextStartedActivity removes the intent it returns, so each click is checked
            // against its own intent rather than an earlier one.
            Intent next = shadowOf(home).getNextStartedActivity();
            assertEquals(((Class<?>) b[1]).getName(), next.getComponent().getClassName());
            // An intent without extras counts as type null, which is what the null rows expect; a
            // bundle lacking "type" also yields null.
            Object type = next.getExtras() == null ? null : next.getExtras().get("type");
            // Equality compares boxed types, so an extra stored as the String "1" would not match
            // the Integer 1 of a row.
            assertEquals(b[2], type);
        }
    }

    @Test
    public void homeCyclesBackgroundsOnlyInFront() throws Exception {
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        View bg = home.get().findViewById(R.id.home_ll_bg);
        // The background timer runs on its own thread, so real time must pass; after 6.3 seconds,
        // idling applies the change the timer posted, and the test expects bg_index1.
        Thread.sleep(6300);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.bg_index1, shadowOf(bg.getBackground()).getCreatedFromResId());
        home.pause(); // the timer goes on while hidden; its ticks are dropped
        Thread.sleep(6000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(R.drawable.bg_index1, shadowOf(bg.getBackground()).getCreatedFromResId());
        home.stop().destroy(); // the timer ends with the screen
        // mTimer is read by reflection, so renaming the field breaks this test; a cancelled
        // java.util.Timer throws IllegalStateException on schedule, which shows that destroy
        // cancelled it.
        Field f = HomeActivity.class.getDeclaredField("mTimer");
        f.setAccessible(true);
        Timer timer = (Timer) f.get(home.get());
        assertThrows(IllegalStateException.class, () -> timer.schedule(new TimerTask() {
            public void run() {
            }
        }, 1));
    }

    @Test
    public void backTwiceWithinTwoSecondsCloses() throws Exception {
        HomeActivity home = start(HomeActivity.class, null);
        KeyEvent up = new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK);
        home.dispatchKeyEvent(up);
        assertEquals("再按一次退出!", toast());
        Thread.sleep(2100); // the app reads the wall clock
        // This press comes more than two seconds after the first, so it counts as a new first
        // press and the screen stays; the next press, sent at once, falls inside the window and
        // finishes the screen.
        home.dispatchKeyEvent(up);
        assertFalse(home.isFinishing());
        home.dispatchKeyEvent(up);
        assertTrue(home.isFinishing());
    }

    @Test
    public void homeStoresTheLocatedPoint() {
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(40.66);
        fix.setLongitude(122.23);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        // The GPS fix is set before the home screen starts, so its locating reads this point;
        // idling then delivers the result that was posted to the main looper.
        shadowOf(lm).setLastKnownLocation(LocationManager.GPS_PROVIDER, fix);
        start(HomeActivity.class, null);
        shadowOf(Looper.getMainLooper()).idle();
        // The point is kept as "latitude,longitude" text; parsing it back must give the same
        // longitude, 122.23, within 1e-9.
        assertEquals("40.66,122.23", HelpMaps.getLastlatlng());
        LatLng back = HelpMaps.getLatLngbyString(HelpMaps.getLastlatlng());
        assertEquals(122.23, back.longitude, 1e-9);
    }

    @Test
    public void locationHelpersReadBackWhatIsStored() {
        assertEquals("0.0,0.0", HelpMaps.getLastlatlng());
        assertEquals("", HelpMaps.getLastPahtname());
        SpFile.putString("lastLocCityName", "营口市");
        SpFile.putString("lastLocCityCode", "0417");
        // Path info joins the place name, city name and city code with commas; with no place name
        // stored, the first field is empty, so the text starts with a comma.
        assertEquals(",营口市,0417", HelpMaps.getLastPahtinfo());
        SpFile.putString("lastLocName", "站前区");
        assertEquals("站前区,营口市,0417", HelpMaps.getLastPahtinfo());
        assertEquals("站前区", HelpMaps.getLastPahtname());
        try {
            // Parsing splits on the comma: text without one fails with
            // ArrayIndexOutOfBoundsException, and non-numeric parts fail with
            // NumberFormatException.
            HelpMaps.getLatLngbyString("40.6");
            throw new AssertionError("no comma must fail");
        } catch (ArrayIndexOutOfBoundsException expected) {
        }
        try {
            HelpMaps.getLatLngbyString("a,b");
            throw new AssertionError("text must fail");
        } catch (NumberFormatException expected) {
        }
        assertTrue(HelpMaps.getMarkerPic(R.drawable.logo) != null);
        Activity from = start(HomeActivity.class, null);
        // openGuidRoat passes the point unchanged as the "endPoints" extra of the navigation
        // screen it starts.
        HelpMaps.openGuidRoat(from, "40.6,122.2");
        assertEquals("40.6,122.2", follow(from, zNaviRouteActivity.class).getIntent().getStringExtra("endPoints"));
    }
}
