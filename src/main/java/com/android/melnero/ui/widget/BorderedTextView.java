/*
 * Draws a one-pixel border, in a colour read from XML attributes, over a TextView's normal
 * content.
 */
package com.android.melnero.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.widget.TextView;

import com.android.melnero.R;

/**
 * 自定义带边框的文本框
 */
public class BorderedTextView extends TextView {
	public int borderColor;

	public BorderedTextView(Context context, AttributeSet attrs) {
		super(context, attrs);
		// Reads borderColor from BorderedTextViewStyle, defaulting to opaque black; recycle
		// returns the TypedArray for reuse.
		TypedArray typedArray = context.obtainStyledAttributes(attrs,
				R.styleable.BorderedTextViewStyle);
		borderColor = typedArray.getColor(R.styleable.BorderedTextViewStyle_borderColor,
				0xff000000);
		typedArray.recycle();
	}

	@Override
	public void onDraw(Canvas canvas) {
		// Text is drawn first so the lines sit on top; right and bottom use width-1 and height-1
		// because the last visible pixel is one less than the size, e.g. width 100 puts the right
		// edge at x 99.
		super.onDraw(canvas);
		Paint p = new Paint();
		p.setColor(borderColor);
		canvas.drawLine(0, 0, this.getWidth(), 0, p); // 上边
		canvas.drawLine(0, 0, 0, (this.getHeight() - 1), p); // 左边
		canvas.drawLine((this.getWidth() - 1), 0, (this.getWidth() - 1),
				(this.getHeight() - 1), p);// 右边
		canvas.drawLine(0, (this.getHeight() - 1), this.getWidth(),
				(this.getHeight() - 1), p); // 下边
	}
}
