/*
 * Robolectric tests that write settings through AppSettings2, AppSettings, ConfigStore and
 * ShortThreadConfig, then build fresh instances over the same Application to see what they load. A
 * check passes only if the new instance reads stored data rather than the earlier object's fields.
 * One test writes the local key/value table directly to show that its values win over those saved
 * through save().
 */
package app.ads;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.database.sqlite.SQLiteDatabase;

import app.ui.theme.FontSizeMode;
import app.ui.theme.LookFace;
import app.ui.theme.StyleMode;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** What one screen sets is what a later start of the app reads back. */
@RunWith(RobolectricTestRunner.class)
public class SettingsReadBackTest {

    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void lookFontAndStyleAreKeptBySaveAndReadBackOnLoad() {
        // This is the default before any write, so the WHITE read back later can only come from
        // storage.
        AppSettings2 s = new AppSettings2(app);
        assertEquals(LookFace.BLACK, s.lookFace);
        s.lookFace = LookFace.WHITE;
        s.fontSizeMode = FontSizeMode.LARGE;
        s.save();
        // setStyle is called after save() and takes the enum's value, so the style has to be
        // stored by its own write.
        s.setStyle(StyleMode.NEW.value);

        AppSettings2 again = new AppSettings2(app);
        assertEquals(LookFace.WHITE, again.lookFace);
        assertEquals(FontSizeMode.LARGE, again.fontSizeMode);
        assertEquals(StyleMode.NEW, again.styleMode);
    }

    @Test
    public void theLookFontAndStyleTheScreensSaveInTheLocalStoreWinAtLoad() {
        AppSettings2 s = new AppSettings2(app);
        s.lookFace = LookFace.WHITE;
        s.save();
        // the screens' switches write 0/1 under these keys into LocalDataStore's key/value table
        SQLiteDatabase db = app.openOrCreateDatabase("AJZQDAZHIHUI", 0, null);
        // The table is created here, so the database must not hold dzh_table yet; look face 0
        // reads back as BLACK over the WHITE just saved, and font and style 1 read back as LARGE
        // and NEW.
        db.execSQL("create table dzh_table (_id integer primary key autoincrement, key text not null, data text not null)");
        db.execSQL("insert into dzh_table (key, data) values (?, ?)", new Object[]{"dzh_look_face", 0});
        db.execSQL("insert into dzh_table (key, data) values (?, ?)", new Object[]{"dzh_type_face", 1});
        db.execSQL("insert into dzh_table (key, data) values (?, ?)", new Object[]{"dzh_query_style", 1});
        db.close();
        AppSettings2 again = new AppSettings2(app);
        assertEquals(LookFace.BLACK, again.lookFace);
        assertEquals(FontSizeMode.LARGE, again.fontSizeMode);
        assertEquals(StyleMode.NEW, again.styleMode);
    }

    @Test
    public void pushSwitchesWriteThroughAndServerSyncUsesOneForOn() {
        AppSettings2 s = new AppSettings2(app);
        // The push switches are stored when they are set, with no save() call; the server flag 0
        // means off and 1 means on.
        s.setWarnZixuanEnabled(false);
        s.syncNewStockPush(0);
        AppSettings2 again = new AppSettings2(app);
        assertFalse(again.warnZixuanEnabled);
        assertFalse(again.newStockEnabled);
        again.syncNewStockPush(1);
        assertTrue(new AppSettings2(app).newStockEnabled);
    }

    @Test
    public void indicatorParametersAreOneArrayUnderEveryNameAndResetToDefaults() {
        AppSettings s = new AppSettings(app);
        s.setMacdValues(new int[]{10, 20, 5});
        // The setter stores one array that both macdParams and macdValues reach, and the enum's
        // params hold the same numbers.
        assertSame(s.macdParams, s.macdValues);
        assertArrayEquals(new int[]{10, 20, 5}, AppSettings.IndicatorType.MACD.params);
        // Serialized with commas and no spaces, the form a new AppSettings reads back as {10, 20,
        // 5}.
        assertEquals("10,20,5", s.serialize(s.macdParams));
        assertArrayEquals(new int[]{10, 20, 5}, new AppSettings(app).macdParams);
        s.resetMacdParams();
        assertArrayEquals(new int[]{12, 26, 9}, s.macdValues);
    }

    @Test
    public void storesReadBackByFileAndKey() {
        ConfigStore store = new ConfigStore(app);
        store.saveValue("keyboard_selfstock_name", "600000", "name");
        store.putInt("keyboard_show_type", "keyboard_show_type", 2);
        assertEquals("name", store.get("keyboard_selfstock_name", "600000"));
        assertEquals(2, store.getInt("keyboard_show_type", "keyboard_show_type", 0));
        assertFalse(store.contains("600000"));

        ShortThreadConfig config = new ShortThreadConfig(app);
        // This is the mask with defaults; turning rapid rise off leaves the true case unchanged,
        // while the false case has bit 14 (16384) clear.
        int all = config.computeFlags(true);
        config.setRapidRiseEnabled(false);
        ShortThreadConfig again = new ShortThreadConfig(app);
        assertFalse(again.rapidRiseEnabled);
        assertEquals(all, again.computeFlags(true));
        assertEquals(0, again.computeFlags(false) & (1 << 14));
    }
}
