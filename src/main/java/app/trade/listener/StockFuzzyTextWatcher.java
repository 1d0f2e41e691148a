/*
 * Drives the stock-code fuzzy search as the user types. A 6-character code either confirms the row
 * picked in the list or queues a code lookup (message 2) for 2 seconds later. Any other length
 * cancels that lookup and, unless itemClicked is set, clears the shown name and selection. Message
 * 1 then refreshes suggestions: at once at 6 characters, after 500 ms for other non-empty input,
 * and never for empty input, which dismisses the popup. The clear icon and the listener's
 * onInputChanged are updated last.
 */
package app.trade.listener;

import android.os.Message;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;

import app.trade.cancel.CommitItem;

import com.android.dazhihui.ui.delegate.view.TradeStockFuzzyQueryView;
import com.android.dazhihui.util.Functions;

// 模糊查询代码输入还框变换
public class StockFuzzyTextWatcher implements TextWatcher {
    public final TradeStockFuzzyQueryView fuzzyQueryView;

    /* 构造 */
    public StockFuzzyTextWatcher(TradeStockFuzzyQueryView fuzzyQueryView) {
        this.fuzzyQueryView = fuzzyQueryView;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        int len = s.toString().length();
        if (len == 6) {
            // Skipped when no listener is set or the text equals the code already selected, so
            // re-entering the same code does not select it again.
            if (fuzzyQueryView.listener != null && !TextUtils.equals(fuzzyQueryView.selectedCode, s.toString())) {
                // A selectedIndex other than -1 marks a picked row. That row is confirmed through
                // selectStock and the index is reset. The return skips the suggestion, clear-icon
                // and itemClicked steps below.
                if (fuzzyQueryView.selectedIndex != -1) {
                    CommitItem commitItem = fuzzyQueryView.stockList.get(fuzzyQueryView.selectedIndex);
                    String name = fuzzyQueryView.stockList.get(fuzzyQueryView.selectedIndex).name;
                    boolean isSameName = false;

                    // isSameName becomes true when at least two rows share the normalized name;
                    // two rows with the picked name give sameCount 2.
                    if(fuzzyQueryView.stockList != null && !TextUtils.isEmpty(name)) {
                        String newName = Functions.normalizeText(name);
                        int sameCount = 0;

                        // 是否存在相同的股票名
                        for (int i = 0; i < fuzzyQueryView.stockList.size(); i++) {
                            String newCandateName = Functions.normalizeText(fuzzyQueryView.stockList.get(i).name);
                            if (TextUtils.equals(newCandateName, newName)) { sameCount++; }
                        }

                        if (sameCount > 1) { isSameName = true; }
                    }

                    fuzzyQueryView.selectStock(commitItem, isSameName);
                    fuzzyQueryView.selectedIndex = -1;
                    return;
                }

                // Removing any pending message 2 first keeps one lookup queued, so it fires 2
                // seconds after the last qualifying change.
                fuzzyQueryView.handler.removeMessages(2);
                Message message = Message.obtain();
                message.what = 2;
                message.obj = s.toString();
                fuzzyQueryView.handler.sendMessageDelayed(message, 2000);
            }
        } else {
            // 无效的代码输入
            fuzzyQueryView.handler.removeMessages(2);
            // While itemClicked is set, the name, selection and fiveDigitCode are kept. The flag
            // is reset near the end of every call except the early return above.
            if (!fuzzyQueryView.itemClicked) {
                if (fuzzyQueryView.listener != null) { fuzzyQueryView.listener.onDismissed(); }
                fuzzyQueryView.tvName.setText("");
                fuzzyQueryView.holdingStockName = null;
                fuzzyQueryView.selectedCode = null;
                fuzzyQueryView.fiveDigitCode = false;
            }
        }

        if (s.toString().length() == 0) {
            fuzzyQueryView.handler.removeMessages(1);
            fuzzyQueryView.dismissPopup();
        } else if (s.toString().length() == 6) {
            if (fuzzyQueryView.selectedCode == null || !fuzzyQueryView.selectedCode.equals(s.toString())) {
                fuzzyQueryView.handler.removeMessages(1);
                fuzzyQueryView.handler.sendEmptyMessage(1);
            }
        } else if (!fuzzyQueryView.fiveDigitCode) {
            fuzzyQueryView.handler.removeMessages(1);
            fuzzyQueryView.handler.sendEmptyMessageDelayed(1, 500);
        }

        // The clear icon shows only while there is input and no stock name is displayed.
        if ((fuzzyQueryView.tvName.getText().toString().length() <= 0) && (s.toString().length() != 0)) {
            fuzzyQueryView.imgClear.setVisibility(View.VISIBLE);
        } else {
            fuzzyQueryView.imgClear.setVisibility(View.GONE);
        }

        fuzzyQueryView.itemClicked = false;
        if (fuzzyQueryView.listener != null) { fuzzyQueryView.listener.onInputChanged(s); }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {}

    @Override
    public void afterTextChanged(Editable s) {}
}
