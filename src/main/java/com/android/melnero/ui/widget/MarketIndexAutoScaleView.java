/*
 * Draws three left-aligned lines: a name, a price, and a change followed by its percentage. Each
 * line's text size starts at that line's fixed height and drops one pixel at a time until the text
 * fits the view width. `initDimensions` reads the heights and gaps from resources, and `onMeasure`
 * sums them for the view height. A single shared Paint is reconfigured for each line. The change
 * line is drawn in `priceColor`, because its colour is never reset. Setters store a value and post
 * a redraw.
 */
package com.android.melnero.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.android.melnero.R;

/**
 * 市场首页的行情指数控件，分三行绘制名称、价格和涨跌信息，文字过宽时自动缩小字号
 * <br>上证指数
 * <br>3189.89
 * <br>-14.26 -0.44%
 *
 */
public class MarketIndexAutoScaleView extends View {

	public String name = "--";
	public int nameColor;
	public String price = "--";
	public int priceColor;
	public String change = "--";
	public String changePercent = "--";

	public String separator = "  ";
	/** 行间距 */
	public int gap;
	/**
	 * Top of the next line during `onDraw`. It advances by the full line heights and gaps.
	 */
	public int currentY;
	/** 价格行与涨跌行之间的距离 */
	public int lineGap;
	public int nameLineHeight;
	public int priceLineHeight;
	public int changeLineHeight;

	/**
	 * Reconfigured for each line, so the bold flag, size and colour must be set before each draw.
	 */
	public Paint paint = new Paint();

	/** 当前绘制使用的字号，文字超宽时逐步缩小 */
	public int textSize;

	public MarketIndexAutoScaleView(Context context) {
		super(context);
		initDimensions();
	}

	public final void initDimensions() {
		paint.setAntiAlias(true);
		gap = getResources().getDimensionPixelOffset(R.dimen.dip5);
		lineGap = getResources().getDimensionPixelOffset(R.dimen.dip1);
		nameLineHeight = getResources().getDimensionPixelSize(R.dimen.dip14);
		priceLineHeight = getResources().getDimensionPixelSize(R.dimen.dip21);
		changeLineHeight = getResources().getDimensionPixelSize(R.dimen.dip13);
	}

	public MarketIndexAutoScaleView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initDimensions();
	}

	public MarketIndexAutoScaleView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initDimensions();
	}

	public MarketIndexAutoScaleView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initDimensions();
	}

	@Override
	public void onDraw(Canvas canvas) {
		int width = getWidth();
		// The text size in px starts equal to the line height.
		textSize = nameLineHeight;
		paint.setFakeBoldText(false);
		paint.setTextSize(textSize);
		paint.setColor(nameColor);
		while (paint.measureText(name) > width) {
			paint.setTextSize(--textSize);
		}
		// A baseline of minus the ascent puts the glyph tops at y = 0.
		canvas.drawText(name, 0, -paint.ascent(), paint);
		// The next line's position uses the full height even if the text shrank, so lines stay at
		// fixed positions.
		currentY = nameLineHeight;

		paint.setColor(priceColor);
		currentY += gap;
		paint.setFakeBoldText(true);
		textSize = priceLineHeight;
		paint.setTextSize(textSize);
		while (paint.measureText(price) > width) {
			paint.setTextSize(--textSize);
		}
		canvas.drawText(price, 0, currentY - paint.ascent(), paint);
		currentY += priceLineHeight;
		currentY += lineGap;

		paint.setFakeBoldText(true);
		textSize = changeLineHeight;
		paint.setTextSize(textSize);
		// The change and its percentage share one size, shrunk until both fit together.
		while (paint.measureText(change + separator + changePercent) > width) {
			paint.setTextSize(--textSize);
		}

		canvas.drawText(change + separator, 0, currentY - paint.ascent(), paint);
		// The x offset is measured at the shrunk size, so the percentage follows the separator
		// exactly.
		canvas.drawText(changePercent, paint.measureText(change + separator), currentY - paint.ascent(), paint);
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		int width = getMeasuredWidth();
		// For example, heights of 28, 42 and 26 px plus gaps of 10 and 2 give 108 px.
		int height = nameLineHeight + priceLineHeight + changeLineHeight + gap + lineGap;
		setMeasuredDimension(width, height);
	}

	public void setName(String name) {
		this.name = name;
		postInvalidate();
	}

	public void setNameColor(int color) {
		this.nameColor = color;
		postInvalidate();
	}

	public void setPriceColor(int color) {
		this.priceColor = color;
		postInvalidate();
	}
}
