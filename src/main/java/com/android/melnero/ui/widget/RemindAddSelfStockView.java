/*
 * Inflates the remind_add_selfstock layout into itself as children, so the view carries no further
 * behaviour beyond that content.
 */
package com.android.melnero.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.android.melnero.R;

public class RemindAddSelfStockView extends LinearLayout {

	public RemindAddSelfStockView(Context context, AttributeSet attrs) {
		super(context, attrs);
		LayoutInflater.from(context).inflate(R.layout.remind_add_selfstock, this);
	}
}
