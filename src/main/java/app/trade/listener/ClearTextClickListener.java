/*
 * Clears the fuzzy-query code field on click; setText("") notifies the field's text watchers as
 * any edit does, so they see an emptied input.
 */
package app.trade.listener;

import android.view.View;

import com.android.dazhihui.ui.delegate.view.TradeStockFuzzyQueryView;

// 清空文本内容
public class ClearTextClickListener implements View.OnClickListener {
    public final TradeStockFuzzyQueryView fuzzyQueryView;

    public ClearTextClickListener(TradeStockFuzzyQueryView fuzzyQueryView) {
        this.fuzzyQueryView = fuzzyQueryView;
    }

    @Override
    public void onClick(View v) {
        fuzzyQueryView.etCode.setText("");
    }
}
