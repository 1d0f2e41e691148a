/*
 * On dialog confirm, clears the global tipShowing flag, hands the close to TradeManager only when
 * the activity's handleOnClose is set, and then finishes the activity in every case.
 */
package app.stock.chart.detail;

import app.trade.packet.TradeManager;

import com.android.dazhihui.ui.screen.stock.TipActivity;
import com.android.melnero.ui.widget.BaseDialog;

public class TipConfirmListener2 implements BaseDialog.DialogListener {
    public final TipActivity activity;

    public TipConfirmListener2(TipActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onListener() {
        TradeManager.tipShowing = false;
        if (activity.handleOnClose) {
            TradeManager.handleTipClosed(activity);
        }
        activity.finish();
    }
}
