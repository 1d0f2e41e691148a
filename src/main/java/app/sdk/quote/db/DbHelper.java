/*
 * SQLiteOpenHelper that builds the Company and HkCodes tables on first creation. On an upgrade it
 * drops both tables, clears the company cache in AppConfig and recreates them empty, so stored
 * rows do not survive a version change. Its database getters and close are synchronized on the
 * helper instance.
 */
package app.sdk.quote.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import app.format.AppConfig;

public class DbHelper extends SQLiteOpenHelper {

    public DbHelper(Context context, String dbname, SQLiteDatabase.CursorFactory facrory, int ver) {
        super(context, dbname, facrory, ver);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // Neither table declares a primary key or unique constraint, so the replace calls in
        // DbUtil.insertRows simply append rows.
        DbUtil.execInTransaction(db, "CREATE TABLE IF NOT EXISTS " + "Company"
                + " (StockID TEXT NOT NULL, StockName TEXT NOT NULL, StockID2 TEXT NOT NULL,StockName2 TEXT NOT NULL, PinYin TEXT NOT NULL, SubType TEXT NOT NULL, market TEXT NOT NULL, SortOrder TEXT NOT NULL, stockType TEXT, hkType TEXT, st TEXT);");
        DbUtil.getHelper();
        DbUtil.execInTransaction(db, "CREATE TABLE IF NOT EXISTS " + "HkCodes" + " (type TEXT , code TEXT);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        DbUtil.execInTransaction(db, "DROP TABLE IF EXISTS Company");
        DbUtil.execInTransaction(db, "DROP TABLE IF EXISTS HkCodes");
        AppConfig.getInstance().clearCompanyCache();
        onCreate(db);
    }

    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
    }

    @Override
    public synchronized SQLiteDatabase getWritableDatabase() {
        return super.getWritableDatabase();
    }

    @Override
    public synchronized SQLiteDatabase getReadableDatabase() {
        return super.getReadableDatabase();
    }

    @Override
    public synchronized void close() {
        super.close();
    }
}
