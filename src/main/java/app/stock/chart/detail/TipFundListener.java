/*
 * Dialog callback that opens a fund screen and closes the tip activity. The target is FundOpenMain
 * when AppConfig.isFundOpenEnabled() returns true, and FundCompanyTable otherwise.
 */
package app.stock.chart.detail;

import android.content.Intent;

import com.android.dazhihui.ui.screen.stock.TipActivity;

public class TipFundListener implements com.android.melnero.ui.widget.BaseDialog.DialogListener {
    private final TipActivity activity;

    public TipFundListener(TipActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onListener() {
        Intent intent = new Intent();
        Class<?> target = app.format.AppConfig.isFundOpenEnabled()
                ? com.android.dazhihui.ui.delegate.screen.fundnew.FundOpenMain.class
                : com.android.dazhihui.ui.delegate.screen.fund.FundCompanyTable.class;
        intent.setClass(activity, target);
        activity.startActivity(intent);
        // Finishing after startActivity removes the tip activity once the fund screen has been
        // launched.
        activity.finish();
    }
}
