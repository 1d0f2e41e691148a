/*
 * Mirrors the price watcher for the count field: with both fields non-empty it shows
 * formatTotal(price, count) in resultView, otherwise it hides resultView. Unlike the price watcher
 * it never refreshes results or touches the sort state.
 */
package c.a.b.w.b.f.structuredfund;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import app.trade.args.CommonHelper;

// 负责“数量”文本框变化时的处理
public class SecondFieldWatcher implements TextWatcher {
    public final FundTradeScreen screen;

    // 构造函数
    public SecondFieldWatcher(FundTradeScreen screen) {
        this.screen = screen;
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // 若输入框为空时隐藏总价
        if (s.length() == 0 || screen.priceEdit.length() == 0) {
            screen.resultView.setVisibility(View.INVISIBLE);
            return;
        }

        // 计算总价
        Object vector = FundTradeScreen.formatTotal(screen, screen.priceEdit.getText().toString(), s.toString());
        String totalStr = vector.toString();
        screen.resultView.setVisibility(View.VISIBLE);
        CommonHelper.setTextConcat("", totalStr, screen.resultView);
    }

    @Override
    public void afterTextChanged(Editable s) {
        // no-op
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
        // no-op
    }
}
