/*
 * Dialog confirmation callback that removes one entry from the owner's stock manager, using an
 * index that also carries which list to remove from.
 */
package app.stock.chart.detail;

import com.android.melnero.ui.widget.BaseDialog;

/** Dialog listener for removing stock from optional/browse list of StockEditPanel */
public class RemoveStockListener implements BaseDialog.DialogListener {

    private final StockEditPanel owner;
    private final int index;

    public RemoveStockListener(StockEditPanel owner, int index) {
        this.owner = owner;
        this.index = index;
    }

    @Override
    public void onListener() {
        // The sign bit selects the list: if it is set, it is cleared and the rest is the
        // self-stock index, e.g. Integer.MIN_VALUE | 3 removes self-stock 3 and posts message 0;
        // otherwise the index removes a browse entry.
        if ((index & Integer.MIN_VALUE) == Integer.MIN_VALUE) {
            owner.stockManager.removeSelfStockByIndex(index & Integer.MAX_VALUE);
            owner.handler.sendEmptyMessage(0);
        } else {
            owner.stockManager.removeBrowseStockByIndex(index);
        }
    }
}
