/*
 * Receives the cloud stock count for a BelsaVanStockManage screen and warns once when that count
 * equals 6. The warning's confirm button toasts that syncing has started and reloads groups
 * through the BelsaVanManager singleton, which reports back through StockSyncToastCallback.
 * Failure is not overridden here, so it keeps ResultCallback's behavior.
 */
package app.belsavan.dialog;

import android.widget.Toast;

import app.push.AppContext;
import app.belsavan.sync.ResultCallback;
import app.belsavan.sync.BelsaVanManager;

import com.android.dazhihui.R;
import com.android.melnero.ui.screen.stock.belsavan.view.BelsaVanStockManage;
import com.android.melnero.ui.widget.BaseDialog;

public class StockLimitCallback extends ResultCallback {
    public final BelsaVanStockManage stockManage;

    public StockLimitCallback(BelsaVanStockManage stockManage) {
        this.stockManage = stockManage;
    }

    @Override
    public void onSuccess(Object data) {
        // The payload must be a non-null Integer; a null makes intValue throw.
        int cloudCount = ((Integer) data).intValue();
        // Show the cloud-limit warning only once
        if (cloudCount == 6 && !this.stockManage.modified) {
            // The flag is set before the dialog is built, so a later count of 6 skips the warning
            // even if the user cancels this one.
            this.stockManage.modified = true;
            BaseDialog syncDialog = new BaseDialog();
            syncDialog.setTitle(this.stockManage.getResources().getString(R.string.warn));
            syncDialog.content = "云端自选超上限，请先同步云端以免自选股丢失，再进行自选增减操作!";
            syncDialog.confirmListener = () -> {
                Toast.makeText(this.stockManage, "自选股分组同步中，请稍候！", Toast.LENGTH_LONG).show();
                BelsaVanManager.SingletonHolder.INSTANCE.loadGroups(new StockSyncToastCallback(this));
            };
            syncDialog.confirmText = "";
            syncDialog.hasConfirmButton = true;
            syncDialog.setCancelButton(this.stockManage.getString(R.string.cancel), (BaseDialog.DialogListener) null);
            syncDialog.showSafely(AppContext.getInstance().getCurrentActivity());
        }
    }
}
