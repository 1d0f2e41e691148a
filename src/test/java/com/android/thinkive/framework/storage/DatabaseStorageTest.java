/*
 * Checks DatabaseStorage over the framework's database, initialising the framework and clearing
 * the storage before each test. A value saved with the extra "1" argument is stored as something
 * other than its plain text, yet loads back as saved. A plain value is replaced by a later save
 * and is gone after remove. clear drops both plain and encrypted keys.
 */
package com.android.thinkive.framework.storage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;

import android.content.Context;

import com.android.thinkive.framework.ThinkiveInitializer;
import com.android.thinkive.framework.db.JalvirexDatabase;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class DatabaseStorageTest {
    private DatabaseStorage storage;

    @Before
    public void setUp() {
        Context context = RuntimeEnvironment.getApplication();
        ThinkiveInitializer.getInstance().initialize(context);
        storage = new DatabaseStorage(context);
        // Clearing first keeps values saved by earlier tests out of the database.
        storage.clear();
    }

    @Test
    public void encryptedValueIsStoredAsCipherTextAndReadBackPlain() {
        storage.saveData("account", "10086", "1");

        // Reads the raw stored value, bypassing loadData, to see that it differs from 10086.
        assertNotEquals("10086", storage.mJalvirexDatabase.getMapData("account"));
        assertEquals("10086", storage.loadData("account"));
    }

    @Test
    public void plainValueIsReplacedByALaterSaveAndGoneAfterRemove() {
        storage.saveData("site", "a");
        storage.saveData("site", "b");
        assertEquals("b", storage.loadData("site"));

        storage.removeData("site");
        assertNull(storage.loadData("site"));
    }

    @Test
    public void clearDropsEveryKey() {
        storage.saveData("x", "1");
        storage.saveData("y", "2", "1");

        storage.clear();

        // x is read straight from the database instance and y through loadData, so both paths see
        // the cleared state.
        assertNull(JalvirexDatabase.getInstance(RuntimeEnvironment.getApplication()).getMapData("x"));
        assertNull(storage.loadData("y"));
    }
}
