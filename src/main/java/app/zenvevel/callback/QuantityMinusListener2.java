package app.zenvevel.callback;

import android.view.View;

import com.android.melnero.ui.delegate.screen.zenvevel.ZenveVelWarrant;

import app.trade.args.CommonHelper;

/**
 * Click handler that lowers the warrant form's quantity by one.
 */
public class QuantityMinusListener2 implements View.OnClickListener {
    public final ZenveVelWarrant warrant;

    public QuantityMinusListener2(ZenveVelWarrant warrant) {
        this.warrant = warrant;
    }

    public void onClick(View view) {
        if (!CommonHelper.editTextEquals(this.warrant.nameInput, "") && !CommonHelper.editTextEquals(this.warrant.countInput, "")) {
            int value = CommonHelper.parseEditInt(this.warrant.countInput);
            // Only acts when both name and quantity are filled, and never takes the quantity below
            // zero.
            if (value >= 1) {
                this.warrant.countInput.setText("" + (value - 1));
            }
        }
    }
}
