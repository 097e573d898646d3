/*
 * Starts the app under Robolectric as a standalone example and prints the screen shown right after
 * start, then again after three seconds of main looper time, each with its visible texts. collect
 * walks the view tree depth-first. It skips any view that is not visible, together with its
 * children, and adds each non-empty TextView text on its own indented line.
 */
package com.torvalin.drinkwaterapp;

import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.configureit.core.MainActivity;
import com.configureit.screennavigation.CITCoreFragment;
import com.facebook.internal.FacebookInitProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

/**
 * The start command's launch example (README), not a test of the suite: plays the host's part
 * under Robolectric, starts MainActivity, lets the splash time pass and prints what is shown.
 */
@RunWith(RobolectricTestRunner.class)
public class LaunchExample {

    @Test
    public void start() {
        // The providers the manifest would run, androidx startup and Facebook's init, are set up
        // before the activity is created.
        Robolectric.setupContentProvider(androidx.startup.InitializationProvider.class, "com.torvalin.drinkwaterapp.androidx-startup");
        Robolectric.setupContentProvider(FacebookInitProvider.class, "com.torvalin.drinkwaterapp.FacebookInitProvider");
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        print(activity.shownScreen());
        // Three seconds let the splash timer fire, so the second print shows the screen that
        // follows it.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        print(activity.shownScreen());
    }

    private static void print(CITCoreFragment screen) {
        // Idling first runs pending main-thread work, so the screen's views hold their loaded
        // texts when read.
        shadowOf(Looper.getMainLooper()).idle();
        StringBuilder texts = new StringBuilder();
        collect(screen.getV(), texts);
        System.out.println("Screen shown: " + screen.getClass().getSimpleName() + texts);
    }

    private static void collect(View view, StringBuilder texts) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            texts.append("\n  ").append(((TextView) view).getText());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                collect(((ViewGroup) view).getChildAt(i), texts);
            }
        }
    }
}
