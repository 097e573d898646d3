/*
 * Checks the side panel of a returning user: each test opens the drawer with the menu icon,
 * touches a row and checks the centre screen, the page loaded or the share intent started. The
 * static helpers take the test as an argument; row searches the frame holding the shown screen for
 * its Sidepanel child, and menuThen checks the drawer is open before touching a row.
 */
package com.torvalin.drinkwaterapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import org.junit.Before;
import org.junit.Test;

public class SidePanelTest extends AppTest {

    /**
     * A saved target makes launch start on Home inside the side-panel frame, which the menu icon
     * and drawer need.
     */
    @Before
    public void returningUser() {
        save("target", "2000");
        save("unit", "ml");
        launch();
    }

    /** A single-finger tap on a view that is not in shown(). */
    static void touch(View target) {
        // A down and an up at one point, 10 ms apart, make a single tap for a GestureDetector.
        long now = SystemClock.uptimeMillis();
        target.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        target.dispatchTouchEvent(MotionEvent.obtain(now, now + 10, MotionEvent.ACTION_UP, 1, 1, 0));
    }

    private DrawerLayout drawer() {
        // The shown screen's parent is the side-panel frame, whose root view is its drawer;
        // outside the frame the parent call or the cast fails.
        return (DrawerLayout) shown().getParentFragment().getView();
    }

    /** A row of the side panel, the frame's left panel. */
    static View row(AppTest t, String id) {
        for (Fragment f : t.shown().getParentFragment().getChildFragmentManager().getFragments()) {
            if (f instanceof Sidepanel) {
                return ((Sidepanel) f).getV().findViewById(t.activity.getResources().getIdentifier(id, "id", t.activity.getPackageName()));
            }
        }
        throw new AssertionError("no side panel");
    }

    private View row(String id) {
        return row(this, id);
    }

    /** Opens the panel with the menu icon and taps a row. */
    static void menuThen(AppTest t, String id) {
        t.tap("IMAGE_VIEW12");
        assertTrue(((DrawerLayout) t.shown().getParentFragment().getView()).isDrawerOpen(GravityCompat.START));
        touch(row(t, id));
        t.shown();
    }

    private void menuThen(String id) {
        menuThen(this, id);
    }

    /** The address the web page screen loaded. */
    static String page(AppTest t) {
        return shadowOf((WebView) t.view("WEB_VIEW")).getLastLoadedUrl();
    }

    @Test
    public void menuRowsPutTheirScreenInTheCentre() {
        menuThen("VIEW13");
        assertTrue(shown() instanceof Target);
        assertFalse(drawer().isDrawerOpen(GravityCompat.START));
        menuThen("VIEW1");
        assertTrue(shown() instanceof Home);
        menuThen("VIEW11");
        assertTrue(shown() instanceof Language);
        assertFalse(drawer().isDrawerOpen(GravityCompat.START));
    }

    @Test
    public void webRowsOpenTheirPagesAndBackReturns() {
        assertEquals(View.GONE, row("VIEW8").getVisibility());
        String[][] rows = {{"VIEW5", "feedback"}, {"VIEW6", "feedback"}, {"VIEW14", "about"},
                {"VIEW8", "terms"}, {"VIEW9", "privacy"}, {"VIEW12", "credit"}};
        for (String[] r : rows) {
            // VIEW8 is hidden at first and must be visible after VIEW7 is touched, so its turn
            // touches VIEW7 first.
            if (r[0].equals("VIEW8")) {
                menuThen("VIEW7");
                assertEquals(View.VISIBLE, row("VIEW8").getVisibility());
            }
            menuThen(r[0]);
            assertTrue(shown() instanceof Webview);
            assertEquals("https://drinkwater.example/" + r[1], page(this));
            // Back from each page must return to Home, so the next row starts from the same
            // screen.
            activity.onBackPressed();
            assertTrue(shown() instanceof Home);
        }
    }

    @Test
    public void shareOpensTheShareSheet() {
        menuThen("VIEW4");
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The chooser carries the send intent as its EXTRA_INTENT; the text is the share string, a
        // line break and the store link.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals(activity.getString(R.string.share_app_2) + "\nhttps://play.google.com/store/apps/details?id=com.torvalin.drinkwaterapp",
                send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
