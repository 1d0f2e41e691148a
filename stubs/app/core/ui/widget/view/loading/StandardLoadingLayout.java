package app.core.ui.widget.view.loading;

import android.content.Context;

import app.pull.refresh.base.internal.RefreshLoadingLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;

/**
 * Stand-in for the PullToRefresh library's default loading layout (the one the app's refresh views
 * pick for every mode but the end): the plain spinner-and-text layout.
 */
public class StandardLoadingLayout extends RefreshLoadingLayout {
    public StandardLoadingLayout(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.Orientation scrollDirection) {
        super(context, mode, scrollDirection);
    }
}
