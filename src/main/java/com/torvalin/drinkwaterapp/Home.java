/*
 * Runs the home screen of a water-intake tracker. It caches its inflated layout, wires tap
 * handlers onto framework controls in onScreenLoad, and keeps shared session keys (selecteddate,
 * cup_size, cup_image, cup_image2, unit, target, cup_size_popup, apprating, bankselectionexit)
 * that handlers both read and write. Taps that change data issue local API calls (LOG_WATER,
 * DELETE_LAST). Their replies reach onDataSourceLoaded, which then re-requests WATER_TARGET_MET so
 * the fill bar, labels and droplet image refresh. Alerts raised with showAlert return through
 * alertButtonClicked, keyed by the tag of the control that raised them. While any prompt is open,
 * cup_size_popup holds "1", so onDeviceBack closes the prompt instead of offering to exit.
 */
package com.torvalin.drinkwaterapp;

import android.animation.Animator;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.HapticFeedbackConstants;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.SoundEffectConstants;
import android.view.View;
import android.view.ViewAnimationUtils;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.core.app.NotificationManagerCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.configureit.apicall.utils.IApiConstants;
import com.configureit.citapp.BaseFragment;
import com.configureit.gesture.CITGesture;
import com.configureit.screennavigation.CITCoreActivity;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.hiddenbrains.lib.uicontrols.CITControl;
import com.hiddenbrains.lib.utils.common.ConfigTags;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.LinkedHashMap;

public class Home extends BaseFragment {

    /**
     * Layout root, cached by the base class through getV and setV and reused when the view is
     * recreated. Every handler below finds its child views through it.
     */
    View mainView;
    /**
     * Host context captured in onAttach. It serves as the date picker's context and as the
     * resource source in onClickEvent and for the fill-bar height.
     */
    private Context mContext;
    /**
     * The date-image tap handler reads this field at tap time, which is why it can be assigned
     * later in onScreenLoad than that handler is registered.
     */
    private DatePickerDialog.OnDateSetListener mDateSetListener;
    private TextView mDisplayDate;
    /**
     * Analytics logger. Each user action below sends a fixed event name through it.
     */
    AppEventsLogger logger = AppEventsLogger.newLogger(getContext());
    final String TAG = this.getClass().getName();
    /**
     * Set only when the success prompt is shown, just before its animation plays.
     */
    LottieAnimationView lottieAnimationView;
    /**
     * Built from the application context rather than the fragment's, so it exists as soon as the
     * fragment is constructed.
     */
    NotificationManagerCompat notificationManager = NotificationManagerCompat.from(FacebookSdk.getApplicationContext());

    @Override
    public
    void onAttach(Activity activity) {
        super.onAttach(activity);
        // Both overloads route here, so mContext is set whichever one the platform invokes. A
        // second call only overwrites it with the same host.
        _onAttach(activity);
    }

    @Override
    public
    void onAttach(Context context) {
        super.onAttach(context);
        _onAttach(context);
    }

    private
    void _onAttach(Context context) {
        this.mContext = context;

    }

    @Override
    public void onDestroyView() {
        // The cached view is fetched before super.onDestroyView runs. Afterwards it is removed from
        // its parent container, so the reused view is free to be attached again in onCreateView.
        mainView = getV();
        super.onDestroyView();
        if (null != mainView) {
            ViewGroup parent = (ViewGroup) mainView.getParent();
            if (null != parent) {
                parent.removeView(mainView);
            }
        }
    }

    @Override
    public void onResume(){
        super.onResume();
        // Clears every notification this app has posted whenever the home screen returns to the
        // foreground.
        notificationManager.cancelAll();
    }

    @Override
    public
    View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // Reuses the view cached by the base class when there is one, so the layout is inflated
        // only once per fragment instance.
        mainView = getV();
        if (null == mainView) {
            // attachToRoot is false because the fragment machinery attaches the returned view to
            // the container itself.
            setV(mainView = inflater.inflate(R.layout.home, container, false));
        } else {
            // A cached view may still sit in its previous container. Android throws
            // IllegalStateException when a child that already has a parent is added elsewhere, so
            // the view is detached before it is returned.
            ViewGroup parent = (ViewGroup) mainView.getParent();
            if (null != parent) {
                parent.removeView(mainView);
            }
        }
        return mainView;
    }

    @Override
    public
    void onScreenLoad() {
        super.onScreenLoad();
        logger.logEvent("Home - Screen Loaded");
        // Feedback_2 is revealed on load only for the "3" and "4" variants of ratingdummy, and
        // only while apprating is not "1". Variants "1" and "2" get the Feedback prompt instead,
        // from onDataSourceLoaded when wl_time is "5".
        if ((getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "ratingdummy").equalsIgnoreCase("3") || getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "ratingdummy").equalsIgnoreCase("4")) && !getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "apprating").equalsIgnoreCase("1")) {
            changeObjectProperty(R.id.Feedback_2, ConfigTags.PROPERTY_TYPE.HIDDEN, "0");
        }
        ((View) findControlByID("IMAGE_VIEW").getControlAsObject()).setOnTouchListener(new CITGesture(getCitCoreActivity()) {
            // A single tap on the date image opens a dialog-themed date picker preset to today's
            // year, month and day.
            public void singleFingerTap(View v) {
                Calendar cal = Calendar.getInstance();
                int year = cal.get(Calendar.YEAR);
                int month = cal.get(Calendar.MONTH);
                int day = cal.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog dialog = new DatePickerDialog(
                        mContext, android.R.style.Theme_Holo_Light_Dialog_MinWidth,
                        mDateSetListener,
                        year, month, day);
                // Capping the picker at the current time keeps future days from being chosen.
                dialog.getDatePicker().setMaxDate(System.currentTimeMillis());
                // A transparent window background leaves only the picker content visible.
                dialog.getWindow().setBackgroundDrawable(
                        new ColorDrawable(Color.TRANSPARENT));
                dialog.show();
                logger.logEvent("Home - DatePicker Opened");
            }
        });
        // Registered after the tap handler that passes it to the dialog. This order works because
        // the field is read only when the dialog is created, not when the handler is registered.
        mDateSetListener = new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int year, int month,
                                  int day) {
                Date dt = new Date(year, month, day);
                // The picker's month is 0-based, as Calendar's is. "MMM" gives the abbreviated
                // month name in the default locale and "MM" gives a two-digit number, so month
                // index 0 becomes "01". The day is not padded, so day 7 stays "7" in both strings.
                SimpleDateFormat monthNameFormat = new SimpleDateFormat("MMM");
                SimpleDateFormat monthNumberFormat = new SimpleDateFormat("MM");
                String monthName = monthNameFormat.format(dt);
                String monthNumber = monthNumberFormat.format(dt);
                // The label is display text with " - " separators. selectedDate is the
                // year-month-day form that is stored and sent to the data source.
                String dateLabel = day + " - " + monthName + " - " + year;
                String selectedDate = year + "-" + monthNumber + "-" + day;
                changeObjectProperty(R.id.LABEL31, ConfigTags.PROPERTY_TYPE.VALUE, dateLabel);
                logger.logEvent("Home - Date Changed");
                // The session value is written before the request parameters read it back, so the
                // query below uses the day that was just picked.
                CITCoreActivity.saveSessionValue(getCitCoreActivity(), "selecteddate", selectedDate, true);
                LinkedHashMap<String, Object> apiParams = new LinkedHashMap<>();
                addApiParams(apiParams, "Date", getValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "selecteddate"));
                addApiParams(apiParams, "Target", getValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "target"));
                // The reply comes back to onDataSourceLoaded under "WATER_TARGET_MET" and redraws
                // the progress for the picked day.
                handleLocalApiCall(R.id.LABEL31, "WATER_TARGET_MET", "water_target_met", IApiConstants.ProgressBarType.NONE, "Please wait...", apiParams, getInputParams(), ConfigTags.CONTROL_EVENTS.DATASOURCE_LOADED);

            }
        };
        ((View) findControlByID("IMAGE_VIEW_Cancel_Icon_2").getControlAsObject()).setOnTouchListener(new CITGesture(getCitCoreActivity()) {
            public void singleFingerTap(View v) {
                // Dismisses the success prompt. Clearing cup_size_popup stops the next back press
                // from trying to close a popup, and the dim overlay and all three prompts are
                // hidden whichever one is open.
                logger.logEvent("Home - Success Prompt Cancel");
                CITCoreActivity.saveSessionValue(getCitCoreActivity(), "cup_size_popup", "0", true);
                changeObjectProperty(R.id.IMAGE_VIEW_cupsize_background2, ConfigTags.PROPERTY_TYPE.HIDDEN, "1");
                changeObjectProperty(R.id.Success_Prompt, ConfigTags.PROPERTY_TYPE.HIDDEN, "1");
                changeObjectProperty(R.id.Rating_Prompt, ConfigTags.PROPERTY_TYPE.HIDDEN, "1");
                changeObjectProperty(R.id.Feedback, ConfigTags.PROPERTY_TYPE.HIDDEN, "1");
            }
        });
        ((View) findControlByID("IMAGE_VIEW_Cancel_Icon").getControlAsObject()).setOnTouchListener(new CITGesture(getCitCoreActivity()) {
            public void singleFingerTap(View v) {
                // Same dismissal as the success cancel. It then records apprating "1", which stops
                // both feedback prompts from showing again, since each is gated on apprating not
                // being "1".
                logger.logEvent("Home - Feedback Prompt Cancel");
                CITCoreActivity.saveSessionValue(getCitCoreActivity(), "cup_size_popup", "0", true);
                changeObjectProperty(R.id.IMAGE_VIEW_cupsize_background2, ConfigTags.PROPERTY_TYPE.HIDDEN, "1");
                changeObjectProperty(R.id.Success_Prompt, ConfigTags.PROPERTY_TYPE.HIDDEN, "1");
                changeObjectProperty(R.id.Rating_Prompt, ConfigTags.PROPERTY_TYPE.HIDDEN, "1");
                changeObjectProperty(R.id.Feedback, ConfigTags.PROPERTY_TYPE.HIDDEN, "1");
                // The old value is removed before the new one is saved, the same remove-then-save
                // order used for the other session keys here.
                removeSession("apprating");
                CITCoreActivity.saveSessionValue(getCitCoreActivity(), "apprating", "1", true);
            }
        });
        ((View) findControlByID("IMAGE_VIEW12").getControlAsObject()).setOnTouchListener(new CITGesture(getCitCoreActivity()) {
            public void singleFingerTap(View v) {
                // Opens the left side panel.
                changeSidePanelProperties(ConfigTags.SidePanelProperty.LEFT_PANEL_SHOW, "home", false);
                logger.logEvent("Home - Side Panel");
            }
        });


        ((View) findControlByID("IMAGE_VIEW13").getControlAsObject()).setOnTouchListener(new CITGesture(getCitCoreActivity()) {
            public void singleFingerTap(View v) {
                logger.logEvent("Home - Help");
                // The webview key is stored before the center panel switches to the "webview"
                // screen.
                CITCoreActivity.saveSessionValue(getCitCoreActivity(), "webview", "feedback", true);
                changeSidePanelProperties(ConfigTags.SidePanelProperty.CHANGE_CENTER_PANEL, "webview", false);
            }
        });

        ((View) findControlByID("IMAGE_VIEW_Add").getControlAsObject()).setOnTouchListener(new CITGesture(getCitCoreActivity()) {
            public void singleFingerTap(View v) {
                // Haptic and click-sound feedback come from the add button view itself.
                mainView.findViewById(R.id.IMAGE_VIEW_Add).performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
                mainView.findViewById(R.id.IMAGE_VIEW_Add).playSoundEffect(SoundEffectConstants.CLICK);
                // Sends the cup chosen through changeCupSize (cup_size, unit, cup_image2) with the
                // selected date and the device time. A past day picked in the date dialog
                // therefore gets the entry. The LOG_WATER reply makes onDataSourceLoaded request
                // WATER_TARGET_MET again.
                LinkedHashMap<String, Object> apiParams = new LinkedHashMap<>();
                addApiParams(apiParams, "Date", getValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "selecteddate"));
                addApiParams(apiParams, "Time", getValueFromType(ConfigTags.SOURCE_TYPE.DEVICE, "DEVICE_CURRENT_TIME"));
                addApiParams(apiParams, "Size", getValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "cup_size"));
                addApiParams(apiParams, "Unit", getValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "unit"));
                addApiParams(apiParams, "Image", getValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "cup_image2"));
                handleLocalApiCall(R.id.IMAGE_VIEW_Add, "LOG_WATER", "log_water", IApiConstants.ProgressBarType.NONE, "Please wait...", apiParams, getInputParams(), ConfigTags.CONTROL_EVENTS.CLICK);
                logger.logEvent("Home - Log Water");
            }
        });

        ((View) findControlByID("IMAGE_VIEW_Delete").getControlAsObject()).setOnTouchListener(new CITGesture(getCitCoreActivity()) {
            public void singleFingerTap(View v) {
                // The alert is raised with this control's id, so the answer returns to
                // alertButtonClicked under "IMAGE_VIEW_Delete", where button index 0 runs
                // DELETE_LAST.
                showAlert(R.id.IMAGE_VIEW_Delete, "", getResources().getString(R.string.delete_message), getResources().getString(R.string.yes_no));
                logger.logEvent("Home - Delete Last");
            }
        });

        ((View) findControlByID("IMAGE_VIEW_Change").getControlAsObject()).setOnTouchListener(new CITGesture(getCitCoreActivity()) {
            public void singleFingerTap(View v) {
                // Option labels are rewritten only when the unit is ounces. The figures match the
                // ounceSize arguments passed to changeCupSize below (3, 6, 10, 15, 5), so a label
                // and the size it stores agree.
                if (getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "unit").equalsIgnoreCase("oz")) {
                    changeObjectProperty(R.id.LABEL5, ConfigTags.PROPERTY_TYPE.VALUE, "3 oz");
                    changeObjectProperty(R.id.LABEL29, ConfigTags.PROPERTY_TYPE.VALUE, "6 oz");
                    changeObjectProperty(R.id.LABEL30, ConfigTags.PROPERTY_TYPE.VALUE, "10 oz");
                    changeObjectProperty(R.id.LABEL32, ConfigTags.PROPERTY_TYPE.VALUE, "15 oz");
                    changeObjectProperty(R.id.LABEL33, ConfigTags.PROPERTY_TYPE.VALUE, "5 oz");
                    changeObjectProperty(R.id.LABEL36, ConfigTags.PROPERTY_TYPE.VALUE, "oz");
                }
                // Shows the prompt, its coachmark and its dim background before the reveal
                // animation starts.
                changeObjectProperty(R.id.Cup_Size, ConfigTags.PROPERTY_TYPE.HIDDEN, "0");
                changeObjectProperty(R.id.IMAGE_VIEW_Coachmark_Icon2, ConfigTags.PROPERTY_TYPE.HIDDEN, "0");
                changeObjectProperty(R.id.IMAGE_VIEW_cupsize_background, ConfigTags.PROPERTY_TYPE.HIDDEN, "0");
                // The reveal centre is the middle of mainView and the radius is its height. For a
                // view spanning left 0, right 1080, top 0 and bottom 1920, this gives cx 540, cy
                // 960 and radius 1920.
                int cx = (mainView.getLeft() + mainView.getRight()) / 2;
                int cy = (mainView.getBottom() + mainView.getTop()) / 2;
                float finalRadius = mainView.getHeight();
                // createCircularReveal exists from API 21. On older devices the prompt simply
                // appears, unanimated.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    Animator anim =
                            ViewAnimationUtils.createCircularReveal(mainView.findViewById(R.id.Cup_Size), cx, cy, 0, finalRadius);
                    anim.setDuration(500);
                    anim.start();
                    Animator anim2 =
                            ViewAnimationUtils.createCircularReveal(mainView.findViewById(R.id.IMAGE_VIEW_Coachmark_Icon2), cx, cy, 0, finalRadius);
                    // The coachmark reveal is not given a duration, so it runs for the default
                    // length rather than 500 ms.
                    anim2.start();
                }
                // cup_size_popup "1" lets onDeviceBack close this prompt instead of starting the
                // exit flow.
                CITCoreActivity.saveSessionValue(getCitCoreActivity(), "cup_size_popup", "1", true);
                logger.logEvent("Home - Change Size");
            }
        });

        ((View) findControlByID("LABEL5").getControlAsObject()).setOnTouchListener(new CITGesture(getCitCoreActivity()) {
            public void singleFingerTap(View v) {
                // Each preset is wired twice, on its label and on its icon, with identical
                // arguments: image name, metric size, ounce size and icon name. This pair stores
                // "100", or "3" when the unit is ounces.
                changeCupSize("b100ml", "100", "3", "a100ml");
                closeCupSizePrompt();
                logger.logEvent("Home - Change Size 100");
            }

        });

        ((View) findControlByID("IMAGE_VIEW_100_Icon").getControlAsObject()).setOnTouchListener(new CITGesture(getCitCoreActivity()) {
            public void singleFingerTap(View v) {
                // The icon for the 100 preset, with the same arguments as its label.
                changeCupSize("b100ml", "100", "3", "a100ml");
                closeCupSizePrompt();
                logger.logEvent("Home - Change Size 100");
            }

        });

        ((View) findControlByID("LABEL29").getControlAsObject()).setOnTouchListener(new CITGesture(getCitCoreActivity()) {

            public void singleFingerTap(View v) {
                // The 200 preset: stores "200", or "6" for ounces. Its icon below repeats it.
                changeCupSize("b200ml", "200", "6", "a200ml");
                closeCupSizePrompt();
                logger.logEvent("Home - Change Size 200");
            }
        });

        ((View) findControlByID("IMAGE_VIEW_200_Icon").getControlAsObject()).setOnTouchListener(new CITGesture(getCitCoreActivity()) {

            public void singleFingerTap(View v) {
                changeCupSize("b200ml", "200", "6", "a200ml");
                closeCupSizePrompt();
                logger.logEvent("Home - Change Size 200");
            }
        });

        ((View) findControlByID("LABEL30").getControlAsObject()).setOnTouchListener(new CITGesture(getCitCoreActivity()) {

            public void singleFingerTap(View v) {
                // The 300 preset: stores "300", or "10" for ounces. Its icon below repeats it.
                changeCupSize("b300ml", "300", "10", "a300ml");
                closeCupSizePrompt();
                logger.logEvent("Home - Change Size 300");
            }
        });

        ((View) findControlByID("IMAGE_VIEW_300_Icon").getControlAsObject()).setOnTouchListener(new CITGesture(getCitCoreActivity()) {

            public void singleFingerTap(View v) {
                changeCupSize("b300ml", "300", "10", "a300ml");
                closeCupSizePrompt();
                logger.logEvent("Home - Change Size 300");
            }
        });

        ((View) findControlByID("LABEL32").getControlAsObject()).setOnTouchListener(new CITGesture(getCitCoreActivity()) {

            public void singleFingerTap(View v) {
                // The bottle preset: stores "500", or "15" for ounces, with the bottle image and
                // icon.
                changeCupSize("bbottle", "500", "15", "abottle");
                closeCupSizePrompt();
                logger.logEvent("Home - Change Size 500");
            }
        });

        ((View) findControlByID("IMAGE_VIEW_bottle_Icon").getControlAsObject()).setOnTouchListener(new CITGesture(getCitCoreActivity()) {

            public void singleFingerTap(View v) {
                changeCupSize("bbottle", "500", "15", "abottle");
                closeCupSizePrompt();
                logger.logEvent("Home - Change Size 500");
            }
        });

        ((View) findControlByID("LABEL33").getControlAsObject()).setOnTouchListener(new CITGesture(getCitCoreActivity()) {

            public void singleFingerTap(View v) {
                // The tea preset: stores "150", or "5" for ounces.
                changeCupSize("btea", "150", "5", "atea");
                closeCupSizePrompt();
                logger.logEvent("Home - Change Size 150");
            }
        });

        ((View) findControlByID("IMAGE_VIEW_tea_Icon").getControlAsObject()).setOnTouchListener(new CITGesture(getCitCoreActivity()) {

            public void singleFingerTap(View v) {
                changeCupSize("btea", "150", "5", "atea");
                closeCupSizePrompt();
                logger.logEvent("Home - Change Size 150");
            }
        });

        mainView.findViewById(R.id.IMAGE_VIEW_tick_icon).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                EditText customSize = mainView.findViewById(R.id.phone2);
                // An empty field gets an inline error and nothing is stored. Otherwise the same
                // text becomes both the metric and the ounce size, so it is taken in whichever
                // unit is current. For example, "250" with unit "oz" stores cup_size "250". The
                // text is not checked beyond being empty.
                if (TextUtils.isEmpty(customSize.getText())) {
                    customSize.setError("Enter Size");
                    logger.logEvent("Home - Error - Custom");
                } else {
                    changeCupSize("bcustom", String.valueOf(customSize.getText()), String.valueOf(customSize.getText()), "acustom");
                    closeCupSizePrompt();
                    logger.logEvent("Home - Change Size Custom");
                }
            }
        });

        ((EditText) mainView.findViewById(R.id.phone2)).setOnEditorActionListener((v, actionId, event) -> {
            // The Enter key and the IME Done action both go through the tick's click, so the
            // keyboard and the tick share one path. Returning false leaves the action unconsumed,
            // so the editor's default handling still runs.
            if ((event != null && (event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) || (actionId == EditorInfo.IME_ACTION_DONE)) {
                mainView.findViewById(R.id.IMAGE_VIEW_tick_icon).performClick();
            }
            return false;
        });

        ((View) findControlByID("IMAGE_VIEW_cupsize_background").getControlAsObject()).setOnTouchListener(new CITGesture(getCitCoreActivity()) {
            public void singleFingerTap(View v) {
                // A tap on the dim background outside the prompt closes it.
                closeCupSizePrompt();
            }

        });

        // Swallows taps so they don't reach the background behind the prompt
        ((View) findControlByID("Cup_Size").getControlAsObject()).setOnTouchListener(new CITGesture(getCitCoreActivity()) {
            public void singleFingerTap(View v) {
            }
        });
    }

    /**
     * Applies one cup choice. It gives feedback on the add button, sets the add icon to the image
     * named cupImage, and replaces three session values: cup_image, used again as the add icon on
     * each load; cup_image2, sent as Image when logging; and cup_size, chosen by unit.
     */
    private void changeCupSize(String cupImage, String metricSize, String ounceSize, String cupIcon) {
        mainView.findViewById(R.id.IMAGE_VIEW_Add).performHapticFeedback(HapticFeedbackConstants.VIRTUAL_KEY);
        mainView.findViewById(R.id.IMAGE_VIEW_Add).playSoundEffect(SoundEffectConstants.CLICK);
        changeObjectProperty(R.id.IMAGE_VIEW_Add_Icon, ConfigTags.PROPERTY_TYPE.VALUE, getValueFromType(ConfigTags.SOURCE_TYPE.IMAGE, cupImage));
        // Old values are removed before the new ones are written, so no earlier selection is left
        // behind.
        removeSession("cup_size");
        removeSession("cup_image");
        CITCoreActivity.saveSessionValue(getCitCoreActivity(), "cup_image", cupImage, false);
        removeSession("cup_image2");
        CITCoreActivity.saveSessionValue(getCitCoreActivity(), "cup_image2", cupIcon, false);
        // With the 200 preset and unit "oz", cup_size becomes "6" and the label below reads "6
        // oz". Any other unit stores "200".
        if (getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "unit").equalsIgnoreCase("oz")) {
            CITCoreActivity.saveSessionValue(getCitCoreActivity(), "cup_size", ounceSize, false);
        } else {
            CITCoreActivity.saveSessionValue(getCitCoreActivity(), "cup_size", metricSize, false);
        }
        // The label is built from the session values just saved, so it reflects this choice.
        changeObjectProperty(R.id.LABEL28, ConfigTags.PROPERTY_TYPE.VALUE, getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "cup_size") + " " + getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "unit"));
    }

    /**
     * Closes the cup-size prompt. The background hides at once while the prompt collapses from
     * full radius to 0 over 500 ms, the reverse of the reveal in the Change handler.
     */
    private void closeCupSizePrompt() {
        changeObjectProperty(R.id.IMAGE_VIEW_cupsize_background, ConfigTags.PROPERTY_TYPE.HIDDEN, "1");
        int cx = (mainView.getLeft() + mainView.getRight()) / 2;
        int cy = (mainView.getBottom() + mainView.getTop()) / 2;
        float finalRadius = mainView.getHeight();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            Animator anim =
                    ViewAnimationUtils.createCircularReveal(mainView.findViewById(R.id.Cup_Size), cx, cy, finalRadius, 0);
            anim.setDuration(500);
            anim.start();
        }
        // Hide the prompt once the collapse animation has finished
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                changeObjectProperty(R.id.Cup_Size, ConfigTags.PROPERTY_TYPE.HIDDEN, "1");
                changeObjectProperty(R.id.IMAGE_VIEW_Coachmark_Icon2, ConfigTags.PROPERTY_TYPE.HIDDEN, "1");
            }

        }, 500);
        // The flag is cleared at once, not after the delay, so a back press during the collapse
        // already takes the exit path in onDeviceBack.
        CITCoreActivity.saveSessionValue(getCitCoreActivity(), "cup_size_popup", "0", true);

    }

    @Override
    public
    void onViewWillAppear() {
        super.onViewWillAppear();
        // Logged each time the screen appears, in addition to the once-per-load event in
        // onScreenLoad.
        logger.logEvent("Home - Screen Viewed");
    }

    @Override
    public
    void onViewDidAppear() {
        super.onViewDidAppear();
    }

    @Override
    public
    void onViewWillDisAppear() {
        super.onViewWillDisAppear();
    }

    @Override
    public
    boolean onDeviceBack() {
        // Back presses move through three states: an open popup is closed, a pending exit closes
        // the app, and otherwise the exit prompt is shown and armed. True is returned in every
        // branch.
        if (getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "cup_size_popup").equalsIgnoreCase("1")) {
            logger.logEvent("Home - Popup Back");
            CITCoreActivity.saveSessionValue(getCitCoreActivity(), "cup_size_popup", "0", true);
            changeObjectProperty(R.id.IMAGE_VIEW_cupsize_background2, ConfigTags.PROPERTY_TYPE.HIDDEN, "1");
            changeObjectProperty(R.id.Success_Prompt, ConfigTags.PROPERTY_TYPE.HIDDEN, "1");
            changeObjectProperty(R.id.Rating_Prompt, ConfigTags.PROPERTY_TYPE.HIDDEN, "1");
            changeObjectProperty(R.id.Feedback, ConfigTags.PROPERTY_TYPE.HIDDEN, "1");
            // closeCupSizePrompt runs here whichever prompt set cup_size_popup, so the cup-size
            // views are hidden and the flag is reset as well.
            closeCupSizePrompt();
        } else if (getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "bankselectionexit").equalsIgnoreCase("1")) {
            // Second back press while the exit prompt is pending closes the app
            logger.logEvent("Home - App Closed");
            logger.logEvent("Home - DoubleTap Close");
            CITCoreActivity.saveSessionValue(getCitCoreActivity(), "bankselectionexit", "0", true);
            // finishAffinity finishes this activity and the activities below it in the task that
            // share its affinity.
            getActivity().finishAffinity();
        } else {
            // The exit alert is tagged MAIN_VIEW_home and answered in alertButtonClicked. Setting
            // bankselectionexit to "1" means a further back press while it is pending closes the
            // app directly.
            showAlert(R.id.MAIN_VIEW_home, "", getResources().getString(R.string.exit_message), getResources().getString(R.string.no_yes));
            logger.logEvent("Home - Close App Prompt");
            CITCoreActivity.saveSessionValue(getCitCoreActivity(), "bankselectionexit", "1", true);
        }
        return true;
    }


    @Override
    public
    void onLoad(String sourceIdentifier, @IdRes int controlId, ArrayList<Object> params) {
        super.onLoad(sourceIdentifier, controlId, params);
        // Load events from controls that are not currently visible are ignored. Only the main
        // view's load runs screen setup, and isControlLoadEventConfigured reports true only for
        // that control.
        if (((View) findControlByID(sourceIdentifier).getControlAsObject()).getVisibility() == View.VISIBLE) {
            // Installed first so the getInputParams calls made during setup pass these params on.
            setInputParams(params);
            if (controlId == R.id.MAIN_VIEW_home) {
                handleMainViewLoadevent();
            }
        }
    }

    /**
     * Sets up the screen on each main-view load. selecteddate is reset to the device date every
     * time, so a past day picked earlier does not carry over to the next load.
     */
    public void handleMainViewLoadevent() {
        CITCoreActivity.saveSessionValue(getCitCoreActivity(), "selecteddate", getStringValueFromType(ConfigTags.SOURCE_TYPE.DEVICE, "DEVICE_CURRENT_DATE"), true);
        // When no cup has been chosen (cup_image empty), the 200 preset's icon and size are used,
        // with "6" for ounces. cup_image itself is not set here.
        if (TextUtils.isEmpty(getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "cup_image"))) {
            CITCoreActivity.saveSessionValue(getCitCoreActivity(), "cup_image2", "a200ml", false);
            if (getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "unit").equalsIgnoreCase("oz")) {
                CITCoreActivity.saveSessionValue(getCitCoreActivity(), "cup_size", "6", false);
            } else {
                CITCoreActivity.saveSessionValue(getCitCoreActivity(), "cup_size", "200", false);
            }
        }

        LinkedHashMap<String, Object> apiParams = new LinkedHashMap<>();
        addApiParams(apiParams, "Date", getValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "selecteddate"));
        addApiParams(apiParams, "Target", getValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "target"));
        // The same progress query as after a date change, sent with the LOAD event. Its reply is
        // handled under "WATER_TARGET_MET".
        handleLocalApiCall(R.id.MAIN_VIEW_home, "WATER_TARGET_MET", "water_target_met", IApiConstants.ProgressBarType.NONE, "Please wait...", apiParams, getInputParams(), ConfigTags.CONTROL_EVENTS.LOAD);
        // The cup label joins size and unit, for example "6" and "oz" give "6 oz".
        changeObjectProperty(R.id.LABEL28, ConfigTags.PROPERTY_TYPE.VALUE, getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "cup_size") + " " + getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "unit"));
        changeObjectProperty(R.id.IMAGE_VIEW_Add_Icon, ConfigTags.PROPERTY_TYPE.VALUE, getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "cup_image"));
        // The target label follows the same pattern, for example target "64" with unit "oz" reads
        // "64 oz".
        changeObjectProperty(R.id.LABEL22, ConfigTags.PROPERTY_TYPE.VALUE, getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "target") + " " + getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "unit"));
        // firstrun is set on the first load only, so every later load logs a returning user.
        if (!getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "firstrun").equalsIgnoreCase("1")) {
            CITCoreActivity.saveSessionValue(getCitCoreActivity(), "firstrun", "1", false);
            logger.logEvent("Home - New User");
        } else {
            logger.logEvent("Home - Returning User");
        }
    }

    @Override
    public
    void onClickEvent(CITControl control, @IdRes int controlId, View view, ArrayList<Object> params) {
        // Params are installed before any case runs, and the keyboard is closed on every button
        // press.
        setInputParams(params);
        hideSoftKeyboard(view);

        switch (controlId) {
            // A positive answer on the Feedback prompt opens the Rating prompt. Every case below
            // except BUTTON17 saves apprating "1", which stops Feedback (checked in
            // onDataSourceLoaded) and Feedback_2 (checked in onScreenLoad) from showing again.
            case R.id.BUTTON:
                removeSession("apprating");
                CITCoreActivity.saveSessionValue(getCitCoreActivity(), "apprating", "1", true);
                changeObjectProperty(R.id.Feedback, ConfigTags.PROPERTY_TYPE.HIDDEN, "1");
                changeObjectProperty(R.id.Rating_Prompt, ConfigTags.PROPERTY_TYPE.HIDDEN, "0");
                logger.logEvent("Home - LikeTheApp");

                onAddAnimation(R.id.BUTTON, "0.4", "Rating_Prompt", "height", "40,420,240,300", "40,60,240,300", "", "top", "", getInputParams());
                break;
            // A negative answer on Feedback hides it and its overlay, then asks about feedback.
            // The alert is tagged BUTTON3, and button index 1 opens the feedback webview.
            case R.id.BUTTON3:
                removeSession("apprating");
                CITCoreActivity.saveSessionValue(getCitCoreActivity(), "apprating", "1", false);
                changeObjectProperty(R.id.Feedback, ConfigTags.PROPERTY_TYPE.HIDDEN, "1");
                changeObjectProperty(R.id.IMAGE_VIEW_cupsize_background2, ConfigTags.PROPERTY_TYPE.HIDDEN, "1");
                logger.logEvent("Home - DoesNotLikeTheApp");

                showAlert(R.id.BUTTON3, "", mContext.getResources().getString(R.string.feedback), mContext.getResources().getString(R.string.Not_Now_Go));
                break;
            // The negative answer on Feedback_2. Its view is hidden with setVisibility directly,
            // and the alert is raised with R.id.BUTTON3, so the answer is handled by the "BUTTON3"
            // case.
            case R.id.BUTTON3_2:
                removeSession("apprating");
                CITCoreActivity.saveSessionValue(getCitCoreActivity(), "apprating", "1", false);
                changeObjectProperty(R.id.Feedback, ConfigTags.PROPERTY_TYPE.HIDDEN, "1");
                mainView.findViewById(R.id.Feedback_2).setVisibility(View.INVISIBLE);
                changeObjectProperty(R.id.IMAGE_VIEW_cupsize_background2, ConfigTags.PROPERTY_TYPE.HIDDEN, "1");
                logger.logEvent("Home - DoesNotLikeTheApp2");

                showAlert(R.id.BUTTON3, "", mContext.getResources().getString(R.string.feedback), mContext.getResources().getString(R.string.Not_Now_Go));
                break;
            // Opens the store listing externally. The second event appends the ratingdummy variant
            // so the events can be told apart.
            case R.id.BUTTON16:
                removeSession("apprating");
                CITCoreActivity.saveSessionValue(getCitCoreActivity(), "apprating", "1", false);
                changeObjectProperty(R.id.Rating_Prompt, ConfigTags.PROPERTY_TYPE.HIDDEN, "1");
                changeObjectProperty(R.id.IMAGE_VIEW_cupsize_background2, ConfigTags.PROPERTY_TYPE.HIDDEN, "1");
                logger.logEvent("Home - Go To Play Store");
                logger.logEvent("Home - Go To Play Store" + getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "ratingdummy"));
                openURL("https://play.google.com/store/apps/details?id=com.torvalin.drinkwaterapp", "EXTERNAL");
                break;
            // Defers the rating. Like the cancel icons, it clears cup_size_popup and hides the
            // overlay and every prompt.
            case R.id.BUTTON14:
                logger.logEvent("Home - Answer Later");
                CITCoreActivity.saveSessionValue(getCitCoreActivity(), "cup_size_popup", "0", true);
                removeSession("apprating");
                CITCoreActivity.saveSessionValue(getCitCoreActivity(), "apprating", "1", true);
                changeObjectProperty(R.id.IMAGE_VIEW_cupsize_background2, ConfigTags.PROPERTY_TYPE.HIDDEN, "1");
                changeObjectProperty(R.id.Success_Prompt, ConfigTags.PROPERTY_TYPE.HIDDEN, "1");
                changeObjectProperty(R.id.Rating_Prompt, ConfigTags.PROPERTY_TYPE.HIDDEN, "1");
                changeObjectProperty(R.id.Feedback, ConfigTags.PROPERTY_TYPE.HIDDEN, "1");
                break;
            // The positive answer on Feedback_2. It shows the Rating prompt and overlay with the
            // same animation as the BUTTON case.
            case R.id.BUTTON_2:
                removeSession("apprating");
                CITCoreActivity.saveSessionValue(getCitCoreActivity(), "apprating", "1", true);
                changeObjectProperty(R.id.Feedback, ConfigTags.PROPERTY_TYPE.HIDDEN, "1");
                mainView.findViewById(R.id.Feedback_2).setVisibility(View.INVISIBLE);
                changeObjectProperty(R.id.Rating_Prompt, ConfigTags.PROPERTY_TYPE.HIDDEN, "0");
                changeObjectProperty(R.id.IMAGE_VIEW_cupsize_background2, ConfigTags.PROPERTY_TYPE.HIDDEN, "0");
                logger.logEvent("Home - LikeTheApp2");

                onAddAnimation(R.id.BUTTON, "0.4", "Rating_Prompt", "height", "40,420,240,300", "40,60,240,300", "", "top", "", getInputParams());
                break;
            case R.id.BUTTON17:
                // Shares the target_met text with the store listing link.
                openShareActivity(R.id.BUTTON17, getResources().getString(R.string.target_met), "https://play.google.com/store/apps/details?id=com.torvalin.drinkwaterapp", "");
                break;
            // Dismisses the Rating prompt without opening the store, but still saves apprating
            // "1".
            case R.id.BUTTON15:
                logger.logEvent("Home - Later");
                changeObjectProperty(R.id.Rating_Prompt, ConfigTags.PROPERTY_TYPE.HIDDEN, "1");
                changeObjectProperty(R.id.IMAGE_VIEW_cupsize_background2, ConfigTags.PROPERTY_TYPE.HIDDEN, "1");
                CITCoreActivity.saveSessionValue(getCitCoreActivity(), "apprating", "1", true);
                break;
        }
    }

    @Override
    public
    void onDataSourceLoaded(CITControl control, String sourceType, ArrayList<Object> source, ArrayList<Object> params) {
        // The previous input params are dropped before the reply's own params are installed.
        inputParams = null;
        setInputParams(params);
        // The control carries the source type while its reply is handled, and the tag is cleared
        // after the switch.
        if (null != control) {
            control.setDataSourceId(sourceType);
        }
        switch (sourceType) {

            case "WATER_TARGET_MET":
                // This label works as the fill bar, and only its height changes.
                TextView fillBar = mainView.findViewById(R.id.LABEL23);
                ViewGroup.LayoutParams fillBarParams = fillBar.getLayoutParams();
                // A success value of "0" means no progress data. The bar is collapsed to 0 px, the
                // labels show 0 in the current unit and the droplet is empty.
                if (getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "success").equalsIgnoreCase("0")) {
                    changeObjectProperty(R.id.LABEL25, ConfigTags.PROPERTY_TYPE.VALUE, "0 %");
                    changeObjectProperty(R.id.LABEL24, ConfigTags.PROPERTY_TYPE.VALUE, "0 " + getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "unit"));
                    changeObjectProperty(R.id.IMAGE_VIEW_DROPPY, ConfigTags.PROPERTY_TYPE.VALUE, getValueFromType(ConfigTags.SOURCE_TYPE.IMAGE, "droplet_0"));
                    fillBarParams.height = 0;
                } else {

                    // Scale the fill bar height by the reached percentage
                    fillBarParams.height = (Integer.parseInt(getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "wl_unit").replace(" %", "")) * mContext.getResources().getDimensionPixelSize(R.dimen.margin_250)) / 103;
                    changeObjectProperty(R.id.LABEL25, ConfigTags.PROPERTY_TYPE.VALUE, getValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "wl_unit"));
                    changeObjectProperty(R.id.LABEL24, ConfigTags.PROPERTY_TYPE.VALUE, getValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "wl_size"));
                }
                // The layout params are applied again so the new height takes effect in both
                // branches.
                fillBar.setLayoutParams(fillBarParams);
                // wl_time chooses the droplet image in steps of ten: "0" through "10" map to
                // droplet_0 through droplet_100. The checks are separate ifs on distinct values,
                // so at most one matches. Any other value leaves the image as it was, except that
                // the "0" success case above has already set droplet_0.
                if (getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "wl_time").equalsIgnoreCase("10")) {
                    changeObjectProperty(R.id.IMAGE_VIEW_DROPPY, ConfigTags.PROPERTY_TYPE.VALUE, getValueFromType(ConfigTags.SOURCE_TYPE.IMAGE, "droplet_100"));
                    // The success prompt shows at most once per device date. The session key
                    // "success" holds the date it was last shown, so when that equals today's
                    // DEVICE_CURRENT_DATE only the droplet changes.
                    if (!getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "success").equalsIgnoreCase(getStringValueFromType(ConfigTags.SOURCE_TYPE.DEVICE, "DEVICE_CURRENT_DATE"))) {
                        changeObjectProperty(R.id.Success_Prompt, ConfigTags.PROPERTY_TYPE.HIDDEN, "0");
                        changeObjectProperty(R.id.IMAGE_VIEW_cupsize_background2, ConfigTags.PROPERTY_TYPE.HIDDEN, "0");
                        onAddAnimation(R.id.Success_Prompt, ".4", "Success_Prompt", "height", "40,420,240,300", "40,260,240,300", "MAIN_VIEW", "top", "", getInputParams());
                        logger.logEvent("Home - Success Prompt Shown");
                        removeSession("success");
                        CITCoreActivity.saveSessionValue(getCitCoreActivity(), "success", getStringValueFromType(ConfigTags.SOURCE_TYPE.DEVICE, "DEVICE_CURRENT_DATE"), false);
                        // cup_size_popup "1" lets a back press close the success prompt.
                        CITCoreActivity.saveSessionValue(getCitCoreActivity(), "cup_size_popup", "1", true);
                        // Looks up the animation view now and starts its playback along with the
                        // prompt.
                        lottieAnimationView = mainView.findViewById(R.id.animation_view);
                        lottieAnimationView.playAnimation();
                    }
                }
                if (getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "wl_time").equalsIgnoreCase("9")) {
                    changeObjectProperty(R.id.IMAGE_VIEW_DROPPY, ConfigTags.PROPERTY_TYPE.VALUE, getValueFromType(ConfigTags.SOURCE_TYPE.IMAGE, "droplet_90"));
                }
                if (getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "wl_time").equalsIgnoreCase("8")) {
                    changeObjectProperty(R.id.IMAGE_VIEW_DROPPY, ConfigTags.PROPERTY_TYPE.VALUE, getValueFromType(ConfigTags.SOURCE_TYPE.IMAGE, "droplet_80"));
                }
                if (getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "wl_time").equalsIgnoreCase("7")) {
                    changeObjectProperty(R.id.IMAGE_VIEW_DROPPY, ConfigTags.PROPERTY_TYPE.VALUE, getValueFromType(ConfigTags.SOURCE_TYPE.IMAGE, "droplet_70"));
                }
                if (getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "wl_time").equalsIgnoreCase("6")) {
                    changeObjectProperty(R.id.IMAGE_VIEW_DROPPY, ConfigTags.PROPERTY_TYPE.VALUE, getValueFromType(ConfigTags.SOURCE_TYPE.IMAGE, "droplet_60"));
                }
                if (getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "wl_time").equalsIgnoreCase("5")) {
                    changeObjectProperty(R.id.IMAGE_VIEW_DROPPY, ConfigTags.PROPERTY_TYPE.VALUE, getValueFromType(ConfigTags.SOURCE_TYPE.IMAGE, "droplet_50"));

                    // At wl_time "5" the Feedback prompt appears only for ratingdummy "1" or "2",
                    // and only until apprating becomes "1".
                    if (!getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "apprating").equalsIgnoreCase("1") && (getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "ratingdummy").equalsIgnoreCase("1") || getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "ratingdummy").equalsIgnoreCase("2"))) {
                        changeObjectProperty(R.id.Feedback, ConfigTags.PROPERTY_TYPE.HIDDEN, "0");
                        onAddAnimation(R.id.Feedback, ".4", "Feedback", "height", "40,420,240,300", "40,260,240,300", "MAIN_VIEW", "top", "", getInputParams());
                        logger.logEvent("Home - Feedback Prompt Shown");
                        changeObjectProperty(R.id.IMAGE_VIEW_cupsize_background2, ConfigTags.PROPERTY_TYPE.HIDDEN, "0");
                        CITCoreActivity.saveSessionValue(getCitCoreActivity(), "cup_size_popup", "1", true);
                    }
                }
                if (getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "wl_time").equalsIgnoreCase("4")) {
                    changeObjectProperty(R.id.IMAGE_VIEW_DROPPY, ConfigTags.PROPERTY_TYPE.VALUE, getValueFromType(ConfigTags.SOURCE_TYPE.IMAGE, "droplet_40"));
                }
                if (getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "wl_time").equalsIgnoreCase("3")) {
                    changeObjectProperty(R.id.IMAGE_VIEW_DROPPY, ConfigTags.PROPERTY_TYPE.VALUE, getValueFromType(ConfigTags.SOURCE_TYPE.IMAGE, "droplet_30"));
                }
                if (getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "wl_time").equalsIgnoreCase("2")) {
                    changeObjectProperty(R.id.IMAGE_VIEW_DROPPY, ConfigTags.PROPERTY_TYPE.VALUE, getValueFromType(ConfigTags.SOURCE_TYPE.IMAGE, "droplet_20"));
                }
                if (getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "wl_time").equalsIgnoreCase("1")) {
                    changeObjectProperty(R.id.IMAGE_VIEW_DROPPY, ConfigTags.PROPERTY_TYPE.VALUE, getValueFromType(ConfigTags.SOURCE_TYPE.IMAGE, "droplet_10"));
                }
                if (getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "wl_time").equalsIgnoreCase("0")) {
                    changeObjectProperty(R.id.IMAGE_VIEW_DROPPY, ConfigTags.PROPERTY_TYPE.VALUE, getValueFromType(ConfigTags.SOURCE_TYPE.IMAGE, "droplet_0"));
                }
                break;
            // After a log, WATER_TARGET_MET is requested again for the selected date under the
            // replying control's id, so the progress redraws. A null control skips the refresh.
            case "LOG_WATER":
                LinkedHashMap<String, Object> logParams = new LinkedHashMap<>();
                addApiParams(logParams, "Date", getValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "selecteddate"));
                addApiParams(logParams, "Target", getValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "target"));
                if (null != control) {
                    handleLocalApiCall(control.getIntId(), "WATER_TARGET_MET", "water_target_met", IApiConstants.ProgressBarType.NONE, "Please wait...", logParams, getInputParams(), ConfigTags.CONTROL_EVENTS.DATASOURCE_LOADED);
                }
                break;
            // A deletion refreshes the progress the same way a log does.
            case "DELETE_LAST":
                LinkedHashMap<String, Object> deleteParams = new LinkedHashMap<>();
                addApiParams(deleteParams, "Date", getValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "selecteddate"));
                addApiParams(deleteParams, "Target", getValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "target"));
                if (null != control) {
                    handleLocalApiCall(control.getIntId(), "WATER_TARGET_MET", "water_target_met", IApiConstants.ProgressBarType.NONE, "Please wait...", deleteParams, getInputParams(), ConfigTags.CONTROL_EVENTS.DATASOURCE_LOADED);
                }
                break;
        }
        if (null != control) {
            control.setDataSourceId(null);
        }
    }

    @Override
    public
    void alertButtonClicked(CITControl control, String alertTag, String clickedButtonText, int selectedButtonIndex, ArrayList<Object> params) {
        // Answers arrive keyed by the tag of the raising control. The chosen index is read from
        // the RESPONSE source as a string.
        setInputParams(params);
        switch (alertTag) {
            // On the exit prompt, index 1 finishes the task's activities and index 0 stays. Both
            // clear bankselectionexit, so the next back press prompts again.
            case "MAIN_VIEW_home":
                if (getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "selectedButtonIndex").equalsIgnoreCase("1")) {
                    CITCoreActivity.saveSessionValue(getCitCoreActivity(), "bankselectionexit", "0", true);
                    getActivity().finishAffinity();
                    logger.logEvent("Home - App Closed");
                    logger.logEvent("Home - App Closed - Prompt");
                }
                if (getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "selectedButtonIndex").equalsIgnoreCase("0")) {
                    logger.logEvent("Home - Dont Close");
                    CITCoreActivity.saveSessionValue(getCitCoreActivity(), "bankselectionexit", "0", true);
                }
                break;
            case "IMAGE_VIEW_Delete":
                // Index 0 confirms the deletion. This request sends its date under the lowercase
                // key "date", and the DELETE_LAST reply refreshes the progress.
                if (getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "selectedButtonIndex").equalsIgnoreCase("0")) {
                    LinkedHashMap<String, Object> apiParams = new LinkedHashMap<>();
                    addApiParams(apiParams, "date", getValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "selecteddate"));
                    handleLocalApiCall(R.id.IMAGE_VIEW_Delete, "DELETE_LAST", "delete_last", IApiConstants.ProgressBarType.NONE, "Please wait...", apiParams, getInputParams(), ConfigTags.CONTROL_EVENTS.CLICK);
                    logger.logEvent("Home - Delete Button");
                }
                break;
            case "BUTTON3":
                // Index 1 stores the feedback page choice and then pushes the webview screen.
                if (getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "selectedButtonIndex").equalsIgnoreCase("1")) {
                    CITCoreActivity.saveSessionValue(getCitCoreActivity(), "webview", "feedback", true);
                    redirect("webview", getCitCoreActivity().getFragmentFromLayout("webview"), "push", true, false, false, false);
                    logger.logEvent("Home - Feedback");
                }
                break;
            case "BUTTON3_2":
                // Index 1 opens feedback as in the BUTTON3 case. Any other index hides the dim
                // overlay.
                if (getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE, "selectedButtonIndex").equalsIgnoreCase("1")) {
                    CITCoreActivity.saveSessionValue(getCitCoreActivity(), "webview", "feedback", true);
                    redirect("webview", getCitCoreActivity().getFragmentFromLayout("webview"), "push", true, false, false, false);
                    logger.logEvent("Home - Feedback");
                } else {
                    changeObjectProperty(R.id.IMAGE_VIEW_cupsize_background2, ConfigTags.PROPERTY_TYPE.HIDDEN, "1");
                    logger.logEvent("Home - No Feedback");
                }
                break;
        }
    }

    @Override
    public
    boolean isControlLoadEventConfigured(String controlName) {
        // Compared case-insensitively. Only MAIN_VIEW_home returns true, and a null name compares
        // unequal, so it gives false.
        if ("MAIN_VIEW_home".equalsIgnoreCase(controlName)) {
            return true;
        }
        return false;
    }

}
