package com.android.melnero.ui.widget.refreshView;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import app.core.ui.widget.view.loading.AttributedLoadingLayout;
import app.core.ui.widget.view.loading.StandardLoadingLayout;
import app.pull.refresh.base.internal.RefreshLoadingLayout;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;

/**
 * List view whose loading layouts are picked per mode in createLoadingLayout.
 */
public class DzhRefreshListView extends PullToRefreshListView {
	public DzhRefreshListView(Context context) {
		super(context);
	}

	public DzhRefreshListView(Context context, PullToRefreshBase.Mode mode) {
		super(context, mode);
	}

	public DzhRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DzhRefreshListView(Context context, PullToRefreshBase.Mode mode, PullToRefreshBase.AnimationStyle style) {
		super(context, mode, style);
	}

	/**
	 * The styled attributes in arry are read only for the mode with ordinal 2; every other mode
	 * gets a StandardLoadingLayout and ignores them.
	 */
	@Override
	public RefreshLoadingLayout createLoadingLayout(Context context, Mode mode, TypedArray arry) {
		RefreshLoadingLayout res;
		// Only the mode with ordinal 2 gets the layout built from the styled attributes
		if (mode.ordinal() != 2) {
			res = new StandardLoadingLayout(context, mode, getPullToRefreshScrollDirection());
		} else {
			res = new AttributedLoadingLayout(context, mode, getPullToRefreshScrollDirection(), arry);
		}
		return res;
	}

	/** Ends the pull; with smooth the indicator goes on the next frame. */
	public void refreshComplete(boolean smooth) {
		a(smooth);
	}

	/** Ends a pull-up load that has nothing more to load (done: all rows are in). */
	public void setLoading(boolean done) {
		if (done) {
			onRefreshComplete();
		}
	}
}
