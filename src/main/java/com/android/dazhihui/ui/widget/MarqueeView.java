/*
 * Scrolls the view's text from right to left in a continuous loop, replacing TextView's own
 * drawing with a translated drawText call. A Handler message chain ticks about every 10 ms, moving
 * offsetX left by 3 px and requesting a redraw, and onDraw paints the text at that offset. Size,
 * visibility and attach events restart the chain, and detach or hiding removes pending ticks. The
 * text, paint and measured width are shared between the handler and onDraw.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Handler;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

public class MarqueeView extends TextView
{
	/**
	 * Pixel width of text, used to tell when the text has fully left the left edge.
	 */
	public float textWidth = 0;
	/**
	 * Horizontal draw offset, starting at the view width and falling by 3 px per tick.
	 */
	public float offsetX = 0;
	public float baseline;
	public boolean scrolling = false;
	public boolean remeasure = false;
	public Paint paint =null;
	public String text ="" ;
	/**
	 * Each message reschedules itself even while scrolling is false, so the chain keeps running
	 * until removeMessages stops it.
	 */
	public final Handler scrollHandler = new Handler() {
		public void handleMessage(Message msg) {
			if (scrolling) {
				offsetX-=3;
				// Example: width 300 and textWidth 120 means offsetX runs from 300 down to -120,
				// which is 140 ticks, before wrapping to the right edge.
				if (offsetX <= -textWidth) {
					offsetX = getWidth();
					// Text set through setText updates text but not textWidth, so the new width is
					// only picked up here, at a wrap.
					if(remeasure){
						text = getText().toString();
						textWidth = paint.measureText(text);
					}
				}
				if (offsetX > getWidth()) {
					offsetX = getWidth();
				}
				postInvalidate();
			}
			sendEmptyMessageDelayed(0, 10);
		}
	};

	public MarqueeView(Context context) {
		super(context);
		init();
	}

	public MarqueeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	public MarqueeView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init();
	}

	/**
	 * Uses TextView's own Paint, so color and size changes made to the TextView also reach this
	 * drawing.
	 */
	public void init() {
		remeasure = true;//允许重测量
		paint = getPaint();
		paint.setAntiAlias(true);	// 抗锯齿
		paint.setColor(getTextColors().getDefaultColor());
		text = getText().toString();
		textWidth = paint.measureText(text);
	}

	@Override
	public void onDraw(Canvas canvas) {

		// super.onDraw is never called, so nothing is drawn until onSizeChanged has turned
		// scrolling on.
		if (scrolling) {
			canvas.save();
			canvas.translate(offsetX, 0);
			canvas.drawText(text, 0, baseline, paint);
			canvas.restore();
		}
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);

		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);

		int width;
		int height;

		if (widthMode == MeasureSpec.EXACTLY) {
			width = widthSize;
		} else {
			// Outside EXACTLY, the width comes from the suggested minimum, not from the text
			// width.
			width = Math.max(0, getSuggestedMinimumWidth());

			if (widthMode == MeasureSpec.AT_MOST) {
				width = Math.min(widthSize, width);
			}
		}

		if (heightMode == MeasureSpec.EXACTLY) {
			height = heightSize;
		} else {
			height = Math.max(0, getSuggestedMinimumHeight());

			if (heightMode == MeasureSpec.AT_MOST) {
				int desired = getLineHeight() ;
				height = Math.min(heightSize, Math.max(height, desired));
				// Padding is added after the cap against heightSize has been applied.
				height += getPaddingTop() + getPaddingBottom();
			}
		}
		setMeasuredDimension(width, height);
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		// Only the first size change starts scrolling from the right edge, and later changes keep
		// the current offset.
		if(!scrolling){
			scrolling = true;
			offsetX = getWidth();
		}
		// Centres the text vertically, since ascent is negative. Example: height 40, textSize 20
		// and ascent -18 give baseline 10 + 18 = 28.
		baseline = (getHeight() - getTextSize()) / 2 - paint.getFontMetrics().ascent;
		// Removing pending ticks before sending one keeps a single message chain, so the speed
		// does not multiply.
		scrollHandler.removeMessages(0);
		scrollHandler.sendEmptyMessage(0);
	}

	@Override
	public void onVisibilityChanged(View changedView, int visibility) {
		super.onVisibilityChanged(changedView, visibility);
		if (VISIBLE == visibility) {
			offsetX = getWidth();
			scrollHandler.removeMessages(0);
			scrollHandler.sendEmptyMessage(0);
		} else {
			// Any state other than VISIBLE stops the tick chain, and becoming visible restarts
			// from the right edge.
			scrollHandler.removeMessages(0);
		}
	}

	@Override
	public void setText(CharSequence text, BufferType type) {
		super.setText(text, type);
		this.text = text == null ? "" : text.toString();
	}

	@Override
	protected void onAttachedToWindow() {
		super.onAttachedToWindow();
		scrollHandler.removeMessages(0);
		scrollHandler.sendEmptyMessage(0);
	}

	@Override
	protected void onDetachedFromWindow() {
		scrollHandler.removeMessages(0);
		super.onDetachedFromWindow();
	}

	@Override
	public void setTextColor(int color) {
		// onDraw uses paint directly, so the color must be set on it as well as through TextView.
		paint.setColor(color);
		super.setTextColor(color);
	}

}
