/*
 * On a drop-down change in sell mode (buySell 1), resets the available-to-sell label to its
 * placeholder text and asks the owner for a new price check. Buy mode and null values are ignored.
 */
package app.trade.ggt.declare;

import com.android.dazhihui.ui.widget.DropDownEditTextView;

public class SellHintSpinnerListener implements DropDownEditTextView.OnItemChangeListener {
    public final GgtEntrustFragment owner;

    public SellHintSpinnerListener(GgtEntrustFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onItemChange(String value, int selectedIndex) {
        if (value == null) return;
        if (owner.buySell == 1) {
            owner.availableText.setText("可卖_股");
            owner.requestPriceCheck();
        }
    }
}
