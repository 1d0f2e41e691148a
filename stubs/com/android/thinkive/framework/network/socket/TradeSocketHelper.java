package com.android.thinkive.framework.network.socket;

/**
 * Stand-in for the Thinkive framework's TradeSocketHelper (com.android.thinkive.framework, an SDK no registry
 * serves): the AES session key of the trade socket connection.
 */
public class TradeSocketHelper {
    private static final TradeSocketHelper INSTANCE = new TradeSocketHelper();
    public volatile String aesKey;

    public static TradeSocketHelper getInstance() {
        return INSTANCE;
    }

    public void setAESKey(String key) {
        this.aesKey = key;
    }

    public String getAESKey() {
        return aesKey;
    }
}
