package com.torvalin.drinkwaterapp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.configureit.screennavigation.CITSidePanelFragment;

import org.junit.Test;

/**
 * Tests the Language screen, reached from the side panel. Each test launches as a returning user
 * with a target and unit saved and opens the menu item VIEW11. It then reads the LANGUAGE list's
 * rows, touches one, submits, or opens the privacy and terms pages. rows renders the list as text
 * with a star after the checked name, so one string comparison checks both the order and the
 * selection.
 */
public class LanguageTest extends AppTest {

    /** A returning user opens the language screen from the side panel. */
    private void openLanguage(String language) {
        save("target", "2000");
        save("unit", "ml");
        if (language != null) save("language", language);
        launch();
        SidePanelTest.menuThen(this, "VIEW11");
        assertTrue(shown() instanceof Language);
    }

    private ViewGroup list() {
        return view("LANGUAGE");
    }

    /** Each row's name, "*" after the one that shows the check (and not the empty box). */
    private String rows() {
        StringBuilder s = new StringBuilder();
        for (int i = 0; i < list().getChildCount(); i++) {
            View row = list().getChildAt(i);
            boolean check = row.findViewById(R.id.IMAGE_VIEW1).getVisibility() == View.VISIBLE;
            // Each row must show exactly one of its two images, the check when selected and the
            // empty box otherwise; a row showing both or neither fails here.
            assertEquals(check, row.findViewById(R.id.IMAGE_VIEW83).getVisibility() != View.VISIBLE);
            s.append(((TextView) ((ViewGroup) row).getChildAt(0)).getText()).append(check ? "* " : " ");
        }
        return s.toString().trim();
    }

    private static final String NAMES = "English हिन्दी Français Deutsch Español Português Русский Italiano Nederlands Polski";

    @Test
    public void tappingALanguageSwitchesToItAndSubmitShowsHome() {
        openLanguage("FR");
        // With FR saved, only Français carries the star.
        assertEquals(NAMES.replace("Français", "Français*"), rows());
        // Row 3 is Deutsch; touching it saves DE and switches the app's locale to de at once,
        // before any submit.
        SidePanelTest.touch(list().getChildAt(3));
        shown();
        assertEquals("DE", session("language"));
        assertEquals("de", activity.getResources().getConfiguration().getLocales().get(0).getLanguage());
        assertEquals(NAMES.replace("Deutsch", "Deutsch*"), rows());
        click("BUTTON1");
        assertEquals("DE", session("language"));
        assertTrue(shown() instanceof Home);
        // Submit shows Home inside the side panel container, not as a bare screen.
        assertTrue(shown().getParentFragment() instanceof CITSidePanelFragment);
    }

    @Test
    public void withNoLanguageNothingIsCheckedAndSubmitSavesEnglish() {
        openLanguage(null);
        // With no language saved no row is checked, and submit then saves EN.
        assertEquals(NAMES, rows());
        click("BUTTON1");
        assertEquals("EN", session("language"));
        assertTrue(shown() instanceof Home);
    }

    @Test
    public void privacyAndTermsOpenTheirPagesAndBackReturns() {
        openLanguage("EN");
        // BUTTON2 opens the privacy page and BUTTON4 the terms page; Back returns to Language
        // after each.
        click("BUTTON2");
        assertEquals("https://drinkwater.example/privacy", SidePanelTest.page(this));
        activity.onBackPressed();
        assertTrue(shown() instanceof Language);
        click("BUTTON4");
        assertEquals("https://drinkwater.example/terms", SidePanelTest.page(this));
        activity.onBackPressed();
        assertTrue(shown() instanceof Language);
    }
}
