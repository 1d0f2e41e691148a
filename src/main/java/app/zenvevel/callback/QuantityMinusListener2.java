/*
 * Lowers the warrant quantity field by one on each click, but only while both the name field and
 * the quantity field are non-empty.
 */
package app.zenvevel.callback;

import android.view.View;

import com.android.dazhihui.ui.delegate.screen.zenvevel.ZenveVelWarrant;

import app.trade.args.CommonHelper;

public class QuantityMinusListener2 implements View.OnClickListener {
    public final ZenveVelWarrant warrant;

    public QuantityMinusListener2(ZenveVelWarrant warrant) {
        this.warrant = warrant;
    }

    public void onClick(View view) {
        if (!CommonHelper.editTextEquals(this.warrant.nameEdit, "") && !CommonHelper.editTextEquals(this.warrant.countEdit, "")) {
            int value = CommonHelper.parseEditInt(this.warrant.countEdit);
            // The value never goes below zero: "1" becomes "0", while "0" is left unchanged.
            if (value >= 1) {
                this.warrant.countEdit.setText("" + (value - 1));
            }
        }
    }
}
