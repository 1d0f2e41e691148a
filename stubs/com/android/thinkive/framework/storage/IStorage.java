package com.android.thinkive.framework.storage;

/**
 * Stand-in for the Thinkive framework's IStorage (com.android.thinkive.framework, an SDK no registry
 * serves): a store of text values by key, optionally kept encrypted.
 */
public interface IStorage {
    void clear();

    String loadData(String key);

    void removeData(String key);

    void saveData(String key, String data, String encry);

    void saveData(String key, String data);
}
