/*
 * Draws its text as a vertical column of single characters centered under a drawable, instead of
 * through the normal TextView drawing. onDraw shrinks the text size until the drawable and every
 * character fit the view height, then draws the drawable at 22/30 of its minimum size and places
 * the characters one baseline after another. Nothing is drawn until a drawable is set, and the
 * text color comes from setTextColor, which feeds only this paint. Type 0 uses the drawable
 * padding around the column; any other type uses the character spacing there and halves it between
 * characters.
 */
package com.android.melnero.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.TextView;

import com.android.melnero.R;

public class HorizontalTextView extends TextView {
    public int charSpacing;
    public int drawablePadding;
    public Drawable drawable;
    public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public int textColor;
    /**
     * 0 selects drawablePadding as the top margin and a final shrink of 4; other values use
     * charSpacing and a shrink of 6.
     */
    public int type = 0;
    public int viewHeight;
    public int viewWidth;

    public HorizontalTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public HorizontalTextView(Context context) {
        super(context);
    }

    @Override
    public void onDraw(Canvas canvas) {
        this.viewWidth = getWidth();
        this.viewHeight = getHeight();
        String text = getText().toString();
        char[] cArr = text.toCharArray();
        int cn = text.length();
        if (this.drawable != null) {
            int d_w = (this.drawable.getMinimumWidth() * 22) / 30;
            int left = (this.viewWidth - d_w) / 2;
            int txtSize = (int) getTextSize();
            this.paint.setTextSize((float) txtSize);
            Rect rect = new Rect();
            // Character height is measured from the first character only, so the text must not be
            // empty.
            this.paint.getTextBounds(text.substring(0, 1), 0, 1, rect);
            int charHeight = rect.height();
            rect.width();
            int spacing;
            int padding;
            if (this.type == 0) {
                spacing = this.charSpacing;
                padding = this.drawablePadding;
            } else {
                spacing = this.charSpacing;
                padding = spacing;
            }
            int off_y;
            // Shrink the text until all characters and the drawable fit vertically.
            while (true) {
                off_y = padding * 2;
                // Example: height 200, padding 5 (off_y 10), 4 characters, spacing 2 and a
                // drawable 60 high fit while (charHeight + 2) * 4 + 60 <= 190, i.e. charHeight up
                // to 30. If the size reaches 0 first, the loop stops without a fit.
                if ((charHeight + spacing) * cn + this.drawable.getMinimumHeight() <= this.viewHeight - off_y) {
                    break;
                }
                if (txtSize <= 0) {
                    break;
                }
                txtSize--;
                this.paint.setTextSize((float) txtSize);
                this.paint.getTextBounds(text.substring(0, 1), 0, 1, rect);
                charHeight = rect.height();
                rect.width();
            }
            if (this.type == 0) {
                txtSize -= 4;
            } else {
                txtSize -= 6;
            }
            this.paint.setTextSize((float) txtSize);
            // Both sides are scaled to 22/30 of the drawable's minimum size, centered horizontally
            // and starting off_y from the top.
            this.drawable.setBounds(left, off_y, d_w + left, ((this.drawable.getMinimumHeight() * 22) / 30) + off_y);
            this.drawable.draw(canvas);
            int ascent = (int) this.paint.getFontMetrics().ascent;
            // The first baseline sits below 5/6 of the drawable's unscaled minimum height, and
            // subtracting the negative ascent moves it down by the glyph height; e.g. off_y 10,
            // height 60, ascent -12 gives 72, then 74 after the first spacing of 2.
            int y = (off_y + ((this.drawable.getMinimumHeight() * 5) / 6)) - ascent;
            this.paint.setTextAlign(Paint.Align.CENTER);
            this.paint.setColor(this.textColor);
            if (this.type == 1) {
                spacing /= 2;
            }
            for (int i = 0; i < cn; i++) {
                if (i == 0) {
                    y += spacing;
                } else {
                    // Each later character advances by spacing plus the reduced text size, e.g. 74
                    // then 90 with spacing 2 and size 14.
                    y = spacing + txtSize + y;
                }
                canvas.drawText(String.valueOf(cArr[i]), (float) (this.viewWidth / 2), (float) y, this.paint);
            }
        }
    }

    /**
     * Only this constructor loads drawablePadding and charSpacing; the others leave both at 0.
     */
    public HorizontalTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.drawablePadding = context.getResources().getDimensionPixelOffset(R.dimen.dip5);
        context.getResources().getDimensionPixelOffset(R.dimen.dip6);
        context.getResources().getDimensionPixelOffset(R.dimen.dip8);
        this.charSpacing = context.getResources().getDimensionPixelOffset(R.dimen.dip2);
    }

    public void setTopDrawable(Drawable drawable) {
        this.drawable = drawable;
        postInvalidate();
    }

    public void setBottomDrawable(Drawable drawable) {
        // Writes the same field as setTopDrawable, so this drawable is also drawn above the text,
        // and no redraw is requested here.
        this.drawable = drawable;
    }

    public void setType(int type) {
        this.type = type;
    }

    @Override
    public void setTextColor(int color) {
        // Kept for this view's own paint; the TextView's own text color is not changed.
        this.textColor = color;
    }
}
