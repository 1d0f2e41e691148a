/*
 * Reacts to edits of the price field. When both it and the count field hold text, it computes a
 * total through FundTradeScreen.formatTotal and shows it in resultView; otherwise it hides
 * resultView. After that it either refreshes the result when autoQuery is set or, in trade mode 0,
 * resets the sort state to column 0 ascending.
 */
package c.a.b.w.b.f.structuredfund;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import app.trade.args.CommonHelper;

// 主要价格输入
public class FirstFieldWatcher implements TextWatcher {
    public final FundTradeScreen screen;

    public FirstFieldWatcher(FundTradeScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        if (s.length() == 0 || screen.countEdit.length() == 0) {
            screen.resultView.setVisibility(View.INVISIBLE);
        } else {
            Object result = FundTradeScreen.formatTotal(screen, s.toString(), screen.countEdit.getText().toString());
            String amount = result.toString();
            screen.resultView.setVisibility(View.VISIBLE);
            CommonHelper.setTextConcat("", amount, screen.resultView);
        }
        // The return means that with autoQuery on, the sort state is never reset here.
        if (screen.autoQuery) {
            screen.updateResult();
            return;
        }
        if (screen.tradeMode == 0) {
            screen.sortState.sortColumn = 0;
            screen.sortState.sortAscending = true;
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }
}
