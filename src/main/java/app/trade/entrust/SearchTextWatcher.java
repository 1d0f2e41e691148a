/*
 * Text watcher for the search field of a TenderOfferInfoFragment: each edit refilters the
 * fragment's adapter with the new text and shows the clear button only while text is present.
 */
package app.trade.entrust;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

/**
 * 文本框变化监听器
 */
public class SearchTextWatcher implements TextWatcher {

    public final TenderOfferInfoFragment fragment;

    public SearchTextWatcher(TenderOfferInfoFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // The adapter may not be set yet; until it exists, edits only toggle the clear button.
        if (fragment.adapter != null)
            fragment.adapter.getFilter().filter(s);
        if (s.length() > 0) {
            fragment.clearButton.setVisibility(View.VISIBLE);
        } else {
            fragment.clearButton.setVisibility(View.GONE);
        }
    }

    @Override
    public void afterTextChanged(Editable s) {

    }
}
