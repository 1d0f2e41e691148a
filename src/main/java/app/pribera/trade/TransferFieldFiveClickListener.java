/*
 * On click, copies the owner's sell2 text into priceInput unless that text is empty or the "--"
 * check on it returns true.
 */
package app.pribera.trade;

import android.view.View;

import app.trade.args.CommonHelper;

public class TransferFieldFiveClickListener implements View.OnClickListener {
    public final EntrustFragment owner;

    public TransferFieldFiveClickListener(EntrustFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (!CommonHelper.isTextEmpty(owner.sell2) && !CommonHelper.textEqualsReversed(owner.sell2, "--")) {
            CommonHelper.copyTextToEdit(owner.sell2, owner.priceInput);
        }
    }
}
