/*
 * A refresh header view that reuses the base class's headerText as pullLabel and always shows a
 * single fixed pull label.
 */
package com.android.melnero.ui.widget.refreshView;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

import com.android.dazhihui.ui.widget.dzhrefresh.BaseRefreshView;
import com.android.melnero.R;

public class LoadAndRefreshView extends BaseRefreshView {
	public TextView pullLabel;

	public LoadAndRefreshView(Context context, AttributeSet attrs) {
		super(context, attrs);
		pullLabel = headerText;
	}

	@Override
	public void onPullLabelUpdate(int screenHeightDiv3, int dragHeight, int rotateAngle) {
		pullLabel.setText(R.string.pull_to_refresh_pull_label);
	}

}
