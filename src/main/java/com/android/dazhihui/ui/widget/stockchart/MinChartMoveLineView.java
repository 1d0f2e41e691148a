/*
 * Draws the crosshair cursor over the minute price chart: a vertical line at the holder's selected
 * screen index and a horizontal line at that point's price. The width, height, price range and
 * price array all come from the MinChartContainer given to setHolder, which must be set before the
 * first draw because onDraw reads it without a null check. Points past the regular minute data are
 * taken from Stock3301Vo items, but only when after-hours display is switched on. In landscape the
 * vertical line stops above a boxed time label drawn at the bottom; in portrait it spans the view.
 * Colours and stroke width come from applyTheme, which init runs with the current look.
 */
package com.android.dazhihui.ui.widget.stockchart;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

import app.format.PriceFormat;

import app.ads.AppSettings;
import app.ads.AppSettings2;
import app.format.CanvasTextUtils;
import app.ui.theme.LookFace;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.Stock3301Vo;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.util.Functions;

public class MinChartMoveLineView extends View {

	public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	public MinChartContainer holder;
	public StockVo dataModel;
	/**
	 * Height last passed to onSizeChanged; it is 0 until the first layout and sets the bottom end
	 * of the vertical line.
	 */
	public int viewHeight;
	public int fontSize;
	public float strokeWidth;
	public int lineColor;
	/**
	 * Reused for the time label's box on every landscape draw, so onDraw creates no rectangle.
	 */
	private RectF boxRectF = new RectF();

	/** 边框颜色 */
	public int borderColor;
	/** 背景色 */
	public int backgroundColor;
	/** 文字颜色 */
	public int textColor;

	public MinChartMoveLineView(Context context) {
		super(context);
		init();
	}

	public MinChartMoveLineView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MinChartMoveLineView(Context context, AttributeSet attrs,
			int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		init();
	}

	public final void init() {
		fontSize = getResources().getDimensionPixelSize(R.dimen.font11);

		LookFace face = AppSettings2.getInstance().lookFace;
		applyTheme(face);
	}

	/**
	 * LookFace.BLACK gets the dark palette and the thinner stroke; every other look gets the light
	 * palette. postInvalidate lets this run off the UI thread.
	 */
	public void applyTheme(LookFace face) {
		if (face == LookFace.BLACK) {
			lineColor = 0XFFD7E3EC;
			textColor = 0XFFB4BDCE;
			borderColor = 0XFF656B6E;
			backgroundColor = 0XFF28303B;
			strokeWidth = 1.8f;
		} else {
			lineColor = 0XFF3E6AC5;
			textColor = 0XFF222222;
			borderColor = 0XFF999999;
			backgroundColor = 0XFFDBDBDB;
			strokeWidth = 2.1f;
		}
		this.postInvalidate();
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		dataModel = holder.getDataModel();
		if (dataModel == null)
			return;
		int pos = holder.getScreenIndex();

		// Extra points are counted only for after-hours or KeChuang stocks with the showAfterHours
		// setting on; otherwise the cursor is limited to getMinLength points.
		boolean isHKOrUS = Functions.isAfterHoursStatus(dataModel.getStockExtendedStatus());
		boolean isKeChuang = (isHKOrUS || Functions.isKeChuang(dataModel.getStockExtendedStatus()))
				&& AppSettings.getInstance().showAfterHours;

		Stock3301Vo stock3301Vo = dataModel.getStock3301Vo();
		int totalPoint = dataModel.getMinLength()
				+ (isKeChuang ? stock3301Vo.getCount() : 0);
		// An index outside 0 to totalPoint-1, such as a negative one, draws nothing.
		if (pos < 0 || pos >= totalPoint) {
			return;
		}

		// 保存画布初始状态
		canvas.save();

		int width = holder.getTreadPriceViewWidth();
		int dLeft = getPaddingLeft();
		int dRight = getPaddingRight();
		// A zero left padding is raised to 1 pixel, the same rule MinChartTradeVolumnView uses for
		// its bars.
		if (dLeft == 0) {
			dLeft = 1;
		}
		int dTop = 0;
		int maxPrice = holder.getMinChartTreadPriceMaxValue();
		int minPrice = holder.getMinChartTreadPriceMinValue();
		int[] treadArray = holder.getMinChartTreadCurrentPrice();

		if (treadArray == null) {
			// 数据不足,不进行走势线的绘制
			canvas.restore();
			return;
		}

		int priceLen = maxPrice - minPrice;

		Stock3301Vo.Item position = stock3301Vo.getItemByScreenIndex(pos);
		int price = 0;
		// Indexes inside the regular session read the holder's price array; later ones use the
		// Stock3301Vo item, and the price stays 0 when no item exists.
		if (pos < dataModel.getMinTotalPoint()) {
			price = treadArray[pos];
		} else if (position != null) {
			price = position.getPrice();
		}

		// Example: width 402, 240 total points, pos 119 gives 400 * 120 / 240 + 1 = 201. dTop is
		// 0, so it adds nothing here.
		float x = (width - 2 - dTop) * 1.0f * (pos + 1)
				/ (dataModel.getMinTotalPoint() + (isKeChuang ? dataModel.getKeChuangPoint() : 0))
				+ (dLeft + dTop);
		int p = price - minPrice;

		// A price below the range minimum is pinned to the bottom of the chart.
		if (p < 0) {
			p = 0;
		}

		int height = holder.getTreadPriceView().getHeight();

		// Example: height 202, min 1000, max 1100, price 1050 gives p = 50, 50 * 200 / 100 = 100,
		// so y = 202 - 100 - 2 = 100.
		float y = height - (p * 1.0f * (height - 2) / priceLen) - dTop - 2;

		// A price above the range maximum would give a y above the top, so y is clamped to dTop.
		if (y > dTop) {

		} else {
			y = dTop;
		}
		paint.setColor(lineColor);
		paint.setStyle(Style.FILL);
		paint.setStrokeWidth(strokeWidth);
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			canvas.drawLine(x, getPaddingTop(), x, viewHeight
					- getPaddingBottom() - fontSize - 10, paint); // 垂直画线

			paint.setTextSize(fontSize);
			paint.setStyle(Paint.Style.STROKE);
			long struCt;
			// Regular points take their time from column 0 of getMinData; after-hours points take
			// it from the item, or 0 when there is none.
			if (pos < dataModel.getMinTotalPoint()) {
				int minT = dataModel.getMinData()[pos][0];
				struCt = minT;
			} else {
				struCt = position == null ? 0 : position.getTime();
			}
			String time = PriceFormat.formatTime(struCt);
			int textW = CanvasTextUtils.measureTextWidthAt(time, fontSize) / 2;
			// Shifts the label centre so the box stays 5 pixels inside the left edge or the right
			// padding.
			if ((x - textW - 5) < 0) {
				x = 5 + textW;
			} else if (x + textW + 5 > getWidth() - dRight) {
				x = getWidth() - dRight - 5 - textW;
			}
			boxRectF.left = x - textW - 5;
			boxRectF.right = x + textW + 5;
			// The box spans from the bottom padding up one font size plus the font's bottom
			// metric, the band the vertical line leaves clear.
			boxRectF.top = viewHeight - getPaddingBottom() - fontSize
					- paint.getFontMetrics().bottom;
			boxRectF.bottom = viewHeight - getPaddingBottom();
			paint.setStyle(Paint.Style.FILL);
			paint.setColor(backgroundColor);
			canvas.drawRect(boxRectF, paint);
			paint.setStyle(Paint.Style.STROKE);
			paint.setColor(borderColor);
			canvas.drawRect(boxRectF, paint);
			paint.setColor(textColor);
			paint.setStyle(Paint.Style.FILL);
			paint.setTextAlign(Align.CENTER);
			canvas.drawText(time, x, viewHeight - getPaddingBottom() - fontSize
					- paint.getFontMetrics().ascent
					- paint.getFontMetrics().bottom, paint); // 画字->底部

		} else {
			canvas.drawLine(x, getPaddingTop(), x, viewHeight
					- getPaddingBottom(), paint); // 垂直画线
		}
		// The horizontal line spans from x = 0 to the price view width reported by the holder.
		canvas.drawLine(dTop, y, width, y, paint); // 水平

		// 还原画布
		canvas.restore();
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		viewHeight = h;
	}

	public void setHolder(MinChartContainer holder) {
		this.holder = holder;
	}
}
