/*
 * Drives the Target screen, where the user picks gender, unit, weight and age and gets a
 * recommended daily target. The tests read back drawables, colours, fonts, field errors, labels,
 * session values and scheduled work. target() launches afresh, picks a unit, types a weight with
 * age 30, clicks BUTTON8 and returns result(), the result label joined with the slider's whole
 * value. Later tests check what BUTTON11 saves, schedules and opens, and that links open pages or
 * the side panel.
 */
package com.torvalin.drinkwaterapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.work.WorkInfo;
import androidx.work.WorkManager;
import androidx.work.impl.WorkManagerImpl;

import com.google.android.material.slider.Slider;

import org.junit.Test;

import java.util.List;

public class TargetTest extends AppTest {

    private void shows(String male, String female) {
        // Each icon must show the drawable it was created from by name; the chosen gender shows
        // its plain image and the other its _g image, as tapping IMAGE_VIEW15 gives boy and
        // girl_g.
        for (String[] icon : new String[][] {{"IMAGE_VIEW15", male}, {"IMAGE_VIEW16", female}}) {
            assertEquals(activity.getResources().getIdentifier(icon[1], "drawable", activity.getPackageName()),
                    shadowOf(((ImageView) view(icon[0])).getDrawable()).getCreatedFromResId());
        }
    }

    @Test
    public void genderIconsShowTheChosenGender() {
        launch();
        tap("IMAGE_VIEW15");
        shows("boy", "girl_g");
        tap("IMAGE_VIEW16");
        shows("boy_g", "girl");
    }

    /** The chosen unit button is filled, white and bold, the other plain, and the unit is staged. */
    private void chosen(String on, String off, String unit) {
        Button a = view(on), b = view(off);
        int primary = activity.getColor(R.color.colorPrimary);
        // The chosen button has a colorPrimary ColorDrawable background and is selected; the other
        // has some other background and is not.
        assertEquals(primary, ((ColorDrawable) a.getBackground()).getColor());
        assertTrue(!(b.getBackground() instanceof ColorDrawable) && a.isSelected() && !b.isSelected());
        // no theme tint over the backgrounds that the screen gives
        assertTrue(a.getBackgroundTintList() == null && b.getBackgroundTintList() == null);
        assertEquals(activity.getColor(R.color.white), a.getCurrentTextColor());
        assertEquals(primary, b.getCurrentTextColor());
        assertEquals("fonts/Cabin-Bold.ttf", shadowOf(a.getTypeface()).getFontDescription().getFamilyName());
        assertEquals("fonts/Cabin-Regular.ttf", shadowOf(b.getTypeface()).getFontDescription().getFamilyName());
        assertEquals(unit, session("unit_temp"));
    }

    @Test
    public void unitButtonsSwitchTheStagedUnit() {
        launch();
        assertTrue(view("BUTTON9").getBackground() instanceof ColorDrawable && session("unit_temp").equals("ml"));
        click("BUTTON10");
        chosen("BUTTON10", "BUTTON9", "oz");
        click("BUTTON9");
        chosen("BUTTON9", "BUTTON10", "ml");
    }

    @Test
    public void ageSliderWritesTheAge() {
        launch();
        ((Slider) view("slider_1")).setValue(42f);
        // The float 42 reaches the age field as 42, with no decimal part.
        assertEquals("42", text("phone3"));
    }

    private void type(String id, String text) {
        ((EditText) view(id)).setText(text);
    }

    private String result() {
        return text("LABEL17") + " " + (int) ((Slider) view("slider")).getValue();
    }

    @Test
    public void nextChecksWeightAndAgeThenRecommendsTarget() {
        launch();
        click("BUTTON8");
        // With the weight empty, BUTTON8 puts an error on the weight field; with a weight but no
        // age, it puts one on the age field, and the result stays hidden.
        assertEquals("Enter your weight", String.valueOf(((EditText) view("phone")).getError()));
        type("phone", "70");
        click("BUTTON8");
        assertEquals("Enter your age", String.valueOf(((EditText) view("phone3")).getError()));
        assertEquals(View.GONE, view("Target_Result").getVisibility());
        type("phone3", "30");
        click("BUTTON8");
        assertEquals(View.GONE, view("Target_Weight").getVisibility());
        assertEquals(View.VISIBLE, view("Target_Result").getVisibility());
        // Weight 70 and age 30 in ml give 2450 in the label and on the slider alike; moving the
        // slider to 2600 then rewrites the label.
        assertEquals("2450 ml 2450", result());
        ((Slider) view("slider")).setValue(2600f);
        assertEquals("2600 ml", text("LABEL17"));
    }

    private String target(String unitButton, String weight) {
        launch();
        click(unitButton);
        type("phone", weight);
        type("phone3", "30");
        click("BUTTON8");
        return result();
    }

    @Test
    public void targetsOutsideTheSliderAreClamped() {
        // With age 30, weights 20 and 150 in ml give 701 and 3500; in oz, 40, 150 and 300 give 22,
        // 80 and 120, with label and slider agreeing.
        assertEquals("701 ml 701", target("BUTTON9", "20"));
        assertEquals("3500 ml 3500", target("BUTTON9", "150"));
        assertEquals("22 oz 22", target("BUTTON10", "40"));
        assertEquals("80 oz 80", target("BUTTON10", "150"));
        assertEquals("120 oz 120", target("BUTTON10", "300"));
    }

    @Test
    public void setTargetSavesSchedulesAndOpensHome() throws Exception {
        target("BUTTON9", "70");
        ((Slider) view("slider")).setValue(2600f);
        click("BUTTON11");
        assertTrue(shown() instanceof Home);
        assertEquals("2600 ml", text("LABEL22"));
        // Read from the cit_session preferences file, not through session(), so the target must be
        // stored there and not only kept for the running app.
        assertEquals("2600", activity.getSharedPreferences("cit_session", 0).getString("target", null));
        assertEquals("ml", session("unit"));
        WorkInfo work = WorkManager.getInstance(activity).getWorkInfosForUniqueWork("notification").get().get(0);
        assertEquals(WorkInfo.State.ENQUEUED, work.getState());
        assertTrue(work.getTags().contains(ShowNotification.class.getName()));
        assertEquals(3_600_000L, WorkManagerImpl.getInstance(activity).getWorkDatabase().workSpecDao()
                .getWorkSpec(work.getId().toString()).intervalDuration);
    }

    @Test
    public void linksOpenPagesAndTheSidePanel() {
        for (String[] link : new String[][] {{"BUTTON12", "privacy"}, {"BUTTON13", "terms"}, {"IMAGE_VIEW13", "feedback"}}) {
            launch();
            // The screen gives click listeners only to Button controls, so the image link is
            // tapped instead.
            if (link[0].startsWith("BUTTON")) click(link[0]); else tap(link[0]);
            assertEquals(link[1], session("webview"));
            assertNotNull(view("WEB_VIEW"));
        }
        launch();
        tap("IMAGE_VIEW12");
        // A new user's launch shows Target outside the frame, so tapping the menu icon pushes the
        // side-panel frame, which becomes the activity's last fragment.
        List<Fragment> frames = activity.getSupportFragmentManager().getFragments();
        // the side-panel frame, whose root is its drawer
        assertTrue(((DrawerLayout) frames.get(frames.size() - 1).getView()).isDrawerOpen(GravityCompat.START));
    }
}
