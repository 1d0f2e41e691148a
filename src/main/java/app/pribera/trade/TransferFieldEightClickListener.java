/*
 * On click, copies the owner's sell4 text into priceInput unless that text is empty or the "--"
 * check on it returns true.
 */
package app.pribera.trade;

import android.view.View;

import app.trade.args.CommonHelper;

public class TransferFieldEightClickListener implements View.OnClickListener {
    public final EntrustFragment owner;

    public TransferFieldEightClickListener(EntrustFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (!CommonHelper.isTextEmpty(owner.sell4) && !CommonHelper.textEqualsReversed(owner.sell4, "--")) {
            CommonHelper.copyTextToEdit(owner.sell4, owner.priceInput);
        }
    }
}
