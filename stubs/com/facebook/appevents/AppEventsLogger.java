/* Stand-in for the analytics SDK's event logger (ad and analytics service, not rebuilt): events are only logged. */
package com.facebook.appevents;

import android.content.Context;
import android.util.Log;

public class AppEventsLogger {
    public static AppEventsLogger newLogger(Context context) {
        return new AppEventsLogger();
    }

    /**
     * The event only goes to logcat here, while the real logger sends it to Facebook.
     */
    public void logEvent(String eventName) {
        Log.i("AppEventsLogger", eventName);
    }
}
