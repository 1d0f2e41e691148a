package com.android.dazhihui.ui.model.stock;

/**
 * The left menu's configuration; its listener tells a market page that the header configuration
 * (the index lists shown on top) changed.
 */
public class LeftMenuConfigManager {
    public interface LeftMenuHeaderChangedListener {
        void leftMenuHeaderChanged();
    }
}
