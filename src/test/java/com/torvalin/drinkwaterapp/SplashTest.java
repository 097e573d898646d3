/*
 * Checks the first screen: a new user sees Splash1 and then Target, and a user with a saved target
 * sees Home inside the side-panel frame. A new user gets a ratingdummy from 1 to 4, and a saved
 * one stays unchanged.
 */
package com.torvalin.drinkwaterapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.configureit.screennavigation.CITSidePanelFragment;

import org.junit.Test;

public class SplashTest extends AppTest {

    @Test
    public void newUserSeesSplashThenTarget() {
        activity = org.robolectric.Robolectric.buildActivity(com.configureit.core.MainActivity.class).setup().get();
        assertTrue(shown() instanceof Splash1);
        String rating = session("ratingdummy");
        assertTrue(rating, rating.matches("[1-4]"));
        // Splash1 still shows at 2900 ms and Target by 3100 ms, so the switch comes between them.
        idleFor(2900);
        assertTrue(shown() instanceof Splash1);
        idleFor(200);
        assertTrue(shown() instanceof Target);
        assertEquals(rating, session("ratingdummy"));
    }

    @Test
    public void returningUserSeesHomeInTheSidePanelFrame() {
        save("target", "2000");
        save("ratingdummy", "2");
        assertTrue(launch() instanceof Home);
        assertTrue(activity.getSupportFragmentManager().getFragments().get(1) instanceof CITSidePanelFragment);
        assertEquals("2", session("ratingdummy"));
    }
}
