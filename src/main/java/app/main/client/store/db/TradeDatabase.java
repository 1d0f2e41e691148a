package app.main.client.store.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.format.AppConfig;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * The trade side's kept records: the static fields below are loaded once from the database and
 * written back record by record (save(id) with the id the callers use), plus the account table
 * of each trade server (queryAccounts).
 */
public class TradeDatabase extends SQLiteOpenHelper {
    public static final int RECORD_LAST_SERVER = 34;
    public static final int RECORD_ONLINE_TIME = 47;
    public static final int RECORD_ACCOUNTS = 39;
    public static final int RECORD_ACCOUNT_CACHE = 49;
    public static final int RECORD_MENU_CACHE = 50;
    public static final int RECORD_SETTING_CACHE = 51;
    public static final int RECORD_SERVER_USER = 58;
    public static final int RECORD_RISK_NOTICE = 60;
    public static final int RECORD_MOBILE_ACCOUNT = 43;
    public static final int RECORD_LOGIN_STATE = 48;
    public static final int RECORD_STOCK_TABLE = 25;

    private static final String RECORDS = "trade_records";
    private static final String ACCOUNTS = "trade_accounts";
    private static TradeDatabase instance;

    public static String lastServer;
    /** One row per account: mode, name, account no, market, login tag, market key, extra code. */
    public static String[][] savedAccounts;
    public static String[] savedNames;
    public static String[][] accountCache;
    public static String[][] menuCache;
    public static String[][] settingCache;
    public static String serverUser;
    /** Risk notices already shown, comma-separated "branch:state:riskCode" entries. */
    public static String riskNoticeRecords;
    /** How long (minutes) the trade login stays on line; 0 when not chosen. */
    public static int savedOnlineTime;
    /** The branch (department) the trade login picked: its id and its name. */
    public static String[] departInfo;
    /** The phone account the trade accounts are bound to: its number and its code. */
    public static String[] mobileAccount;
    public static int loginState;
    /** The shareholder accounts the phone login listed: account type, account, name. */
    public static String[][] stockTable;

    public SQLiteDatabase database;
    public final String[] columns = {"db_name", "url", "name", "codes", "labels"};

    private TradeDatabase(Context context) {
        super(context, "trade.db", null, 1);
    }

    public static synchronized TradeDatabase getInstance() {
        if (instance == null) {
            instance = new TradeDatabase(AppConfig.getContext());
            instance.load();
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + RECORDS + " (id INTEGER PRIMARY KEY, value TEXT)");
        db.execSQL("CREATE TABLE " + ACCOUNTS + " (db_name TEXT, url TEXT, name TEXT, codes TEXT, labels TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        db.execSQL("DROP TABLE IF EXISTS " + RECORDS);
        db.execSQL("DROP TABLE IF EXISTS " + ACCOUNTS);
        onCreate(db);
    }

    /** The account rows kept for one trade server. The caller closes the cursor. */
    public Cursor queryAccounts(String dbName) {
        database = getReadableDatabase();
        return database.query(ACCOUNTS, columns, "db_name = ?", new String[]{dbName}, null, null, null);
    }

    /** Writes the field that the record id names; an unknown id writes nothing. */
    public void save(int record) {
        Object value;
        switch (record) {
            case RECORD_LAST_SERVER: value = lastServer; break;
            case RECORD_ACCOUNTS: value = savedAccounts; break;
            case RECORD_ACCOUNT_CACHE: value = accountCache; break;
            case RECORD_MENU_CACHE: value = menuCache; break;
            case RECORD_SETTING_CACHE: value = settingCache; break;
            case RECORD_SERVER_USER: value = serverUser; break;
            case RECORD_RISK_NOTICE: value = riskNoticeRecords; break;
            case RECORD_ONLINE_TIME: value = String.valueOf(savedOnlineTime); break;
            case RECORD_MOBILE_ACCOUNT: value = mobileAccount == null ? null : new String[][]{mobileAccount}; break;
            case RECORD_LOGIN_STATE: value = String.valueOf(loginState); break;
            case RECORD_STOCK_TABLE: value = stockTable; break;
            default: return;
        }
        database = getWritableDatabase();
        if (value == null) {
            database.delete(RECORDS, "id = ?", new String[]{String.valueOf(record)});
            return;
        }
        ContentValues row = new ContentValues();
        row.put("id", record);
        row.put("value", value instanceof String ? (String) value : toJson((String[][]) value));
        database.insertWithOnConflict(RECORDS, null, row, SQLiteDatabase.CONFLICT_REPLACE);
    }

    /** Forgets the phone account and the trade accounts bound to it. */
    public void clear() {
        mobileAccount = null;
        savedAccounts = null;
        save(RECORD_MOBILE_ACCOUNT);
        save(RECORD_ACCOUNTS);
    }

    private void load() {
        try (Cursor c = getReadableDatabase().query(RECORDS, new String[]{"id", "value"}, null, null, null, null, null)) {
            while (c.moveToNext()) {
                String value = c.getString(1);
                switch (c.getInt(0)) {
                    case RECORD_LAST_SERVER: lastServer = value; break;
                    case RECORD_ACCOUNTS: savedAccounts = fromJson(value); break;
                    case RECORD_ACCOUNT_CACHE: accountCache = fromJson(value); break;
                    case RECORD_MENU_CACHE: menuCache = fromJson(value); break;
                    case RECORD_SETTING_CACHE: settingCache = fromJson(value); break;
                    case RECORD_SERVER_USER: serverUser = value; break;
                    case RECORD_RISK_NOTICE: riskNoticeRecords = value; break;
                    case RECORD_ONLINE_TIME: savedOnlineTime = Integer.parseInt(value); break;
                    case RECORD_MOBILE_ACCOUNT: mobileAccount = fromJson(value)[0]; break;
                    case RECORD_LOGIN_STATE: loginState = Integer.parseInt(value); break;
                    case RECORD_STOCK_TABLE: stockTable = fromJson(value); break;
                    default: break;
                }
            }
        }
    }

    private static String toJson(String[][] rows) {
        JSONArray array = new JSONArray();
        for (String[] row : rows) {
            JSONArray cells = new JSONArray();
            for (String cell : row) {
                cells.put(cell == null ? "" : cell);
            }
            array.put(cells);
        }
        return array.toString();
    }

    private static String[][] fromJson(String text) {
        try {
            JSONArray array = new JSONArray(text);
            String[][] rows = new String[array.length()][];
            for (int i = 0; i < rows.length; i++) {
                JSONArray cells = array.getJSONArray(i);
                rows[i] = new String[cells.length()];
                for (int j = 0; j < rows[i].length; j++) {
                    rows[i][j] = cells.getString(j);
                }
            }
            return rows;
        } catch (JSONException e) {
            return null;
        }
    }
}
