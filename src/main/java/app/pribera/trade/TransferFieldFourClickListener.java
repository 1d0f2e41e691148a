/*
 * On click, copies sell03PriceText into the owner's priceEdit; nothing changes when that text is
 * empty or when its "--" check returns true.
 */
package app.pribera.trade;

import android.view.View;

import app.trade.args.CommonHelper;

public class TransferFieldFourClickListener implements View.OnClickListener {
    public final PribeRaEntrustFragment owner;

    public TransferFieldFourClickListener(PribeRaEntrustFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onClick(View v) {
        if (!CommonHelper.isTextEmpty(owner.sell03PriceText) && !CommonHelper.textEqualsReversed(owner.sell03PriceText, "--")) {
            CommonHelper.copyTextToEdit(owner.sell03PriceText, owner.priceEdit);
        }
    }
}
