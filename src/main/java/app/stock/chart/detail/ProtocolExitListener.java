/*
 * Dialog listener that dismisses the protocol dialog it holds and then finishes the TipActivity.
 * The dialog comes down before its activity is finished.
 */
package app.stock.chart.detail;

import com.android.dazhihui.ui.screen.stock.TipActivity;
import com.android.melnero.ui.widget.BaseDialog;
import com.android.melnero.ui.widget.ProtocolBaseDialog;

/**
 * 关闭协议对话框并结束页面
 */
public class ProtocolExitListener implements BaseDialog.DialogListener {
    public final TipActivity activity;
    public final ProtocolBaseDialog dialog;

    public ProtocolExitListener(TipActivity activity, ProtocolBaseDialog dialog) {
        this.activity = activity;
        this.dialog = dialog;
    }

    @Override
    public void onListener() {
        dialog.dismiss();
        activity.finish();
    }
}
