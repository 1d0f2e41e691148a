/*
 * On click, copies the owner's sell3 text into priceInput unless that text is empty or the "--"
 * check on it returns true.
 */
package app.pribera.trade;

import android.view.View;

import app.trade.args.CommonHelper;

public class TransferFieldSevenClickListener implements View.OnClickListener {
    public final EntrustFragment owner;

    public TransferFieldSevenClickListener(EntrustFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (!CommonHelper.isTextEmpty(owner.sell3) && !CommonHelper.textEqualsReversed(owner.sell3, "--")) {
            CommonHelper.copyTextToEdit(owner.sell3, owner.priceInput);
        }
    }
}
