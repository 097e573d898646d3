/*
 * Runs a language-selection screen. It inflates its layout once and reuses it, loads the language
 * list through a local API call, and marks each VIEW2 row by whether its l_code matches the
 * session's language value. A single tap on a row stores that code in the session and switches the
 * app language. BUTTON1 submits, falling back to EN, then enables the Facebook SDK and pushes the
 * side panel, while BUTTON2 and BUTTON4 open the webview for privacy or terms. Lifecycle steps,
 * taps and clicks are reported as both Facebook app events and Google Analytics events.
 */
package com.torvalin.drinkwaterapp;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.configureit.apicall.utils.IApiConstants.ProgressBarType;
import com.configureit.citapp.BaseFragment;
import com.configureit.gesture.CITGesture;
import com.configureit.screennavigation.CITCoreActivity;
import com.configureit.screennavigation.CITCoreFragment;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.hiddenbrains.lib.uicontrols.CITControl;
import com.hiddenbrains.lib.utils.common.ConfigTags.CONTROL_EVENTS;
import com.hiddenbrains.lib.utils.common.ConfigTags.PROPERTY_TYPE;
import com.hiddenbrains.lib.utils.common.ConfigTags.SOURCE_TYPE;

import java.util.ArrayList;
import java.util.LinkedHashMap;

public class Language extends BaseFragment {

	private Context mContext;

	/**
	 * Holds the inflated layout, which is also stored in the base class through setV so it
	 * outlives onDestroyView and can be reused by onCreateView.
	 */
	View mainView;
	AppEventsLogger logger = AppEventsLogger.newLogger(getContext());


	final String TAG = this.getClass().getName();
	
	/**
	 * Both attach overloads forward to _onAttach, so mContext is set whichever one the platform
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

	private void _onAttach(Context context){
		mContext = context;
	}

	@Override
	public void onDestroyView() {
		// The cached view is read before super.onDestroyView so it can still be detached from its
		// container afterwards.
		mainView = getV();
		super.onDestroyView();
		// Detaching here lets the next onCreateView return the same instance, since adding a view
		// that already has a parent throws IllegalStateException.
		if(null != mainView){
			//Remove the fragment from its parent, if it is already inflated to avoid "The specified child already has a parent" 
			ViewGroup parentView = (ViewGroup) mainView.getParent();
			if (parentView != null) {
				parentView.removeView(mainView);
			}
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		mainView = getV();

		// The layout is inflated only on the first call, with attachToRoot false because the
		// fragment manager adds the returned view itself.
		if (mainView == null) {
			mainView = inflater.inflate(R.layout.language, container, false);
			setV(mainView);
		} else {
			//Remove the fragment from its parent, if it is already inflated to avoid "The specified child already has a parent" 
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
		
		// Load and view use distinct event names so the two can be counted apart.
		logger.logEvent("Language - Screen Loaded");

	}
	
	@Override
	public void onViewWillAppear() {
		super.onViewWillAppear();

		logger.logEvent("Language - Screen Viewed");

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
	public void onLoad(String fieldId, int resourceId, ArrayList<Object> inputParams) {
		super.onLoad(fieldId, resourceId, inputParams);
	
		// Load handling runs only when the control for fieldId is currently visible; hidden
		// controls skip both the parameter update and the dispatch.
		View control = (View) findControlByID(fieldId).getControlAsObject();
		if(control.getVisibility() == View.VISIBLE) {

			// Parameters are stored before dispatch because the handlers read them back through
			// getInputParams.
			setInputParams(inputParams);

			switch (resourceId) {

			case R.id.MAIN_VIEW_language:
				handleMainViewLoadevent();
				break;

			case R.id.VIEW2:
				handleView2Loadevent();
				break;

			default:
				break;
			}
		}
	}
	/**
	 * Sends the screen-load analytics event, then starts the local LANGUAGE call with no progress
	 * bar, an empty parameter map and the current input parameters, tagged as a LOAD event.
	 */
	public void handleMainViewLoadevent(){
		
		/* Add google analytics event for onLoad. */
		addGoogleAnalyticsEvent("Language", "Screen Load", "", getInputParams());
		
		handleLocalApiCall(R.id.MAIN_VIEW_language, "LANGUAGE", "language", ProgressBarType.NONE, 
				"Please wait...", new LinkedHashMap<String, String>(), getInputParams(), CONTROL_EVENTS.LOAD);

	}

	public void handleView2Loadevent(){
		
		
		// Comparison is case-insensitive, so a row with l_code "fr" matches a session value "FR"
		// and gets IMAGE_VIEW1 shown and IMAGE_VIEW83 hidden.
		if(getStringValueFromType(SOURCE_TYPE.RESPONSE,"l_code").equalsIgnoreCase(getStringValueFromType(SOURCE_TYPE.SESSION,"language"))){
	 
			changeObjectProperty(R.id.IMAGE_VIEW1, PROPERTY_TYPE.HIDDEN ,"0");
			changeObjectProperty(R.id.IMAGE_VIEW83, PROPERTY_TYPE.HIDDEN ,"1");
		}
		
		// Exact complement of the test above, so for a given pair of values only one of the two
		// image states is applied; an empty session value matches no row and shows IMAGE_VIEW83.
		if(!getStringValueFromType(SOURCE_TYPE.RESPONSE,"l_code").equalsIgnoreCase(getStringValueFromType(SOURCE_TYPE.SESSION,"language"))){
	 
			changeObjectProperty(R.id.IMAGE_VIEW1, PROPERTY_TYPE.HIDDEN ,"1");
			changeObjectProperty(R.id.IMAGE_VIEW83, PROPERTY_TYPE.HIDDEN ,"0");
		}
	}

	@Override
	public void initTableCellControl(final CITControl clsCITControl, ArrayList<Object> inputParam) {

		// Only the VIEW2 cell gets a tap handler; other table cells are left untouched.
		if ("VIEW2".equalsIgnoreCase(clsCITControl.getStrIdText())) {

			View gesture_recognition_control = (View) findControlByID("VIEW2").getControlAsObject();
			gesture_recognition_control.setOnTouchListener(new CITGesture(getCitCoreActivity()) {
				@Override
				public void singleFingerTap(final View view) {
	
					// The tapped view is bound to the control and the selection stored before any
					// l_code read below.
					clsCITControl.setControlAsObject(view);
					
					/* Selecting an object of a table, similar to click and store selected value, row and section. */
					setSelectedDataAndPosition(clsCITControl);
					
					// Ten codes are handled (EN, HI, FR, DE, ES, PT, RU, IT, NL, PL) with
					// identical branches: drop the old session value, save the row's l_code,
					// switch the activity language and send an analytics event with the row's
					// l_language1.
					if(getStringValueFromType(SOURCE_TYPE.RESPONSE,"l_code").equalsIgnoreCase("EN")){
	
						removeSession("language");
						// The session keeps l_code in the row's own case, while changeLanguage
						// always receives the upper-case literal; a row code "en" stores "en" but
						// switches to "EN".
						CITCoreActivity.saveSessionValue(getCitCoreActivity(), "language", 	getStringValueFromType(SOURCE_TYPE.RESPONSE, "l_code"), false);
						getCitCoreActivity().changeLanguage("EN");

						/* Add google analytics event for active. */
						addGoogleAnalyticsEvent("Language", getStringValueFromType(SOURCE_TYPE.RESPONSE, "l_language1"), "", getInputParams());
	
					}
					
					if(getStringValueFromType(SOURCE_TYPE.RESPONSE,"l_code").equalsIgnoreCase("HI")){
						
						removeSession("language");
						CITCoreActivity.saveSessionValue(getCitCoreActivity(), "language", 	getStringValueFromType(SOURCE_TYPE.RESPONSE, "l_code"), false);
						getCitCoreActivity().changeLanguage("HI");

						/* Add google analytics event for active. */
						addGoogleAnalyticsEvent("Language", getStringValueFromType(SOURCE_TYPE.RESPONSE, "l_language1"), "", getInputParams());
						
					}
					
					if(getStringValueFromType(SOURCE_TYPE.RESPONSE,"l_code").equalsIgnoreCase("FR")){

						removeSession("language");
						CITCoreActivity.saveSessionValue(getCitCoreActivity(), "language", 	getStringValueFromType(SOURCE_TYPE.RESPONSE, "l_code"), false);
						getCitCoreActivity().changeLanguage("FR");

						/* Add google analytics event for active. */
						addGoogleAnalyticsEvent("Language", getStringValueFromType(SOURCE_TYPE.RESPONSE, "l_language1"), "", getInputParams());
	
					}
					
					if(getStringValueFromType(SOURCE_TYPE.RESPONSE,"l_code").equalsIgnoreCase("DE")){

						removeSession("language");
						CITCoreActivity.saveSessionValue(getCitCoreActivity(), "language", 	getStringValueFromType(SOURCE_TYPE.RESPONSE, "l_code"), false);
						getCitCoreActivity().changeLanguage("DE");

						/* Add google analytics event for active. */
						addGoogleAnalyticsEvent("Language", getStringValueFromType(SOURCE_TYPE.RESPONSE, "l_language1"), "", getInputParams());
	
					}
					
					if(getStringValueFromType(SOURCE_TYPE.RESPONSE,"l_code").equalsIgnoreCase("ES")){
						
						removeSession("language");
						CITCoreActivity.saveSessionValue(getCitCoreActivity(), "language", 	getStringValueFromType(SOURCE_TYPE.RESPONSE, "l_code"), false);
						getCitCoreActivity().changeLanguage("ES");

						/* Add google analytics event for active. */
						addGoogleAnalyticsEvent("Language", getStringValueFromType(SOURCE_TYPE.RESPONSE, "l_language1"), "", getInputParams());
	
					}
					
					if(getStringValueFromType(SOURCE_TYPE.RESPONSE,"l_code").equalsIgnoreCase("PT")){
						
						removeSession("language");
						CITCoreActivity.saveSessionValue(getCitCoreActivity(), "language", 	getStringValueFromType(SOURCE_TYPE.RESPONSE, "l_code"), false);
						getCitCoreActivity().changeLanguage("PT");
	
						/* Add google analytics event for active. */
						addGoogleAnalyticsEvent("Language", getStringValueFromType(SOURCE_TYPE.RESPONSE, "l_language1"), "", getInputParams());
						
					}
					
					if(getStringValueFromType(SOURCE_TYPE.RESPONSE,"l_code").equalsIgnoreCase("RU")){

						removeSession("language");
						CITCoreActivity.saveSessionValue(getCitCoreActivity(), "language", 	getStringValueFromType(SOURCE_TYPE.RESPONSE, "l_code"), false);
						getCitCoreActivity().changeLanguage("RU");

						/* Add google analytics event for active. */
						addGoogleAnalyticsEvent("Language", getStringValueFromType(SOURCE_TYPE.RESPONSE, "l_language1"), "", getInputParams());
						
					}
					
					if(getStringValueFromType(SOURCE_TYPE.RESPONSE,"l_code").equalsIgnoreCase("IT")){
						
						removeSession("language");
						CITCoreActivity.saveSessionValue(getCitCoreActivity(), "language", 	getStringValueFromType(SOURCE_TYPE.RESPONSE, "l_code"), false);
						getCitCoreActivity().changeLanguage("IT");
	
						/* Add google analytics event for active. */
						addGoogleAnalyticsEvent("Language", getStringValueFromType(SOURCE_TYPE.RESPONSE, "l_language1"), "", getInputParams());
						
					}
					
					if(getStringValueFromType(SOURCE_TYPE.RESPONSE,"l_code").equalsIgnoreCase("NL")){
						
						removeSession("language");
						CITCoreActivity.saveSessionValue(getCitCoreActivity(), "language", 	getStringValueFromType(SOURCE_TYPE.RESPONSE, "l_code"), false);
						getCitCoreActivity().changeLanguage("NL");
	
						/* Add google analytics event for active. */
						addGoogleAnalyticsEvent("Language", getStringValueFromType(SOURCE_TYPE.RESPONSE, "l_language1"), "", getInputParams());
						
					}
					
					if(getStringValueFromType(SOURCE_TYPE.RESPONSE,"l_code").equalsIgnoreCase("PL")){
						
						removeSession("language");
						CITCoreActivity.saveSessionValue(getCitCoreActivity(), "language", 	getStringValueFromType(SOURCE_TYPE.RESPONSE, "l_code"), false);
						getCitCoreActivity().changeLanguage("PL");
	
						/* Add google analytics event for active. */
						addGoogleAnalyticsEvent("Language", getStringValueFromType(SOURCE_TYPE.RESPONSE, "l_language1"), "", getInputParams());
						
					}

					// These two events fire on every tap, including when l_code matches none of
					// the ten codes and nothing was saved.
					logger.logEvent("Language - " + getStringValueFromType(SOURCE_TYPE.RESPONSE, "l_language1"));
					logger.logEvent("Language - Selected");

				}
			});
		}
	}

	@Override
	public void onClickEvent(CITControl clsCITControl, int resourceId, View v, ArrayList<Object> inputParams) {
		
		setInputParams(inputParams);
		
		// The keyboard is hidden before any branch runs, including clicks on unhandled controls.
		hideSoftKeyboard(v);
		
		switch (resourceId) {
			case R.id.BUTTON1:
	
				// If no language was picked, EN is written to the session so the screens that
				// follow have a value.
				if(TextUtils.isEmpty(getStringValueFromType(SOURCE_TYPE.SESSION,"language"))) {
					CITCoreActivity.saveSessionValue(getCitCoreActivity(), "language",	"EN", false);
					logger.logEvent("Language - Default Given");
				}

				/* Add google analytics event for onClick. */
				addGoogleAnalyticsEvent("Language", "Submit", "", getInputParams());

				logger.logEvent("Language - Submit");
				// Facebook SDK automatic initialization and automatic app-event logging are
				// switched on only once the user submits this screen.
				FacebookSdk.setAutoInitEnabled(true);
				FacebookSdk.fullyInitialize();
				FacebookSdk.setAutoLogAppEventsEnabled(true);
				// Pushes a new side-panel fragment under the name cit_side_panel after the session
				// and SDK setup above.
				redirect("cit_side_panel", new CITCoreFragment(), "push", true, false, false, false);
				
				break;
	
			case R.id.BUTTON2:

				/* Add google analytics event for onClick. */
				addGoogleAnalyticsEvent("Language", "Privacy Policy", "", getInputParams());
				logger.logEvent("Language - Privacy");

				// The webview value selects which page the shared webview screen shows: privacy
				// here, terms under BUTTON4.
				CITCoreActivity.saveSessionValue(getCitCoreActivity(), "webview", "privacy", true);
				// Records this screen under previousscreen before pushing the webview fragment.
				CITCoreActivity.saveSessionValue(getCitCoreActivity(), "previousscreen", "Language", true);
				redirect("webview", getCitCoreActivity().getFragmentFromLayout("webview"), "push", true, false, false, false);
				
				break;
			
			case R.id.BUTTON4:

				/* Add google analytics event for onClick. */
				addGoogleAnalyticsEvent("Language", "Term of Use", "", getInputParams());
				logger.logEvent("Language - Terms");

				CITCoreActivity.saveSessionValue(getCitCoreActivity(), "webview", "terms", true);
				CITCoreActivity.saveSessionValue(getCitCoreActivity(), "previousscreen", "Language", true);
				redirect("webview", getCitCoreActivity().getFragmentFromLayout("webview"), "push", true, false, false, false);
				
				break;
			
			default:
				
				break;
		}
	}
	
	@Override
	public boolean isControlLoadEventConfigured(String fieldId) {

		// Returns true only for MAIN_VIEW_language and VIEW2, in any case; these are the two ids
		// onLoad dispatches to handlers.
		if ("MAIN_VIEW_language".equalsIgnoreCase(fieldId))
			return true;

		if ("VIEW2".equalsIgnoreCase(fieldId))
			return true;
		

		return false;
	}
}
