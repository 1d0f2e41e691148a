package app.fund.company;

import android.view.MotionEvent;
import android.view.View;

/**
 * A touch on the transfer form's stockCodeInput opens the form's own keyboard on it, with the cursor
 * where the finger is.
 */
public class TransferCodeTouchListener implements View.OnTouchListener {
    public final FundTransferFragment fragment;

    public TransferCodeTouchListener(FundTransferFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        fragment.inputHelper.showKeyboard();
        fragment.inputHelper.bindEditText(fragment.stockCodeInput);
        fragment.stockCodeInput.requestFocus();
        fragment.inputHelper.placeCursorAt(event.getX());
        return true;
    }
}
