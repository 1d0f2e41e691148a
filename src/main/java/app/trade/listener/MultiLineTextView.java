/*
 * Draws a string as left-aligned black lines wrapped to the screen width. The constructor wraps
 * the text and sizes textBounds and the layout height from the line count. onDraw paints one entry
 * of texts per line with the shared CanvasTextUtils paint, using a line height of screenWidth / 16
 * recomputed at each draw.
 */
package app.trade.listener;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;

import app.ads.AppSettings2;
import app.format.CanvasTextUtils;
import app.ui.listeners.IntRect;

import java.util.ArrayList;

public class MultiLineTextView extends View {
    public IntRect textBounds;
    public ArrayList<String> texts = new ArrayList<String>();
    public int lineHeight = 20;

    public MultiLineTextView(Context context, String text, int ind, float adjust) {
        super(context);

        setText(text);
        // This is set after setText, so wrapping does not depend on it. For example, a
        // 1080-pixel-wide screen gives 67-pixel lines.
        lineHeight = AppSettings2.getInstance().screenWidth / 16;

        textBounds = new IntRect(0, 0, 0, 0);
        int w = AppSettings2.getInstance().screenWidth;
        // adjust scales the height. For example, 3 lines of 67 pixels with adjust 1.0 give 201;
        // the layout adds 5 pixels, matching the 5-pixel top offset used when drawing.
        int h = (int) (texts.size() * lineHeight * adjust);
        textBounds.width = w;
        textBounds.height = h;
        textBounds.left = 0;
        textBounds.top = 0;

        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.height = textBounds.height + 5;
        params.width = textBounds.width;
        setLayoutParams(params);
    }

    @Override
    public void onDraw(Canvas canvas) {
        lineHeight = AppSettings2.getInstance().screenWidth / 16;
        CanvasTextUtils.strokePaint.setTextSize(lineHeight);
        CanvasTextUtils.strokePaint.setStyle(Paint.Style.FILL);

        for(int i = 0; i < texts.size(); ++i) {
            String text = texts.get(i);

            int x = textBounds.left + 5;
            int y = textBounds.top + 5;
            int lineY = y + i * lineHeight;
            Paint.Align align = Paint.Align.LEFT;
            CanvasTextUtils.strokePaint.setColor(Color.BLACK);
            CanvasTextUtils.strokePaint.setTextAlign(align);
            CanvasTextUtils.fontMetrics = CanvasTextUtils.strokePaint.getFontMetrics();
            // Subtracting the negative ascent turns each line's top into its baseline, so the
            // glyphs sit below lineY rather than above it.
            canvas.drawText(text, x, (lineY -  CanvasTextUtils.fontMetrics.ascent), CanvasTextUtils.strokePaint);
        }
    }

    /* 设置行内容 */
    public void setText(String text) {
        texts.clear();
        // Both limits passed are screenWidth - 10; the list is replaced rather than refilled.
        texts = CanvasTextUtils.wrapText(text, AppSettings2.getInstance().screenWidth - 10, AppSettings2.getInstance().screenWidth - 10);
        invalidate();
    }
}
