/*
 * Shows one quote row by inflating a layout into this view and caching its five text views.
 * setData copies the five matching string fields of an HHStkVo onto them. data must be non-null,
 * or Java throws a NullPointerException at the first field read.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.market.HHStkVo;

public class HHStkDataView extends RelativeLayout {
	
	public TextView timeView;
	public TextView buyView;
	public TextView sellView;
	public TextView initVolView;
	public TextView curVolView;
	
	public HHStkDataView(Context context) {
		this(context, null);
	}

	public HHStkDataView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public HHStkDataView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		LayoutInflater inflater = LayoutInflater.from(context);
		// Passing this as the root attaches the inflated children directly to this RelativeLayout,
		// so findViewById on the result finds them in place.
		View convertView = inflater.inflate(R.layout.hh_stock_view, this);
		timeView = (TextView) convertView.findViewById(R.id.time);
		buyView = (TextView) convertView.findViewById(R.id.buy);
		sellView = (TextView) convertView.findViewById(R.id.sell);
		initVolView = (TextView) convertView.findViewById(R.id.initVol);
		curVolView = (TextView) convertView.findViewById(R.id.curVol);
	}
	
	
	public void setData(HHStkVo data) {
		timeView.setText(data.time);
		buyView.setText(data.buy);
		sellView.setText(data.sell);
		initVolView.setText(data.initVol);
		curVolView.setText(data.curVol);
	}

}
