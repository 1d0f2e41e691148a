/*
 * Lays out a vertical, centered stack of gray text labels, one per string given to setDate.
 * setPosition highlights each label whose text equals a key, coloring it and adding a down-arrow
 * drawable on its right. Child index i matches texts[i], so setPosition needs setDate to have run
 * first on an empty view.
 */
package com.android.dazhihui.ui.delegate.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import app.format.DensityUtil;

import com.android.dazhihui.R;

public class SortItemView extends LinearLayout {

	public String[] texts;

	public SortItemView(Context context) {
		super(context);
		initView();
	}

	public SortItemView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public SortItemView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	public final void initView() {
		setOrientation(LinearLayout.VERTICAL);
		setGravity(Gravity.CENTER);
	}

	/**
	 * Adds labels without removing old ones, so a second call appends a further set after the
	 * first.
	 */
	public void setDate(String[] strings) {
		texts = strings;
		for (int i = 0; i < strings.length; i++) {
			TextView textView = new TextView(getContext());
			LayoutParams layoutParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
			textView.setLayoutParams(layoutParams);
			textView.setText(texts[i]);
			textView.setTextColor(ContextCompat.getColor(getContext(), R.color.gray));
			addView(textView);
		}
	}

	/**
	 * Every label equal to the key is highlighted; nothing is reset here, and StockSortView clears
	 * the old highlight before calling this.
	 */
	public void setPosition(String key) {
		for (int i = 0; i < texts.length; i++) {
			if (TextUtils.equals(key, texts[i])) {
				TextView childAt = (TextView) getChildAt(i);
				childAt.setTextColor(ContextCompat.getColor(getContext(), R.color.contract_color));
				Drawable downDrawable = ContextCompat.getDrawable(getContext(), R.drawable.ic_stock_sort_down);
				childAt.setCompoundDrawablesWithIntrinsicBounds(null, null, downDrawable, null);
				// 2 dp converted to pixels as the gap between text and arrow.
				childAt.setCompoundDrawablePadding(DensityUtil.dip2px(2.0F));
			}
		}
	}


}
