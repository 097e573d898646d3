/*
 * A setup screen where the user picks a gender, enters weight and age, chooses millilitres or
 * ounces, and gets a suggested daily water target that a slider can then adjust. Framework calls
 * drive it: onCreateView builds or reuses the cached view, onScreenLoad wires taps and sliders,
 * onLoad sets the default unit, and onClickEvent handles every button. The chosen unit waits in
 * the "unit_temp" session value until the Next button copies it into "unit" and fills the slider
 * from the weight. Set Target stores the slider value as "target", schedules reminders and pushes
 * the home screen.
 */
package com.torvalin.drinkwaterapp;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.configureit.citapp.BaseFragment;
import com.configureit.gesture.CITGesture;
import com.configureit.screennavigation.CITCoreActivity;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.google.android.material.slider.Slider;
import com.hiddenbrains.lib.uicontrols.CITControl;
import com.hiddenbrains.lib.utils.common.ConfigTags;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

public class Target extends BaseFragment {
    View mainView;
    /**
     * Set in _onAttach and used for the notification channel and reminder scheduling, so those
     * steps need the fragment to be attached first.
     */
    private Context mContext;
    /**
     * Created when the fragment object is constructed and shared by every handler below for
     * analytics events.
     */
    AppEventsLogger logger = AppEventsLogger.newLogger(getContext());
    final String TAG = getClass().getName();

    public Target() {
        // Required empty public constructor

    }


    /**
     * Both attach overloads pass into _onAttach, so mContext is set whichever one the framework
     * calls.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        _onAttach(activity);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        _onAttach(context);
    }

    private void _onAttach(Context context) {


        mContext = context;

    }

    @Override
    public void onDestroyView() {
        // The cached view is read before super runs, and is then removed from its container so the
        // next onCreateView can attach it again.
        mainView = this.getV();
        super.onDestroyView();
        if (null != mainView) {
            ViewGroup parent = (ViewGroup) mainView.getParent();
            if (null != parent) {
                parent.removeView(mainView);
            }
        }
    }

    /**
     * A cached view from getV is reused rather than inflated again. If it still has a parent from
     * an earlier display it is detached first, because Android will not add a view that already
     * has a parent to another container.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mainView = this.getV();
        if (null == mainView) {
            mainView = inflater.inflate(R.layout.target, container, false);
            this.setV(mainView);
        } else {
            ViewGroup parent = (ViewGroup) mainView.getParent();
            if (null != parent) {
                parent.removeView(mainView);
            }
        }
        return mainView;
    }

    /**
     * The notification channel is created here, before Set Target can schedule any reminders. Each
     * tap handler below is a CITGesture whose singleFingerTap runs on a one-finger tap.
     */
    @Override
    public void onScreenLoad() {
        super.onScreenLoad();
        createNotificationChannel();

        logger.logEvent("Target - Screen Loaded");

        // Male
        CITControl male_icon = findControlByID("IMAGE_VIEW15"); // Interface for male icon

        View male_icon_view = (View) male_icon.getControlAsObject();
        male_icon_view.setOnTouchListener(new CITGesture(getCitCoreActivity()) {
            @Override
            public void singleFingerTap(View view) {
                logger.logEvent("Target - Male");

                // The gender choice only swaps the two icons between their normal and "_g" images;
                // nothing is written to the session.
                changeObjectProperty(R.id.IMAGE_VIEW15, ConfigTags.PROPERTY_TYPE.VALUE, getValueFromType(ConfigTags.SOURCE_TYPE.IMAGE, "boy"));
                changeObjectProperty(R.id.IMAGE_VIEW16, ConfigTags.PROPERTY_TYPE.VALUE, getValueFromType(ConfigTags.SOURCE_TYPE.IMAGE, "girl_g"));
            }
        });

        // Female
        CITControl female_icon = findControlByID("IMAGE_VIEW16"); // Interface for female icon

        View female_icon_view = (View) female_icon.getControlAsObject();
        female_icon_view.setOnTouchListener(new CITGesture(getCitCoreActivity()) {
            @Override
            public void singleFingerTap(View view) {
                logger.logEvent("Target - Female");

                changeObjectProperty(R.id.IMAGE_VIEW15, ConfigTags.PROPERTY_TYPE.VALUE, getValueFromType(ConfigTags.SOURCE_TYPE.IMAGE, "boy_g"));
                changeObjectProperty(R.id.IMAGE_VIEW16, ConfigTags.PROPERTY_TYPE.VALUE, getValueFromType(ConfigTags.SOURCE_TYPE.IMAGE, "girl"));
            }
        });

        // Side Panel
        CITControl side_panel = findControlByID("IMAGE_VIEW12"); // Interface for side panel

        View side_panel_view = (View) side_panel.getControlAsObject();
        side_panel_view.setOnTouchListener(new CITGesture(getCitCoreActivity()) {
            @Override
            public void singleFingerTap(View view) {
                // Opens the left side panel.
                changeSidePanelProperties(ConfigTags.SidePanelProperty.LEFT_PANEL_SHOW, "target", false);
                logger.logEvent("Target - Side Panel");
            }
        });

        // Help
        CITControl help = findControlByID("IMAGE_VIEW13"); // Interface for help

        View help_view = (View) help.getControlAsObject();
        help_view.setOnTouchListener(new CITGesture(getCitCoreActivity()) {
            @Override
            public void singleFingerTap(View view) {
                logger.logEvent("Target - Help");
                // The "webview" session value is saved before the center panel switches, so it is
                // already stored when the webview screen loads.
                CITCoreActivity.saveSessionValue(getCitCoreActivity(), "webview", "feedback", true);
                changeSidePanelProperties(ConfigTags.SidePanelProperty.CHANGE_CENTER_PANEL, "webview", false);
            }
        });


        // mainView was set in onCreateView, so both sliders and the age field are found in the
        // current layout.
        Slider ageSlider = mainView.findViewById(R.id.slider_1);
        Slider targetSlider = mainView.findViewById(R.id.slider);

        EditText ageField = mainView.findViewById(R.id.phone3);

        // Copies the whole-number part of the age slider into the age field, so moving the slider
        // also satisfies the age check in Next, e.g. 34.0 becomes "34".
        ageSlider.addOnChangeListener((rangeSlider, value, fromUser) -> {
            ageField.setText(String.valueOf((int) value));
        });

        // Rewrites LABEL17 on every target change using the current session "unit", e.g. 2100.0
        // with "ml" gives "2100 ml".
        targetSlider.addOnChangeListener((rangeSlider, value, fromUser) -> {
            changeObjectProperty(R.id.LABEL17, ConfigTags.PROPERTY_TYPE.VALUE, String.valueOf((int) value) + " " + getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "unit"));
        });
    }

    @Override
    public void onViewWillAppear() {
        super.onViewWillAppear();
        logger.logEvent("Target - Screen Viewed");
    }

    @Override
    public void onViewDidAppear() {
        super.onViewDidAppear();
    }

    @Override
    public void onViewWillDisAppear() {
        super.onViewWillDisAppear();
    }

    /**
     * Acts only when the control's view is visible. MAIN_VIEW_target is the only control handled,
     * matching isControlLoadEventConfigured.
     */
    @Override
    public void onLoad(String id, int controlId, ArrayList<Object> inputParams) {
        super.onLoad(id, controlId, inputParams);
        CITControl citControl = findControlByID(id);
        View view = (View) citControl.getControlAsObject();
        if (view.getVisibility() == View.VISIBLE) {
            setInputParams(inputParams);
            switch (controlId) {
                case R.id.MAIN_VIEW_target:
                    handleMainViewLoadevent();
                    break;
            }
        }
    }

    /**
     * call on load event of Actual Control Name:Target
     */

    public void handleMainViewLoadevent() {


        // Starts with the millilitre button highlighted and "unit_temp" set to "ml". If the user
        // never taps a unit button, Next therefore commits "ml".
        changeObjectProperty(R.id.BUTTON9, ConfigTags.PROPERTY_TYPE.BG_COLOR, "@color/colorPrimary");
        CITCoreActivity.saveSessionValue(getCitCoreActivity(), "unit_temp", "ml", true);


    }

    /**
     * call on click event of the screen's buttons
     */

    @Override
    public void onClickEvent(CITControl control, int controlId, View nativeView, ArrayList<Object> inputParams) {
        setInputParams(inputParams);
        hideSoftKeyboard(nativeView);


        switch (controlId) {
            // The two unit buttons act as a pair: each one restyles both buttons, so only the
            // tapped one looks selected and bold. The unit goes into "unit_temp", not "unit",
            // until Next is pressed.
            case R.id.BUTTON10:
                changeObjectProperty(R.id.BUTTON10, ConfigTags.PROPERTY_TYPE.BG_COLOR, "@color/colorPrimary");
                changeObjectProperty(R.id.BUTTON10, ConfigTags.PROPERTY_TYPE.TEXT_COLOR, "@color/white");
                changeObjectProperty(R.id.BUTTON10, ConfigTags.PROPERTY_TYPE.SELECTED, "1");

                changeObjectProperty(R.id.BUTTON9, ConfigTags.PROPERTY_TYPE.BG_COLOR, "@drawable/shape_button_white");
                changeObjectProperty(R.id.BUTTON9, ConfigTags.PROPERTY_TYPE.TEXT_COLOR, "@color/colorPrimary");
                changeObjectProperty(R.id.BUTTON9, ConfigTags.PROPERTY_TYPE.SELECTED, "0");

                changeObjectProperty(R.id.BUTTON9, ConfigTags.PROPERTY_TYPE.FONT, "Cabin-Regular");
                changeObjectProperty(R.id.BUTTON10, ConfigTags.PROPERTY_TYPE.FONT, "Cabin-Bold");

                logger.logEvent("Target - Lb");

                CITCoreActivity.saveSessionValue(getCitCoreActivity(), "unit_temp", "oz", true);

                break;



            case R.id.BUTTON9:


                changeObjectProperty(R.id.BUTTON9, ConfigTags.PROPERTY_TYPE.BG_COLOR, "@color/colorPrimary");
                changeObjectProperty(R.id.BUTTON9, ConfigTags.PROPERTY_TYPE.TEXT_COLOR, "@color/white");
                changeObjectProperty(R.id.BUTTON9, ConfigTags.PROPERTY_TYPE.SELECTED, "1");

                changeObjectProperty(R.id.BUTTON10, ConfigTags.PROPERTY_TYPE.BG_COLOR, "@drawable/shape_button_white");
                changeObjectProperty(R.id.BUTTON10, ConfigTags.PROPERTY_TYPE.TEXT_COLOR, "@color/colorPrimary");
                changeObjectProperty(R.id.BUTTON10, ConfigTags.PROPERTY_TYPE.SELECTED, "0");

                changeObjectProperty(R.id.BUTTON10, ConfigTags.PROPERTY_TYPE.FONT, "Cabin-Regular");
                changeObjectProperty(R.id.BUTTON9, ConfigTags.PROPERTY_TYPE.FONT, "Cabin-Bold");

                logger.logEvent("Target - Kg");

                CITCoreActivity.saveSessionValue(getCitCoreActivity(), "unit_temp", "ml", true);

                break;

            // Set Target starts a reminder schedule, then stores the target and moves to the home
            // screen.
            case R.id.BUTTON11:

                logger.logEvent("Target - Set Target");


                // The hour is set to 9 but the minute is still the current one, which the delay
                // below relies on.
                Calendar calendar = Calendar.getInstance();
                calendar.set(Calendar.HOUR_OF_DAY, 9);

                // Minutes until the second full hour from now
                int initialDelay = 120 - calendar.get(Calendar.MINUTE);
                // The minute is cleared only after the delay has been read. The calendar now holds
                // today at 09:00, keeping the current seconds, and is used only by the alarm path.
                calendar.set(Calendar.MINUTE, 0);

                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                    // On API 26 and above ShowNotification runs every 60 minutes. The unique name
                    // "notification" with REPLACE means pressing Set Target again replaces the
                    // existing schedule instead of adding another one.
                    PeriodicWorkRequest notificationRequest = new PeriodicWorkRequest.Builder(ShowNotification.class, 60, TimeUnit.MINUTES)
                            .addTag("notification")
                            .setInitialDelay(initialDelay, TimeUnit.MINUTES)
                            .build();

                    WorkManager.getInstance(mContext)
                            .enqueueUniquePeriodicWork("notification", ExistingPeriodicWorkPolicy.REPLACE, notificationRequest);
                } else {
                    // Below API 26 a broadcast alarm repeats once a day instead. Request code 100
                    // with FLAG_UPDATE_CURRENT refers to the same PendingIntent each time, so
                    // cancel clears any earlier alarm before the new one is set. A 09:00 start
                    // that has already passed today makes AlarmManager fire the first alarm right
                    // away.
                    Intent intent = new Intent("android.intent.action.DISPLAY_NOTIFICATION");
                    PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, 100, intent, PendingIntent.FLAG_UPDATE_CURRENT);
                    AlarmManager alarmManager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
                    if (alarmManager != null) {
                        alarmManager.cancel(pendingIntent);
                        alarmManager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_DAY, pendingIntent);
                    }
                }

                // The target is the slider value cut to an int, e.g. 2100.0 is stored as "2100".
                // Any earlier "target" entry is removed first.
                Slider targetSlider = mainView.findViewById(R.id.slider);
                removeSession("target");
                CITCoreActivity.saveSessionValue(getCitCoreActivity(), "target", String.valueOf((int)targetSlider.getValue()), false);

                // Makes sure home has a unit even if Next was never pressed in this session.
                if (TextUtils.isEmpty(getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "unit")))
                    CITCoreActivity.saveSessionValue(getCitCoreActivity(), "unit", "ml", false);

                redirect("home", getCitCoreActivity().getFragmentFromLayout("home"), "push", true, false, false, false);

                break;

            case R.id.BUTTON12:

                logger.logEvent("Target - Privacy");


                CITCoreActivity.saveSessionValue(getCitCoreActivity(), "webview", "privacy", true);

                redirect("webview", getCitCoreActivity().getFragmentFromLayout("webview"), "push", true, false, false, false);

                break;

            case R.id.BUTTON13:

                logger.logEvent("Target - Terms");


                CITCoreActivity.saveSessionValue(getCitCoreActivity(), "webview", "terms", true);

                redirect("webview", getCitCoreActivity().getFragmentFromLayout("webview"), "push", true, false, false, false);

                break;


            // Weight is checked before age, so only the first empty field shows an error. The
            // return (not break) also skips the "Target - Next" event.
            case R.id.BUTTON8:

                EditText weight = mainView.findViewById(R.id.phone);
                EditText age = mainView.findViewById(R.id.phone3);


                if (TextUtils.isEmpty(weight.getText())) {
                    weight.setError("Enter your weight");
                    logger.logEvent("Target - Error - Weight");

                    return;
                }
                else if (TextUtils.isEmpty(age.getText())) {
                    age.setError("Enter your age");
                    logger.logEvent("Target - Error - Age");

                    return;
                }

                else {

                    // The Facebook SDK is enabled and fully initialised only once both fields pass
                    // the check.
                    FacebookSdk.setAutoInitEnabled(true);
                    FacebookSdk.fullyInitialize();
                    FacebookSdk.setAutoLogAppEventsEnabled(true);


                    // Hides the input section, the legal links and this button, and shows
                    // Target_Result, which turns the screen into the result step.
                    changeObjectProperty(R.id.Target_Gender, ConfigTags.PROPERTY_TYPE.HIDDEN, "1");

                    changeObjectProperty(R.id.Target_Age, ConfigTags.PROPERTY_TYPE.HIDDEN, "1");
                    changeObjectProperty(R.id.Target_Weight, ConfigTags.PROPERTY_TYPE.HIDDEN, "1");
                    changeObjectProperty(R.id.LABEL19, ConfigTags.PROPERTY_TYPE.HIDDEN, "1");
                    changeObjectProperty(R.id.LABEL20, ConfigTags.PROPERTY_TYPE.HIDDEN, "1");

                    changeObjectProperty(R.id.BUTTON12, ConfigTags.PROPERTY_TYPE.HIDDEN, "1");
                    changeObjectProperty(R.id.BUTTON13, ConfigTags.PROPERTY_TYPE.HIDDEN, "1");

                    changeObjectProperty(R.id.BUTTON8, ConfigTags.PROPERTY_TYPE.HIDDEN, "1");

                    changeObjectProperty(R.id.Target_Result, ConfigTags.PROPERTY_TYPE.HIDDEN, "0");

                    // Old values are removed before saving. "unit" takes the pending choice from
                    // "unit_temp", which the branch below then reads.
                    removeSession("age");
                    removeSession("weight");
                    removeSession("unit");

                    CITCoreActivity.saveSessionValue(getCitCoreActivity(), "age", String.valueOf(age.getText()), false);
                    CITCoreActivity.saveSessionValue(getCitCoreActivity(), "weight", String.valueOf(weight.getText()), false);
                    CITCoreActivity.saveSessionValue(getCitCoreActivity(), "unit", getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "unit_temp"), false);

                    Slider slider = mainView.findViewById(R.id.slider);

                    // Every Integer.parseInt here needs the weight text to be a whole number; text
                    // such as "70.5" throws NumberFormatException.
                    if (getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "unit").equalsIgnoreCase("oz")) {
                        slider.setValueFrom(30.0f);
                        slider.setValueTo(120.0f);

                        slider.setStepSize(1.0f);

                        // weight * 35 / 65 is integer division, done before Math.round sees it.
                        // For example, weight 70 gives 2450 / 65 = 37 oz, which lies inside the 30
                        // to 120 range.
                        if (Math.round(Integer.parseInt(weight.getText().toString()) * 35 / 65) < 30) {

                            // Below 30 the lower bound moves down to the computed amount and the
                            // value is set one above it. For example, weight 50 gives 1750 / 65 =
                            // 26, so the range starts at 26 and the slider and label show 27 oz.
                            slider.setValueFrom(Math.round((Integer.parseInt(weight.getText().toString()) * 35) / 65));

                            slider.setValue((Math.round(Integer.parseInt(weight.getText().toString()) * 35 / 65) + 1));

                            changeObjectProperty(R.id.LABEL17, ConfigTags.PROPERTY_TYPE.VALUE, String.valueOf(Math.round((Integer.parseInt(weight.getText().toString()) * 35 / 65) + 1)) + " oz");

                        } else if (Math.round(Integer.parseInt(weight.getText().toString()) * 35 / 65) > 120) {

                            // Above the range the value is held at the 120 upper bound. For
                            // example, weight 250 gives 8750 / 65 = 134, so 120 oz is shown.
                            slider.setValue(120.0f);

                            changeObjectProperty(R.id.LABEL17, ConfigTags.PROPERTY_TYPE.VALUE, String.valueOf(120) + " oz");
                        } else {

                            slider.setValue(Math.round(Integer.parseInt(weight.getText().toString()) * 35 / 65));

                            changeObjectProperty(R.id.LABEL17, ConfigTags.PROPERTY_TYPE.VALUE, String.valueOf(Math.round(Integer.parseInt(weight.getText().toString()) * 35 / 65)) + " oz");
                        }

                    } else {
                        // In millilitres the amount is weight * 35. For example, weight 25 gives
                        // 875, which is below 1000, so the range starts at 875 and 876 ml is
                        // shown.
                        if (Integer.parseInt(weight.getText().toString()) * 35 < 1000) {
                            slider.setValueFrom(Integer.parseInt(weight.getText().toString()) * 35);

                            slider.setStepSize(1.0f);

                            slider.setValue((Integer.parseInt(weight.getText().toString()) * 35) + 1);

                            changeObjectProperty(R.id.LABEL17, ConfigTags.PROPERTY_TYPE.VALUE, String.valueOf((Integer.parseInt(weight.getText().toString()) * 35) + 1) + " ml");

                        } else if (Integer.parseInt(weight.getText().toString()) * 35 > 3500) {

                            // For example, weight 120 gives 4200, so 3500 ml is shown.
                            slider.setValue(3500.0f);

                            changeObjectProperty(R.id.LABEL17, ConfigTags.PROPERTY_TYPE.VALUE, String.valueOf(3500) + " ml");
                        } else {

                            // For example, weight 60 gives 2100 ml, set directly.
                            slider.setValue((Integer.parseInt(weight.getText().toString()) * 35));

                            changeObjectProperty(R.id.LABEL17, ConfigTags.PROPERTY_TYPE.VALUE, String.valueOf((Integer.parseInt(weight.getText().toString()) * 35)) + " ml");
                        }
                    }


                }

                logger.logEvent("Target - Next");

                break;


        }
    }

    /**
     * Runs on every screen load and only on API 26 and above, where notification channels exist.
     * Creating a channel whose id already exists does not make a second one.
     */
    private void createNotificationChannel() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            NotificationChannel channel = new NotificationChannel("CHANNEL_ID",
                    "Channel_Name",
                    NotificationManager.IMPORTANCE_DEFAULT);
            channel.setDescription("Channel Description");
            NotificationManager notificationManager = mContext.getSystemService(NotificationManager.class);
            notificationManager.createNotificationChannel(channel);
        }
    }

    /**
     * return true if on load event of provide name of control
     *
     * @return isOnLoadEvent
     */

    @Override
    public boolean isControlLoadEventConfigured(String controlName) {
        // Only the main view is reported as having a load event, and the name match ignores case.
        if ("MAIN_VIEW_target".equalsIgnoreCase(controlName)) {
            return true;
        } else {
            return false;
        }
    }


}
