package app.zenvevel.callback;

import android.view.View;

import java.math.BigDecimal;

import app.trade.args.CommonHelper;

/**
 * The price's up button (zenvevel_price_up): one tick (priceScale places) higher; an empty price
 * or a market mode is left alone.
 */
public class PriceAddClickListener implements View.OnClickListener {
    public final FundInputPanel page;

    public PriceAddClickListener(FundInputPanel page) {
        this.page = page;
    }

    @Override
    public void onClick(View v) {
        step(page, 1);
    }

    /** Moves the typed price by the given number of ticks; a price below zero is not shown. */
    static void step(FundInputPanel page, int ticks) {
        if (page.isMarketPrice() || CommonHelper.editTextEquals(page.priceEdit, "")) {
            return;
        }
        BigDecimal price = new BigDecimal(CommonHelper.parseEditDouble(page.priceEdit))
                .setScale(page.priceScale, BigDecimal.ROUND_HALF_UP)
                .add(BigDecimal.valueOf(ticks).movePointLeft(page.priceScale));
        if (price.signum() < 0) {
            return;
        }
        page.priceEdit.setText(price.toPlainString());
        CommonHelper.setCursorToEndEdit(page.priceEdit);
    }
}
