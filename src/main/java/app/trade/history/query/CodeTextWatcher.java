/*
 * Shows the fragment's delIv icon while the watched box holds any text, and hides it once the box
 * is empty again.
 */
package app.trade.history.query;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * The clear icon of the code box shows while it holds text.
 */
public class CodeTextWatcher implements TextWatcher {

    public final TradeHistoryFragment fragment;

    public CodeTextWatcher(TradeHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // GONE rather than INVISIBLE, so the hidden icon takes no space; for example, deleting the
        // last character gives length 0 and hides it.
        fragment.delIv.setVisibility(s.length() > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }
}
