package app.zenvevel.callback;

import android.view.View;

/**
 * The price's down button (zenvevel_price_down): one tick (the last digit of the quoted price,
 * priceScale places) lower, never below zero; market modes have no price to step.
 */
public class PricePlusClickListener implements View.OnClickListener {
    public final FundInputPanel page;

    public PricePlusClickListener(FundInputPanel page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        PriceAddClickListener.step(page, -1);
    }
}
