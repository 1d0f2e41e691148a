package app.fund.company;

import android.view.View;

import app.ui.listeners.KeyboardDoneListener;

/**
 * Handles focus changes on the input field.
 *
 * <p>When the field gains focus the custom keyboard is shown;
 * when focus is lost the keyboard is hidden.</p>
 */
public class OrderFocusListener implements View.OnFocusChangeListener {

    public final FundTransferFragment fragment;

    public OrderFocusListener(FundTransferFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // quantityInput is bound before the keyboard is shown, so input reaches it
            // immediately.
            fragment.inputHelper.bindEditText(fragment.quantityInput);
            fragment.inputHelper.showKeyboard();
            // The done callback is replaced on each focus gain. It hides the keyboard only.
            fragment.inputHelper.hideListener =
                    new KeyboardDoneListener() {
                        @Override
                        public void onDone() {
                            fragment.inputHelper.hideKeyboard();
                        }
                    };
        } else {
            fragment.inputHelper.hideKeyboard();
        }
    }
}
