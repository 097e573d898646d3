/*
 * Builds the app's side-panel menu: each row gets a single-tap handler that logs an event and, for
 * most rows, swaps the center panel to another screen, sometimes first saving a session value that
 * picks which page the shared "webview" screen shows. The Notification row opens an alert, and
 * alertButtonClicked turns on or cancels the hourly reminder. That reminder runs through
 * WorkManager on Android O and later, and through AlarmManager on older releases. The view is
 * inflated once and cached with setV/getV, so it is detached from any old parent whenever it is
 * reused or the fragment's view is destroyed.
 */
package com.torvalin.drinkwaterapp;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.work.ExistingPeriodicWorkPolicy;
import androidx.work.PeriodicWorkRequest;
import androidx.work.WorkManager;

import com.configureit.citapp.BaseFragment;
import com.configureit.gesture.CITGesture;
import com.configureit.screennavigation.CITCoreActivity;
import com.facebook.appevents.AppEventsLogger;
import com.hiddenbrains.lib.uicontrols.CITControl;
import com.hiddenbrains.lib.utils.common.ConfigTags;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.concurrent.TimeUnit;

/**
 * Side-panel screen; all of its menu wiring is done in onScreenLoad and all notification
 * scheduling in alertButtonClicked.
 */
public class Sidepanel extends BaseFragment
{
    /**
     * Event logger shared by every tap handler below and by onScreenLoad.
     */
    AppEventsLogger logger = AppEventsLogger.newLogger(getContext());
    final String TAG = getClass().getName();
    /**
     * Host context captured on attach; alertButtonClicked needs it to reach WorkManager,
     * PendingIntent and the alarm service.
     */
    private  Context mContext;
    View mainView;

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

    /**
     * Both onAttach overloads funnel here, so mContext is set whichever one the platform calls.
     */
    private void _onAttach(Context context){
        mContext = context;

    }

    /**
     * The cached view is read before super runs and is then removed from its parent, so a later
     * onCreateView can attach the same instance to a new container.
     */
    @Override
    public void onDestroyView() {
        mainView=getV();
        super.onDestroyView();
        if (mainView != null) {
            ViewGroup parentView = (ViewGroup) mainView.getParent();
            if (parentView != null) {
                parentView.removeView(mainView);
            }
        }
    }

    /**
     * Inflates R.layout.sidepanel only the first time and stores it with setV; later calls return
     * the cached view.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
    	super.onCreateView(inflater, container, savedInstanceState);
    	mainView=getV();
        if (mainView== null) {
        	mainView = inflater.inflate(R.layout.sidepanel, container, false);
        	setV(mainView);
        } else {
            // don't create a new V; just reuse the one from last time
            ViewGroup parentView = (ViewGroup) mainView.getParent();
            // A View can have only one parent, so the reused view must be detached before the
            // fragment returns it for a new container.
            if (parentView != null) {
                parentView.removeView(mainView);
            }
        }
        return mainView;
    }


    /**
     * Attaches a tap handler to each menu row; the string IDs passed to findControlByID name
     * controls in the sidepanel layout.
     */
    @Override
    public void onScreenLoad() {
        super.onScreenLoad();
        logger.logEvent("Side Panel - Screen Loaded");

        View HomeView=(View)findControlByID("VIEW1").getControlAsObject();
        HomeView.setOnTouchListener(new CITGesture(getCitCoreActivity())
        {
            @Override
            public void singleFingerTap(View view)
            {
                addGoogleAnalyticsEvent("SidePanel", "Home", "", getInputParams());
                logger.logEvent("Side Panel - Home");
                // The string argument names the screen that replaces the current center panel.
                changeSidePanelProperties(ConfigTags.SidePanelProperty.CHANGE_CENTER_PANEL, "home", false);
            }
        });

        View ShareView=(View)findControlByID("VIEW4").getControlAsObject();
        ShareView.setOnTouchListener(new CITGesture(getCitCoreActivity())
        {
            @Override
            public void singleFingerTap(View view)
            {
                logger.logEvent("Side Panel - Share");
                // The share row passes a localized message plus the app's store page address; no
                // center-panel change happens.
                openShareActivity(R.id.VIEW4, getResources().getString(R.string.share_app_2),"https://play.google.com/store/apps/details?id=com.torvalin.drinkwaterapp", "");
            }
        });

        View FeedbackView=(View)findControlByID("VIEW5").getControlAsObject();
        FeedbackView.setOnTouchListener(new CITGesture(getCitCoreActivity())
        {
            @Override
            public void singleFingerTap(View view)
            {
                addGoogleAnalyticsEvent("SidePanel", "Feedback", "", getInputParams());
                logger.logEvent("Side Panel - Feedback");
                // The session key "webview" chooses the page, and it is saved before the panel
                // switch so the value is already stored when the webview screen opens.
                CITCoreActivity.saveSessionValue(getCitCoreActivity(), "webview", "feedback", true);
                changeSidePanelProperties(ConfigTags.SidePanelProperty.CHANGE_CENTER_PANEL, "webview", false);
            }
        });

        View ContactUsView=(View)findControlByID("VIEW6").getControlAsObject();
        ContactUsView.setOnTouchListener(new CITGesture(getCitCoreActivity())
        {
            @Override
            public void singleFingerTap(View view)
            {
                addGoogleAnalyticsEvent("SidePanel", "ContactUs", "", getInputParams());
                logger.logEvent("Side Panel - Contact Us");
                // Contact Us saves the same "feedback" value as the Feedback row, so both rows
                // open the same webview page.
                CITCoreActivity.saveSessionValue(getCitCoreActivity(), "webview", "feedback", true);
                changeSidePanelProperties(ConfigTags.SidePanelProperty.CHANGE_CENTER_PANEL, "webview", false);
            }
        });

        View TargetView=(View)findControlByID("VIEW13").getControlAsObject();
        TargetView.setOnTouchListener(new CITGesture(getCitCoreActivity())
        {
            @Override
            public void singleFingerTap(View view)
            {
                logger.logEvent("Side Panel - Target");
                changeSidePanelProperties(ConfigTags.SidePanelProperty.CHANGE_CENTER_PANEL, "target", false);
            }
        });



        View NotificationView=(View)findControlByID("VIEW131").getControlAsObject();
        NotificationView.setOnTouchListener(new CITGesture(getCitCoreActivity())
        {
            @Override
            public void singleFingerTap(View view)
            {
                logger.logEvent("Side Panel - Notification");
                // The alert is raised with source R.id.VIEW131; that choice comes back to
                // alertButtonClicked with the tag "VIEW131".
                showAlert(R.id.VIEW131, getResources().getString(R.string.notification_setting_title), getResources().getString(R.string.notification_setting_alert_message), getResources().getString(R.string.notification_setting_buttons));
            }
        });


        View AboutView=(View)findControlByID("VIEW14").getControlAsObject();
        AboutView.setOnTouchListener(new CITGesture(getCitCoreActivity())
        {
            @Override
            public void singleFingerTap(View view)
            {
                addGoogleAnalyticsEvent("SidePanel", "About", "", getInputParams());
                logger.logEvent("Side Panel - About");
                CITCoreActivity.saveSessionValue(getCitCoreActivity(), "webview", "about", true);
                changeSidePanelProperties(ConfigTags.SidePanelProperty.CHANGE_CENTER_PANEL, "webview", false);
            }
        });



        View MoreView=(View)findControlByID("VIEW7").getControlAsObject();
        MoreView.setOnTouchListener(new CITGesture(getCitCoreActivity())
        {
            @Override
            public void singleFingerTap(View view)
            {

                // Whether loginparam equals "1" or not, the tap logs "More" and un-hides VIEW8,
                // VIEW9 and VIEW12, which are the Terms, Privacy and Credit rows wired below.
                if(getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION,"loginparam").equalsIgnoreCase("1"))
                {
                    addGoogleAnalyticsEvent("SidePanel", "More", "", getInputParams());
                    logger.logEvent("Side Panel - More");
                    // Setting HIDDEN to "0" makes the row visible.
                    changeObjectProperty(R.id.VIEW8, ConfigTags.PROPERTY_TYPE.HIDDEN, "0");
                    changeObjectProperty(R.id.VIEW9, ConfigTags.PROPERTY_TYPE.HIDDEN, "0");
                    changeObjectProperty(R.id.VIEW12, ConfigTags.PROPERTY_TYPE.HIDDEN, "0");
                }

                if(!getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION,"loginparam").equalsIgnoreCase("1"))
                {
                    addGoogleAnalyticsEvent("SidePanel", "More", "", getInputParams());
                    logger.logEvent("Side Panel - More");
                    changeObjectProperty(R.id.VIEW8, ConfigTags.PROPERTY_TYPE.HIDDEN, "0");
                    changeObjectProperty(R.id.VIEW9, ConfigTags.PROPERTY_TYPE.HIDDEN, "0");
                    changeObjectProperty(R.id.VIEW12, ConfigTags.PROPERTY_TYPE.HIDDEN, "0");
                }
            }
        });

        View TermsView=(View)findControlByID("VIEW8").getControlAsObject();
        TermsView.setOnTouchListener(new CITGesture(getCitCoreActivity())
        {
            @Override
            public void singleFingerTap(View view)
            {
                // Terms, Privacy and Credit all reuse the webview screen and differ only in the
                // value saved under "webview".
                CITCoreActivity.saveSessionValue(getCitCoreActivity(), "webview", "terms", true);
                changeSidePanelProperties(ConfigTags.SidePanelProperty.CHANGE_CENTER_PANEL, "webview", false);
                logger.logEvent("Side Panel - Terms");
            }
        });

        View PrivacyView=(View)findControlByID("VIEW9").getControlAsObject();
        PrivacyView.setOnTouchListener(new CITGesture(getCitCoreActivity())
        {
            @Override
            public void singleFingerTap(View view)
            {
                CITCoreActivity.saveSessionValue(getCitCoreActivity(), "webview", "privacy", true);
                changeSidePanelProperties(ConfigTags.SidePanelProperty.CHANGE_CENTER_PANEL, "webview", false);
                logger.logEvent("Side Panel - Privacy");
            }
        });

        View LanguageView=(View)findControlByID("VIEW11").getControlAsObject();
        LanguageView.setOnTouchListener(new CITGesture(getCitCoreActivity())
        {
            @Override
            public void singleFingerTap(View view)
            {
                addGoogleAnalyticsEvent("SidePanel", "Language", "", getInputParams());
                logger.logEvent("Side Panel - Language");
                changeSidePanelProperties(ConfigTags.SidePanelProperty.CHANGE_CENTER_PANEL, "language", false);
            }
        });

        View CreditView=(View)findControlByID("VIEW12").getControlAsObject();
        CreditView.setOnTouchListener(new CITGesture(getCitCoreActivity())
        {
            @Override
            public void singleFingerTap(View view)
            {
                CITCoreActivity.saveSessionValue(getCitCoreActivity(), "webview", "credit", true);
                logger.logEvent("Side Panel - Credit");
                changeSidePanelProperties(ConfigTags.SidePanelProperty.CHANGE_CENTER_PANEL, "webview", false);
            }
        });
    }



    @Override
    public void onViewWillAppear(){
        super.onViewWillAppear();

    }

    @Override
    public void onViewDidAppear() {
        super.onViewDidAppear();

    }

    @Override
    public void onViewWillDisAppear(){
        super.onViewWillDisAppear();

    }


    /**
     * Only the main sidepanel view reports a configured load event, so onLoad is expected only for
     * that control.
     */
    @Override
    public boolean isControlLoadEventConfigured(String source){
        if ("MAIN_VIEW_sidepanel".equalsIgnoreCase(source))
            return true;
        return false;
    }

    /**
     * Input params are stored only when the loading control is visible, and the main-view handler
     * runs only for R.id.MAIN_VIEW_sidepanel.
     */
    @Override
    public void onLoad(String controlName, int controlId, ArrayList<Object> inputparam) {
        super.onLoad(controlName, controlId,inputparam);
        if(((View)findControlByID(controlName).getControlAsObject()).getVisibility() == View.VISIBLE){
            setInputParams(inputparam);
            if(controlId == R.id.MAIN_VIEW_sidepanel)
            {
                handleMainViewLoadevent();
            }
        }
    }
    public void handleMainViewLoadevent() {

    }

    /**
     * Handles the notification-setting alert; alerts with any other tag are ignored.
     */
    @Override
    public void alertButtonClicked(CITControl sourceObj, String alertTag,String buttonLabel, int btnIndex, ArrayList<Object> inputparam)
    {
        setInputParams(inputparam);

        if ("VIEW131".equals(alertTag))
        {
            // Button index "0", read from the response data, turns reminders off; any other index
            // turns them on.
            if(getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE,"selectedButtonIndex").equalsIgnoreCase("0"))
            {
                    //  stop notification;
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                {
                    // Cancels by the unique work name used when enqueuing, so exactly the reminder
                    // schedule is removed.
                    WorkManager.getInstance(mContext).cancelUniqueWork("notification");
                }else
                {
                    Intent alarmIntent = new Intent("android.intent.action.DISPLAY_NOTIFICATION");
                    // The action and request code 100 match the enabling branch, so this
                    // PendingIntent matches the one the alarm was set with and cancel() can find
                    // it.
                    PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, 100, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                    AlarmManager manager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
                    if (manager != null) {
                        manager.cancel(pendingIntent);
                    }
                }
                // The toast is shown on both API branches, even when the alarm service returned
                // null.
                Toast.makeText(getContext(),"Notifications have been disabled!",Toast.LENGTH_LONG).show();

            }else
            {
                // Worked example: at 10:25 minutes is 25, so minutesAHead is 95, and adding it
                // gives 12:00; at 10:00 minutesAHead is 120 and the first run lands at 12:00.
                Calendar calendar = Calendar.getInstance();
                int minutes = calendar.get(Calendar.MINUTE);
                int minutesAHead = 120 -minutes;
                // On older releases the alarm starts at that same hour mark; only the minute field
                // is zeroed, not seconds or milliseconds.
                calendar.add(Calendar.MINUTE, minutesAHead);
                calendar.set(Calendar.MINUTE, 0);


                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                {
                    // Runs ShowNotification every 60 minutes, starting after minutesAHead minutes
                    // so runs line up near the hour.
                    PeriodicWorkRequest periodicRequest =
                            new PeriodicWorkRequest.Builder(ShowNotification.class, 60, TimeUnit.MINUTES)
                                    .addTag("notification")
                                    .setInitialDelay(minutesAHead, TimeUnit.MINUTES)
                                    .build();
                    // enqueue the request
                    WorkManager.getInstance(mContext).enqueueUniquePeriodicWork("notification", ExistingPeriodicWorkPolicy.REPLACE,periodicRequest);
                }else
                {
                    // Builds the same broadcast PendingIntent as the disabling branch, so a later
                    // disable cancels this alarm.
                    Intent alarmIntent = new Intent("android.intent.action.DISPLAY_NOTIFICATION");
                    PendingIntent pendingIntent = PendingIntent.getBroadcast(mContext, 100, alarmIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                    AlarmManager manager = (AlarmManager) mContext.getSystemService(Context.ALARM_SERVICE);
                    if (manager != null) {
                        // Any earlier alarm for this PendingIntent is cancelled first, so
                        // re-enabling resets the start time instead of keeping the old schedule.
                        manager.cancel(pendingIntent);
                        // Repeats hourly, as the WorkManager branch does.
                        manager.setRepeating(AlarmManager.RTC_WAKEUP, calendar.getTimeInMillis(), AlarmManager.INTERVAL_HOUR, pendingIntent);
                    }
                }
                // The toast is shown on both API branches, even when the alarm service returned
                // null.
                Toast.makeText(getContext(),"Notifications have been enabled!",Toast.LENGTH_LONG).show();


            }
        }
    }


}
