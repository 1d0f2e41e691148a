/*
 * Scroll listener for the indicator layout's recycler view. It asks USHKIndicatorLayout to report
 * position and offset each time the scroll state changes.
 */
package app.ui.listeners;

import androidx.recyclerview.widget.RecyclerView;

import com.android.melnero.ui.widget.USHKIndicatorLayout;

public class IndicatorScrollListener extends RecyclerView.OnScrollListener {
    public final USHKIndicatorLayout indicatorLayout;
    
    public IndicatorScrollListener(USHKIndicatorLayout layout) {
        this.indicatorLayout = layout;
    }
    
    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // The report is skipped while the recycler view has no layout manager attached.
        if (recyclerView.getLayoutManager() != null) {
            USHKIndicatorLayout.reportPositionAndOffset(indicatorLayout);
        }
    }
    
    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
        // Pixel-by-pixel scrolls do nothing beyond the base call, so reports follow state changes
        // only.
        super.onScrolled(recyclerView, dx, dy);
    }
}
