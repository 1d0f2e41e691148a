package app.fund.company;

import android.view.MotionEvent;
import android.view.View;

/**
 * A touch on the transfer form's quantityInput opens the form's own keyboard on it, with the cursor
 * where the finger is.
 */
public class TransferAmountTouchListener implements View.OnTouchListener {
    public final FundTransferFragment fragment;

    public TransferAmountTouchListener(FundTransferFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        fragment.inputHelper.showKeyboard();
        fragment.inputHelper.bindEditText(fragment.quantityInput);
        fragment.quantityInput.requestFocus();
        fragment.inputHelper.placeCursorAt(event.getX());
        return true;
    }
}
