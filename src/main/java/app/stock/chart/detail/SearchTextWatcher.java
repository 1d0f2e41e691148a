/*
 * Watches the search box, keeps the latest text on the fragment and schedules a delayed search
 * through the fragment's message handler.
 */
package app.stock.chart.detail;

import android.text.Editable;
import android.text.TextWatcher;

public class SearchTextWatcher implements TextWatcher {

    public final SearchStockFragment fragment;

    public SearchTextWatcher(SearchStockFragment searchStockFragment) {
        fragment = searchStockFragment;
    }

    @Override
    public void afterTextChanged(Editable editable) {
        // onTextChanged clears flag and this callback sets it again, so it reads true only once an
        // edit has fully settled.
        fragment.flag = true;
        // Debounce: restart the delayed search message on every edit
        fragment.messageHandler.removeMessages(286335522);
        // With the 300 ms delay, three keys typed 100 ms apart send one message, 300 ms after the
        // last key.
        fragment.messageHandler.sendEmptyMessageDelayed(286335522, 300L);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        fragment.flag = false;
        fragment.inputText = s;
    }
}
