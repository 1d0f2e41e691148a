/*
 * A two-label toggle row. The constructor builds two equally weighted, centred labels and
 * highlights the one at selectedIndex with a drawable background. Every other label gets a
 * transparent one. A click on either label flips the selection between 0 and 1, repaints the
 * highlight, then reports the new index to the listener. applyTheme only recolours the label text.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.ui.theme.LookFace;

import com.android.dazhihui.R;

public class LabelMenu extends LinearLayout {
	public TextView[] labels;
	public OnChangeListener listener;
	/**
	 * Both labels share this handler and it ignores v, so tapping the label that is already
	 * highlighted also switches. Example: with selectedIndex 1, either tap sets it to 0,
	 * highlights label 0, and the listener receives 0.
	 */
	public View.OnClickListener clickListener = new OnClickListener() {
		@Override
		public void onClick(View v) {
			if (selectedIndex != 0) {
				selectedIndex = 0;
			} else {
				selectedIndex = 1;
			}
			refreshSelection();
			if (listener != null) {
				listener.onSelected(selectedIndex);
			}
		}
	};
	/**
	 * Starts at 1, so the second label is highlighted after construction. It must stay 0 or 1 to
	 * match a label.
	 */
	public int selectedIndex = 1;
	
	public LabelMenu(Context context) {
		this(context, null);
	}
	
	public LabelMenu(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public LabelMenu(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		labels = new TextView[2];
		labels[0] = new TextView(getContext());
		labels[0].setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		labels[0].setGravity(Gravity.CENTER);
		labels[0].setTextColor(Color.WHITE);
		labels[0].setText(R.string.mineStock);
		labels[1] = new TextView(getContext());
		labels[1].setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
		labels[1].setGravity(Gravity.CENTER);
		labels[1].setTextColor(Color.WHITE);
		labels[1].setText(R.string.zxll);
		for (int i = 0; i < labels.length; ++i) {
			labels[i].setClickable(true);
			labels[i].setOnClickListener(clickListener);
		}
		// One params object serves both labels, and weight 1 on each splits the width evenly.
		LinearLayout.LayoutParams p = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.FILL_PARENT, LinearLayout.LayoutParams.FILL_PARENT);
		p.weight = 1;
		addView(labels[0], p);
		addView(labels[1], p);
		// Applies the initial highlight for the starting selectedIndex.
		refreshSelection();
	}
	
	public void applyTheme(LookFace look) {
		if (look == null) {
			return;
		}
		// Ordinal 0 gives white text and 1 gives dark grey. Any other ordinal leaves the current
		// colours unchanged.
		switch (look.ordinal()) {
		case 0:
			for (int i = 0; i < labels.length; ++i) {
				labels[i].setTextColor(Color.WHITE);
			}
			break;
		case 1:
			for (int i = 0; i < labels.length; ++i) {
				labels[i].setTextColor(0xff222222);
			}
			break;
		}
	}
	
	public void setOnChangeListener(OnChangeListener listener) {
		this.listener = listener;
	}
	
	/**
	 * An index outside 0..1 would leave neither label highlighted.
	 */
	public void refreshSelection() {
		for (int i = 0; i < labels.length; ++i) {
			if (i == selectedIndex) {
				labels[i].setBackgroundResource(R.drawable.search_selectd);
			} else {
				labels[i].setBackgroundDrawable(new ColorDrawable(0));
			}
		}
	}
	
	public static interface OnChangeListener {
		void onSelected(int index);
	}
}
