/*
 * Copies the quote panel's sell05PriceText into the order's price box when tapped.
 */
package app.zenvevel.callback;

import android.view.View;

import app.trade.args.CommonHelper;

/**
 * 点击卖五价，将其填入价格输入框
 */
public class SellRow5ClickListener implements View.OnClickListener {
    public final FundInputPanel page;

    public SellRow5ClickListener(FundInputPanel page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        // When checkMarketPrice returns true, the tap leaves the price box untouched.
        if (FundInputPanel.checkMarketPrice(page))
            return;
        CommonHelper.copyTextToEdit(page.sell05PriceText, page.priceEdit);
    }
}
