/*
 * Wraps SharedPreferences for small values: each call opens the named private preferences file and
 * either reads a key with a default or writes it with apply(). Several methods are plain aliases
 * of getString and putString. The methods that take no file name all work on the TIMES file. One
 * shared instance comes from getInstance, built on the application context.
 */
package app.ads;

import android.content.Context;
import android.content.SharedPreferences;

import app.format.AppConfig;

/**
 * Small settings kept on the device: each value lives in the SharedPreferences file its caller
 * names, under its key. Keys read without a file name (advert close times) live in one file.
 */
public class ConfigStore {
    /**
     * Name of the file that contains, getTime and remove work on.
     */
    public static final String TIMES = "ConfigStoreTimes";
    private static ConfigStore instance;
    private final Context context;
    /** The display height in pixels. */
    public final int screenHeight;

    public ConfigStore(Context context) {
        // Holding the application context keeps this long-lived object from holding an Activity; a
        // null context leaves both context and screenHeight unset (null and 0).
        this.context = context == null ? null : context.getApplicationContext();
        this.screenHeight = this.context == null ? 0 : this.context.getResources().getDisplayMetrics().heightPixels;
    }

    public static synchronized ConfigStore getInstance() {
        if (instance == null) {
            // Built once, on the first call; the method is synchronized so two threads calling
            // together still share one instance.
            instance = new ConfigStore(AppConfig.getContext());
        }
        return instance;
    }

    private SharedPreferences file(String name) {
        // MODE_PRIVATE keeps the file to this app, and Android hands back the same
        // SharedPreferences object for the same name, so opening it on every call is cheap.
        return context.getSharedPreferences(name, Context.MODE_PRIVATE);
    }

    public String getString(String name, String key) {
        // Returns null when the key was never written.
        return file(name).getString(key, null);
    }

    public String get(String name, String key) {
        return getString(name, key);
    }

    public void putString(String name, String key, String value) {
        // apply() updates the in-memory values at once and writes to disk in the background, so a
        // read straight after sees the new value.
        file(name).edit().putString(key, value).apply();
    }

    public void saveString(String name, String key, String value) {
        putString(name, key, value);
    }

    public void saveValue(String name, String key, String value) {
        putString(name, key, value);
    }

    public void save(String name, String key, String value) {
        putString(name, key, value);
    }

    public void putValue(String name, String key, String value) {
        putString(name, key, value);
    }

    public int getInt(String name, String key, int def) {
        return file(name).getInt(key, def);
    }

    public void putInt(String name, String key, int value) {
        file(name).edit().putInt(key, value).apply();
    }

    public long getLong(String name, String key, long def) {
        return file(name).getLong(key, def);
    }

    public void putLong(String name, String key, long value) {
        file(name).edit().putLong(key, value).apply();
    }

    public boolean getBoolean(String name, String key, boolean def) {
        return file(name).getBoolean(key, def);
    }

    /** A per-user flag: the key is the user name. */
    public boolean getUserBoolean(String name, String user, boolean def) {
        return getBoolean(name, user, def);
    }

    public void putBoolean(String name, String key, boolean value) {
        file(name).edit().putBoolean(key, value).apply();
    }

    public boolean contains(String key) {
        return file(TIMES).contains(key);
    }

    public long getTime(String key) {
        // Returns 0 when no time was saved under the key.
        return file(TIMES).getLong(key, 0L);
    }

    public void remove(String key) {
        file(TIMES).edit().remove(key).apply();
    }

    public void removeKey(String key) {
        remove(key);
    }
}
