/*
 * Draws one string turned a quarter turn by laying it along a vertical path, with text, size,
 * colour and direction read from the verticaltextview styled attributes. onMeasure reports the
 * text height as the view's width and the text length as its height. onDraw builds the path from
 * direction on every draw.
 */
package com.android.melnero.ui.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.android.melnero.R;

public class RotateTextView extends View {

    public int direction;
    public TextPaint paint;
    public String text = "";
    public Rect textBounds = new Rect();
    public int textSize;

    public RotateTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.paint = new TextPaint();
        this.paint.setAntiAlias(true);
        this.paint.setTextSize(15.0f);
        this.paint.setColor(-16777216);
        this.paint.setTextAlign(Paint.Align.CENTER);
        // Absent attributes default to 15 px size, black and direction 0; the array is recycled
        // once it has been read.
        TypedArray storyMovie = context.obtainStyledAttributes(attrs, R.styleable.verticaltextview);
        CharSequence text = storyMovie.getString(R.styleable.verticaltextview_vertext);
        if (text != null) {
            this.text = text.toString();
        }
        this.textSize = storyMovie.getDimensionPixelOffset(R.styleable.verticaltextview_vertextSize, 15);
        if (this.textSize > 0) {
            this.paint.setTextSize((float) this.textSize);
        }
        this.paint.setColor(storyMovie.getColor(R.styleable.verticaltextview_vertextColor, -16777216));
        this.direction = storyMovie.getInt(R.styleable.verticaltextview_direction, 0);
        storyMovie.recycle();
        requestLayout();
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        Path path = new Path();
        // direction 0: bottom-to-top along the right edge; otherwise top-to-bottom near the centre
        if (this.direction == 0) {
            path.moveTo((float) width, (float) height);
            path.lineTo((float) width, 0f);
        } else {
            // Centres the text using half the text size, e.g. width 40 and textSize 16 give x = 20
            // - 8 = 12. On a downward path the glyph tops face right, so the text lies right of x.
            float x = (float) ((getWidth() >> 1) - (this.textSize >> 1));
            path.moveTo(x, 0f);
            path.lineTo(x, (float) height);
        }
        // The -5 vertical offset moves the glyphs 5 px off the path toward their tops.
        canvas.drawTextOnPath(this.text, path, 0.0f, -5.0f, this.paint);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // A null or empty text is measured as "000" so the view keeps a non-zero length.
        String text = (this.text == null || this.text.equals("")) ? "000" : this.text;
        this.paint.getTextBounds(text, 0, text.length(), this.textBounds);
        // desiredHeight ends up as the measured width and desiredWidth as the measured height,
        // because the text runs vertically; for example, an AT_MOST width of 30 with textSize 15
        // gives a width of 15.
        int desiredHeight;
        int desiredWidth;
        int mode = MeasureSpec.getMode(widthMeasureSpec);
        int size = MeasureSpec.getSize(widthMeasureSpec);
        if (mode == MeasureSpec.EXACTLY) {
            desiredHeight = size;
        } else if (mode == MeasureSpec.AT_MOST) {
            desiredHeight = Math.min(this.textSize, size);
        } else {
            desiredHeight = this.textSize;
        }
        mode = MeasureSpec.getMode(heightMeasureSpec);
        size = MeasureSpec.getSize(heightMeasureSpec);
        if (mode == MeasureSpec.EXACTLY) {
            desiredWidth = size;
        } else if (mode == MeasureSpec.AT_MOST) {
            desiredWidth = Math.min(this.textBounds.width(), size);
        } else {
            desiredWidth = this.textBounds.width();
        }
        setMeasuredDimension(desiredHeight, desiredWidth);
    }

    public void setText(String txt) {
        this.text = txt;
        // A new string can change the measured height, so a layout pass is requested as well as a
        // redraw.
        requestLayout();
        invalidate();
    }

    public void setTextColor(int color) {
        this.paint.setColor(color);
        // Colour does not affect size, so only a redraw is needed.
        invalidate();
    }

    public void setTextSize(int textSize) {
        // Changes the paint used for both the text bounds and drawing, then requests layout
        // because the measured height follows those bounds.
        this.paint.setTextSize((float) textSize);
        requestLayout();
        invalidate();
    }
}
