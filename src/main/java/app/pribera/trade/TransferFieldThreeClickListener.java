/*
 * On click, copies the owner's sell1 text into priceInput unless that text is empty or the "--"
 * check on it returns true.
 */
package app.pribera.trade;

import android.view.View;

import app.trade.args.CommonHelper;

public class TransferFieldThreeClickListener implements View.OnClickListener {
    public final EntrustFragment owner;

    public TransferFieldThreeClickListener(EntrustFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (!CommonHelper.isTextEmpty(owner.sell1) && !CommonHelper.textEqualsReversed(owner.sell1, "--")) {
            CommonHelper.copyTextToEdit(owner.sell1, owner.priceInput);
        }
    }
}
