/*
 * On click, copies the text of sell1PriceText into the order's price edit field.
 */
package app.pribera.trade;

import android.view.View;

import app.trade.args.CommonHelper;

import com.android.dazhihui.ui.delegate.screen.threetrade.OrderWithEachOtherEntrustNew;

public class OrderFieldFiveClickListener implements View.OnClickListener {
    public final OrderWithEachOtherEntrustNew order;

    public OrderFieldFiveClickListener(OrderWithEachOtherEntrustNew order) {
        this.order = order;
    }

    @Override
    public void onClick(View v) {
        // The copy is skipped when that text is empty or when the "--" check returns true, so the
        // price field keeps its current value.
        if (!CommonHelper.isTextEmpty(order.sell1PriceText) &&
                !CommonHelper.textEqualsReversed(order.sell1PriceText, "--")) {
            CommonHelper.copyTextToEdit(order.sell1PriceText, order.priceEdit);
        }
    }
}
