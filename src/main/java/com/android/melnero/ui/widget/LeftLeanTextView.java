/*
 * Draws a label on a band tilted by `angle` degrees across a square view, as a corner ribbon.
 * `setStyle` maps a style code to a label and shows or hides the view. `setMyText` pads the label
 * with spaces up to `minTextWidth` and caches its pixel width in `textWidth`. `onDraw` rotates the
 * canvas, then paints the band and the cached text. It does not call `super.onDraw`, so TextView's
 * own text rendering never appears. `onMeasure` keeps the view square, which the rotation pivot
 * relies on.
 */
package com.android.melnero.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.TextView;

import app.trade.args.CommonHelper;

import com.android.melnero.R;

public class LeftLeanTextView extends TextView {
    /**
     * Degrees passed to `canvas.rotate`. On Android's y-down canvas, 315 clockwise is the same as
     * 45 counter-clockwise.
     */
    public int angle = 315;   //角度
    public int bgColor;  //背景色
    public Paint bgPaint;  //背景画笔
    public int textColor;  //文字颜色
    public Paint textPaint;
    public String text;  //绘制的文字
    public int width;
    public int textWidth;
    /**
     * Width of the default label, measured in `init` after the text size is set to 11. `setMyText`
     * pads narrower labels until they reach at least this width.
     */
    public float minTextWidth;

    public LeftLeanTextView(Context context) {
        super(context);
        init();
    }

    public LeftLeanTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public LeftLeanTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    public LeftLeanTextView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        init();
    }

    /**
     * Runs from every constructor. The view starts GONE and only becomes visible when `setStyle`
     * receives a recognised code.
     */
    public final void init() {
        bgColor = Color.parseColor("#eb1a28");

        bgPaint = new Paint();
        bgPaint.setColor(bgColor);

        textColor = Color.WHITE;
        this.setText(" 热销 ");
        this.setTextSize(11);

        // Measured after `setTextSize`, so the value matches the paint that later measures and
        // draws labels.
        minTextWidth = getPaint().measureText(" 热销 ");

        int padding = (int) getContext().getResources().getDimension(R.dimen.dip4);
        this.setPadding(padding, padding, padding, padding);
        this.setVisibility(View.GONE);
    }

    @Override
    public void onDraw(Canvas canvas) {
        // Only `setMyText` fills `text`. The `setText` call in `init` alone leaves this check
        // false, so nothing is drawn.
        if (!TextUtils.isEmpty(text)) {
            width = getWidth();
            textPaint = getPaint();
            canvas.save();
            // Both pivot coordinates use the width. This is the centre only because `onMeasure`
            // makes height equal to width.
            canvas.rotate(angle, width / 2.0f, width / 2.0f);
            bgPaint.setColor(bgColor);
            // The band runs from -0.5 to 1.5 times the width, so its ends still reach past the
            // edges after rotation. Vertically it spans from 0.95 times the top padding to 1.4
            // times the top padding plus the text size.
            canvas.drawRect(-width * 0.5f, this.getPaddingTop() * 0.95f, width * 1.5f,
                    this.getPaddingTop() * 1.4f + this.getTextSize(), bgPaint);

            //绘制文字
            textPaint.setColor(textColor);
            // `textWidth` comes from `setMyText`, and integer halving centres the text
            // horizontally. A baseline of top padding minus ascent puts the glyph tops at the
            // padding line.
            canvas.drawText(text, (width - textWidth) / 2,
                    this.getPaddingTop() - textPaint.ascent(), textPaint);

            canvas.restore();
        }
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = getMeasuredWidth();
        // Keeps the measured width and replaces the height with it, making the view square.
        setMeasuredDimension(width, width);
    }

    public void setBgColor(int bgColor) {
        this.bgColor = bgColor;
        postInvalidate();
    }

    private void setMyText(String myText) {
        // Each pass adds one space on each side. For example, "hot" becomes " hot ", then "  hot
        // ", until it measures at least `minTextWidth`.
        for (; getPaint().measureText(myText) < minTextWidth; ) {
            myText = CommonHelper.concatThree(" ", myText, " ");
        }

        this.setText(myText);
        this.text = myText;
        textPaint = getPaint();
        // Measured on the padded string, which `onDraw` centres.
        textWidth = (int) textPaint.measureText(text);
        postInvalidate();
    }

    public void setStyle(String style) {
        // Any other value, including null, leaves `text` empty, which hides the view.
        if ("3".equals(style)) {
            text = "hot";
        } else if ("2".equals(style)) {
            text = "new";
        } else {
            text = "";
        }

        if (TextUtils.isEmpty(text)) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
            setMyText(text);
        }
    }
}
