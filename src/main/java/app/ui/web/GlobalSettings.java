package app.ui.web;

import app.store.LocalDataStore;

/**
 * Whether the fund tip is still shown (its "FIRST_WARN" store entry stays 0 while it is).
 */
public class GlobalSettings {
    private static final GlobalSettings INSTANCE = new GlobalSettings();

    public static GlobalSettings getInstance() {
        return INSTANCE;
    }

    public void setEnabled(boolean enabled) {
        LocalDataStore.getInstance().saveInt("FIRST_WARN", enabled ? 0 : 1);
    }
}
