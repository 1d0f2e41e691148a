/*
 * Dialog callback that resets OrderInputFragment's form. It clears the inputs and empties the row
 * value, color and tag vectors. It then gives the emptied data to the holdings adapter and
 * requests a fresh holdings load.
 */
package app.trade.stockview;

import com.android.melnero.ui.widget.BaseDialog;

public class ClearFormListener implements BaseDialog.DialogListener {
    public final OrderInputFragment owner;

    public ClearFormListener(OrderInputFragment orderInputFragment) {
        this.owner = orderInputFragment;
    }

    @Override // com.android.melnero.ui.widget.BaseDialog.DialogListener
    public void onListener() {
        this.owner.clearInputs();
        this.owner.rowValues.removeAllElements();
        this.owner.rowColors.removeAllElements();
        this.owner.rowTags.removeAllElements();
        this.owner.holdingAdapter.setData(this.owner.rowValues, this.owner.rowColors);
        this.owner.refreshHoldings(true, true);
    }
}
