package com.android.thinkive.framework.keyboard;

import android.view.View;
import android.widget.PopupWindow;

/**
 * Stand-in for the Thinkive framework's KeyboardManager (com.android.thinkive.framework, an SDK no registry
 * serves): the framework's on-screen keyboard (KEYBOARD_HEIGHT dp tall) shown in a
 * popup at the bottom of a screen, at most one at a time.
 */
public class KeyboardManager {
    public static final int KEYBOARD_HEIGHT = 216;
    private static final KeyboardManager INSTANCE = new KeyboardManager();

    public PopupWindow popup;

    public static KeyboardManager getInstance() {
        return INSTANCE;
    }

    /** Shows the keyboard view at the bottom of the anchor's window, replacing one shown before. */
    public void show(View anchor, View keyboardView) {
        dismiss();
        popup = new PopupWindow(keyboardView, android.view.ViewGroup.LayoutParams.MATCH_PARENT,
                android.view.ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.showAtLocation(anchor, android.view.Gravity.BOTTOM, 0, 0);
    }

    public boolean isShowing() {
        return popup != null && popup.isShowing();
    }

    public void dismiss() {
        if (popup != null) {
            popup.dismiss();
            popup = null;
        }
    }
}
