package com.android.thinkive.framework.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * Stand-in for the Thinkive framework's JalvirexDatabase (com.android.thinkive.framework, an SDK no registry
 * serves): the framework's key-value table in a SQLite database.
 */
public class JalvirexDatabase extends SQLiteOpenHelper {
    public static final String NAME = "thinkive_framework.db";
    public static final String TABLE = "map_data";
    private static JalvirexDatabase instance;

    public JalvirexDatabase(Context context) {
        super(context, NAME, null, 1);
    }

    public static synchronized JalvirexDatabase getInstance(Context context) {
        if (instance == null) {
            instance = new JalvirexDatabase(context.getApplicationContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (map_key TEXT PRIMARY KEY, map_value TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /** Stores the value under the key, replacing an earlier one. */
    public void insertMapData(String key, String value) {
        ContentValues values = new ContentValues();
        values.put("map_key", key);
        values.put("map_value", value);
        getWritableDatabase().insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** The value stored under the key, or null. */
    public String getMapData(String key) {
        try (Cursor cursor = getReadableDatabase().query(TABLE, new String[] {"map_value"}, "map_key = ?",
                new String[] {key}, null, null, null)) {
            return cursor.moveToFirst() ? cursor.getString(0) : null;
        }
    }

    public void deleteMapData(String key) {
        getWritableDatabase().delete(TABLE, "map_key = ?", new String[] {key});
    }

    public void deleteAllMapData() {
        getWritableDatabase().delete(TABLE, null, null);
    }
}
