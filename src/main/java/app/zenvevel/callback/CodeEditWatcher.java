package app.zenvevel.callback;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.inputmethod.InputMethodManager;

/**
 * Watches the contract code box: a complete 8-character code loads its quote (a market mode also
 * asks for the available quantity at once); any other length clears the quote.
 */
public class CodeEditWatcher implements TextWatcher {
    public final FundInputPanel page;

    public CodeEditWatcher(FundInputPanel page) {
        this.page = page;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.length() == 8) {
            page.stockCode = s.toString();
            page.queryQuote();
            if (page.isMarketPrice()) {
                page.queryCanNum();
            }
            InputMethodManager imm = (InputMethodManager) page.getActivity()
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(page.codeEdit.getWindowToken(), 0);
        } else {
            page.clearQuote();
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }
}
