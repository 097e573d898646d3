/*
 * Part of the screen framework stand-in (not served by any registry): runs the app's local APIs on
 * its SQLite database. The schema and fixed rows are the app's assets/db/schema.sql, and each API
 * is one statement in assets/api/<name>.sql whose :Name parameters are bound from the call's values.
 */
package com.configureit.screennavigation;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteProgram;
import android.database.sqlite.SQLiteStatement;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Locale;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

class LocalApi extends SQLiteOpenHelper {
    private static final Pattern PARAMETER = Pattern.compile(":(\\w+)");
    private static LocalApi instance;
    private final Context context;

    private LocalApi(Context context) {
        super(context, "local_api.db", null, 1);
        this.context = context;
    }

    static synchronized LocalApi get(Context context) {
        Context app = context.getApplicationContext();
        if (instance == null || instance.context != app) {
            if (instance != null) {
                instance.close();
            }
            instance = new LocalApi(app);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        for (String statement : asset("db/schema.sql").split(";")) {
            if (!statement.trim().isEmpty()) {
                db.execSQL(statement);
            }
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Runs the API; true when it returned or changed a row. Returned rows are added to rows. */
    boolean run(String apiName, Map<String, ?> params, ArrayList<LinkedHashMap<String, Object>> rows) {
        String sql = asset("api/" + apiName + ".sql").trim();
        LinkedHashSet<String> names = new LinkedHashSet<>();
        Matcher matcher = PARAMETER.matcher(sql);
        while (matcher.find()) {
            names.add(matcher.group(1));
        }
        ArrayList<Object> values = new ArrayList<>();
        for (String name : names) {
            values.add(params.get(name));
        }
        SQLiteDatabase db = getWritableDatabase();
        if (!sql.toUpperCase(Locale.ROOT).startsWith("SELECT")) {
            try (SQLiteStatement statement = db.compileStatement(sql)) {
                bind(statement, values);
                return statement.executeUpdateDelete() > 0;
            }
        }
        try (Cursor cursor = db.rawQueryWithFactory((database, driver, table, query) -> {
            bind(query, values);
            return new SQLiteCursor(driver, table, query);
        }, sql, null, null)) {
            while (cursor.moveToNext()) {
                LinkedHashMap<String, Object> row = new LinkedHashMap<>();
                for (int i = 0; i < cursor.getColumnCount(); i++) {
                    row.put(cursor.getColumnName(i), cursor.getString(i));
                }
                rows.add(row);
            }
        }
        return !rows.isEmpty();
    }

    private static void bind(SQLiteProgram program, ArrayList<Object> values) {
        for (int i = 0; i < values.size(); i++) {
            if (values.get(i) == null) {
                program.bindNull(i + 1);
            } else {
                program.bindString(i + 1, String.valueOf(values.get(i)));
            }
        }
    }

    private String asset(String path) {
        try (InputStream in = context.getAssets().open(path)) {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) > 0; ) {
                out.write(buffer, 0, n);
            }
            return out.toString(StandardCharsets.UTF_8.name());
        } catch (IOException e) {
            throw new IllegalStateException("Missing local API data " + path, e);
        }
    }
}
