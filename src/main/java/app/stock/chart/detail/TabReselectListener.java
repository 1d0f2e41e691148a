package app.stock.chart.detail;

import com.android.dazhihui.ui.widget.TitleIndicator;

/**
 * When a tab that is already selected is tapped, updates the
 * current market vo and causes the content fragment to display
 * the selected tab child.
 */
public class TabReselectListener implements TitleIndicator.OnReselectListener {

    public final MarketTableFragment fragment;

    public TabReselectListener(MarketTableFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onTabReselected(int position) {
        // The model's current child is updated before the content shows it, so both point at the
        // same position.
        fragment.marketVo.setCurrentChild(position);
        fragment.contentFragment.showChild(position);
    }
}
