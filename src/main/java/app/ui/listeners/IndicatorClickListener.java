/*
 * Click handler for one indicator item. It stores its position as the adapter's selection and
 * reports the item's title to the layout's index listener if one is set. It then redraws the list
 * and smoothly scrolls the recycler view to that position.
 */
package app.ui.listeners;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.android.melnero.ui.widget.USHKIndicatorLayout;

public class IndicatorClickListener implements View.OnClickListener {
    public final USHKIndicatorLayout.IndicatorAdapter adapter;
    public final int position;
    public final USHKIndicatorLayout.IndicatorItem item;
    
    public IndicatorClickListener(USHKIndicatorLayout.IndicatorAdapter adapter, int position, USHKIndicatorLayout.IndicatorItem item) {
        this.adapter = adapter;
        this.position = position;
        this.item = item;
    }
    
    @Override
    public void onClick(View v) {
        adapter.selectedIndex = position;
        if (this.adapter.layout.indexListener != null) {
            this.adapter.layout.indexListener.onTitleSelected(item.title);
        }
        // Rebinds every row, so both the previously selected item and the new one redraw against
        // the updated selectedIndex.
        this.adapter.notifyDataSetChanged();
        this.adapter.layout.centerLayoutManager.smoothScrollToPosition(this.adapter.layout.recyclerView,
                new RecyclerView.State(), this.position);
    }
}
