/*
 * Builds a vertical stack of four child views inside a RelativeLayout in code: an index top
 * layout, a sort menu, a reminder to add self-selected stocks, and the home list. Each child gets
 * an id before it is added, so the next child can be placed BELOW it, and this chains the order
 * top, sort, reminder, list. The children are kept in public fields with getters so that an
 * enclosing layout can reach the list and the headers.
 */
package com.android.melnero.ui.widget.refreshView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.android.melnero.R;
import com.android.melnero.ui.widget.HomeListView;
import com.android.melnero.ui.widget.IndexTopLayout;
import com.android.melnero.ui.widget.RemindAddSelfStockView;
import com.android.dazhihui.ui.widget.SelfStockSortMenuLayout;

public class HomeView extends RelativeLayout {
	public IndexTopLayout topLayout;
	public SelfStockSortMenuLayout sortLayout;
	public HomeListView homeListView;
	public RemindAddSelfStockView remindAddSelfStockView;

	public HomeView(Context context, AttributeSet attrs) {
		super(context, attrs);

		topLayout = new IndexTopLayout(context, attrs);
		topLayout.setId(R.id.homeview_top_layout);
		RelativeLayout.LayoutParams topLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		// Only the top layout is pinned to the parent; every other child is placed relative to it,
		// directly or through the chain of BELOW rules.
		topLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_TOP);
		this.addView(topLayout, topLayoutParams);

		sortLayout = new SelfStockSortMenuLayout(context, attrs);
		sortLayout.setId(R.id.homeview_sort_layout);
		RelativeLayout.LayoutParams sortLayoutParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.WRAP_CONTENT);
		sortLayoutParams.addRule(RelativeLayout.BELOW, R.id.homeview_top_layout);
		this.addView(sortLayout, sortLayoutParams);

		remindAddSelfStockView = new RemindAddSelfStockView(context, attrs);
		remindAddSelfStockView.setId(R.id.homeview_remindaddselfstock_layout);
		RelativeLayout.LayoutParams remindAddSelfStockParams =
				new RelativeLayout.LayoutParams(
						RelativeLayout.LayoutParams.MATCH_PARENT,
						RelativeLayout.LayoutParams.WRAP_CONTENT);
		remindAddSelfStockParams.addRule(RelativeLayout.BELOW, R.id.homeview_sort_layout);
		this.addView(remindAddSelfStockView, remindAddSelfStockParams);

		homeListView = new HomeListView(context, attrs);
		homeListView.setId(R.id.homeview_listview);
		RelativeLayout.LayoutParams listViewParams = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT,
				RelativeLayout.LayoutParams.MATCH_PARENT);
		// The list asks for MATCH_PARENT height, but because it sits below the reminder it only
		// fills the space left under the three header views.
		listViewParams.addRule(RelativeLayout.BELOW, R.id.homeview_remindaddselfstock_layout);
		this.addView(homeListView, listViewParams);
	}

	public HomeListView getHomeListView() {
		return homeListView;
	}

	public RemindAddSelfStockView getRemindAddSelfStockLayout() {
		return remindAddSelfStockView;
	}

	public SelfStockSortMenuLayout getSortLayout() {
		return sortLayout;
	}

	public IndexTopLayout getTopLayout() {
		return topLayout;
	}

	/**
	 * With View.GONE, RelativeLayout resolves the list's BELOW rule through the gone reminder to
	 * the sort menu, so the list moves up; with INVISIBLE the reminder keeps its space.
	 */
	public void setRemindAddSelfStockViewVisibility(int visibility) {
		remindAddSelfStockView.setVisibility(visibility);
	}
}
