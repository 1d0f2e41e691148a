/*
 * Draws the volume bars under the minute chart and, in portrait, a text row with the maximum
 * volume and the latest volume figures. drawContent paints the backdrop: a shaded after-hours
 * region on the right, a top border outside portrait orientation, and a dashed midline. onDraw
 * re-reads the holder's StockVo each time, draws one bar per regular minute point and then one per
 * Stock3301Vo item. Each bar is coloured up or down by comparing its price with the previous
 * point, or with the last close for the first point. Bar heights come from getVolumeY, which
 * scales against the maxVolume field that onDraw sets before drawing any bars.
 */
package com.android.dazhihui.ui.widget.stockchart;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.util.AttributeSet;

import app.ads.AppSettings2;
import app.format.FormatUtils;
import app.format.FunctionsHelper;
import app.format.ValueFormatter;
import app.trade.args.CommonHelper;
import app.ui.theme.LookFace;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.Stock3301Vo;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.util.Functions;

public class MinChartTradeVolumnView extends MinStockChartBaseView {
	/** 分时价格 */
	public int[] currentData;
	/** 成交量 */
	public int[] tradeVolume;
	/** 最大成交量 */
	public int maxVolume;
	/** 字体尺寸 */
	public int fontSize;

	/** 文字颜色 */
	public int textColor;

	/** 背景色 */
	public int backgroundColor;

	public int upColor;
	public int downColor;

	public final Rect bounds = new Rect();

	/**
	 * Changed only through setPortrait and separate from the device orientation that drawContent
	 * checks; when false, onDraw draws the bars but no text.
	 */
	public boolean portrait = true;

	public MinChartTradeVolumnView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	public MinChartTradeVolumnView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public MinChartTradeVolumnView(Context context) {
		super(context);
	}

	/**
	 * Picks the theme colours for the current look, then the font size used for the text row.
	 */
	@Override
	public void initPaint() {
		super.initPaint();

		LookFace face = AppSettings2.getInstance().lookFace;
		applyTheme(face);
		fontSize = getResources().getDimensionPixelSize(R.dimen.subMenuFontWidth);
	}

	/** Takes the colours of the current look again. */
	public void resetColors() {
		applyTheme(AppSettings2.getInstance().lookFace);
	}

	/**
	 * Both looks share the same up and down bar colours; only the grid line, text and after-hours
	 * background colours differ.
	 */
	public void applyTheme(LookFace face) {
		if (face == LookFace.BLACK) {
			bgLineColor = getResources().getColor(R.color.minute_bg_line_color);
			textColor = getResources().getColor(
					R.color.minute_default_volum_text_color);
			downColor = getResources().getColor(
					R.color.minute_default_volum_low_color);
			upColor = getResources().getColor(
					R.color.minute_default_volum_up_color);
			backgroundColor = getResources().getColor(R.color.kechuang_min_bg_black);
		} else {
			bgLineColor = getResources().getColor(
					R.color.minute_bg_line_color_white);
			textColor = getResources().getColor(
					R.color.minute_white_top_text);
			downColor = getResources().getColor(
					R.color.minute_default_volum_low_color);
			upColor = getResources().getColor(
					R.color.minute_default_volum_up_color);
			backgroundColor = getResources().getColor(R.color.kechuang_min_bg_white);
		}

		getWidth();

		getHeight();
		setNeedRefreshBackground(true);
		this.postInvalidate();
	}

	/**
	 * 设置是否竖屏显示
	 * 
	 * @param portrait
	 *            设置是否竖屏
	 */
	public void setPortrait(boolean portrait) {
		this.portrait = portrait;
	}

	@Override
	public void drawContent(Canvas canvas) {
		int w = getWidth();
		int h = getHeight();

		int dTop = getPaddingTop();
		int dLeft = getPaddingLeft();
		int dRight = getPaddingRight();
		int dBottom = getPaddingBottom();
		canvas.save();
		boolean isKeChuang = isKeChuangEnabled();
		// 科创板背景
		if (isKeChuang) {
			int keChuangPoint = isKeChuang ? stockVo.getKeChuangPoint() : 0;
			int mTotalPoint = stockVo.getMinTotalPoint() + keChuangPoint;

			// The shading starts where the regular points end. Example: w 402, dLeft 1, 240
			// regular and 60 after-hours points give 1 + 399 * 240 / 300 = 320.2, shaded to the
			// right edge.
			float left = dLeft
					+ (w - 2 - dLeft) * 1.0f * stockVo.getMinTotalPoint()
					/ mTotalPoint;
			paint.setAntiAlias(true);
			paint.setStyle(Style.FILL);
			paint.setColor(backgroundColor);
			canvas.drawRect(left, 0, getWidth(), getHeight(), paint);
		}

		paint.setColor(bgLineColor);
		paint.setStyle(Style.STROKE);

		// The previous stroke width is saved here and put back after the grid, so later drawing
		// does not inherit the 1-dip width.
		float lineWidth = paint.getStrokeWidth();
		paint.setStrokeWidth(getResources().getDimensionPixelSize(R.dimen.dip1));

		if (getResources().getConfiguration().orientation != Configuration.ORIENTATION_PORTRAIT) {
			canvas.drawLine(dLeft, dTop, w - dRight, dTop, paint);// 上
		}

		int cy = ((h - dTop - dBottom) / 2) + dTop;
		// 中间虚线
		for (int i = dLeft + 6; i < w - dRight; i += 6) {
			canvas.drawLine(i, cy, i + 1, cy, paint);
		}
		paint.setStrokeWidth(lineWidth);
		canvas.restore();
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if(holder == null){
			return;
		}
		stockVo = holder.getDataModel();
		if (stockVo == null) {
			return;
		}
		if (stockVo.getMinData() == null) {
			return;
		}
		canvas.save();
		stockVo = holder.getDataModel();
		if (stockVo != null) {
			tradeVolume = stockVo.getTradeVolum();
			if (tradeVolume == null) {
				return;
			}
			currentData = stockVo.getCurrentData();
			if (currentData == null) {
				return;
			}
			// The stock's own maximum; when after-hours data is enabled it is raised to the
			// Stock3301Vo maximum so those bars also fit.
			maxVolume = stockVo.getmMaxVol();

			int w = getWidth();
			int h = getHeight();

			int dLeft = getPaddingLeft();
			if (dLeft == 0) {
				dLeft = 1;
			}

			int minLength = stockVo.getMinLength();

			if (minLength == 0) {
				canvas.restore();
				return;
			}

			boolean isHKOrUS = Functions.isAfterHoursStatus(stockVo.getStockExtendedStatus());
			boolean isKeChuang = Functions.isKeChuang(stockVo.getStockExtendedStatus());
			boolean keChuangEnabled = isKeChuangEnabled();

			int keChuangPoint = keChuangEnabled ? stockVo
					.getKeChuangPoint() : 0;
			// The total slot count sets the horizontal spacing, so enabling after-hours data
			// squeezes the regular bars to the left.
			int mTotalPoint = stockVo.getMinTotalPoint() + keChuangPoint;

			if (keChuangEnabled) { // 个股更新最大量
				maxVolume = Math.max(maxVolume, stockVo.getStock3301Vo()
						.getMaxVol());
			}
			int lastClosePrice = stockVo.getCp();

			for (int i = 0; i < minLength; i++) {
				Paint mPaint = paint;
				int x;

				// Integer division truncates. Example: w 402, 240 slots, dLeft 1: i = 0 gives 400
				// / 240 + 1 = 2, and i = 239 gives 401.
				x = (w - 2) * (i + 1) / mTotalPoint + dLeft;

				int y = getVolumeY(tradeVolume[i]);
				int colors;
				// The first bar compares with the last close and every other bar with the previous
				// minute price; an unchanged price counts as up.
				if (i == 0) {
					if ((currentData[0] - lastClosePrice) >= 0) {
						colors = upColor;
					} else {
						colors = downColor;
					}
				} else {
					if ((currentData[i] - currentData[i - 1]) >= 0) {
						colors = upColor;
					} else {
						colors = downColor;
					}
				}
				float lw = mPaint.getStrokeWidth();
				mPaint.setColor(colors);
				// Bars are 3 pixels wide; the earlier width is put back after each one.
				mPaint.setStrokeWidth(3);
				canvas.drawLine(x, y, x, (h - 1), mPaint);
				mPaint.setStrokeWidth(lw);
			}

			if (hasStock3301Data()) {
				Stock3301Vo stock3301Vo = stockVo.getStock3301Vo();
				int itemCount = stock3301Vo.getCount();
				Stock3301Vo.Item lastPosition = null;
				int preMinDataCount = stockVo.getMinTotalPoint();
				for (int i = 0; i < itemCount; i++) {
					// After-hours slots are numbered after all getMinTotalPoint regular slots, so
					// these bars fall inside the shaded region.
					int x = (w - dLeft) * (i + preMinDataCount + 1)
							/ mTotalPoint + dLeft;
					Stock3301Vo.Item curPositon = stock3301Vo.getItem(i);
					// Null items are skipped without updating lastPosition, so the next item
					// compares with the last non-null one.
					if (curPositon == null) {
						continue;
					}
					int cy = getVolumeY(curPositon.getDeltaVol());
					int colors;
					int curPrice = curPositon.getPrice();
					if (lastPosition == null) {
						if ((curPrice - lastClosePrice) >= 0) {
							colors = upColor;
						} else {
							colors = downColor;
						}
					} else {
						if ((curPositon.getPrice() - lastPosition.getPrice()) >= 0) {
							colors = upColor;
						} else {
							colors = downColor;
						}
					}
					Paint mPaint = paint;
					float lw = mPaint.getStrokeWidth();
					mPaint.setColor(colors);
					mPaint.setStrokeWidth(3);
					canvas.drawLine(x, cy, x, (h - 1), mPaint);
					mPaint.setStrokeWidth(lw);
					lastPosition = curPositon;
				}
			}

			if (portrait) {
				paint.setTextSize(fontSize);
				paint.setStyle(Style.FILL);
				paint.setColor(textColor);
				paint.setTextAlign(Align.LEFT);
				String maxTron = String.valueOf(maxVolume);
				// KeChuang and after-hours stocks with a positive maximum use their own
				// formatters; everything else, including a zero maximum, goes through
				// formatVolume.
				if (isKeChuang && maxVolume > 0) {
					maxTron = Functions.formatKeChuangVolume(maxTron);
				} else if (isHKOrUS && maxVolume > 0) {
					maxTron = ValueFormatter.formatFlagged(maxTron, true);
				} else {
					maxTron = Functions.formatVolume(FormatUtils.parseLongSafe(maxTron));
				}
				// Moves the left-side text 2 pixels in from the bar area's left edge.
				dLeft += 2;
				paint.setTextAlign(Align.RIGHT);
				canvas.drawText(maxTron, getWidth() - 2, 2 - paint.getFontMetrics().ascent, paint); // 画顶
				paint.setTextAlign(Align.LEFT);
				// The maximum always goes at the right edge; the left copy and the volume figures
				// that follow appear only when the stock type is not 0.
				if (stockVo.getType() != 0)
					canvas.drawText(maxTron, dLeft, 2 - paint.getFontMetrics().ascent, paint); // 画顶

				if (stockVo.getType() == 0)
					return;

				paint.getTextBounds(maxTron, 0, maxTron.length(), bounds);
				// marginLeft advances past each drawn text, using its measured bounds and a
				// 15-pixel gap, so the labels flow left to right.
				int marginLeft = CommonHelper.rectWidthOffset(bounds, 15, dLeft);
				// 量
				String volumnLabel = Functions.formatLabel("量:", stockVo);
				canvas.drawText(volumnLabel, marginLeft, 2 - paint.getFontMetrics().ascent, paint);
				paint.getTextBounds(volumnLabel, 0, volumnLabel.length(), bounds);
				marginLeft += bounds.width() + 15;
				String strVolumn;
				// This writes 0 into the array returned by getTradeVolum; the text itself shows
				// getLastVol.
				if (tradeVolume[minLength - 1] < 0) {
					tradeVolume[minLength - 1] = 0;
				}
				strVolumn = String.valueOf(stockVo.getLastVol());
				// 个股量处理
				if (isKeChuang) {
					strVolumn = FunctionsHelper.toPlainText(strVolumn);
				} else if (isHKOrUS) {
					strVolumn = ValueFormatter.formatCodeText(strVolumn, true);
				}
				canvas.drawText(strVolumn, marginLeft, 2 - paint.getFontMetrics().ascent, paint);

				paint.getTextBounds(strVolumn, 0, strVolumn.length(), bounds);
				marginLeft = CommonHelper.rectWidthOffset(bounds, 15, marginLeft);

				int marketype = stockVo.getMarketType();
				int xsVol = 0;
				// During after-hours trading, HK/US and KeChuang stocks show the KeChuang hand
				// count. Otherwise, types other than 0 in the listed market types show getmXsVol,
				// and all remaining stocks show 0.
				if ((isHKOrUS || isKeChuang) && stockVo.getStock3302Vo().isAfterHoursTrading()) {
					xsVol = stockVo.getKeChuangXsVol();
				} else if (stockVo.getType() != 0 && (marketype == 1 ||
						marketype == 0 || marketype == 11
						|| marketype == 14 || marketype == 12
						|| marketype == 13)) {
					xsVol = stockVo.getmXsVol();
				}
				if (xsVol < 0)
					return;

				String xsVolLabel = Functions.formatLabel("现手:", stockVo);
				canvas.drawText(xsVolLabel, marginLeft, 2 - paint.getFontMetrics().ascent, paint);
				paint.getTextBounds(xsVolLabel, 0, xsVolLabel.length(), bounds);
				marginLeft = CommonHelper.rectWidthOffset(bounds, 15, marginLeft);
				String strXsVolumn = String.valueOf(xsVol);
				if (isKeChuang) {
					strXsVolumn = FunctionsHelper.toPlainText(strXsVolumn);
				} else if (isHKOrUS) {
					strXsVolumn = ValueFormatter.formatCodeText(strXsVolumn, true);
				}
				canvas.drawText(strXsVolumn, marginLeft, 2 - paint.getFontMetrics().ascent, paint);
			}
		}
		canvas.restore();
	}

	/**
	 * Returns the y of a bar's top. Example: h 102, maxVolume 1000, volume 250 gives vh = 25 and y
	 * = 75. A maxVolume of 0 returns h - 2, which leaves only a stub from h - 2 to h - 1.
	 */
	public final int getVolumeY(int volume) {
		int h = getHeight();
		int vh = (int) ((volume * 1.0f / maxVolume) * (h - 2));
		return maxVolume != 0 ? ((h - 2) - vh) : h - 2;
	}
}
