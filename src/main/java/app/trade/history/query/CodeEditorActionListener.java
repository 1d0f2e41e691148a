package app.trade.history.query;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * The keyboard's search/done key on the code box runs the same code search as its button.
 */
public class CodeEditorActionListener implements TextView.OnEditorActionListener {

    public final TradeHistoryFragment fragment;

    public CodeEditorActionListener(TradeHistoryFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_SEARCH || actionId == EditorInfo.IME_ACTION_DONE) {
            fragment.clickListener.onClick(fragment.codeSearchButton);
            return true;
        }
        return false;
    }
}
