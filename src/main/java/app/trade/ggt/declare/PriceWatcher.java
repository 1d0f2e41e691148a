/*
 * Reacts after each edit of the price field by clearing a leading dot. Once a five-character code
 * with a shown name is in place, it also marks user edits, recomputes the price step and
 * lower-limit label, triggers or schedules a price check, and refreshes the amount. It shares
 * state with the owner fragment through priceEditedByUser, firstLoad and message 0 on
 * messageHandler.
 */
package app.trade.ggt.declare;

import android.text.Editable;
import android.text.TextWatcher;

import app.trade.args.CommonHelper;

public class PriceWatcher implements TextWatcher {
    public final GgtEntrustFragment owner;

    public PriceWatcher(GgtEntrustFragment owner) {
        this.owner = owner;
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (CommonHelper.editTextLength(owner.priceEdit) == 0) {
            // An empty price cancels any pending delayed message 0.
            owner.messageHandler.removeMessages(0);
        }
        // Text starting with "." is wiped. setText runs this watcher again with empty text, which
        // then only takes the first branch.
        if (CommonHelper.editTextLength(owner.priceEdit) > 0 && owner.priceEdit.getText().toString().startsWith(".")) {
            owner.priceEdit.setText("");
            return;
        }
        if (CommonHelper.editTextLength(owner.codeEdit) == 5 && !owner.nameText.getText().equals("")) {
            // priceEditedByUser becomes true once the price differs from entrustPrice, and this
            // watcher never sets it back.
            if (!owner.priceEditedByUser && !owner.entrustPrice.equals(owner.priceEdit.getText().toString())) {
                owner.priceEditedByUser = true;
            }
            owner.priceEdit.getText().toString();
            GgtEntrustFragment.computePriceStep(owner, 0);
            if (owner.priceLowerLimit.equals("0")) {
                owner.priceListWidget.setmZxjc(" ");
            } else {
                owner.priceListWidget.setmZxjc(owner.priceLowerLimit);
            }
            // The first qualifying change asks for a price check at once. Later changes while
            // buySell is 0 restart a two-second delay, so fast typing leaves a single message 0
            // firing 2000 ms after the last edit.
            if (owner.firstLoad) {
                owner.requestPriceCheck();
                owner.firstLoad = false;
            } else if (owner.buySell == 0) {
                owner.messageHandler.removeMessages(0);
                owner.messageHandler.sendEmptyMessageDelayed(0, 2000L);
            }
            owner.updateAmount();
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
