/*
 * Touch handler for the quantity field that opens the trade keyboard, moves focus to numEdit and
 * logs the event.
 */
package trade.blockentrust;

import android.view.MotionEvent;
import android.view.View;

import com.android.dazhihui.ui.delegate.screen.blockTrade.BlockTradeEntrust;
import com.android.dazhihui.util.Functions;

public class EditCountTouchListener implements View.OnTouchListener {

    public final BlockTradeEntrust entrust;

    public EditCountTouchListener(BlockTradeEntrust entrust) {
        this.entrust = entrust;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        entrust.tradeKeyboard.showKeyboard();
        entrust.numEdit.requestFocus();
        Functions.logEvent("mEtCount.setOnTouchListener");
        // Returning true consumes the touch, so the field's default handling does not run.
        return true;
    }
}
