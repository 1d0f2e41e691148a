package base.popup;

import android.widget.PopupWindow;

import app.format.PriceFormat;

/**
 * Dismiss listener of the bond deal-state popup: forgets the popup so the next tap shows a new one.
 */
public final class DismissHolder implements PopupWindow.OnDismissListener {
    public static final DismissHolder INSTANCE = new DismissHolder();

    private DismissHolder() {
    }

    @Override
    public void onDismiss() {
        PriceFormat.popupRef = null;
    }
}
