/*
 * Dialog listener that, on confirmation, sets the self-stock action flag to 1, shows a toast and
 * starts a self-stock sync through the screen's manager with arguments 2 and true. It then either
 * finishes the edit screen or opens stock search, as chosen by the constructor flags.
 */
package app.stock.chart.detail;

import android.content.Intent;

import com.android.dazhihui.ui.model.stock.SelfSelectedStockManager;
import com.android.dazhihui.ui.screen.stock.SearchStockScreen;
import com.android.dazhihui.ui.screen.stock.SelfStockEditScreen;
import com.android.melnero.ui.widget.BaseDialog;

public class SelfStockUploadListener implements BaseDialog.DialogListener {
    public final SelfStockEditScreen screen;
    public final boolean finishOnDone;
    public final boolean openSearch;

    public SelfStockUploadListener(SelfStockEditScreen screen, boolean finishOnDone, boolean openSearch) {
        this.screen = screen;
        this.finishOnDone = finishOnDone;
        this.openSearch = openSearch;
    }

    @Override
    public void onListener() {
        SelfSelectedStockManager.mSelfActionFlag = 1;
        screen.showShortToast("正在进行自选股上传");
        screen.selfStockManager.syncSelectedStks3003(2, true);
        // finishOnDone takes precedence, so when both flags are true the search screen is never
        // opened.
        if (this.finishOnDone) {
            screen.finish();
        } else if (this.openSearch) {
            screen.startActivity(new Intent(screen, SearchStockScreen.class));
        }
    }
}
