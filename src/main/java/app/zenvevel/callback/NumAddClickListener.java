/*
 * Raises the quantity box by one, starting at 1 from empty, but only once a contract name is
 * shown.
 */
package app.zenvevel.callback;

import android.view.View;

import app.trade.args.CommonHelper;

/**
 * The quantity's up button (zenvevel_price_up): one contract more; an empty quantity becomes 1.
 */
public class NumAddClickListener implements View.OnClickListener {
    public final FundInputPanel page;

    public NumAddClickListener(FundInputPanel page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        // An empty name box makes the tap do nothing.
        if (CommonHelper.editTextEquals(page.nameEdit, "")) {
            return;
        }
        if (CommonHelper.editTextEquals(page.quantityEdit, "")) {
            page.quantityEdit.setText("1");
        } else {
            // For example "5" becomes "6"; the cursor is then put at the end so further typing
            // follows the number.
            page.quantityEdit.setText("" + (CommonHelper.parseEditInt(page.quantityEdit) + 1));
        }
        CommonHelper.setCursorToEndEdit(page.quantityEdit);
    }
}
