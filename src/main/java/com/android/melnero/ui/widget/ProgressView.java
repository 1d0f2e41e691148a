/*
 * Horizontal progress bar drawn as a gray track with a yellow fill whose width follows progress.
 * Nothing is drawn until drawEnabled is set. onSizeChanged records the bounds that onDraw fills,
 * and setProgress stores the value and schedules a redraw.
 */
package com.android.melnero.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;

import app.format.CanvasTextUtils;

/**
 * 自定义进度条
 * 
 */
public class ProgressView extends View {

	public int originX;
	public int originY;
	public int width;
	public int height;
	public int progress;// 百分比

	/**
	 * Defaults to false, so the view stays blank until a caller enables it.
	 */
	public boolean drawEnabled = false;

	public ProgressView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public ProgressView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	@Override
	public void onDraw(Canvas canvas) {
		if (!drawEnabled) {
			return;
		}
		canvas.save();
		super.onDraw(canvas);
		CanvasTextUtils.clipRect(originX, originY, width, height, canvas);
		CanvasTextUtils.fillRect(originX, originY, width, height,
				Color.GRAY, canvas);
		// Integer math: with progress 50 and width 300, 50*100/100 is 50, times 300 is 15000, and
		// over 100 gives 150 px. A progress above 100 gives a fill wider than the track. A plain
		// rectangle and a rounded rectangle with 6 px corners are both drawn at that width.
		CanvasTextUtils.fillRect(originX, originY, progress * 100 / 100 * width
				/ 100, height, Color.YELLOW, canvas);
		CanvasTextUtils.fillRoundRect(originX, originY, progress * 100 / 100
				* width / 100, height, 6, 6, Color.YELLOW, canvas);
		canvas.restore();
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int mWidth = MeasureSpec.getSize(widthMeasureSpec);
		int mHeight;
		if (MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY) {
			mHeight = MeasureSpec.getSize(heightMeasureSpec);
		} else {
			// Without an exact height the bar is 6 px tall, while the width always takes the spec
			// size, even in UNSPECIFIED mode.
			mHeight = 6;
		}
		this.setMeasuredDimension(mWidth, mHeight);
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		originX = 0;
		originY = 0;
		width = w;
		height = h;
	}

	/** 设置进度 **/
	public void setProgress(int progress) {
		this.progress = progress;
		// postInvalidate, unlike invalidate, may be called from a non-UI thread.
		postInvalidate();
	}

}
