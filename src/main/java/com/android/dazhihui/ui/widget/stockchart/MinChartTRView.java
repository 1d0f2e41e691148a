/*
 * Shows the holder stock's rise limit and fall limit as two labelled rows of text. init picks the
 * text size, padding and colours once, by the look current at construction. onDraw places the
 * first row at a start offset from CommonHelper and the second row at twice that offset plus one
 * text height. Both values start in the same column, just past the measured width of the first
 * label. A missing stock, or a value equal to "--", is shown as "--" in white. Nothing is drawn
 * until setHolder supplies a container.
 */
package com.android.dazhihui.ui.widget.stockchart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import app.ads.AppSettings2;
import app.trade.args.CommonHelper;
import app.ui.theme.LookFace;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.StockVo;

public class MinChartTRView extends View {

	public int textSize;
	/** 左边距 */
	public int horizontalPadding;
	public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

	/** 涨 色 */
	public int riseColor;

	/** 落 色 */
	public int fallColor;

	public int topTextColor;

	public MinChartContainer holder;

	public Rect bounds = new Rect();

	public MinChartTRView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MinChartTRView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	public final void init() {
		textSize = getResources().getDimensionPixelSize(R.dimen.tlineMin);
		horizontalPadding = getResources().getDimensionPixelOffset(
				R.dimen.dip10);
		LookFace face = AppSettings2.getInstance().lookFace;
		// Only LookFace.BLACK takes the default palette; every other look uses the white palette.
		if (face == LookFace.BLACK) {
			topTextColor = getResources().getColor(R.color.gray);
			riseColor = getResources().getColor(
					R.color.minute_default_zd_color);
			fallColor = getResources().getColor(
					R.color.minute_default_zt_color);
		} else {
			topTextColor = getResources().getColor(
					R.color.minute_white_top_text);
			riseColor = getResources().getColor(R.color.minute_white_zd_color);
			fallColor = getResources().getColor(R.color.minute_white_zt_color);
		}

		postInvalidate();
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.save();
		if (holder != null) {
			int height = getHeight();
			int startx = horizontalPadding;
			// starty is the first row's top; placing the second row at twice starty plus textSize
			// leaves the same gap above each row.
			int starty = CommonHelper.subtractScaleDivide(textSize, 2, height, 3);
			paint.setTextSize(textSize);
			paint.setColor(topTextColor);
			paint.setTextAlign(Align.LEFT);
			// Ascent is negative, so subtracting it turns each row's top position into a text
			// baseline.
			int ascent = (int) paint.getFontMetrics().ascent;
			canvas.drawText("涨停:", startx, starty
					- ascent, paint);
			canvas.drawText("跌停:", startx, starty * 2 + textSize
					- ascent, paint);
			// Both labels are three characters long, so measuring only the first gives one value
			// column for both rows.
			paint.getTextBounds("涨停:", 0, 3, bounds);
			int valueX = startx + bounds.width() + horizontalPadding;
			StockVo stockVo = holder.getDataModel();

			String riseLimit = "--";
			String downLimit = "--";
			if (stockVo != null) {
				riseLimit = stockVo.getRiseLimit();
				downLimit = stockVo.getDownLimit();
			}

			// The "--" placeholder is drawn in white rather than the rise colour; the fall limit
			// below follows the same rule.
			if (riseLimit.equals("--")) {
				paint.setColor(getResources().getColor(R.color.white));
			} else {
				paint.setColor(riseColor);
			}
			canvas.drawText(riseLimit, valueX, starty
					- ascent, paint);

			if (downLimit.equals("--")) {
				paint.setColor(getResources().getColor(R.color.white));
			} else {
				paint.setColor(fallColor);
			}

			// Moves starty to the second row before the fall limit is drawn.
			starty = starty * 2 + textSize;

			canvas.drawText(downLimit, valueX, starty
					- ascent, paint);
		}
		canvas.restore();
	}

	public void setHolder(MinChartContainer holder) {
		this.holder = holder;
	}

}
