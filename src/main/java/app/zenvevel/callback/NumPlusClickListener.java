/*
 * Lowers the quantity box by one when a contract name and a quantity are both filled in.
 */
package app.zenvevel.callback;

import android.view.View;

import app.trade.args.CommonHelper;

/**
 * The quantity's down button (zenvevel_price_down): one contract less, never below zero.
 */
public class NumPlusClickListener implements View.OnClickListener {
    public final FundInputPanel page;

    public NumPlusClickListener(FundInputPanel page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        if (!CommonHelper.editTextEquals(page.nameEdit, "") && !CommonHelper.editTextEquals(page.quantityEdit, "")) {
            int value = CommonHelper.parseEditInt(page.quantityEdit);
            // A zero quantity is left as it is: "3" becomes "2", but "0" stays unchanged, and the
            // cursor moves only when the text changes.
            if (value >= 1) {
                page.quantityEdit.setText("" + (value - 1));
                CommonHelper.setCursorToEndEdit(page.quantityEdit);
            }
        }
    }
}
