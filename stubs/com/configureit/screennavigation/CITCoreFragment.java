/*
 * Stand-in for the screen framework's screen (not served by any registry): indexes the controls of
 * its view, raises the screen's events, reads and changes values, runs the app's local APIs on
 * SQLite, fills lists and navigates. Only the members that the app's screens call.
 */
package com.configureit.screennavigation;

import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.net.Uri;
import android.os.Bundle;
import android.os.Message;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.configureit.apicall.utils.IApiConstants;
import com.hiddenbrains.lib.uicontrols.CITControl;
import com.hiddenbrains.lib.utils.common.ConfigTags;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

public class CITCoreFragment extends Fragment {
    private View v;
    protected ArrayList<Object> inputParams;
    private final Map<String, CITControl> controls = new HashMap<>();
    /** The controls of the list row being handled, or null. */
    private Map<String, CITControl> rowControls;
    private View rowView;

    public View getV() {
        return v;
    }

    public void setV(View v) {
        this.v = v;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The framework's own screens show the layout they are given; the app's screens inflate theirs.
        if (v == null && getClass().getPackage() == CITCoreFragment.class.getPackage()) {
            v = inflater.inflate(resourceId(requireArguments().getString(CITCoreActivity.LAYOUT), "layout"), container, false);
        }
        return v;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        controls.clear();
        index(view, controls, null);
        for (CITControl control : controls.values()) {
            if (control.getControlAsObject() instanceof Button) {
                ((View) control.getControlAsObject()).setOnClickListener(
                        button -> onClickEvent(control, button.getId(), button, getInputParams()));
            }
        }
        onScreenLoad();
        runLoadEvent(view);
    }

    void runLoadEvent(View root) {
        String name = getResources().getResourceEntryName(root.getId());
        if (isControlLoadEventConfigured(name)) {
            onLoad(name, root.getId(), getInputParams());
        }
    }

    private void index(View view, Map<String, CITControl> into, ArrayList<Object> row) {
        if (view.getId() != View.NO_ID && (view.getId() >>> 24) == 0x7f) {
            String name = getResources().getResourceEntryName(view.getId());
            into.put(name, new CITControl(view, name, view.getId(), row));
        }
        if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                index(group.getChildAt(i), into, row);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        onViewWillAppear();
        onViewDidAppear();
    }

    @Override
    public void onPause() {
        super.onPause();
        onViewWillDisAppear();
    }

    public void onScreenLoad() {
    }

    public void onViewWillAppear() {
    }

    public void onViewDidAppear() {
    }

    public void onViewWillDisAppear() {
    }

    public void onTimeCompleted(Message msg) {
    }

    public boolean onDeviceBack() {
        return false;
    }

    public boolean isControlLoadEventConfigured(String controlName) {
        return false;
    }

    public void onLoad(String controlName, int id, ArrayList<Object> params) {
    }

    public void onClickEvent(CITControl control, int id, View view, ArrayList<Object> params) {
    }

    public void onDataSourceLoaded(CITControl control, String sourceType, ArrayList<Object> inputParams, ArrayList<Object> response) {
    }

    public void alertButtonClicked(CITControl control, String alertTag, String buttonLabel, int index, ArrayList<Object> params) {
    }

    public void initTableCellControl(CITControl control, ArrayList<Object> params) {
    }

    public CITCoreActivity getCitCoreActivity() {
        return (CITCoreActivity) getActivity();
    }

    public ArrayList<Object> getInputParams() {
        return inputParams;
    }

    public void setInputParams(ArrayList<Object> inputParams) {
        this.inputParams = inputParams;
    }

    /** The control of that id on the screen, or in the list row being handled; null when none. */
    public CITControl findControlByID(String id) {
        if (rowControls != null && rowControls.containsKey(id)) {
            return rowControls.get(id);
        }
        return controls.get(id);
    }

    public void setSelectedDataAndPosition(CITControl control) {
        setInputParams(control.rowData);
    }

    // ----- values -----

    public String getStringValueFromType(ConfigTags.SOURCE_TYPE type, String key) {
        Object value = getValueFromType(type, key);
        return value == null ? "" : String.valueOf(value);
    }

    public Object getValueFromType(ConfigTags.SOURCE_TYPE type, String key) {
        switch (type) {
            case SESSION:
                return CITCoreActivity.sessionValue(requireContext(), key);
            case RESPONSE:
                if (inputParams != null) {
                    for (Object item : inputParams) {
                        if (item instanceof Map && ((Map<?, ?>) item).containsKey(key)) {
                            return ((Map<?, ?>) item).get(key);
                        }
                    }
                }
                return null;
            case DEVICE:
                if ("DEVICE_CURRENT_DATE".equals(key)) {
                    return new SimpleDateFormat("yyyy-MM-d", Locale.US).format(new Date());
                }
                return "DEVICE_CURRENT_TIME".equals(key) ? new SimpleDateFormat("HH:mm:ss", Locale.US).format(new Date()) : null;
            default:
                int id = resourceId(key, "drawable");
                return id == 0 ? null : id;
        }
    }

    public void removeSession(String key) {
        CITCoreActivity.removeSession(requireContext(), key);
    }

    // ----- controls -----

    public void changeObjectProperty(int id, ConfigTags.PROPERTY_TYPE property, Object value) {
        View view = rowView != null ? rowView.findViewById(id) : null;
        if (view == null) {
            view = v.findViewById(id);
        }
        if (view == null) {
            return;
        }
        String text = value == null ? "" : String.valueOf(value);
        switch (property) {
            case HIDDEN:
                view.setVisibility("1".equals(text) ? View.GONE : View.VISIBLE);
                break;
            case VALUE:
                if (view instanceof ImageView) {
                    int image = value instanceof Integer ? (Integer) value : resourceId(text, "drawable");
                    if (image != 0) {
                        ((ImageView) view).setImageResource(image);
                    }
                } else if (view instanceof TextView) {
                    ((TextView) view).setText(text);
                }
                break;
            case BG_COLOR:
                view.setBackgroundResource(reference(text));
                break;
            case TEXT_COLOR:
                ((TextView) view).setTextColor(ContextCompat.getColor(requireContext(), reference(text)));
                break;
            case SELECTED:
                view.setSelected("1".equals(text));
                break;
            case FONT:
                ((TextView) view).setTypeface(Typeface.createFromAsset(requireContext().getAssets(), "fonts/" + text + ".ttf"));
                break;
        }
    }

    /** The resource named "@type/name". */
    private int reference(String text) {
        String[] parts = text.substring(1).split("/");
        return resourceId(parts[1], parts[0]);
    }

    int resourceId(String name, String type) {
        return name == null || name.isEmpty() ? 0 : getResources().getIdentifier(name, type, requireContext().getPackageName());
    }

    public void hideSoftKeyboard(View view) {
        InputMethodManager manager = (InputMethodManager) requireContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (view != null && manager != null) {
            manager.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /** Moves the named control from the "x,y,w,h" frame (dp) to the other over the seconds given. */
    public void onAddAnimation(int id, String seconds, String controlName, String property, String fromFrame, String toFrame,
                               String relativeTo, String edge, String extra, ArrayList<Object> params) {
        CITControl control = findControlByID(controlName);
        if (control == null) {
            return;
        }
        View view = (View) control.getControlAsObject();
        String[] from = fromFrame.split(",");
        String[] to = toFrame.split(",");
        view.setX(dp(from[0]));
        view.setY(dp(from[1]));
        view.animate().x(dp(to[0])).y(dp(to[1])).setDuration((long) (Float.parseFloat(seconds) * 1000)).start();
    }

    private float dp(String value) {
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, Float.parseFloat(value.trim()), getResources().getDisplayMetrics());
    }

    // ----- local API calls and lists -----

    public void addApiParams(LinkedHashMap<String, Object> params, String key, Object value) {
        params.put(key, value);
    }

    /** Runs the app's local API on its database and hands the answer to onDataSourceLoaded. */
    public void handleLocalApiCall(int id, String sourceType, String apiName, IApiConstants.ProgressBarType progress, String text,
                                   Map<String, ?> params, ArrayList<Object> inputParams, ConfigTags.CONTROL_EVENTS event) {
        ArrayList<LinkedHashMap<String, Object>> rows = new ArrayList<>();
        boolean success = LocalApi.get(requireContext()).run(apiName, params, rows);
        LinkedHashMap<String, Object> answer = new LinkedHashMap<>();
        answer.put("success", success ? "1" : "0");
        if (!rows.isEmpty()) {
            answer.putAll(rows.get(0));
        }
        CITControl list = controls.get(sourceType);
        if (list != null && list.getControlAsObject() instanceof ViewGroup) {
            fillList((ViewGroup) list.getControlAsObject(), rows);
        }
        ArrayList<Object> response = new ArrayList<>();
        response.add(answer);
        onDataSourceLoaded(controlOf(id), sourceType, inputParams, response);
    }

    /** One row of the layout named by the list's tag per answer row; labels tagged with a column show its value. */
    private void fillList(ViewGroup list, ArrayList<LinkedHashMap<String, Object>> rows) {
        list.removeAllViews();
        LayoutInflater inflater = LayoutInflater.from(requireContext());
        for (LinkedHashMap<String, Object> row : rows) {
            View view = inflater.inflate(resourceId(String.valueOf(list.getTag()), "layout"), list, false);
            list.addView(view);
            ArrayList<Object> rowData = new ArrayList<>();
            rowData.add(row);
            showValues(view, row);
            Map<String, CITControl> rowMap = new HashMap<>();
            index(view, rowMap, rowData);
            String name = getResources().getResourceEntryName(view.getId());
            rowControls = rowMap;
            rowView = view;
            try {
                initTableCellControl(rowMap.get(name), rowData);
                if (isControlLoadEventConfigured(name)) {
                    onLoad(name, view.getId(), rowData);
                }
            } finally {
                rowControls = null;
                rowView = null;
            }
        }
    }

    public static void showValues(View view, Map<?, ?> values) {
        if (view instanceof TextView && view.getTag() != null && values.containsKey(view.getTag())) {
            ((TextView) view).setText(String.valueOf(values.get(view.getTag())));
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                showValues(((ViewGroup) view).getChildAt(i), values);
            }
        }
    }

    private CITControl controlOf(int id) {
        if (id != 0 && (id >>> 24) == 0x7f) {
            return findControlByID(getResources().getResourceEntryName(id));
        }
        return null;
    }

    public ParametersHandler getParametersHandler() {
        return new ParametersHandler(requireContext());
    }

    // ----- navigation, dialogs, other apps -----

    public void redirect(String layout, Fragment screen, String type, boolean b1, boolean b2, boolean b3, boolean b4) {
        getCitCoreActivity().showScreen(layout, screen);
    }

    public void changeSidePanelProperties(ConfigTags.SidePanelProperty property, String layout, boolean animated) {
        boolean open = property == ConfigTags.SidePanelProperty.LEFT_PANEL_SHOW;
        Fragment parent = getParentFragment();
        if (!(parent instanceof CITSidePanelFragment)) {
            getCitCoreActivity().showScreen("cit_side_panel", CITSidePanelFragment.with(layout, open));
        } else if (open) {
            ((CITSidePanelFragment) parent).openPanel();
        } else {
            ((CITSidePanelFragment) parent).showCenter(layout);
        }
    }

    /** A dialog whose buttons are the comma-separated labels: the first on the left. */
    public void showAlert(int id, String title, String message, String buttons) {
        String[] labels = buttons.split(",");
        AlertDialog.Builder builder = new AlertDialog.Builder(requireContext()).setMessage(message);
        if (!title.isEmpty()) {
            builder.setTitle(title);
        }
        String tag = getResources().getResourceEntryName(id);
        for (int i = 0; i < labels.length && i < 3; i++) {
            final int index = i;
            android.content.DialogInterface.OnClickListener listener = (dialog, which) -> {
                LinkedHashMap<String, Object> answer = new LinkedHashMap<>();
                answer.put("selectedButtonIndex", String.valueOf(index));
                ArrayList<Object> params = new ArrayList<>();
                params.add(answer);
                alertButtonClicked(controlOf(id), tag, labels[index], index, params);
            };
            if (i == 0) {
                builder.setNegativeButton(labels[i], listener);
            } else if (i == 1) {
                builder.setPositiveButton(labels[i], listener);
            } else {
                builder.setNeutralButton(labels[i], listener);
            }
        }
        builder.show();
    }

    public void openURL(String url, String type) {
        startOther(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }

    public void openShareActivity(int id, String text, String url, String image) {
        Intent share = new Intent(Intent.ACTION_SEND).setType("text/plain").putExtra(Intent.EXTRA_TEXT, text + "\n" + url);
        startOther(Intent.createChooser(share, null));
    }

    private void startOther(Intent intent) {
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Log.w("CITCoreFragment", "No app for " + intent, e);
        }
    }

    public void addGoogleAnalyticsEvent(String category, String action, String label, ArrayList<Object> params) {
        Log.i("Analytics", category + " - " + action + " - " + label);
    }
}
