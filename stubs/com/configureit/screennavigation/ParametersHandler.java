/* Part of the screen framework stand-in (not served by any registry): reads a JSON data file from the app's assets. */
package com.configureit.screennavigation;

import android.content.Context;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Scanner;

public class ParametersHandler {
    private final Context context;

    public ParametersHandler(Context context) {
        this.context = context;
    }

    /** The list in the data file: the file's array, or the array under key; null when there is none. */
    public ArrayList<Object> getDataFileData(String file, String key) {
        try (InputStream in = context.getAssets().open(file); Scanner scanner = new Scanner(in, "UTF-8")) {
            Object root = new org.json.JSONTokener(scanner.useDelimiter("\\A").next()).nextValue();
            JSONArray array = root instanceof JSONObject ? ((JSONObject) root).optJSONArray(key) : (JSONArray) root;
            if (array == null) {
                return null;
            }
            ArrayList<Object> list = new ArrayList<>();
            for (int i = 0; i < array.length(); i++) {
                JSONObject item = array.getJSONObject(i);
                LinkedHashMap<String, Object> map = new LinkedHashMap<>();
                for (Iterator<String> keys = item.keys(); keys.hasNext(); ) {
                    String name = keys.next();
                    map.put(name, item.get(name));
                }
                list.add(map);
            }
            return list;
        } catch (IOException | JSONException | ClassCastException e) {
            return null;
        }
    }
}
