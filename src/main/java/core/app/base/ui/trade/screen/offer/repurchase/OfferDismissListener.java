package core.app.base.ui.trade.screen.offer.repurchase;

import android.widget.PopupWindow;

import app.fund.dispatch.BirthPicker;

import com.android.dazhihui.ui.delegate.screen.alrivel.n.AlrivelContinueActivity;

/**
 * Lights the continue screen up again when its date picker closes, however it was closed.
 */
public class OfferDismissListener implements PopupWindow.OnDismissListener {
    private final BirthPicker picker;

    public OfferDismissListener(AlrivelContinueActivity activity, BirthPicker picker) {
        this.picker = picker;
    }

    @Override
    public void onDismiss() {
        picker.setWindowAlpha(1.0F);
    }
}
