package com.android.dazhihui.ui.model.stock;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The entries of the screens' top-right corner, by key, held for the session; the session reset
 * clears them.
 */
public class RightTopManager {
    private static RightTopManager instance;

    public final Map<String, Object> data = new LinkedHashMap<>();

    public static synchronized RightTopManager getInstance() {
        if (instance == null) {
            instance = new RightTopManager();
        }
        return instance;
    }

    public synchronized void clearData() {
        this.data.clear();
    }
}
