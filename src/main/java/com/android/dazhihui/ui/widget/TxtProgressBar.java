/*
 * A ProgressBar that prints its value as a percentage near the right edge, formatted with up to
 * two fraction digits. setPercent takes a fraction (1 means 100%), stores it for drawing and
 * converts it to a 0–100 progress value, so callers should use it rather than setProgress.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.widget.ProgressBar;

import com.android.dazhihui.util.Functions;

import java.text.NumberFormat;

public class TxtProgressBar extends ProgressBar {

	public Context context;
	public Paint paint;
	public String text = "";
	public float percent;
	public NumberFormat percentFormat;

	public TxtProgressBar(Context context) {
		super(context);
		this.context = context;
		initPaint();
	}

	public final void initPaint() {
		paint = new Paint();
		paint.setColor(Color.WHITE);// 画笔为白色
		// Converts 16 dp to pixels with rounding, e.g. a density of 3 gives 48.5, which truncates
		// to 48.
		int px = (int) (context.getResources().getDisplayMetrics().density * 16f + 0.5f);// 将字体大小设置为16dp
		paint.setTextSize(px);
		percentFormat = NumberFormat.getPercentInstance();
		percentFormat.setMaximumFractionDigits(2);
	}

	@Override
	public synchronized void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		Rect rect = new Rect();
		paint.getTextBounds(text, 0, text.length(), rect);// 文字的范围
		Paint.FontMetrics fontMetrics = paint.getFontMetrics();// 字体的度量
		// 文字基线位于高度与字高之和的一半处
		canvas.drawText("", 20,
				((float) getHeight()
				+ (float) Math.ceil(fontMetrics.descent - fontMetrics.ascent)) / 2.0F,
				paint);
		// Right-aligned 20 pixels from the right edge. The baseline is half of the height plus the
		// text height, e.g. (60 + 19) / 2 = 39.5, which centers the text vertically.
		canvas.drawText(
				percentFormat.format(percent),
				getWidth() - paint.measureText(percentFormat.format(percent)) - 20,
				((float) getHeight()
				+ (float) Math.ceil(fontMetrics.descent - fontMetrics.ascent)) / 2.0F,
				paint);
	}

	public void setPercent(float percent) {
		this.percent = percent;
		int allPercent = 0;
		// Nonzero values below 1% are raised to 1, so a little progress still shows.
		if (percent < 0.01 && percent > 0) {
			allPercent = 1;
		} else if (percent > 0.99 && percent < 1) {
			allPercent = 99;
		} else {
			// Multiplies the string forms by 100, and the int cast truncates, e.g. 0.257 gives 25.
			allPercent = (int) Functions.multiply(percent + "", 100 + "").floatValue();
		}
		setProgress(allPercent);
		invalidate();
	}

	@Override
	public synchronized void setProgress(int progress) {
		super.setProgress(progress);
	}

	public void setText(String text) {
		this.text = text;
	}

	public TxtProgressBar(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		this.context = context;
		initPaint();
	}

	public TxtProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		initPaint();
	}
}
