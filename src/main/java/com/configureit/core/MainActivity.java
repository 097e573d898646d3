package com.configureit.core;

import android.os.Bundle;

import com.configureit.screennavigation.CITCoreActivity;
import com.facebook.FacebookSdk;

/**
 * The app's start: gives the analytics SDK the application context and shows the splash screen.
 */
public class MainActivity extends CITCoreActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Runs before super.onCreate, so the SDK already has the context when the base activity
        // starts.
        FacebookSdk.sdkInitialize(getApplicationContext());
        super.onCreate(savedInstanceState);
        showScreen("splash1", getFragmentFromLayout("splash1"));
    }
}
