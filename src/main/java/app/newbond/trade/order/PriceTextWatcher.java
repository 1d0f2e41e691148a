/*
 * Keeps the order amount in step with the price field and decides what follows a price edit. The
 * amount is hidden when the price is empty or only ".", or when the quantity is empty. Otherwise
 * it shows the value computeAmount derives. When the price was filled automatically and a stock is
 * present, it queries the operable quantity at once. For direction 0 with a stock present, it
 * resets and starts the refresh thread's operable-rate tick count instead.
 */
package app.newbond.trade.order;

import android.text.Editable;
import android.view.View;

import app.trade.args.CommonHelper;

import com.android.dazhihui.ui.delegate.view.AmountAdjustView;

/**
 * 价格输入框文本变化监听器
 */
public class PriceTextWatcher extends AmountAdjustView.AmountTextWatcher {
    public final PriceEnquireFragment fragment;

    public PriceTextWatcher(PriceEnquireFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void afterTextChanged(Editable stockPrice) {
        // A lone "." is treated as empty, so computeAmount only receives prices with at least one
        // digit.
        if (stockPrice.length() == 0 || stockPrice.toString().equals(".")
                || fragment.amountInput.getEdAmount().length() == 0) {
            fragment.amountMoneyText.setVisibility(View.INVISIBLE);
        } else {
            String currentStockPrice = stockPrice.toString();
            String amount = PriceEnquireFragment.computeAmount(fragment, currentStockPrice,
                    fragment.amountInput.getText()).toString();
            fragment.amountMoneyText.setVisibility(View.VISIBLE);
            CommonHelper.setTextConcat("", amount, fragment.amountMoneyText);
        }
        // The auto-fill branch wins: when priceAutoFill is set, the tick counter below is not
        // touched even for direction 0.
        if (fragment.priceAutoFill && stockPrice.length() > 0
                && CommonHelper.stockNameLength(fragment.stockCodeInput) > 0) {
            fragment.queryOperable();
        } else if (fragment.getDirection() == 0 && stockPrice.length() > 0
                && CommonHelper.stockNameLength(fragment.stockCodeInput) > 0) {
            // Setting the count to 0 before raising the flag means the refresh thread starts
            // counting from zero for this price.
            fragment.refreshThread.operableRateTickCount = 0;
            fragment.refreshThread.isOperateRateTickStart = true;
        }
    }
}
