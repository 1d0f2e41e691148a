/*
 * Stores portfolio data in the SQLite database "portfolio.db" at version 1 through
 * SQLiteOpenHelper, in three tables whose columns are all TEXT and have no declared keys.
 * Positions are updated in place by account, setting and code, or inserted when no row matches.
 * Rebalancing records are only appended. Reads filter by account and setting and map the cursor
 * columns by position onto PositionItem and TransferItem. A null account id is stored and queried
 * as "", so both sides match.
 */
package app.store;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.client.core.ui.trade.invest.portfolio.model.TransferItem;
import app.format.AppConfig;
import app.trade.portfolio.listener.model.PositionItem;

import java.util.ArrayList;

/**
 * The investment portfolios kept on the phone: each portfolio's (setting's) positions of an
 * account (table_setting), its rebalancings (table_history_record) and its tips (table_tip).
 */
public class PortfolioDatabase extends SQLiteOpenHelper {
    public static PortfolioDatabase instance;
    public SQLiteDatabase database;

    public PortfolioDatabase(Context context) {
        super(context, "portfolio.db", null, 1);
    }

    /**
     * Lazily builds the shared helper from AppConfig's context; synchronized so two threads cannot
     * both create it here.
     */
    public static synchronized PortfolioDatabase getInstance() {
        if (instance == null) {
            instance = new PortfolioDatabase(AppConfig.getContext());
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Runs only when the database file is first created; the column name field_settng_id is
        // spelled this way in every query and must stay so.
        db.execSQL("CREATE TABLE table_tip (field_account_id TEXT, field_settng_id TEXT, field_tip TEXT)");
        db.execSQL("CREATE TABLE table_history_record (field_account_id TEXT, field_settng_id TEXT, field_code TEXT,"
                + " field_name TEXT, field_old_scale TEXT, field_new_scale TEXT, field_price TEXT, field_time TEXT)");
        db.execSQL("CREATE TABLE table_setting (field_account_id TEXT, field_settng_id TEXT, field_code TEXT,"
                + " field_name TEXT, field_amount TEXT, field_cost_price TEXT, field_ratio TEXT, field_price TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    /**
     * Used for both written values and where-arguments, so a position saved with a null account is
     * found again by a null account.
     */
    private static String account(String accountId) {
        return accountId == null ? "" : accountId;
    }

    /** The stock's position in the portfolio, replacing the one kept. */
    public void savePosition(String accountId, String settingId, String code, String name, String amount,
                             String costPrice, String ratio, String price) {
        ContentValues values = new ContentValues();
        values.put("field_account_id", account(accountId));
        values.put("field_settng_id", settingId);
        values.put("field_code", code);
        values.put("field_name", name);
        values.put("field_amount", amount);
        values.put("field_cost_price", costPrice);
        values.put("field_ratio", ratio);
        values.put("field_price", price);
        // The order of the arguments must follow the three placeholders in the where clause:
        // account, setting, code.
        String[] key = {account(accountId), settingId, code};
        SQLiteDatabase db = getWritableDatabase();
        // update returns the number of rows changed. The first save of a code changes 0 rows, so
        // the row is inserted; a later save of the same account, setting and code changes 1 row,
        // and nothing is inserted.
        if (db.update("table_setting", values, "field_account_id = ? and field_settng_id = ? and field_code = ?", key) == 0) {
            db.insert("table_setting", null, values);
        }
    }

    /** One rebalancing of the portfolio, kept with its time. */
    public void saveRecord(String accountId, String settingId, String code, String name, String oldScale,
                           String newScale, String price, String time) {
        ContentValues values = new ContentValues();
        values.put("field_account_id", account(accountId));
        values.put("field_settng_id", settingId);
        values.put("field_code", code);
        values.put("field_name", name);
        values.put("field_old_scale", oldScale);
        values.put("field_new_scale", newScale);
        values.put("field_price", price);
        values.put("field_time", time);
        // No lookup is made first, so saving the same rebalancing twice leaves two rows.
        getWritableDatabase().insert("table_history_record", null, values);
    }

    public ArrayList<PositionItem> getPositions(String accountId, String settingId) {
        ArrayList<PositionItem> positions = new ArrayList<>();
        // The projection order fixes the PositionItem arguments: code, cost price, name, amount,
        // ratio, price, then null. There is no ORDER BY, so the row order is not defined.
        Cursor cursor = getWritableDatabase().query("table_setting",
                new String[]{"field_code", "field_cost_price", "field_name", "field_amount", "field_ratio", "field_price"},
                "field_account_id = ? and field_settng_id = ?", new String[]{account(accountId), settingId}, null, null, null);
        while (cursor.moveToNext()) {
            positions.add(new PositionItem(cursor.getString(0), cursor.getString(1), cursor.getString(2),
                    cursor.getString(3), cursor.getString(4), cursor.getString(5), null));
        }
        cursor.close();
        return positions;
    }

    public ArrayList<TransferItem> getRecords(String accountId, String settingId) {
        ArrayList<TransferItem> records = new ArrayList<>();
        // Maps onto TransferItem as code, name, time, new scale, old scale, price, with the new
        // scale before the old. There is no ORDER BY, so the records are not sorted by field_time.
        Cursor cursor = getWritableDatabase().query("table_history_record",
                new String[]{"field_code", "field_name", "field_time", "field_new_scale", "field_old_scale", "field_price"},
                "field_account_id = ? and field_settng_id = ?", new String[]{account(accountId), settingId}, null, null, null);
        while (cursor.moveToNext()) {
            records.add(new TransferItem(cursor.getString(0), cursor.getString(1), cursor.getString(2),
                    cursor.getString(3), cursor.getString(4), cursor.getString(5)));
        }
        cursor.close();
        return records;
    }
}
