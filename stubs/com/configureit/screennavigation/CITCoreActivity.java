/*
 * Stand-in for the screen framework's host activity (not served by any registry): shows screens one
 * over the other, handles Back, keeps the session values and switches the locale.
 */
package com.configureit.screennavigation;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.Fragment;

import com.configureit.navigation.CITActivity;

import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.WeakHashMap;

public class CITCoreActivity extends CITActivity {
    static final String LAYOUT = "cit_layout";
    private static final String SESSION_FILE = "cit_session";
    /** Values saved with the flag true: kept per running app only. */
    private static final Map<Context, Map<String, String>> RUN_VALUES = new WeakHashMap<>();
    private ScreenStack screens;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Screens are not restored from a saved state: the app starts again from its first screen.
        super.onCreate(null);
        FrameLayout root = new FrameLayout(this);
        root.setId(View.generateViewId());
        setContentView(root);
        screens = new ScreenStack(getSupportFragmentManager(), root);
    }

    /** Shows the screen for the layout over the current one. */
    public void showScreen(String layout, Fragment screen) {
        if ("cit_side_panel".equals(layout) && !(screen instanceof CITSidePanelFragment)) {
            screen = CITSidePanelFragment.with("home", false);
        } else if (screen.getArguments() == null) {
            Bundle args = new Bundle();
            args.putString(LAYOUT, layout);
            screen.setArguments(args);
        }
        screens.push(screen);
    }

    /** The app's screen for the layout: its class named after the layout in CamelCase, else a plain screen. */
    public CITCoreFragment getFragmentFromLayout(String layout) {
        StringBuilder name = new StringBuilder(getPackageName()).append('.');
        for (String part : layout.split("_")) {
            if (!part.isEmpty()) {
                name.append(Character.toUpperCase(part.charAt(0))).append(part.substring(1));
            }
        }
        CITCoreFragment screen;
        try {
            screen = (CITCoreFragment) Class.forName(name.toString()).getDeclaredConstructor().newInstance();
        } catch (ReflectiveOperationException | ClassCastException e) {
            screen = new CITCoreFragment();
        }
        Bundle args = new Bundle();
        args.putString(LAYOUT, layout);
        screen.setArguments(args);
        return screen;
    }

    /** The screen the user sees: the top screen, or the centre of the side-panel frame on top. */
    public CITCoreFragment shownScreen() {
        Fragment top = screens.top();
        if (top instanceof CITSidePanelFragment) {
            return ((CITSidePanelFragment) top).centerScreen();
        }
        return (CITCoreFragment) top;
    }

    @Override
    public void onBackPressed() {
        Fragment top = screens.top();
        CITSidePanelFragment frame = top instanceof CITSidePanelFragment ? (CITSidePanelFragment) top : null;
        if (frame != null && frame.closePanel()) {
            return;
        }
        CITCoreFragment shown = shownScreen();
        if (shown != null && shown.onDeviceBack()) {
            return;
        }
        if (frame != null && frame.popCenter()) {
            return;
        }
        if (screens.size() > 1) {
            screens.pop();
        } else {
            finish();
        }
    }

    /** Switches the app's locale to the language code and loads the shown screen again. */
    public void changeLanguage(String code) {
        Locale locale = new Locale(code.toLowerCase(Locale.ROOT));
        Locale.setDefault(locale);
        Configuration configuration = new Configuration(getResources().getConfiguration());
        configuration.setLocale(locale);
        getResources().updateConfiguration(configuration, getResources().getDisplayMetrics());
        new Handler(Looper.getMainLooper()).post(() -> {
            CITCoreFragment shown = shownScreen();
            if (shown != null && shown.getView() != null) {
                shown.runLoadEvent(shown.getView());
            }
        });
    }

    /** Saves a session value: flag false keeps it across restarts, true only while the app runs. */
    public static void saveSessionValue(Context context, String key, String value, boolean flag) {
        removeSession(context, key);
        if (flag) {
            runValues(context).put(key, value);
        } else {
            preferences(context).edit().putString(key, value).apply();
        }
    }

    static String sessionValue(Context context, String key) {
        String value = runValues(context).get(key);
        return value != null ? value : preferences(context).getString(key, null);
    }

    static void removeSession(Context context, String key) {
        runValues(context).remove(key);
        preferences(context).edit().remove(key).apply();
    }

    private static Map<String, String> runValues(Context context) {
        synchronized (RUN_VALUES) {
            Context app = context.getApplicationContext();
            Map<String, String> values = RUN_VALUES.get(app);
            if (values == null) {
                values = new HashMap<>();
                RUN_VALUES.put(app, values);
            }
            return values;
        }
    }

    private static SharedPreferences preferences(Context context) {
        return context.getSharedPreferences(SESSION_FILE, Context.MODE_PRIVATE);
    }
}
