package com.android.dazhihui.ui.model.stock;

import java.util.ArrayList;
import java.util.List;

/**
 * Tells the market pages that the header configuration of the left menu (the index lists they
 * show on top) changed.
 */
public class LeftMenuConfigManager {
    public interface LeftMenuHeaderChangedListener {
        void leftMenuHeaderChanged();
    }

    public static final LeftMenuConfigManager INSTANCE = new LeftMenuConfigManager();

    public final List<LeftMenuHeaderChangedListener> listeners = new ArrayList<>();

    public static LeftMenuConfigManager get() {
        return INSTANCE;
    }

    public void addListener(LeftMenuHeaderChangedListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void removeListener(LeftMenuHeaderChangedListener listener) {
        listeners.remove(listener);
    }

    /** Every registered page reloads its header. */
    public void notifyHeaderChanged() {
        for (LeftMenuHeaderChangedListener listener : new ArrayList<>(listeners)) {
            listener.leftMenuHeaderChanged();
        }
    }
}
