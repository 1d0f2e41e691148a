/*
 * On click, copies sell02PriceText into the owner's priceEdit; nothing changes when that text is
 * empty or when its "--" check returns true.
 */
package app.pribera.trade;

import android.view.View;

import app.trade.args.CommonHelper;

public class TransferFieldTwoClickListener implements View.OnClickListener {
    public final PribeRaEntrustFragment owner;

    public TransferFieldTwoClickListener(PribeRaEntrustFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (!CommonHelper.isTextEmpty(owner.sell02PriceText) && !CommonHelper.textEqualsReversed(owner.sell02PriceText, "--")) {
            CommonHelper.copyTextToEdit(owner.sell02PriceText, owner.priceEdit);
        }
    }
}
