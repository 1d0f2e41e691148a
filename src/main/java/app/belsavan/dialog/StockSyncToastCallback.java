/*
 * Callback for the reload started from StockLimitCallback's warning. Each outcome shows a long
 * toast with the owner's BelsaVanStockManage screen as the context and changes nothing else.
 */
package app.belsavan.dialog;

import android.widget.Toast;

import app.belsavan.sync.ResultCallback;

public class StockSyncToastCallback extends ResultCallback {
    public final StockLimitCallback owner;

    public StockSyncToastCallback(StockLimitCallback owner) {
        this.owner = owner;
    }

    @Override
    public void onFailure(Object error) {
        Toast.makeText(owner.stockManage, "", Toast.LENGTH_LONG).show();
    }

    @Override
    public void onSuccess(Object data) {
        Toast.makeText(owner.stockManage, "", Toast.LENGTH_LONG).show();
    }
}
