/*
 * Shows the splash screen and, after a delay, sends the user either to the side panel (a "target"
 * value is already in session) or to the target screen (it is not), also recording "newuser" in
 * session. onScreenLoad calls onTimeCompleted, which only builds the navigation Runnable; onResume
 * posts it on a Handler after delayMillis, and onPause removes it so navigation does not fire
 * while the fragment is paused. Separately, the main-view load event seeds a random "ratingdummy"
 * session value if none exists, and a "RATING_DUMMY" data-source response can overwrite it.
 */
package com.torvalin.drinkwaterapp;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.configureit.citapp.BaseFragment;
import com.configureit.screennavigation.CITCoreActivity;
import com.configureit.screennavigation.CITCoreFragment;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.hiddenbrains.lib.uicontrols.CITControl;
import com.hiddenbrains.lib.utils.common.ConfigTags;

import java.util.ArrayList;
import java.util.Random;

public class Splash1 extends BaseFragment
{
    AppEventsLogger logger = AppEventsLogger.newLogger(getContext());
    final String TAG = getClass().getName();
    private Context mContext;
    View mainView;
    /**
     * Delay before navigation, taken from the fragment arguments in onTimeCompleted.
     */
    long delayMillis;
    /**
     * Null until onTimeCompleted runs; onResume posts nothing while it is null.
     */
    Runnable splashRunnable;
    /**
     * Posts splashRunnable with a delay and is told to drop it in onPause.
     */
    Handler splashHandler = new Handler();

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

    private void _onAttach(Context context){
        mContext = context;
    }

    /**
     * The cached view is read before super runs and is then removed from its parent, so
     * onCreateView can reuse the same instance.
     */
    @Override
    public void onDestroyView() {
        mainView = getV();
        super.onDestroyView();
        if (mainView != null) {
            ViewGroup parentView = (ViewGroup) mainView.getParent();
            if (parentView != null) {
                parentView.removeView(mainView);
            }
        }
    }

    /**
     * Inflates R.layout.splash1 once and reuses the cached view afterwards, detaching it from any
     * earlier parent.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        mainView = getV();
        if (mainView == null) {
            mainView = inflater.inflate(R.layout.splash1, container, false);
            setV(mainView);
        } else {
             // don't create a new V; just reuse the one from last time
            ViewGroup parentView = (ViewGroup) mainView.getParent();
            if (parentView != null) {
                parentView.removeView(mainView);
            }
        }
        return mainView;
    }

    @Override
    public void onScreenLoad() {
        super.onScreenLoad();
                    // This only builds the Runnable and sets the delay; the timer itself starts in
                    // onResume.
                    onTimeCompleted(new Message());
                    logger.logEvent("Splash - Screen Loaded");
       }

    @Override
    public void onViewWillAppear() {
        super.onViewWillAppear();
        logger.logEvent("Splash - Screen Viewed");
    }

    @Override
    public void onViewDidAppear() {
        super.onViewDidAppear();

    }

    @Override
    public void onViewWillDisAppear() {
        super.onViewWillDisAppear();

    }

    @Override
    public boolean isControlLoadEventConfigured(String source){
        if ("MAIN_VIEW_splash1".equalsIgnoreCase(source))
            return true;
        return false;
    }

    /**
     * Input params are stored only when the loading control is visible, and the main-view handler
     * runs only for R.id.MAIN_VIEW_splash1.
     */
    @Override
    public void onLoad(String controlName, int controlId, ArrayList<Object> inputparam){
        super.onLoad(controlName, controlId, inputparam);
        if (((View) findControlByID(controlName).getControlAsObject()).getVisibility() == View.VISIBLE) {
            setInputParams(inputparam);
            if (controlId == R.id.MAIN_VIEW_splash1) {
                handleMainViewLoadevent();
            }
        }
    }

    public void handleMainViewLoadevent()
    {
        String  dummyRating =getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION,"ratingdummy");
        // Only an empty or missing value is replaced, so an existing rating survives later loads.
        if(TextUtils.isEmpty(dummyRating))
        {
            Random r = new Random();
            // nextInt(4) yields 0 to 3, so rateValue is 1 to 4.
            int rateValue = r.nextInt(4) + 1;
            CITCoreActivity.saveSessionValue(getCitCoreActivity(),"ratingdummy",String.valueOf(rateValue),false);
        }
    }




    @Override
    public void onTimeCompleted(Message msg)
    {
        Bundle args = getArguments();
        // Used when there are no arguments, and as the fallback when the key is absent from them.
        long splashDuration = 3000; // Default duration is 3 seconds
        if (args != null) {
            splashDuration = args.getLong("SPLASH_DURATION_KEY", 3000);
        }
        delayMillis = splashDuration;

        // When the time is complete, show your main content.
        splashRunnable = new Runnable()
        {
            @Override
            public void run() {
                try
                {
                    // A saved "target" marks a returning user; the analytics SDK is started and
                    // its event logging turned on before events are logged.
                    if(!TextUtils.isEmpty(getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "target")))
                    {
                        FacebookSdk.setAutoInitEnabled (true);
                        FacebookSdk.fullyInitialize ();
                        FacebookSdk.setAutoLogAppEventsEnabled (true);
                        try {
                            // The versionCode is logged with the event; if the package lookup
                            // fails, only the stack trace is printed and the plain event below is
                            // still logged.
                            String versionCode = String.valueOf(getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0).versionCode);
                            logger.logEvent("Splash - Returning - " + versionCode);
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                        logger.logEvent("Splash - Returning");
                        // Returning users go to the side-panel screen, then "newuser" and
                        // "bankselectionad2" are set to "0".
                        redirect("cit_side_panel",new CITCoreFragment(),"push",false,false,false,false);
                        CITCoreActivity.saveSessionValue(getCitCoreActivity(), "newuser", "0", true);
                        CITCoreActivity.saveSessionValue(getCitCoreActivity(), "bankselectionad2", "0", true);
                    }
                    // The session value is read again here; when it is empty the user is treated
                    // as new, sent to the target screen and marked "newuser" = "1".
                    if(TextUtils.isEmpty(getStringValueFromType(ConfigTags.SOURCE_TYPE.SESSION, "target")))
                    {
                        try {
                            String versionCode = String.valueOf(getContext().getPackageManager().getPackageInfo(getContext().getPackageName(), 0).versionCode);
                            logger.logEvent("Splash - New - " + versionCode);
                        } catch (PackageManager.NameNotFoundException e) {
                            e.printStackTrace();
                        }
                        logger.logEvent("Splash - New");
                        redirect("target",getCitCoreActivity().getFragmentFromLayout("target"),"push",true,false,false,false);
                        CITCoreActivity.saveSessionValue(getCitCoreActivity(), "newuser", "1", true);

                    }
                }catch (Exception e)
                {
                    e.printStackTrace();
                }
            }
        };
    }

    /**
     * The delay restarts in full on every resume, so a paused splash waits delayMillis again when
     * it returns.
     */
    @Override
    public void onResume() {
        super.onResume();
        if(splashRunnable != null) {
            splashHandler.postDelayed(splashRunnable, delayMillis);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        // Stops a pending navigation from firing while the fragment is paused.
        splashHandler.removeCallbacks(splashRunnable);
    }

    @Override
    public void onDataSourceLoaded(CITControl sourceObj, String sourceType, ArrayList<Object> inputParams,ArrayList<Object> response)
    {
        // Clearing the old params before setInputParams(response) makes RESPONSE lookups below
        // read only this response.
        this.inputParams = null;
        setInputParams(response);
        if(sourceObj != null)
        {
            // The source type is set on the control only while the switch runs and is reset to
            // null afterwards.
            sourceObj.setDataSourceId(sourceType);
        }
        switch (sourceType) {
            case "RATING_DUMMY": {
                // The rating is saved to session only when the response reports success "1";
                // otherwise the existing value stays.
                if(getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE,"success").equalsIgnoreCase("1"))
                {
                    CITCoreActivity.saveSessionValue(getCitCoreActivity(),"ratingdummy",getStringValueFromType(ConfigTags.SOURCE_TYPE.RESPONSE,"rd_rating_dummy"),false);
                }
                break;
            }
        }
        if(sourceObj != null)
        {
            sourceObj.setDataSourceId(null);
        }
    }
}
