/*
 * A square badge that draws a short advert text on a band rotated 45 degrees. setAdvCode schedules
 * onAdExposed, which looks up advert data by code in AdvertManager and keeps it in advert.
 * onAdLoaded checks close records in AdvertManager and ConfigStore before setAdvert shows the
 * text. onLoadStart reports exposure only after onAdLoaded set displayState to 1. A click opens
 * the first item's callurl and, for some close types, records the closure and hides the view
 * through onLoadFailed, which clears advert and displayState.
 */
package com.android.dazhihui.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.TextView;

import app.ads.ConfigStore;
import app.format.StockNavigator;
import app.stock.redpoint.AdvertListener;
import app.stock.redpoint.RedPointManager.RedPointItem;
import app.trade.args.CommonHelper;
import app.web.AdvertManager;

import com.android.dazhihui.R;
import com.android.melnero.ui.model.stock.AdvertVo;
import com.android.dazhihui.util.Functions;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

public class LeanTextView extends TextView implements AdvertListener {

	public Paint textPaint;
	public Paint bgPaint;
	public int textColor;
	public int bgColor;
	public int viewWidth;
	public float labelWidth;
	public String adText;
	public int adTextWidth;

	public AdvertVo.AdvertData advert;
	public int advCode;

	/**
	 * Only onAdLoaded sets 1, and only when the view ended up visible. onLoadStart reports
	 * exposure only in state 1.
	 */
	public int displayState = 2; // 1: visible; 2: hidden
	
	public LeanTextView(Context context) {
		super(context);
		init();
	}

	public LeanTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public LeanTextView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public final void init() {
		 bgColor = Color.parseColor("#eb1a28");
		 bgPaint = new Paint();
		 bgPaint.setColor(bgColor);

		 textColor = Color.WHITE;
		 String label = " 热销 ";
		 setText(label);
		 setTextSize(11);
		 // labelWidth is the minimum width that setAdText pads any advert text up to.
		 labelWidth = getPaint().measureText(label);

		 int padding = (int)getContext().getResources().getDimension(R.dimen.dip4);
		 setPadding(padding, padding, padding, padding);

		 // The view stays hidden until setAdvert accepts a text.
		 setVisibility(View.GONE);

		 setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				if (advert != null && advert.advList != null&& advert.advList.size() != 0) {
					AdvertVo.AdvItem explain = advert.advList.get(0);
					Context context = null;
					// Prefers an Activity context, from this view or its root view, before falling
					// back to the base context of the wrapper.
					if (getContext() instanceof Activity) {
						context = getContext();
					} else if (getRootView() != null && getRootView().getContext() instanceof Activity) {
						context = getRootView().getContext();
					} else {
						ContextThemeWrapper themeWrapper = (ContextThemeWrapper)getContext();
						context = themeWrapper.getBaseContext();
					}
					StockNavigator.open(explain.callurl , context, explain.countid, null);

					// For close types 4, 5 and 6 a click records the closure under the key
					// vs+pcode. Type 5 marks it in closedAdverts, while types 4 and 6 remove the
					// key from ConfigStore. The view is then hidden.
					if (advert.closetype.equals("4")
							|| advert.closetype.equals("5")
							|| advert.closetype.equals("6")) {

						if (LeanTextView.this.advert != null) {
							int closeType = Integer.parseInt(LeanTextView.this.advert.closetype);
							String key = LeanTextView.this.advert.vs+ LeanTextView.this.advert.pcode;
							if(closeType == 2 || closeType == 5) {
								AdvertManager.getInstance().closedAdverts.put(key, true);
							}else {
								ConfigStore.getInstance().remove(key);
							}
						}
						onLoadFailed();
					}
				}
			}
		});
	}

	@Override
	public void onDraw(Canvas canvas) {
		viewWidth = getWidth();
		textPaint = getPaint();

		// 设置背景
		canvas.save();
		// The rotation pivots on (w/2, w/2), which is the centre because onMeasure keeps the view
		// square.
		canvas.rotate(45, viewWidth / 2f, viewWidth / 2f);
		// The band runs from -0.5w to 1.5w so it still reaches the edges after rotation.
		// Vertically it spans from just above the top padding to below the text.
		canvas.drawRect(viewWidth * -0.5f, getPaddingTop() * 0.95f, viewWidth * 1.5f , getPaddingTop() * 1.4f + getTextSize(), bgPaint);

		// 设置文字的颜色
		textPaint.setColor(textColor);

		// 绘制文字
		int left = (viewWidth - adTextWidth) / 2;
		float baseline = getPaddingTop() - textPaint.ascent();
		canvas.drawText(adText, left, baseline, textPaint);
		canvas.restore();
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Forces height to equal the measured width.
		setMeasuredDimension(getMeasuredWidth(), getMeasuredWidth());
	}

	private void setAdvert(AdvertVo.AdvertData advert) {
		if (advert == null || advert.advList == null || advert.advList.size() <= 0) {
			return;
		}
		String text = advert.advList.get(0).text;
		// A text is shown only if it is non-empty and short. When its length equals its byte
		// length it may have up to 4 characters, otherwise up to 2. Example: "ABCD" passes,
		// "ABCDE" fails, and three multibyte characters fail.
		final boolean canShow = !(
				TextUtils.isEmpty(text) ||
						(text.length() == text.getBytes().length ? text.length() > 4 : text.length() > 2)
		);
		if (canShow) {
			if (getVisibility() != View.VISIBLE) {
				setVisibility(View.VISIBLE);
			}
			setAdText(text);
		}
	}

	public void setAdText(String text) {
		// Adds one space on each side until the measured width reaches labelWidth, so a short
		// advert is at least as wide as the default label.
		while(getPaint().measureText(text) < labelWidth) {
			text = CommonHelper.concatThree(" ", text, " ");
		}
		setText(text);
		adText = text;
		textPaint = getPaint();
		// adTextWidth is kept so onDraw can centre the text.
		adTextWidth = (int)textPaint.measureText(text);
		postInvalidate();
	}

	public void setAdvCode(final int code) {
		// After 200 ms advCode is assigned on the view's thread and the advert lookup runs.
		postDelayed(new Runnable() {

			@Override
			public void run() {
				LeanTextView.this.advCode = code;
				onAdExposed();
			}
		}, 200);
	}

	@Override
	public void onAdLoaded(AdvertVo.AdvertData advert) {
		// The key is read from this.advert, which onAdExposed sets before calling this. Adverts
		// closed earlier in closedAdverts are skipped.
		String key = this.advert.vs + this.advert.pcode;
		if (!AdvertManager.getInstance().closedAdverts.containsKey(key)) {

			ConfigStore store = ConfigStore.getInstance();
			boolean shouldShow = true;

			// With a stored record, close type 1 or 4 always hides. Types 3 and 6 hide only when
			// the stored time falls on today's date in yyyy-MM-dd form, and other types show.
			if (store.contains(key)) {
				int closeType = Integer.parseInt(this.advert.closetype);
				if (closeType == 1 || closeType == 4) {
					shouldShow = false;
				} else {

					// 获取时间
					long storeTime = store.getTime(key);

					// 获取时间格式化
					SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
					String dateFormat = format.format(new Date(storeTime));// 获取时间的格式化
					String currentDate = CommonHelper.currentDateText(format);

					if (closeType == 3 || closeType == 6) {
						// 记录日期为当天时不显示
						if (dateFormat.equals(currentDate)) {
							shouldShow = false;
						}
					}

				}
			}

			if (shouldShow) {
				setAdvert(advert);
				// displayState becomes 1 only if setAdvert actually made the view visible.
				if (getVisibility() == View.VISIBLE) {
					displayState = 1;
				}
			}
		}
	}

	@Override
	public void onAdClicked(AdvertVo.AdvertData advert) {
		setAdvert(advert);
	}

	@Override
	public void onAdClosed() {

	}

	@Override
	public void onAdExposed() {
		AdvertVo adverts = AdvertManager.getInstance().advertVo;
		if (adverts != null) {
			AdvertVo.AdvertData adAdvertData = adverts.getAdvert(this.advCode);
			if (adAdvertData != null) {
				// The first data is accepted unless viewtype is 1 or 2 with an empty list. Later
				// data replaces the current advert only when vs differs.
				if (this.advert == null) {
					if (adAdvertData.viewtype.equals("1") || adAdvertData.viewtype.equals("2")) {
						if (adAdvertData.advList == null || adAdvertData.advList.size() == 0) {
							return;
						}
					}
					this.advert = adAdvertData;
					onAdLoaded(adAdvertData);
				} else {
					if (!this.advert.vs.equals(adAdvertData.vs)) {
						if (adAdvertData.viewtype.equals("1") || adAdvertData.viewtype.equals("2")) {
							if (adAdvertData.advList == null || adAdvertData.advList.size() == 0) {
								onLoadFailed();
								this.advert = null;
								return;
							}
						}
						this.advert = adAdvertData;
						setAdvert(adAdvertData);
					}
				}
			} else {
				// When the code no longer has data, a shown advert is hidden and cleared.
				if (this.advert != null) {
					onLoadFailed();
					this.advert = null;
				}
			}

		}
	}

	@Override
	public void onAdError() {
		onLoadFailed();
	}

	@Override
	public void onLoadStart() {
		// Each item with a non-empty countid is reported, with countid parsed as an integer.
		if (displayState == 1) { // 曝光
			if (advert != null && advert.advList != null && advert.advList.size() > 0) {
				ArrayList<RedPointItem> redItmes = new ArrayList<RedPointItem>();
				for (AdvertVo.AdvItem item : advert.advList) {
					if (!TextUtils.isEmpty(item.countid)) {
						Functions.reportAdExposure(String.valueOf(advCode), Integer.parseInt(item.countid));
					}

				}
				Functions.reportRedPointItems(redItmes);
			}
		}
		if (getVisibility() == View.VISIBLE) {
			postInvalidate();
		}
	}

	@Override
	public void onLoadFailed() {
		// Resets the state so a later onAdExposed treats the next data as a first load.
		advert = null;
		if (getVisibility() == View.VISIBLE) {
			setVisibility(View.GONE);
		}
		displayState = 2;
	}
}
