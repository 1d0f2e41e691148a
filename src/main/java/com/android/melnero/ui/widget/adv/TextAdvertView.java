/*
 * Wraps an AdvertView in a bordered text banner, shrinking and restyling the advert's close button
 * and registering this view as both its text-style setter and its state listener. Visibility
 * follows the advert's visible flag and state callbacks: state 1 shows the banner only when
 * visible is set, state 2 hides it, and other states change nothing. The theme sets the outer
 * background, which shows as a thin border through the 1-pixel padding around the advert.
 */
package com.android.melnero.ui.widget.adv;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import app.ui.theme.LookFace;
import app.trade.args.CommonHelper;

import com.android.melnero.R;
import com.android.dazhihui.ui.widget.adv.AdvertView;

public class TextAdvertView extends RelativeLayout implements AdvertView.TextStyleSetter, AdvertView.AdvertStateListener {
	/**
	 * Used both as padding around the advert text and as extra size added to the close button.
	 */
	public int padding=(int)getResources().getDimension(R.dimen.dip7);
	public AdvertView advertView;
	public TextAdvertView(Context context) {
		this(context, null);
	}

	public TextAdvertView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public AdvertView getAdvertView() {
		return advertView;
	}

	public TextAdvertView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		advertView = new AdvertView(getContext());
		addView(advertView, params);

		ImageButton closeButton = advertView.getAdvCloseButton();
		// 调整关闭按钮大小
		FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams) closeButton
				.getLayoutParams();
		// The close button is 14sp converted to pixels for the current display, plus the padding.
		int closeSize=(int)(TypedValue.applyDimension(
					TypedValue.COMPLEX_UNIT_SP, 14, //14sp
					getResources().getDisplayMetrics()
				)+padding);
		lp.width = closeSize;
		lp.height = closeSize;
		lp.setMargins(0, 0, (int)getResources().getDimension(R.dimen.dip10), 0);
		
		closeButton.setLayoutParams(lp);
		// 替换关闭按钮图片
		closeButton
				.setImageResource(R.drawable.icon_close_advert);
		// 广告状态监听
		advertView.setOnAdvertStateChangeListener(this);
		// 设置边框显示
		this.setPadding(1, 1, 1, 0);
		// 设置广告文字显示样式
		advertView.setCustomTextAdStyle(this);
		
		// 设置主题
		setTheme(LookFace.BLACK);
		// The banner starts hidden until setAdvertVisible(true) or a state-1 callback with the
		// flag set.
		setAdvertVisible(false);
	}

	@Override
	public void applyTextStyle(TextView tv, LookFace theme) {
		// Both backgrounds are set per theme; any other theme keeps the current colors but still
		// styles the text.
		if (theme == LookFace.BLACK) {
			this.setBackgroundColor(0xFF28303B);
			advertView.setBackgroundColor(0xFFFFFADE);
		} else if (theme == LookFace.WHITE) {
			this.setBackgroundColor(0xFFD6D6D6);
			advertView.setBackgroundColor(0xFFFFF9DF);
		}
		CommonHelper.styleTextView(tv, 0xFF222222, 14.0F, Gravity.LEFT | Gravity.CENTER_VERTICAL);
		tv.setPadding(padding, padding, padding, padding);
	}
	@Override
	public void onAdvertStateChanged(int advertState) {
			if (advertState == 1 && advertView.visible)
				setVisibility(View.VISIBLE);
			else if (advertState == 2)
				setVisibility(View.GONE);
	}
	public void setTheme(LookFace theme) {
		if (theme == LookFace.BLACK)
			this.setBackgroundColor(0xFF28303B);
		else if (theme == LookFace.WHITE)
			this.setBackgroundColor(0xFFD6D6D6);

		advertView.refresh();
	}
	public void setAdvertVisible(boolean visible) {
		// The flag is stored on the AdvertView so onAdvertStateChanged can check it when the
		// advert loads.
		advertView.visible = visible;
		setVisibility(visible ? View.VISIBLE : View.GONE);
	}
}
