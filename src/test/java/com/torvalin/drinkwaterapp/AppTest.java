/*
 * Base class for the Robolectric app tests. Before each test it installs a test WorkManager and
 * the Facebook init provider. Its helpers start MainActivity, advance the main looper, and find,
 * read, tap or click views of whichever screen is shown. Session values saved with save before
 * launch are what the app reads when it starts. Each helper that acts on the UI idles the looper
 * afterwards, so assertions see the screen that results.
 */
package com.torvalin.drinkwaterapp;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.configureit.core.MainActivity;
import com.configureit.screennavigation.CITCoreActivity;
import com.configureit.screennavigation.CITCoreFragment;
import com.facebook.internal.FacebookInitProvider;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

/** Plays the host's part: the manifest's providers, a fresh WorkManager, the app started from MainActivity. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {
    protected MainActivity activity;

    @Before
    public void host() {
        // Installed before any activity starts, so app code that asks WorkManager for its instance
        // gets the test one.
        TestWorkManager.install(RuntimeEnvironment.getApplication());
        // MainActivity initialises the Facebook SDK in onCreate, and the SDK expects this provider
        // to have run first, as it would from the manifest.
        Robolectric.setupContentProvider(FacebookInitProvider.class, "com.torvalin.drinkwaterapp.FacebookInitProvider");
    }

    protected void save(String key, String value) {
        CITCoreActivity.saveSessionValue(RuntimeEnvironment.getApplication(), key, value, false);
    }

    /** Starts the app and lets the splash time pass. */
    protected CITCoreFragment launch() {
        activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        // 3000 ms lets the splash screen's timer fire, so the screen after it is shown.
        idleFor(3000);
        return shown();
    }

    protected void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    protected CITCoreFragment shown() {
        shadowOf(Looper.getMainLooper()).idle();
        return activity.shownScreen();
    }

    protected <T extends View> T view(String id) {
        // Ids are resolved by resource name, so tests can name views as strings; an unknown name
        // gives id 0, and findViewById then returns null.
        return shown().getV().findViewById(activity.getResources().getIdentifier(id, "id", activity.getPackageName()));
    }

    protected String text(String id) {
        return String.valueOf(((android.widget.TextView) view(id)).getText());
    }

    protected String session(String key) {
        return shown().getStringValueFromType(com.hiddenbrains.lib.utils.common.ConfigTags.SOURCE_TYPE.SESSION, key);
    }

    /** A single-finger tap, as CITGesture sees it. */
    protected void tap(String id) {
        View target = view(id);
        // A down and an up event at pixel 1,1, 10 ms apart, go through the view's touch handling,
        // unlike click, which calls performClick and reaches only an OnClickListener.
        long now = SystemClock.uptimeMillis();
        target.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        target.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, 1, 1, 0));
        shown();
    }

    protected void click(String id) {
        view(id).performClick();
        shown();
    }
}
