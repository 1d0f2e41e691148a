/*
 * Stores string values by key in a JalvirexDatabase map table, with optional AES encryption.
 * saveData with encry "1" and non-empty data encrypts the value with AESKey, Base64-encodes it and
 * writes "1" to preferences under "tk_" + key. loadData reads that flag and decodes and decrypts
 * only when it is "1". The flag and the stored value must agree for a read to return plaintext.
 */
package com.android.thinkive.framework.storage;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.android.thinkive.framework.ThinkiveInitializer;
import com.android.thinkive.framework.db.JalvirexDatabase;
import com.android.thinkive.framework.util.AESUtil;
import com.android.thinkive.framework.util.PreferencesUtil;

public class DatabaseStorage implements IStorage {
    /**
     * The same constant key bytes are used for saving and loading, so encrypted values can still
     * be decrypted after the process restarts.
     */
    public static final String AESKey = "thinkivethinkivethinkivethinkive";
    public Context mContext;
    public JalvirexDatabase mJalvirexDatabase;

    public DatabaseStorage(Context context){
        this.mContext = context;
        mJalvirexDatabase = JalvirexDatabase.getInstance( this.mContext );
    }
    @Override
    public void clear() {
        mJalvirexDatabase.deleteAllMapData();
    }

    @Override
    public String loadData(String key) {
        Context it = ThinkiveInitializer.getInstance().getContext();
        // "1" stored under "tk_" + key marks the value as encrypted
        String encrytm = PreferencesUtil.getString(it, "tk_" + key, "0");
        String encrydata = mJalvirexDatabase.getMapData(key);
        if ("1".equals(encrytm)) {
            try {
                // When decoding or decryption throws, the catch leaves encrydata as the raw stored
                // string, so the caller gets that string rather than null.
                String decrydata = new String(AESUtil.decrypt(Base64.decode(encrydata, Base64.DEFAULT), AESKey.getBytes()));
                encrydata = decrydata;
            } catch (Exception ex) {

            }
        }
        return encrydata;

    }

    @Override
    public void removeData(String key) {
        mJalvirexDatabase.deleteMapData( key );
    }

    @Override
    public void saveData(String key, String data, String encry) {
        if (!(TextUtils.isEmpty(encry)) && encry.equals("1") && (!TextUtils.isEmpty(data))) {
            try {
                String encrydata = Base64.encodeToString(AESUtil.encrypt(data.getBytes(), AESKey.getBytes()), Base64.DEFAULT);
                data = encrydata;
                Context context = ThinkiveInitializer.getInstance().getContext();
                PreferencesUtil.putString(context, "tk_" + key, encry);
            } catch (Exception ex) {
                // If encryption throws, the method returns before the flag is set and before the
                // insert, so the previously stored value stays as it was.
                return;
            }
        }
        mJalvirexDatabase.insertMapData( key,data );
    }

    @Override
    public void saveData(String key, String data) {
        // Writes the value exactly as given and does not read or change the "tk_" flag for this
        // key.
        mJalvirexDatabase.insertMapData( key,data );
    }
}
