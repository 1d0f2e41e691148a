/*
 * A view that fills part of its width with one color over a background and writes the percentage
 * in the middle. setProgress clamps the value and applyTheme swaps the background and text colors;
 * both call invalidate, so onDraw repaints from the shared fields with the one reused Paint.
 */
package com.android.dazhihui.ui.widget.stockchart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import app.ui.theme.LookFace;

/**
 * The profit ratio bar of the cost table: the part of the width given by progress (0..100) is
 * filled, and the ratio is written in the middle.
 */
public class CustomProgressBar extends View {
    public static final int MAX_PROGRESS = 100;

    public int progress;
    public int bgColor = 0xFF262834;
    public int progressColor = 0xFFE23C13;
    public int textColor = 0xFFFFFFFF;
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CustomProgressBar(Context context) {
        super(context);
    }

    public CustomProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setProgress(int progress) {
        // The value is clamped to 0..100, so the fill never runs past the width: 150 is stored as
        // 100 and -5 as 0.
        this.progress = Math.max(0, Math.min(MAX_PROGRESS, progress));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    /**
     * Only the background and text colors follow the theme; progressColor stays the same.
     */
    public void applyTheme(LookFace theme) {
        if (theme == LookFace.WHITE) {
            bgColor = 0xFFE5E5E5;
            textColor = 0xFF393939;
        } else {
            bgColor = 0xFF262834;
            textColor = 0xFFFFFFFF;
        }
        invalidate();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        int width = getWidth();
        int height = getHeight();
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(bgColor);
        canvas.drawRect(0, 0, width, height, paint);
        paint.setColor(progressColor);
        // Dividing by a float keeps the fraction: width 200 and progress 37 give a fill 74.0
        // pixels wide.
        canvas.drawRect(0, 0, width * progress / (float) MAX_PROGRESS, height, paint);
        paint.setColor(textColor);
        paint.setTextSize(height * 0.7f);
        paint.setTextAlign(Paint.Align.CENTER);
        Paint.FontMetrics fm = paint.getFontMetrics();
        // Ascent is negative, so subtracting ascent and descent and halving the result puts the
        // text's visual middle on the view's vertical centre.
        canvas.drawText(progress + "%", width / 2f, (height - fm.ascent - fm.descent) / 2f, paint);
    }
}
