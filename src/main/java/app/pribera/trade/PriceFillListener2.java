/*
 * When clicked, copies the screen's sell3PriceText into priceEdit. It skips the copy when that
 * text is empty or when CommonHelper.textEqualsReversed matches it against "--", so the price
 * field keeps its current value.
 */
package app.pribera.trade;

import android.view.View;

import app.trade.args.CommonHelper;

import com.android.dazhihui.ui.delegate.screen.threetrade.OrderWithEachOtherEntrustNew;

public class PriceFillListener2 implements View.OnClickListener {

    public final OrderWithEachOtherEntrustNew screen;

    public PriceFillListener2(OrderWithEachOtherEntrustNew screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View v) {
        if (!CommonHelper.isTextEmpty(this.screen.sell3PriceText)) {
            if (!CommonHelper.textEqualsReversed(this.screen.sell3PriceText, "--")) {
                CommonHelper.copyTextToEdit(this.screen.sell3PriceText, this.screen.priceEdit);
            }
        }
    }
}
