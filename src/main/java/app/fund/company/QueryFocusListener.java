package app.fund.company;

import android.view.View;

import app.ui.listeners.KeyboardDoneListener;

/**
 * Handles focus changes on the input field.
 *
 * <p>Shows the custom keyboard when the field gains focus and hides
 * it when focus is lost. Also registers a done callback that hides the
 * keyboard.</p>
 */
public class QueryFocusListener implements View.OnFocusChangeListener {

    public final FundBaseListFragment fragment;

    public QueryFocusListener(FundBaseListFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        if (hasFocus) {
            // The keyboard is bound to searchInput before it is shown, so keystrokes go to that
            // field from the start.
            fragment.keyboardController.bindEditText(fragment.searchInput);
            fragment.keyboardController.showKeyboard();
            // A new done callback replaces the previous one on every focus gain. It hides the
            // keyboard but leaves focus on the field.
            fragment.keyboardController.hideListener =
                    new KeyboardDoneListener() {
                        @Override
                        public void onDone() {
                            fragment.keyboardController.hideKeyboard();
                        }
                    };
        } else {
            fragment.keyboardController.hideKeyboard();
        }
    }
}
