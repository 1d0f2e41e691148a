/*
 * Draws name/detail pairs in two columns inside the scrollable area supplied by BaseScrollDrawer.
 * exitDrawing must run before drawContent: it measures the row height and text size, sets
 * desireHeight, and centres scrollY. drawContent then places two pairs per row using those values.
 * names, details and detailColors are read in parallel by index, while nameColor applies to every
 * name. An empty area or invalid data sets desireHeight to 0 and draws nothing.
 */
package app.chart.drawer;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import app.ads.FontManager;
import app.format.PaintUtil;

import com.android.melnero.R;
import com.android.melnero.ui.model.stock.DetailDisplayData;
import com.android.melnero.ui.widget.stockchart.bond.right.BaseScrollDrawer;

public class DetailDrawer extends BaseScrollDrawer {
    public final DetailSizes sizes;
    public DetailDisplayData data;

    public int itemHeight;
    public int textSize;

    public DetailDrawer(Context context) {
        super(context);
        sizes = new DetailSizes(context);
    }

    @Override
    public float initFixedHeight() {
        return 0f;
    }

    @Override
    public float calcDesireHeight() {
        // Returns the value last stored by exitDrawing or drawContent; nothing is measured here.
        return desireHeight;
    }

    @Override
    public void drawContent(Canvas canvas, Paint paint) {
        super.drawContent(canvas, paint);

        if (area.isEmpty()) {
            desireHeight = 0;
            return;
        }

        if (data == null || data.isInvalid()) {
            desireHeight = 0;
            return;
        }

        paint.setStyle(Paint.Style.FILL_AND_STROKE);
        paint.setStrokeWidth(0);

        // The row count is names rounded up to pairs: 5 names give 3 rows, and the last row fills
        // only the left column. Rows above the viewport are skipped, and the first row below it
        // ends the loop.
        for (int i = 0, count = (data.names.length + 1) / 2; i < count; i++) {
            // Skip
            float y = i * itemHeight - scrollY;
            if (y + itemHeight < 0) continue;
            if (y > area.bottom) break;

            int idx = i * 2;
            // The left column ends half of padding before the centre line, and the right column
            // starts half of padding after it.
            drawPair(canvas, paint, area.left, area.centerX() - sizes.padding / 2f, y,
                    data.names[idx], data.details[idx], data.nameColor, data.detailColors[idx]);
            if (idx + 1 < data.names.length) {
                drawPair(canvas, paint, area.centerX() + sizes.padding / 2f, area.right, y,
                        data.names[idx + 1], data.details[idx + 1], data.nameColor, data.detailColors[idx + 1]);
            }
        }
    }

    /**
     * The name is drawn at startX in the default typeface. The detail starts after the name's
     * width plus the gap, in the medium font. The detail shrinks one pixel at a time until it fits
     * before endX; if the size reaches 0, the detail is skipped. Subtracting bounds.top, which is
     * negative above the baseline, centres each text's bounding box vertically in the row.
     */
    public final void drawPair(Canvas canvas, Paint paint, float startX, float endX, float startY,
                          String name, String detail, int nameColor, int detailColor) {
        // A local copy is used so that shrinking one detail does not change the size used by the
        // other pairs.
        int textSize = this.textSize;

        paint.setTextAlign(Paint.Align.LEFT);
        // 名称超过两个字时字号减小
        paint.setTextSize(name.length() > 2 ? textSize - 2 : textSize);
        paint.setColor(nameColor);
        paint.setTypeface(Typeface.DEFAULT);
        Rect bounds = PaintUtil.measureTextBounds(paint, name);
        // Draw text
        canvas.drawText(name, startX,
                (itemHeight - bounds.height()) / 2f + startY - bounds.top, paint);
        startX += bounds.width() + sizes.gap;

        paint.setColor(detailColor);
        paint.setTextSize(textSize);
        FontManager.getInstance().applyMediumFont(paint);
        // Detail
        bounds = PaintUtil.measureTextBounds(paint, detail);
        while (bounds.width() > (endX - startX)) {
            if (--textSize <= 0) return;
            paint.setTextSize(textSize);
            bounds = PaintUtil.measureTextBounds(paint, detail);
        }

        // Draw text
        canvas.drawText(detail, startX,
                (itemHeight - bounds.height()) / 2f + startY - bounds.top, paint);
    }

    /**
     * Returns true when there is nothing to draw, and false otherwise. Row height is the measured
     * text height capped at a quarter of the area. If the rows then leave spare room, they are
     * stretched to fill it. Example: area 200, 3 rows, measured 20 gives min(20, 50) = 20; 60 <
     * 200, so itemHeight becomes 66. Otherwise the rows overflow and keep the base font size.
     */
    @Override
    public boolean exitDrawing(Canvas canvas, Paint paint) {
        if (area.isEmpty()) {
            desireHeight = 0;
            return true;
        }
        if (data == null || data.isInvalid()) {
            desireHeight = 0;
            return true;
        }

        itemHeight = Math.min(measureTextHeight(paint,sizes.fontSize), area.height() / 4);
        int itemCount = (data.names.length + 1) / 2;
        if (itemHeight * itemCount < area.height()) {
            itemHeight = area.height() / itemCount;
            int textSize = sizes.fontSize;
            // The font shrinks until its text height fits the stretched row; the loop can end with
            // textSize at -1.
            while (measureTextHeight(paint,textSize) > itemHeight) {
                if (--textSize < 0) {
                    break;
                }
            }
            this.textSize = textSize;
        } else {
            this.textSize = sizes.fontSize;
        }

        desireHeight = itemHeight * itemCount;
        // Centres the content vertically. With 10 rows of 20 in a 150 area, scrollY is 25. When
        // the rows were stretched, the value is near zero, for example (198 - 200) / 2 = -1.
        scrollY = (itemHeight * itemCount - area.height()) / 2f;
        return false;
    }

    /**
     * Returns the taller of a CJK sample in the default typeface and a digit sample in the medium
     * font. The paint is left in the medium font at the given size.
     */
    public final int measureTextHeight(Paint paint, int size) {
        paint.setTextSize(size);
        paint.setTypeface(Typeface.DEFAULT);
        int height = PaintUtil.measureTextBounds(paint, "测试").height();
        FontManager.getInstance().applyMediumFont(paint);
        height = Math.max(height, PaintUtil.measureTextBounds(paint, "12345.67890").height());
        return height;
    }

    /**
     * Pixel sizes are read from dimension resources once, when the drawer is constructed.
     */
    public static class DetailSizes {
        public final int fontSize;
        public final int padding;
        public final int gap;

        public DetailSizes(Context context) {
            Resources res = context.getResources();
            fontSize = res.getDimensionPixelSize(R.dimen.font12);
            padding = res.getDimensionPixelSize(R.dimen.dip5);
            gap = res.getDimensionPixelSize(R.dimen.dip4);
        }
    }
}
