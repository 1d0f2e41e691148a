/*
 * Runnable that scrolls a LoadAndRefreshView's header to an offset of minus its height, passing
 * along a RefreshStateRunnable built from the same view and animated flag.
 */
package app.ui.listeners;

import com.android.melnero.ui.widget.LoadAndRefreshView;

public class DelayedRefreshTask implements Runnable {
    public final LoadAndRefreshView view;
    public final boolean animated;
    
    public DelayedRefreshTask(LoadAndRefreshView view, boolean animated) {
        this.view = view;
        this.animated = animated;
    }
    
    @Override
    public void run() {
        this.view.scrollHeaderTo(-this.view.headerHeight, true, new RefreshStateRunnable(this.view, this.animated));
    }
}
