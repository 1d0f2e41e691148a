package app.zenvevel.callback;

import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

/**
 * A price typed in and confirmed on the keyboard asks again how many contracts it allows.
 */
public class PriceEditorActionListener implements TextView.OnEditorActionListener {
    public final FundInputPanel page;

    public PriceEditorActionListener(FundInputPanel page) {
        this.page = page;
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE) {
            page.queryCanNum();
        }
        return false;
    }
}
