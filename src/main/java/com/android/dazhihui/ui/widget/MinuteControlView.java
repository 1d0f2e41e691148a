/*
 * A transparent container that inflates the main_page_minutectrl layout and fills itself with it.
 * It keeps references to that layout's price view and trade-volume view. It also records the
 * default display's metrics at construction.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import com.android.dazhihui.R;

public class MinuteControlView extends RelativeLayout {
	public MinutePriceView priceView;
	public MinuteTradeVolumeView volumeView;
	public DisplayMetrics metrics = null;// 分辨率
	
	public MinuteControlView(Context context) {
		this(context,null);
	}

	public MinuteControlView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MinuteControlView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		WindowManager manager = (WindowManager)context
				.getSystemService(Context.WINDOW_SERVICE);
        metrics = new DisplayMetrics();
        manager.getDefaultDisplay().getMetrics(metrics);

        setBackgroundColor(Color.TRANSPARENT);

        // The layout is inflated with no parent, so its root layout attributes from XML do not
        // apply. The explicit MATCH_PARENT params passed to addView supply them instead.
        View layout = LayoutInflater.from(getContext()).inflate(
                R.layout.main_page_minutectrl,
                null);
        layout.findViewById(R.id.minuteCtl_fl);
        priceView = (MinutePriceView) layout.findViewById(R.id.minute_price);
        volumeView = (MinuteTradeVolumeView) layout.findViewById(R.id.minute_deals);
        addView(layout, new FrameLayout.LayoutParams(
                FrameLayout.LayoutParams.MATCH_PARENT,
                FrameLayout.LayoutParams.MATCH_PARENT));
	}
}
