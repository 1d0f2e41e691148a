/*
 * On click, copies the text of buy2PriceText into the order's price edit field.
 */
package app.pribera.trade;

import android.view.View;

import app.trade.args.CommonHelper;

import com.android.dazhihui.ui.delegate.screen.threetrade.OrderWithEachOtherEntrustNew;

public class OrderFieldThreeClickListener implements View.OnClickListener {
    public final OrderWithEachOtherEntrustNew order;

    public OrderFieldThreeClickListener(OrderWithEachOtherEntrustNew order) {
        this.order = order;
    }

    @Override
    public void onClick(View v) {
        // The copy is skipped when that text is empty or when the "--" check returns true, so the
        // price field keeps its current value.
        if (!CommonHelper.isTextEmpty(order.buy2PriceText) &&
                !CommonHelper.textEqualsReversed(order.buy2PriceText, "--")) {
            CommonHelper.copyTextToEdit(order.buy2PriceText, order.priceEdit);
        }
    }
}
