/*
 * Runs SplashActivity and lets its network answers and delayed hand-off run. It prints whether the
 * splash finished and how many traffic keys were cached, then builds the screen named by the
 * splash's next intent and prints its visible text. The looper is first pumped in real time, then
 * its clock is advanced, because the answers arrive over time while the hand-off waits on looper
 * time.
 */
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dravevel.android.yingkou.SplashActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import z.com.basic.SpFile;

/**
 * The start (not a test): runs the launcher, SplashActivity, in Robolectric against the server
 * replacement, waits out the splash and prints the screen it reaches.
 */
@RunWith(RobolectricTestRunner.class)
public class Start {

    @Test
    public void start() throws Exception {
        Activity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        // the six traffic requests answer on the main thread
        for (int i = 0; i < 30; i++) {
            // Thirty steps of 100 ms give the answers about three seconds of real time, and each
            // step runs whatever they have posted by then.
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Two more seconds of looper clock release the splash's delayed start of the next screen.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
        int cached = 0;
        for (String key : new String[]{"ykairport", "ykrailway", "ykroad", "ykport", "ykcompany", "ykbusline"})
            cached += SpFile.getString(key).isEmpty() ? 0 : 1;
        System.out.println("Splash finished: " + splash.isFinishing() + ", traffic categories cached: " + cached);
        Intent next = shadowOf(splash).getNextStartedActivity();
        // This assumes the splash has started a screen by now; passing its intent lets that screen
        // see the splash's extras.
        Activity screen = Robolectric.buildActivity(Class.forName(next.getComponent().getClassName())
                .asSubclass(Activity.class), next).setup().get();
        System.out.println("Screen reached: " + screen.getClass().getName());
        print(screen.getWindow().getDecorView());
    }

    private static void print(View v) {
        // The walk is depth-first, and an invisible view hides its whole subtree; Buttons and
        // EditTexts print too, as TextView subclasses, whenever their text is non-empty.
        if (v.getVisibility() != View.VISIBLE)
            return;
        if (v instanceof TextView && ((TextView) v).getText().length() > 0)
            System.out.println("  [" + v.getClass().getSimpleName() + "] " + ((TextView) v).getText());
        if (v instanceof ViewGroup)
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
                print(((ViewGroup) v).getChildAt(i));
    }
}
