/*
 * Reacts to each price edit. An empty price cancels the queued quoteHandler message, and a price
 * starting with "." is wiped. With a five-character code it flags a price differing from
 * lastPrice, resets price state, shows the available amount and either fires the quote message at
 * once when refreshPending is set or, in mode 0, reschedules it two seconds out, then refreshes
 * the view.
 */
package app.ggt.ui;

import android.text.Editable;
import android.text.TextWatcher;

import app.trade.args.CommonHelper;

import com.android.dazhihui.ui.delegate.screen.ggt.GgtEntrust;

/**
 * 委托价格文本监听器
 */
public class EntrustPriceWatcher implements TextWatcher {
    public final GgtEntrust entrust;

    public EntrustPriceWatcher(GgtEntrust entrust) {
        this.entrust = entrust;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (CommonHelper.editTextLength(entrust.priceEdit) == 0) {
            entrust.quoteHandler.removeMessages(0);
        }
        if (CommonHelper.editTextLength(entrust.priceEdit) > 0
                && entrust.priceEdit.getText().toString().startsWith(".")) {
            // setText re-enters this callback with empty text, which cancels the queued message;
            // the return stops the outer pass.
            entrust.priceEdit.setText("");
            return;
        }
        if (CommonHelper.editTextLength(entrust.codeEdit) == 5 && !entrust.qtyEdit.getText().equals("")) {
            if (!entrust.priceChanged
                    && !entrust.lastPrice.equals(entrust.priceEdit.getText().toString())) {
                entrust.priceChanged = true;
            }
            entrust.priceEdit.getText().toString();
            GgtEntrust.resetPriceState(entrust, 0);
            if (entrust.availableText.equals("0")) {
                entrust.availableView.setText(" ");
            } else {
                entrust.availableView.setText(entrust.availableText);
            }
            // refreshPending fires once and is cleared; otherwise each edit reposts the delay, so
            // edits at 0 and 1500 ms fire the message at 3500 ms.
            if (entrust.refreshPending) {
                entrust.quoteHandler.sendEmptyMessage(0);
                entrust.refreshPending = false;
            } else if (entrust.entrustMode == 0) {
                entrust.quoteHandler.removeMessages(0);
                entrust.quoteHandler.sendEmptyMessageDelayed(0, 2000);
            }
            entrust.refreshView();
        }
    }
}
