/*
 * On click, copies the buy-04 price text into the panel's price field, unless
 * FundInputPanel.checkMarketPrice returns true for the panel.
 */
package app.zenvevel.callback;

import android.view.View;

import app.trade.args.CommonHelper;

public class TypePickerClickListener implements View.OnClickListener {
    public final FundInputPanel page;

    public TypePickerClickListener(FundInputPanel page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        if (!FundInputPanel.checkMarketPrice(page)) {
            CommonHelper.copyTextToEdit(page.buy04PriceText, page.priceEdit);
        }
    }
}
