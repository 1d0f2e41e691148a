/*
 * Builds a horizontal row of equal-width SortItemView columns that acts as a sort selector.
 * setItems creates one column per string array and later highlights the current key. A click
 * clears the previous column's highlight, takes the key at the clicked column's index from
 * sortKeys and reports it through OnSelectListener. sortKeys must line up index by index with
 * sortItems, since columns are looked up by a key's index.
 */
package com.android.dazhihui.ui.delegate.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.android.dazhihui.R;

import java.util.List;

public class StockSortView extends LinearLayout implements View.OnClickListener {

	public List<String[]> sortItems;
	public String sortKey;
	public OnSelectListener selectListener;
	public List<String> sortKeys;

	public StockSortView(Context context) {
		super(context);
		setOrientation(LinearLayout.HORIZONTAL);
	}

	public StockSortView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(LinearLayout.HORIZONTAL);
	}

	public StockSortView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		setOrientation(LinearLayout.HORIZONTAL);
	}

	/**
	 * Columns are rebuilt only for a non-empty list; with an empty or null list the fields are
	 * still replaced but the old columns stay.
	 */
	public void setItems(List<String[]> sortItems, List<String> sortKeys, String sortKey) {
		this.sortItems = sortItems;
		this.sortKey = sortKey;
		this.sortKeys = sortKeys;
		if (sortItems != null && !sortItems.isEmpty()) {
			removeAllViews();
			for (String[] strings : this.sortItems) {
				SortItemView itemView = new SortItemView(getContext());
				// Width 0 with weight 1 splits the row evenly among the columns.
				LinearLayout.LayoutParams params = new LayoutParams(0, LayoutParams.WRAP_CONTENT);
				params.weight = 1;
				itemView.setLayoutParams(params);
				itemView.setDate(strings);
				itemView.setOnClickListener(this);
				addView(itemView);
			}
			// The highlight for the passed key is posted, so it runs on the UI thread after this
			// call returns.
			post(new Runnable() {
				@Override
				public void run() {
					setSortPosition(sortKey);
				}
			});
		}

	}

	public String getSortPosition() {
		return sortKey;
	}

	@Override
	public void onClick(View v) {
		int position = indexOfChild(v);
		// A key missing from sortKeys gives index -1, getChildAt returns null and the reset loop
		// is skipped.
		int index = sortKeys.indexOf(sortKey);
		SortItemView lastSortView = (SortItemView) getChildAt(index);
		for (int i = 0; lastSortView != null && i < lastSortView.texts.length; i++) {
			TextView childAt = (TextView) lastSortView.getChildAt(i);
			childAt.setTextColor(ContextCompat.getColor(lastSortView.getContext(), R.color.gray));
			childAt.setCompoundDrawables(null, null, null, null);
		}
		sortKey = sortKeys.get(position);
		SortItemView sortItemView = (SortItemView) getChildAt(position);
		if (sortItemView != null) {
			sortItemView.setPosition(sortKey);
		}
		if (selectListener != null) {
			selectListener.onSelect(sortKey);
		}
	}

	public interface OnSelectListener {
		void onSelect(String sortString);
	}

	public void setOnSelectListener(OnSelectListener onSelectListener) {
		this.selectListener = onSelectListener;
	}

	/**
	 * An unknown key still becomes sortKey but highlights nothing; an earlier highlight is not
	 * cleared here.
	 */
	public void setSortPosition(String sortString) {
		this.sortKey = sortString;
		int index = sortKeys.indexOf(sortString);
		SortItemView sortItemView = (SortItemView) getChildAt(index);
		if (sortItemView != null) {
			sortItemView.setPosition(sortKey);
		}
	}
}
