/*
 * Sets static fields on TradeDatabase, saves them under record numbers, then drops and rebuilds
 * the singleton so the records are read back into those fields. Because closeInstance runs before
 * each test, every test starts from a closed instance. The last test inserts rows straight into
 * trade_accounts and checks that queryAccounts filters them by server name.
 */
package app.main.client.store.db;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.database.Cursor;

import java.lang.reflect.Field;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TradeDatabaseTest {

    /** Drops the open instance, so the next getInstance opens the database again and loads it. */
    @Before
    public void closeInstance() throws Exception {
        // The singleton sits in a private static field, so reflection with setAccessible is the
        // only way to reach it.
        Field f = TradeDatabase.class.getDeclaredField("instance");
        f.setAccessible(true);
        // On a fresh run there is no instance yet, so the close is skipped and only the null is
        // stored.
        if (f.get(null) != null) {
            ((TradeDatabase) f.get(null)).close();
        }
        f.set(null, null);
    }

    private TradeDatabase reopen() throws Exception {
        closeInstance();
        return TradeDatabase.getInstance();
    }

    @Test
    public void savedRecordsComeBackWhenTheDatabaseIsOpenedAgain() throws Exception {
        TradeDatabase db = TradeDatabase.getInstance();
        String[][] accounts = {{"1", "Zhang", "600001", "SH", "tag", "key", "x"}};
        TradeDatabase.savedAccounts = accounts;
        TradeDatabase.lastServer = "server A";
        TradeDatabase.savedOnlineTime = 30;
        // All three statics are checked after the reopen, so together these three record numbers
        // must persist the accounts, the last server and the online time.
        db.save(39);
        db.save(34);
        db.save(47);
        // With the statics cleared, any value seen after the reopen can only have come from the
        // loaded records.
        TradeDatabase.savedAccounts = null;
        TradeDatabase.lastServer = null;
        TradeDatabase.savedOnlineTime = 0;

        reopen();
        assertArrayEquals(accounts, TradeDatabase.savedAccounts);
        assertEquals("server A", TradeDatabase.lastServer);
        assertEquals(30, TradeDatabase.savedOnlineTime);
    }

    @Test
    public void savingAClearedCacheRemovesItsRecord() throws Exception {
        TradeDatabase.menuCache = new String[][]{{"menu"}};
        TradeDatabase.getInstance().save(50);
        TradeDatabase.menuCache = null;
        // Saving record 50 again with a null cache must delete the record rather than store a
        // null.
        TradeDatabase.getInstance().save(50);
        // This value is set after the last save, so it survives only if the reopen finds no record
        // 50 to load over it.
        TradeDatabase.menuCache = new String[][]{{"unsaved"}};

        reopen();
        // no record is left to load over what is held
        assertEquals("unsaved", TradeDatabase.menuCache[0][0]);
    }

    @Test
    public void queryAccountsReturnsOnlyTheRowsOfThatServer() {
        TradeDatabase db = TradeDatabase.getInstance();
        db.database = db.getWritableDatabase();
        for (String name : new String[]{"server A", "server B"}) {
            ContentValues row = new ContentValues();
            String[] values = {name, "url", "acc", "1,2", "a,b"};
            // The values follow the order of db.columns, so db_name must be the first column for
            // the server filter to match.
            for (int i = 0; i < db.columns.length; i++) {
                row.put(db.columns[i], values[i]);
            }
            db.database.insert("trade_accounts", null, row);
        }
        // try-with-resources closes the cursor even when an assertion fails.
        try (Cursor cursor = db.queryAccounts("server B")) {
            assertEquals(1, cursor.getCount());
            cursor.moveToFirst();
            assertEquals("server B", cursor.getString(cursor.getColumnIndex("db_name")));
        }
    }
}
