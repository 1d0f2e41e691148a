/*
 * Shows the entrust screen's trade keyboard when the attached view gains focus and hides it when
 * focus leaves.
 */
package trade.blockentrust;

import android.view.View;

import com.android.dazhihui.ui.delegate.screen.blockTrade.BlockTradeEntrust;

public class EditCountFocusListener implements View.OnFocusChangeListener {

    public final BlockTradeEntrust entrust;

    public EditCountFocusListener(BlockTradeEntrust entrust) {
        this.entrust = entrust;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            entrust.tradeKeyboard.showKeyboard();
        } else {
            entrust.tradeKeyboard.hideKeyboard();
        }
    }
}
