/*
 * Raises the warrant quantity field by one on each click, but only once the name field is
 * non-empty.
 */
package app.zenvevel.callback;

import android.view.View;

import com.android.dazhihui.ui.delegate.screen.zenvevel.ZenveVelWarrant;

import app.trade.args.CommonHelper;

public class QuantityPlusListener2 implements View.OnClickListener {
    public final ZenveVelWarrant warrant;

    public QuantityPlusListener2(ZenveVelWarrant warrant) {
        this.warrant = warrant;
    }

    public void onClick(View view) {
        if (!CommonHelper.editTextEquals(this.warrant.nameEdit, "")) {
            // An empty quantity starts at "1" instead of being parsed. For example, "" becomes "1"
            // and "4" becomes "5". There is no upper bound.
            if (!CommonHelper.editTextEquals(this.warrant.countEdit, "")) {
                int value = CommonHelper.parseEditInt(this.warrant.countEdit);
                this.warrant.countEdit.setText("" + (value + 1));
            } else {
                this.warrant.countEdit.setText("1");
            }

        }
    }
}
