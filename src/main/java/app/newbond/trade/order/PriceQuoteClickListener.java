/*
 * Click listener that ignores which view was clicked and asks PriceQuoteActivity to show its
 * confirm dialog for the given activity.
 */
package app.newbond.trade.order;

import android.view.View;

import com.android.dazhihui.ui.delegate.screen.newbond.pricedeal.PriceQuoteActivity;

/**
 * PriceQuoteActivity 中的按钮点击监听器
 */
public class PriceQuoteClickListener implements View.OnClickListener {

    public final PriceQuoteActivity activity;

    public PriceQuoteClickListener(PriceQuoteActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        PriceQuoteActivity.showConfirmDialog(activity);
    }
}
