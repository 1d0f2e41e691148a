package com.android.dazhihui.ui.widget.dzhrefresh;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.android.dazhihui.ui.widget.stockchart.StockChartPager;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * The stock chart pager under a pull-to-refresh frame: pulling down from the top of the current
 * page refreshes the stock, while pulling is allowed (the chart screen allows it in portrait).
 */
public class StockRefreshViewPager extends PullToRefreshBase<StockChartPager> {

    public boolean canScroll = true;

    public StockRefreshViewPager(Context context) {
        super(context);
    }

    public StockRefreshViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public Orientation getPullToRefreshScrollDirection() {
        return Orientation.VERTICAL;
    }

    @Override
    public View createRefreshableView(Context context, AttributeSet attrs) {
        return new StockChartPager(context, attrs);
    }

    /** A pull starts only while allowed and the current page is scrolled to its top. */
    @Override
    public boolean isReadyForPullStart() {
        StockChartPager pager = getRefreshableView();
        return canScroll && pager != null && (StockChartPager.currentContainer == null
                || StockChartPager.currentContainer.scrollView.getScrollY() == 0);
    }

    @Override
    public boolean isReadyForPullEnd() {
        return false;
    }

    public void setCanScrool(boolean canScroll) {
        this.canScroll = canScroll;
    }
}
