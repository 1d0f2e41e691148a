/*
 * Keeps the order's total amount in step with the quantity field. On each edit it hides the amount
 * text when either field is empty or the price is only ".", and otherwise shows the value
 * PriceEnquireFragment.computeAmount derives from price and quantity. It also records a
 * usage-tracking target when that tracking is enabled and the quantity is not empty.
 */
package app.newbond.trade.order;

import android.text.Editable;
import android.text.TextUtils;
import android.view.View;

import app.filecache.AppUsageTracker;
import app.format.AppConfig;
import app.trade.args.CommonHelper;

import com.android.dazhihui.ui.delegate.view.AmountAdjustView;

/**
 * 数量输入框文本变化监听器
 */
public class CountTextWatcher extends AmountAdjustView.AmountTextWatcher {
    public final PriceEnquireFragment fragment;

    public CountTextWatcher(PriceEnquireFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void afterTextChanged(Editable s) {
        // The amount is hidden when the quantity or price is empty, or when the price is a lone
        // decimal point, which computeAmount would otherwise receive.
        if (s.length() == 0 || fragment.priceInput.getEdAmount().length() == 0
                || fragment.priceInput.getText().equals(".")) {
            fragment.amountMoneyText.setVisibility(View.INVISIBLE);
        } else {
            String amount = PriceEnquireFragment.computeAmount(fragment, fragment.priceInput.getText(), s
                    .toString()).toString();
            fragment.amountMoneyText.setVisibility(View.VISIBLE);
            CommonHelper.setTextConcat("", amount, fragment.amountMoneyText);
        }

        // 记录数量输入框的操作
        if (AppConfig.isCountActionEnabled() && !TextUtils.isEmpty(s.toString())) {
            AppUsageTracker.getInstance().trackedTarget = AppUsageTracker.ActionKind.ACTION_KIND_PUTONG_COUNT_EDITTEXT;
        }
    }
}
