/*
 * Keeps string values by key in a static in-process HashMap that every MemoryStorage instance
 * shares, with optional AES encryption. Encryption uses a random 32-byte session key that is
 * generated once, when the class loads. Encrypted entries can therefore be read back only within
 * the same process, which is also the lifetime of the map. As with the disk store, the
 * three-argument saveData writes "1" under "tk_" + key in preferences. loadData checks that flag
 * to decide whether to Base64-decode and decrypt.
 */
package com.android.thinkive.framework.storage;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.android.thinkive.framework.ThinkiveInitializer;
import com.android.thinkive.framework.util.AESUtil;
import com.android.thinkive.framework.util.Log;
import com.android.thinkive.framework.util.PreferencesUtil;

import java.security.SecureRandom;
import java.util.HashMap;

public class MemoryStorage implements IStorage {

    public static final String AESKey = "thinkivethinkivethinkivethinkive";

    /**
     * Created once at class initialisation from SecureRandom, so every instance in the process
     * encrypts and decrypts with the same key.
     */
    private static final byte[] sessionKey = newSessionKey();

    private static byte[] newSessionKey() {
        byte[] key = new byte[32];
        new SecureRandom().nextBytes(key);
        return key;
    }

    /**
     * Static, so clear and removeData on any instance affect the data seen by all instances.
     */
    public static HashMap<String, String> dataCache = new HashMap<String, String>();

    public MemoryStorage() {

    }

    @Override
    public void clear() {
        dataCache.clear();
    }

    @Override
    public String loadData(String key) {
        Context it = ThinkiveInitializer.getInstance().getContext();
        // "1" stored under "tk_" + key marks the value as encrypted
        String encrytm = PreferencesUtil.getString(it, "tk_" + key, "0");
        String data = dataCache.get(key);
        if ("1".equals(encrytm)) {
            try {
                // If decoding or decryption throws, data keeps the Base64 string that was read
                // from the map.
                data = new String(AESUtil.decrypt(Base64.decode(data, Base64.DEFAULT), sessionKey));
            } catch (Exception ex) {

            }
        }

        return data;
    }

    @Override
    public void removeData(String key) {
        dataCache.remove(key);
    }

    @Override
    public void saveData(String key, String data, String encry) {
        // Null or empty data skips encryption and the flag, and is passed on unchanged.
        if (!(TextUtils.isEmpty(encry)) && encry.equals("1") && (!TextUtils.isEmpty(data))) {
            try {
                data = Base64.encodeToString(AESUtil.encrypt(data.getBytes(), sessionKey), Base64.DEFAULT);
                Context context = ThinkiveInitializer.getInstance().getContext();
                PreferencesUtil.putString(context, "tk_" + key, encry);
            } catch (Exception ex) {
                return;
            }
        }
        // Delegates to the two-argument form so that its key check also covers encrypted values.
        saveData(key, data);
    }

    @Override
    public void saveData(String key, String data) {
        // A null or empty key is logged and nothing is stored, while a null data value is accepted
        // and put into the map.
        if (key != null && !TextUtils.isEmpty(key)) {
            dataCache.put(key, data);
        } else {
            Log.d("error,save data key = null 0r key = empty");
        }
    }

}
