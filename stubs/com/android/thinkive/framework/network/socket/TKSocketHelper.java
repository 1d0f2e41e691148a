package com.android.thinkive.framework.network.socket;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the Thinkive framework's TKSocketHelper (com.android.thinkive.framework, an SDK no registry
 * serves): the AES session keys agreed with each server address.
 */
public class TKSocketHelper {
    private static final TKSocketHelper INSTANCE = new TKSocketHelper();
    public final ConcurrentHashMap<String, String> aesKeys = new ConcurrentHashMap<>();

    public static TKSocketHelper getInstance() {
        return INSTANCE;
    }

    public void setAESKey(String address, String key) {
        aesKeys.put(address, key);
    }

    /** The key agreed with that address, or null. */
    public String getAESKey(String address) {
        return address == null ? null : aesKeys.get(address);
    }
}
