/*
 * On click, copies the owner's buy5 text into priceInput unless that text is empty or the "--"
 * check on it returns true.
 */
package app.pribera.trade;

import android.view.View;

import app.trade.args.CommonHelper;

public class TransferFieldOneClickListener implements View.OnClickListener {
    public final EntrustFragment owner;

    public TransferFieldOneClickListener(EntrustFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (!CommonHelper.isTextEmpty(owner.buy5) && !CommonHelper.textEqualsReversed(owner.buy5, "--")) {
            CommonHelper.copyTextToEdit(owner.buy5, owner.priceInput);
        }
    }
}
