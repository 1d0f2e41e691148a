/*
 * Drives the search panel from its input field. Each edit stores the text and the time, then
 * either switches to the result panel and runs a search or, when the text is cleared, restores the
 * history or stock panel. onTextChanged fills inputText before afterTextChanged reads it,
 * following TextWatcher's call order.
 */
package app.stock.chart.detail;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.melnero.ui.screen.stock.ScrectScreen;

public class SearchTextWatcher2
        implements TextWatcher {
    public final SearchPanel owner;

    public SearchTextWatcher2(SearchPanel searchPanel) {
        owner = searchPanel;
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        owner.inputText = s;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // Stamped on every edit, including one that clears the text.
        owner.lastInputTime = System.currentTimeMillis();
        // Non-empty text hides the stock and history panels and shows results.
        if (owner.inputText.length() > 0) {
            owner.stockPanel.setVisibility(View.GONE);
            owner.historyPanel.setVisibility(View.GONE);
            owner.resultPanel.setVisibility(View.VISIBLE);
            if (owner.clearIcon.getVisibility() == View.GONE) {
                owner.clearIcon.setVisibility(View.VISIBLE);
            }
            // Exact "03" and "04" are replaced by fixed codes before searching. "max911", matched
            // case-insensitively, opens ScrectScreen and runs no search. Any other text is
            // searched as typed.
            if (owner.inputText.toString().equals("03")) {
                owner.searchStock("SH000001");
            } else if (owner.inputText.toString().equals("04")) {
                owner.searchStock("SZ399001");
            } else if (owner.inputText.toString().toLowerCase().equals("max911")) {
                ((BaseActivity) owner.getActivity()).startActivity(
                        ScrectScreen.class);
            } else {
                owner.searchStock(owner.inputText.toString());
            }
        } else {
            // Skipped when the panel is locked or both panels are already shown. Otherwise tab 0
            // shows the history panel and any other tab shows the stock panel, the results are
            // hidden, and historyMode picks which show method runs.
            if (!(owner.locked || (owner.stockPanel.isShown() &&
                    owner.historyPanel.isShown()))) {
                if (owner.tabIndex == 0) {
                    owner.historyPanel.setVisibility(View.VISIBLE);
                } else {
                    owner.stockPanel.setVisibility(View.VISIBLE);
                }
                owner.resultPanel.setVisibility(View.GONE);
                if (owner.historyMode) {
                    owner.showHistoryPanel();
                } else {
                    owner.showStockPanel();
                }
            }
            // The clear icon is hidden only on empty text, the mirror of the non-empty branch that
            // shows it.
            if (owner.clearIcon.getVisibility() == View.VISIBLE) {
                owner.clearIcon.setVisibility(View.GONE);
            }
        }
    }
}
