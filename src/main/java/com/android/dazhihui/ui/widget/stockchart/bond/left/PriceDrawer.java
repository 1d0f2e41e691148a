/*
 * Draws a price line, an average-price line and an optional gradient-filled area under the price
 * line into the drawer's area, then sets session-time labels on the attached BondTimeView. onDraw
 * checks the area and the data stored by setBondDealData, then calls drawGraph. drawGraph builds
 * three Paths from one shared x mapping and passes its left edge and plot width to updateTimeView,
 * so the labels line up with the plotted points. clear drops the data, so the next onDraw only
 * clears the labels.
 */
package com.android.dazhihui.ui.widget.stockchart.bond.left;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Shader;

import app.format.PriceFormat;

import app.format.QueryType;
import app.format.TradeMode;

import com.android.melnero.ui.model.stock.DealTime;
import com.android.dazhihui.ui.model.stock.bond.BaseLeftData;
import com.android.dazhihui.ui.widget.stockchart.bond.BondTimeView;
import com.android.dazhihui.ui.widget.stockchart.bond.PriceColor;

/**
 * 股票分时图
 */
public class PriceDrawer extends BasePriceDrawer {
	public final Paint mShadowPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
	public final Path mShadow = new Path();
	public final Path mPricePath = new Path();
	public final Path mAvgPath = new Path();
	public LinearGradient linearGradient;
	public BondTimeView.DisplayItem[] items;
	public PriceDrawer(Context context,TradeMode tradeMode,QueryType queryType,BondTimeView bondTimeView, PriceColor skin) {
		super(context,tradeMode,queryType, bondTimeView, skin);
	}
	
	/**
	 * Maps item i to x = left + (width - left) * (i + 1) / totalCount, so a partly filled session
	 * covers only part of the width; e.g. width 300, left 1, totalCount 240, i 119 gives x = 1 +
	 * 299 * 120 / 240 = 150.5.
	 */
	private void drawGraph(Canvas canvas, Paint paint, BaseLeftData dealData) {
		long max = dealData.getMax(1);
		long min = dealData.getMin(1);

		canvas.save();
		int width = area.width();
		int left = area.left;
		// A left edge of 0 is treated as 1, and the same adjusted value feeds both the x mapping
		// and the time labels.
		if (left == 0) {
			left = 1;
		}
		mPricePath.reset();
		mAvgPath.reset();
		mShadow.reset();
		//shader 左下角
		mShadow.moveTo(left, area.bottom - 1);
		float firstHeight = getTopPaddingByRatio(dealData.getPrice(0, 0) - min,
				max - min);
		mShadow.lineTo(left, firstHeight);
		int itemCount = dealData.getItemCount();
		int totalCount = dealData.getTotalCount();
		for (int i = 0; i < itemCount; i++) {
			float x = 1f * (width - left) * (i + 1) / totalCount + left;
			float y = getTopPaddingByRatio(dealData.getPrice(i, 0) - min, max
					- min);
			if (i == 0) {
				mPricePath.moveTo(x, y);
			} else {
				mPricePath.lineTo(x, y + 2);
				mShadow.lineTo(x, y+2);
			}
			float average = getTopPaddingByRatio(dealData.getAverage(i) - min,
					max - min);
			if (i == 0) {
				mAvgPath.moveTo(x, average);
			} else {
				mAvgPath.lineTo(x, average + 2);
			}
			// After the last item the shadow drops back to the bottom, so close() seals a polygon
			// along the bottom edge.
			if (i == itemCount - 1) {
				mShadow.lineTo(x, area.bottom - 1);
			}
		}
		if (needDrawShadow) {
			mShadow.close();
			// The gradient is built on the first shaded draw, from area.bottom - 1 up to the y
			// that max maps to (0), and is reused on every later draw.
			if(linearGradient == null){
				linearGradient = new LinearGradient(left, area.bottom - 1, left, getTopPaddingByRatio(max - min, max - min),
						skin.getAverageShaderEndColor(), skin.getAverageShaderStartColor(), Shader.TileMode.MIRROR);
			}
			mShadowPaint.setShader(linearGradient);
			canvas.drawPath(mShadow, mShadowPaint);
		}
		paint.setAntiAlias(true);
		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(mLineWidth);
		paint.setColor(skin.getPriceColor(0));
		canvas.drawPath(mPricePath, paint);
		paint.setColor(skin.getAveragePriceColor());
		canvas.drawPath(mAvgPath, paint);
		canvas.restore();
		// Passes width - left as the plot width so the label positions use the same scale as the
		// points.
		updateTimeView(left, totalCount, width - left, dealData);
	}
	
	/**
	 * Treats times as HHMM and returns the minutes between them divided by interval; e.g. 930 to
	 * 1130 gives (11 - 9) * 60 + 0 = 120, which is 120 points at interval 1.
	 */
	private int getPoint(int begin, int end, int interval) {
		int point = ((end / 100) - (begin / 100)) * 60;
		point += (end % 100) - (begin % 100);
		return point / interval;
	}

	/**
	 * Turns v in [0, max] into a y from height - 2 down to 0; negative v is drawn at the bottom.
	 * E.g. height 102 and v = max / 2 give top 50, then 102 - 50 - 2 = 50.
	 */
	private float getTopPaddingByRatio(long v, long max) {
		int height = area.height();
		float top = 1f * (v < 0 ? 0 : v) * (height - 2) / max;
		top = height - top - 2;
		return top > 0 ? top : 0;
	}
	
	/**
	 * Builds one label per session start plus one closing label, reusing the array while the
	 * session count is unchanged. Middle labels read "close/open" and sit at the sum of earlier
	 * sessions' points; if interval is 0 they keep their previous text and x.
	 */
	private void updateTimeView(int left, int totalItemCount, int width, BaseLeftData dealData) {
		if(bondTimeView == null){
			return;
		}
		DealTime dealTime = dealData.getDealTime();
		// With no session times the labels are cleared rather than left stale.
		if (dealTime == null || dealTime.timeNum == 0) {
			items = null;
			bondTimeView.setDisplay(null);
			return;
		}
		if (items == null || items.length != dealTime.dealTimes.length + 1) {
			items = new BondTimeView.DisplayItem[dealTime.dealTimes.length + 1];
			for (int i = 0; i < items.length; i++) {
				items[i] = new BondTimeView.DisplayItem();
			}
		}
		for (int i = 0; i < dealTime.dealTimes.length; i++) {
			if (i == 0) {
				items[i].align = Paint.Align.LEFT;
				items[i].text = PriceFormat.format(dealTime.dealTimes[0][0]);
				items[i].x = area.left;
			} else {
				items[i].align = Paint.Align.CENTER;
				int point = 0;
				int interval = dealTime.interval;
				if (interval != 0) {
					for (int j = 0; j < i; j++) {
						point += getPoint(dealTime.dealTimes[j][0],
								dealTime.dealTimes[j][1], interval);
					}
					items[i].text = PriceFormat
							.format(dealTime.dealTimes[i - 1][1])
								+ "/"+ PriceFormat.format(dealTime.dealTimes[i][0]);
					items[i].x = 1f * width * (point + 1) / totalItemCount
							+ left;
				}
			}
		}
		items[items.length - 1].align = Paint.Align.RIGHT;
		items[items.length - 1].text = PriceFormat
				.format(dealTime.dealTimes[dealTime.dealTimes.length - 1][1]);
		items[items.length - 1].x = area.right;

		bondTimeView.setDisplay(items);
	}
	
	@Override
	public void clear() {
		leftData = null;
	}

	@Override
	public void onDraw(Canvas canvas, Paint paint) {
		// A max below min counts as no data, and the time labels are cleared as well.
		if (area.isEmpty() || leftData == null
				|| leftData.getItemCount() == 0
				|| leftData.getMax(1) < leftData.getMin(1)) {
			if(bondTimeView != null){
				bondTimeView.setDisplay(null);
			}
			return;
		}

		drawGraph(canvas, paint,leftData);
		drawText(canvas, paint,leftData);
	}

	@Override
	public void setBondDealData(BaseLeftData dealData) {
		this.leftData = dealData;
	}

}
