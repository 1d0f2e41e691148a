/*
 * Switches OrderFragment between an editable price and a disabled one when the price-type
 * drop-down changes. Position 0 enables the price box, its step buttons, the limit views and ten
 * quote views, then restores the price saved earlier or asks the host to refresh it. Any other
 * position saves the typed price, then clears and disables the box and the same views.
 */
package app.futures.contractbook;

import android.widget.EditText;

import app.format.AppInfo;

import com.android.dazhihui.ui.widget.DropDownEditTextView;

public class DropDownSwitchListener implements DropDownEditTextView.OnItemChangeListener {

    public final OrderFragment host;

    public DropDownSwitchListener(OrderFragment host) {
        this.host = host;
    }

    @Override
    public void onItemChange(String text, int position) {
        // Recorded even when text is null, so the index changes while the views stay as they are.
        this.host.priceTypeIndex = position;
        if (text != null) {
            if (position == 0) {
                this.host.priceEdit.setEnabled(true);
                EditText priceEdit = this.host.priceEdit;
                int orderType = this.host.tradeType;
                String hint;
                if (orderType != 0 && orderType != 2 && orderType != 4) {
                    hint = "";
                } else {
                    hint = "";
                }

                priceEdit.setHint(hint);
                this.host.priceDownButton.setEnabled(true);
                this.host.priceUpButton.setEnabled(true);
                this.host.limitDownView.setEnabled(true);
                this.host.limitUpView.setEnabled(true);
                this.host.quoteView1.setEnabled(true);
                this.host.quoteView2.setEnabled(true);
                this.host.quoteView3.setEnabled(true);
                this.host.quoteView4.setEnabled(true);
                this.host.quoteView5.setEnabled(true);
                this.host.quoteView10.setEnabled(true);
                this.host.quoteView9.setEnabled(true);
                this.host.quoteView8.setEnabled(true);
                this.host.quoteView7.setEnabled(true);
                this.host.quoteView6.setEnabled(true);
                // Without a saved price the host refreshes it, except that broker 8647 skips the
                // refresh once priceSet is true.
                if (this.host.savedPrice == null) {
                    if (AppInfo.getBrokerId() != 8647) {
                        this.host.refreshPrice();
                    } else if (!this.host.priceSet) {
                        this.host.refreshPrice();
                    }
                } else {
                    this.host.priceEdit.setText(this.host.savedPrice);
                }
            } else {
                // Empty text and the "--" placeholder are not saved, so switching back to position
                // 0 restores the last real price.
                String price = this.host.priceEdit.getText().toString();
                if (price != null && !price.equals("") && !price.equals("--")) {
                    this.host.savedPrice = price;
                }

                this.host.priceEdit.setEnabled(false);
                this.host.priceEdit.setText("");
                this.host.priceEdit.setHint("");
                int orderType = this.host.tradeType;
                // Trade types 1, 3 and 5 leave the available view alone. Types 0, 2 and 4 refresh
                // the price when AppInfo.isPriceQueryEnabled() is true, and every other case shows
                // "--" there. For example, type 2 with price query disabled shows "--".
                if (orderType != 3 && orderType != 5 && orderType != 1) {
                    if ((orderType == 0 || orderType == 2 || orderType == 4) && AppInfo.isPriceQueryEnabled()) {
                        this.host.refreshPrice();
                    } else {
                        this.host.availableView.setText("--");
                    }
                }

                this.host.priceDownButton.setEnabled(false);
                this.host.priceUpButton.setEnabled(false);
                this.host.limitDownView.setEnabled(false);
                this.host.limitUpView.setEnabled(false);
                this.host.quoteView1.setEnabled(false);
                this.host.quoteView2.setEnabled(false);
                this.host.quoteView3.setEnabled(false);
                this.host.quoteView4.setEnabled(false);
                this.host.quoteView5.setEnabled(false);
                this.host.quoteView10.setEnabled(false);
                this.host.quoteView9.setEnabled(false);
                this.host.quoteView8.setEnabled(false);
                this.host.quoteView7.setEnabled(false);
                this.host.quoteView6.setEnabled(false);
            }

        }
    }
}
