/*
 * On click, copies the buy-03 price text into the panel's price field, unless
 * FundInputPanel.checkMarketPrice returns true for the panel.
 */
package app.zenvevel.callback;

import android.view.View;

import app.trade.args.CommonHelper;

public class ModePickerClickListener implements View.OnClickListener {
    public final FundInputPanel page;

    public ModePickerClickListener(FundInputPanel page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        if (!FundInputPanel.checkMarketPrice(page)) {
            CommonHelper.copyTextToEdit(page.buy03PriceText, page.priceEdit);
        }
    }
}
