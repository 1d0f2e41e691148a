/*
 * Confirmation callback for the self-selected stock sync on the system settings screen. It copies
 * the screen's actionFlag into a static field of SelfSelectedStockManager. It then either runs the
 * 3003 sync directly or passes an XCUpDownItem to the app context.
 */
package app.stock.chart.detail;

import app.ads.AppSettings2;

import com.android.dazhihui.ui.model.stock.SelfSelectedStockManager;
import com.android.dazhihui.ui.model.stock.XCUpDownItem;

public class SelfStockSyncListener implements com.android.melnero.ui.widget.BaseDialog.DialogListener {
    private final com.android.dazhihui.ui.screen.stock.SystemSetingScreen screen;

    public SelfStockSyncListener(com.android.dazhihui.ui.screen.stock.SystemSetingScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onListener() {
        SelfSelectedStockManager.mSelfActionFlag = screen.actionFlag;
        if (screen.actionFlag == 0) {
            // Only action flag 0 asks for the union-back toast.
            screen.syncHelper.isNeedShowUnionBackToast = true;
        }

        // Syncs directly when the mobile feature is off or the stored xc_mobile_pass flag is true;
        // the flag defaults to false when absent.
        if (!app.format.AppConfig.isXcMobileEnabled() || SelfSelectedStockManager.getBoolean("xc_mobile_pass", screen, "xc_mobile_pass", false)) {
            screen.syncHelper.syncSelectedStks3003(screen.actionFlag, true);
            return;
        }

        // mobile check not passed yet: hand the action over as an up/down item
        XCUpDownItem item = new XCUpDownItem("", "", screen.actionFlag);
        AppSettings2.getAppContext().sendItem(item);
    }
}
