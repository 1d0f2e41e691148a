/*
 * Makes a HomeView pullable for refresh in the vertical direction. createRefreshableView builds
 * the HomeView and stores both it and its inner list in fields. The pull-readiness checks then ask
 * that list whether it is at its start or end, so the list's scroll position decides whether a
 * pull begins, not the container's. The loading indicator is chosen by mode.
 */
package com.android.melnero.ui.widget.refreshView;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;

import app.core.ui.widget.view.loading.StandardLoadingLayout;
import app.pull.refresh.base.internal.RefreshLoadingLayout;

import com.android.melnero.ui.widget.HomeListView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

public class HomeViewRefreshLayout extends PullToRefreshBase<HomeView> {
	public HomeView homeView;
	public HomeListView homeListView;

	public HomeViewRefreshLayout(Context context) {
		super(context);
	}

	public HomeViewRefreshLayout(Context context, Mode mode) {
		super(context, mode);
	}

	public HomeViewRefreshLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public HomeViewRefreshLayout(Context context, Mode mode, AnimationStyle style) {
		super(context, mode, style);
	}

	@Override
	public Orientation getPullToRefreshScrollDirection() {
		return Orientation.VERTICAL;
	}

	@Override
	public View createRefreshableView(Context context, AttributeSet attrs) {
		homeView = new HomeView(context, attrs);
		homeListView = homeView.getHomeListView();

		// Turns off the list's vertical scroll bar.
		homeListView.setVerticalScrollBarEnabled(false);

		homeView.getTopLayout();

		return homeView;
	}

	@Override
	public boolean isReadyForPullStart() {
		// Until createRefreshableView has set homeListView, both readiness checks return false, so
		// no pull can start.
		return homeListView != null ? homeListView.isReadyForPullStart() : false;
	}

	@Override
	public boolean isReadyForPullEnd() {
		return homeListView != null ? homeListView.isReadyForPullEnd() : false;
	}

	public HomeView getHomeView() {
		return homeView;
	}

	@Override
	public RefreshLoadingLayout createLoadingLayout(Context context, Mode mode, TypedArray attrs) {
		RefreshLoadingLayout layout;
		// The mode with ordinal 2 keeps the default layout of the base class
		if (mode.ordinal() != 2) {
			layout = new StandardLoadingLayout(context, mode, getPullToRefreshScrollDirection());
		} else {
			layout = super.createLoadingLayout(context, mode, attrs);
		}
		return layout;
	}
}
