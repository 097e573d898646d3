/*
 * Tests the Home screen through its UI. Each test saves a daily target and unit to the session and
 * launches the app, then taps the add, delete and cup-size controls, answers dialogs and checks
 * the results: the labels, the droplet image, the progress bar height, the water_log table, and
 * the feedback, rating and success prompts. shows and hidden check the visibility of several views
 * at once. progress checks the percentage label, the amount label and the droplet image together.
 * answer presses a button of the latest AlertDialog.
 */
package com.torvalin.drinkwaterapp;

import static android.app.AlertDialog.BUTTON_NEGATIVE;
import static android.app.AlertDialog.BUTTON_POSITIVE;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.*;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.*;

import com.airbnb.lottie.*;
import com.configureit.core.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.*;

import java.text.SimpleDateFormat;
import java.util.*;

public class HomeTest extends AppTest {
    /**
     * Dimmed background shown behind the prompts; tests check that it appears and disappears with
     * them.
     */
    static final String DIM = "IMAGE_VIEW_cupsize_background2";
    /**
     * The app's store page that the rating and share tests expect.
     */
    static final String STORE = "https://play.google.com/store/apps/details?id=com.torvalin.drinkwaterapp";

    void home(String target, String unit) {
        save("target", target);
        save("unit", unit);
        assertTrue(launch() instanceof Home);
    }

    void rated(String rating) {
        // The rating is saved before launch. With a 400 ml target and the default 200 ml cup, one
        // add reaches 50 % and two adds reach 100 %.
        save("ratingdummy", rating);
        home("400", "ml");
    }

    boolean shows(String... ids) {
        for (String id : ids) if (view(id).getVisibility() != View.VISIBLE) return false;
        return true;
    }

    boolean hidden(String... ids) {
        // True only when none of the views is visible, not merely when one of them is hidden.
        for (String id : ids) if (shows(id)) return false;
        return true;
    }

    String image(String id) {
        // Gives the resource name of the drawable the ImageView was created from, so assertions
        // compare names such as b300ml instead of ids.
        return activity.getResources().getResourceEntryName(shadowOf(((ImageView) view(id)).getDrawable()).getCreatedFromResId());
    }

    /** Percentage, amount and the droplet of its tenth step. */
    void progress(int percent, String amount) {
        assertEquals(percent + " %" + amount, text("LABEL25") + text("LABEL24"));
        // The droplet image goes in steps of ten through integer division: 23 % gives 23 / 10 * 10
        // = 20, so droplet_20.
        assertEquals("droplet_" + percent / 10 * 10, image("IMAGE_VIEW_DROPPY"));
    }

    void answer(int button) {
        ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
        shown();
    }

    void add(int times) {
        for (int i = 0; i < times; i++) {
            tap("IMAGE_VIEW_Add");
        }
    }

    void deleteLast(int button) { // Yes, No
        tap("IMAGE_VIEW_Delete");
        answer(button);
    }

    // Progress, log, delete, cup size, date

    @Test
    public void loadShowsTodayTargetCupAndEmptyDay() {
        home("2000", "ml");
        // The selected date is kept with an unpadded day of the month ("d"), formatted in
        // Locale.US.
        assertEquals(new SimpleDateFormat("yyyy-MM-d", Locale.US).format(new Date()), session("selecteddate"));
        // LABEL22 is the target and LABEL28 the cup; the default cup for ml is 200 ml.
        assertEquals("2000 ml 200 ml", text("LABEL22") + " " + text("LABEL28"));
        progress(0, "0 ml");
        // With nothing drunk, the progress bar has zero height.
        assertEquals(0, view("LABEL23").getLayoutParams().height);
    }

    @Test
    public void addLogsCupAndUpdatesProgress() {
        home("2000", "ml");
        // Three 200 ml cups against 2000 ml make 600 ml, which is 30 %.
        add(3);
        progress(30, "600 ml");
        // Opens the app's local database read-only to check that a row was written with the image
        // name of the 200 ml cup.
        try (SQLiteDatabase db = SQLiteDatabase.openDatabase(activity.getDatabasePath("local_api.db").getPath(), null, SQLiteDatabase.OPEN_READONLY)) {
            assertEquals("a200ml", DatabaseUtils.stringForQuery(db, "SELECT wl_image FROM water_log LIMIT 1", null));
        }
        // The bar height is margin_250 × percent / 103 in integer pixels; at 30 % that is
        // margin_250 * 30 / 103.
        assertEquals(activity.getResources().getDimensionPixelSize(R.dimen.margin_250) * 30 / 103, view("LABEL23").getLayoutParams().height);
    }

    @Test
    public void deleteAsksThenRemovesLatestDrink() {
        home("2000", "ml");
        add(2);
        // After two cups, the positive button leaves the amount at 400 ml, and each negative
        // answer removes the latest drink: 400, then 200, then 0.
        deleteLast(BUTTON_POSITIVE);
        progress(20, "400 ml");
        deleteLast(BUTTON_NEGATIVE);
        progress(10, "200 ml");
        deleteLast(BUTTON_NEGATIVE);
        progress(0, "0 ml");
        // On a day with no drinks, the delete dialog changes nothing and the amount stays at 0 ml.
        deleteLast(BUTTON_NEGATIVE); // a day with no drink
        progress(0, "0 ml");
    }

    @Test
    public void cupPromptSetsPresetOrCustomSize() {
        home("2000", "ml");
        tap("IMAGE_VIEW_Change");
        assertTrue(shows("Cup_Size", "IMAGE_VIEW_cupsize_background"));
        // LABEL30 picks the 300 ml preset; the 500 ms idle lets the prompt finish closing before
        // it is checked as hidden.
        tap("LABEL30");
        idleFor(500);
        assertEquals("300 ml", text("LABEL28"));
        assertEquals("b300ml", image("IMAGE_VIEW_Add_Icon"));
        assertTrue(hidden("Cup_Size", "IMAGE_VIEW_cupsize_background"));
        tap("IMAGE_VIEW_Change");
        EditText custom = view("phone2");
        // Confirming with the field empty sets the "Enter Size" error and keeps the current cup.
        view("IMAGE_VIEW_tick_icon").performClick();
        assertEquals("Enter Size", String.valueOf(custom.getError()));
        assertEquals("300 ml", text("LABEL28"));
        custom.setText("250");
        // The keyboard's Done action confirms the custom size, as the tick does.
        custom.onEditorAction(EditorInfo.IME_ACTION_DONE);
        idleFor(500);
        assertTrue(hidden("Cup_Size"));
        add(1);
        assertEquals("250 ml250 ml", text("LABEL28") + text("LABEL24"));
        tap("IMAGE_VIEW_Change");
        // Tapping the background outside the prompt closes it without choosing a size.
        tap("IMAGE_VIEW_cupsize_background");
        idleFor(500);
        assertTrue(hidden("Cup_Size"));
    }

    @Test
    public void ozUnitUsesOunceSizes() {
        home("64", "oz");
        // With oz, the default cup is 6 oz and the prompt's LABEL5 preset is 3 oz.
        assertEquals("6 oz", text("LABEL28"));
        tap("IMAGE_VIEW_Change");
        assertEquals("3 oz", text("LABEL5"));
        tap("IMAGE_VIEW_bottle_Icon");
        add(1);
        // The bottle adds 15 oz against 64 oz: 15 * 100 / 64 = 23.4, shown as 23 % with
        // droplet_20.
        progress(23, "15 oz");
    }

    @Test
    public void pickedDateShowsAndTakesItsDrinks() {
        home("2000", "ml");
        add(1);
        tap("IMAGE_VIEW");
        var picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        // The date picker's latest allowed day is not in the future.
        assertTrue(picker.getDatePicker().getMaxDate() <= System.currentTimeMillis());
        Calendar day = Calendar.getInstance();
        day.add(Calendar.DAY_OF_MONTH, -1);
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        picker.getButton(BUTTON_POSITIVE).performClick();
        shown();
        // After choosing yesterday, LABEL31 shows it as "day - short month - year", and that day
        // starts empty, because the earlier cup belongs to today.
        assertEquals(new SimpleDateFormat("d - MMM - yyyy").format(day.getTime()), text("LABEL31"));
        progress(0, "0 ml");
        add(2);
        progress(20, "400 ml");
    }

    @Test
    public void returningToHomeClearsNotifications() {
        save("target", "2000");
        // The activity is built directly rather than through launch, to keep the controller for
        // pause and resume.
        var app = Robolectric.buildActivity(MainActivity.class).setup();
        activity = app.get();
        idleFor(3000);
        var manager = activity.getApplication().getSystemService(NotificationManager.class);
        manager.notify(1, new Notification.Builder(activity, "c").setSmallIcon(R.drawable.ic_add).build());
        app.pause().resume();
        // Resuming the activity with Home shown is expected to cancel every notification already
        // posted.
        assertEquals(0, shadowOf(manager).size());
    }

    // Prompts, sharing, Back

    @Test
    public void feedbackAtHalfForRatingOneOrTwoUntilAnswered() {
        // For rating 1 or 2, the Feedback prompt appears when the day reaches 50 %, not at load.
        rated("1");
        assertTrue(hidden("Feedback_2"));
        add(1);
        assertTrue(shows("Feedback", DIM));
        click("BUTTON14");
        assertTrue(hidden("Feedback", DIM));
        // BUTTON14 answers the prompt; after a delete and a second add bring the day back to 50 %,
        // the prompt is not shown again.
        deleteLast(BUTTON_NEGATIVE);
        add(1);
        assertTrue(hidden("Feedback"));
    }

    @Test
    public void feedback2AtLoadForRatingThreeOrFourThenLikeLater() {
        rated("3");
        // For rating 3 or 4, Feedback_2 is shown right at load, and Feedback stays hidden at 50 %.
        assertTrue(shows("Feedback_2"));
        add(1);
        assertTrue(hidden("Feedback"));
        // BUTTON_2 leads on to the rating prompt; BUTTON15 closes it and saves apprating as 1.
        click("BUTTON_2");
        assertTrue(shows("Rating_Prompt") && hidden("Feedback_2"));
        click("BUTTON15");
        assertTrue(hidden("Rating_Prompt", DIM));
        assertEquals("1", session("apprating"));
    }

    @Test
    public void likeShowsRatingThenOpensStore() {
        rated("2");
        add(1);
        // BUTTON in the Feedback prompt leads to the rating prompt; there, BUTTON16 starts a view
        // intent for the store page and closes the prompt.
        click("BUTTON");
        assertTrue(shows("Rating_Prompt") && hidden("Feedback"));
        click("BUTTON16");
        var store = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW + STORE, store.getAction() + store.getDataString());
        assertTrue(hidden("Rating_Prompt", DIM));
    }

    @Test
    public void dislikeGoOpensFeedbackPage() {
        rated("4");
        click("BUTTON3_2");
        // Go saves feedback as the web page key and shows the Webview screen.
        answer(BUTTON_POSITIVE); // Go
        assertEquals("feedback", session("webview"));
        assertTrue(shown() instanceof Webview);
    }

    @Test
    public void cancelIconsClosePrompts() {
        rated("1");
        add(1);
        tap("IMAGE_VIEW_Cancel_Icon");
        assertTrue(hidden("Feedback", DIM));
        // The second add reaches 100 % of the 400 ml target, which shows the Success prompt.
        add(1);
        assertTrue(shows("Success_Prompt"));
        tap("IMAGE_VIEW_Cancel_Icon_2");
        assertTrue(hidden("Success_Prompt", DIM));
    }

    @Test
    public void successPromptOncePerDayPlaysAndShares() {
        LottieTask.EXECUTOR = Runnable::run; // the animation loads at once
        // A 200 ml target is met by the first 200 ml cup.
        home("200", "ml");
        add(1);
        assertTrue(shows("Success_Prompt", DIM));
        LottieAnimationView animation = view("animation_view");
        animation.onVisibilityAggregated(true); // on screen (Robolectric's window stays GONE)
        assertTrue(animation.isAnimating());
        click("BUTTON17");
        // Sharing starts a chooser; the wrapped intent in EXTRA_INTENT carries the target_met
        // text, a line break and the store page.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(activity.getString(R.string.target_met) + "\n" + STORE, share.getStringExtra(Intent.EXTRA_TEXT));
        activity.onBackPressed();
        assertTrue(hidden("Success_Prompt", DIM));
        // The second add brings the day to 400 ml, 100 % again, but the success prompt is shown
        // only once a day.
        add(1);
        progress(100, "400 ml");
        assertTrue(hidden("Success_Prompt"));
    }

    @Test
    public void backClosesCupPromptElseAsksToExit() {
        home("2000", "ml");
        tap("IMAGE_VIEW_Change");
        // Back first closes an open cup prompt; with no prompt open it asks to exit, where No
        // keeps the activity and Yes finishes it.
        activity.onBackPressed();
        idleFor(500);
        assertTrue(hidden("Cup_Size", "IMAGE_VIEW_cupsize_background"));
        activity.onBackPressed();
        answer(BUTTON_NEGATIVE); // No
        assertFalse(activity.isFinishing());
        activity.onBackPressed();
        answer(BUTTON_POSITIVE); // Yes
        assertTrue(activity.isFinishing());
        launch();
        activity.onBackPressed();
        // After a relaunch, a second Back pressed while the exit question is still open finishes
        // the activity without an answer.
        activity.onBackPressed(); // exit pending
        assertTrue(activity.isFinishing());
    }
}
