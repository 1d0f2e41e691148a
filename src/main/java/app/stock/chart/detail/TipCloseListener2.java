/*
 * Dialog listener that only finishes the TipActivity it holds. Unlike ProtocolExitListener, it
 * dismisses no dialog itself.
 */
package app.stock.chart.detail;

import com.android.dazhihui.ui.screen.stock.TipActivity;
import com.android.melnero.ui.widget.BaseDialog;

/**
 * 关闭提示页
 */
public class TipCloseListener2 implements BaseDialog.DialogListener {
    public final TipActivity activity;

    public TipCloseListener2(TipActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onListener() {
        activity.finish();
    }
}
