package app.stock.chart.detail;

import android.text.Editable;
import android.text.TextWatcher;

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
        String lastInput =
                owner.lastInput;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        String lastInput =
                owner.lastInput;
        owner.inputText = s;
    }

    @Override
    public void afterTextChanged(Editable s) {
        String lastInput =
                owner.lastInput;
        // The edit time is stored on every change, including clearing the field.
        owner.lastInputTime = System.currentTimeMillis();
        String lastInputCopy =
                owner.lastInput;
        // Non-empty text hides the stock and history panels (8 is GONE) and shows results (0 is
        // VISIBLE).
        if (owner.inputText.length() > 0) {
            owner.stockPanel.setVisibility(8);
            owner.historyPanel.setVisibility(8);
            owner.resultPanel.setVisibility(0);
            if (owner.clearIcon.getVisibility() == 8) {
                owner.clearIcon.setVisibility(0);
            }
            // "03" and "04" search fixed codes instead of the typed text. "max911" matches in any
            // case and opens ScrectScreen without searching.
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
            // Empty text restores panels unless locked or both are shown; tabIndex 0 picks
            // history.
            if (!(owner.locked || (owner.stockPanel.isShown() &&
                    owner.historyPanel.isShown()))) {
                if (owner.tabIndex == 0) {
                    owner.historyPanel.setVisibility(0);
                } else {
                    owner.stockPanel.setVisibility(0);
                }
                owner.resultPanel.setVisibility(8);
                if (owner.historyMode) {
                    owner.showHistoryPanel();
                } else {
                    owner.showStockPanel();
                }
            }
            if (owner.clearIcon.getVisibility() == 0) {
                owner.clearIcon.setVisibility(8);
            }
        }
    }
}
