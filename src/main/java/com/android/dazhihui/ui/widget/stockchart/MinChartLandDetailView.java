/*
 * Draws externally supplied labels one after another on a single line, each in its matching colour
 * and vertically centred. It draws nothing until both labels and colors are assigned, and colors
 * must have at least as many entries as labels.
 */
package com.android.dazhihui.ui.widget.stockchart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import com.android.dazhihui.R;

public class MinChartLandDetailView extends View {
	public Paint paint;
	public int textSize;
	public String[] labels;
	/**
	 * Parallel to labels: colors[i] paints labels[i].
	 */
	public int[] colors;
	public int padding;
	public Rect textBounds = new Rect();

	public MinChartLandDetailView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	public MinChartLandDetailView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public MinChartLandDetailView(Context context) {
		super(context);
		initView();
	}

	public final void initView() {
		textSize = getResources().getDimensionPixelSize(R.dimen.font14);
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(textSize);
		padding = getResources().getDimensionPixelSize(R.dimen.dip10);
	}

	@Override
	public void onDraw(Canvas c) {
		super.onDraw(c);

		int height = getHeight();

		if (labels == null || colors == null) {
			return;
		}

		// Text is centred vertically; height 40 and textSize 20 put the top of the text at 10.
		int y = (height - textSize) / 2;
		paint.setTextSize(textSize);
		paint.setTextAlign(Align.LEFT);
		int ascent = (int) paint.getFontMetrics().ascent;
		int x = 0;
		for (int i = 0; i < labels.length; i++) {
			paint.setColor(colors[i]);
			c.drawText(labels[i], x, y - ascent, paint);
			paint.getTextBounds(labels[i], 0, labels[i].length(), textBounds);
			// The next label starts after this label's measured width plus the padding.
			x += textBounds.width() + padding;
		}
	}

	/**
	 * Overrides the size taken from the dimension resource. onDraw applies it on every draw, so
	 * the invalidate is enough to take effect.
	 */
	public void setTextSize(int size) {
		textSize = size;
		invalidate();
	}
}
