/*
 * On confirming the tip dialog, sets returnFlag to 1 on both fund entrust screens and then
 * finishes the tip activity.
 */
package app.stock.chart.detail;

import com.android.dazhihui.ui.delegate.screen.fund.FundEntrust;
import com.android.dazhihui.ui.delegate.screen.fundnew.FundEntrustNew;
import com.android.dazhihui.ui.screen.stock.TipActivity;
import com.android.melnero.ui.widget.BaseDialog;

/**
 * 提示页面——对话框确认监听。
 */
public class TipConfirmListener implements BaseDialog.DialogListener {

    public final TipActivity activity;

    public TipConfirmListener(TipActivity owner) {
        this.activity = owner;
    }

    @Override
    public void onListener() {
        // Both flags are static fields, so their values outlive this activity.
        FundEntrust.returnFlag = 1;
        FundEntrustNew.returnFlag = 1;
        activity.finish();
    }
}
