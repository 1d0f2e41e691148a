/*
 * On click, copies the buy-02 price text into the panel's price field, unless
 * FundInputPanel.checkMarketPrice returns true for the panel.
 */
package app.zenvevel.callback;

import android.view.View;

import app.trade.args.CommonHelper;

public class TermPickerClickListener implements View.OnClickListener {
    public final FundInputPanel page;

    public TermPickerClickListener(FundInputPanel page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        if (!FundInputPanel.checkMarketPrice(page)) {
            CommonHelper.copyTextToEdit(page.buy02PriceText, page.priceEdit);
        }
    }
}
