/*
 * On click, copies refPriceText into the owner's priceEdit; nothing changes when that text is
 * empty or when its "--" check returns true.
 */
package app.pribera.trade;

import android.view.View;

import app.trade.args.CommonHelper;

public class TransferFieldSixClickListener implements View.OnClickListener {
    public final PribeRaEntrustFragment owner;

    public TransferFieldSixClickListener(PribeRaEntrustFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (!CommonHelper.isTextEmpty(owner.refPriceText) && !CommonHelper.textEqualsReversed(owner.refPriceText, "--")) {
            CommonHelper.copyTextToEdit(owner.refPriceText, owner.priceEdit);
        }
    }
}
