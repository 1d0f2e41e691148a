/*
 * Defines a key-value SQLite table schema: column names, a column array, and a CREATE TABLE
 * statement built once when the class loads.
 */
package com.android.jalvirex.framework.db;

import android.provider.BaseColumns;

public class MapTable {

    /**
     * Columns in table order: id, key, value.
     */
    public static final String[] TABLE_COLUMNS = {MapEntry.FIELD_ID,MapEntry.FIELD_KEY,MapEntry.FIELD_VALUE};
    public static final String CREATE_TABLE;

    static {
        StringBuilder sb = new StringBuilder("CREATE TABLE ");
        // "if not exists" lets the statement run on every open without failing on an existing
        // table.
        sb.append("if not exists ");
        // TABLE_NAME is not final; its value is copied here at class load, so later reassignment
        // won't change CREATE_TABLE.
        sb.append(MapEntry.TABLE_NAME+" (");
        sb.append(MapEntry.FIELD_ID+" integer primary key autoincrement, ");
        sb.append(MapEntry.FIELD_KEY+" text, ");
        sb.append(MapEntry.FIELD_VALUE+" text");
        sb.append(" )");
        CREATE_TABLE = sb.toString();
    }
    public static class MapEntry implements BaseColumns {
        public static String TABLE_NAME = "map_table";
        public static final String FIELD_ID = "_id";
        public static final String FIELD_KEY = "key";
        public static final String FIELD_VALUE = "value";
    }
}
