package app.zenvevel.callback;

import android.view.View;

import java.math.BigDecimal;

import app.trade.args.CommonHelper;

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
        if (page.isMarketPrice() || CommonHelper.editTextEquals(page.priceEdit, "")) {
            return;
        }
        BigDecimal price = new BigDecimal(CommonHelper.parseEditDouble(page.priceEdit))
                .setScale(page.priceScale, BigDecimal.ROUND_HALF_UP)
                .subtract(BigDecimal.ONE.movePointLeft(page.priceScale));
        if (price.signum() < 0) {
            return;
        }
        page.priceEdit.setText(price.toPlainString());
        CommonHelper.setCursorToEndEdit(page.priceEdit);
    }
}
