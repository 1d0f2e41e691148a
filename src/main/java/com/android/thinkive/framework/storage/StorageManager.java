/*
 * Lazily created singleton that holds one disk-backed DatabaseStorage and one MemoryStorage and
 * offers encrypted save and load on each. Both save methods pass "1", so non-empty data is always
 * encrypted.
 */
package com.android.thinkive.framework.storage;

import com.android.thinkive.framework.ThinkiveInitializer;

public class StorageManager {
    public DatabaseStorage mDataStorage;
    public static StorageManager sInstance;
    public MemoryStorage mMemoryStorage;
    public StorageManager() {
        mDataStorage = new DatabaseStorage(ThinkiveInitializer.getInstance().getContext());
        mMemoryStorage = new MemoryStorage();
    }

    /**
     * Synchronized so that concurrent first calls build only one instance, which takes its context
     * from ThinkiveInitializer when it is constructed.
     */
    public static synchronized StorageManager getInstance() {
        if (sInstance == null) {
            sInstance = new StorageManager();
        }
        return sInstance;
    }

    public void encrySaveToDisk(String key, String data) {
        mDataStorage.saveData(key, data,"1");
    }

    public void encrySaveToMemory(String key, String data){
        mMemoryStorage.saveData(key, data,"1");
    }

    /**
     * Returns plaintext only when the key's "tk_" flag is "1"; otherwise it returns the stored
     * string as it is.
     */
    public String getDiskEncryData(String key){
       return mDataStorage.loadData(key);
    }

    public String getMemoryEncryData(String key){
       return mMemoryStorage.loadData(key);
    }
}
