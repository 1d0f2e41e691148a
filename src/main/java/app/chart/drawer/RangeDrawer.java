/*
 * Draws a vertical list of rows, each with a label on the left, a centred price, and a
 * right-aligned volume. A divider is drawn at the middle row and an outline around the selected
 * row. exitDrawing must run first to fix itemHeight, textSize and desireHeight; it recentres
 * scrollY only when the row height changes. drawContent uses those values. getIndex maps a touch y
 * to a row, and onItemClick stores that row as selected and reports it to RangeItemListener.
 * labels, prices, volumes and priceColors are indexed in parallel by row.
 */
package app.chart.drawer;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.text.TextUtils;
import android.view.View;

import app.ads.FontManager;
import app.format.PaintUtil;
import app.stock.detail.request.StockColorTheme;

import com.android.melnero.R;
import com.android.dazhihui.ui.model.stock.RangeDisplayData;
import com.android.melnero.ui.widget.stockchart.bond.right.BaseScrollDrawer;

public class RangeDrawer extends BaseScrollDrawer {
    public final RangeSizes sizes;
    public final RangeItemListener listener;
    public RangeDisplayData data;

    public int itemHeight;
    public int textSize;

    public RangeDrawer(Context context, RangeItemListener listener) {
        super(context);
        this.sizes = new RangeSizes(context);
        this.listener = listener;
    }

    @Override
    public float initFixedHeight() {
        return 0f;
    }

    @Override
    public float calcDesireHeight() {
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

        // Unlike rows in the detail drawer, each row's y here includes area.top.
        for (int i = 0, count = data.labels.length; i < count; i++) {
            // Skip
            float y = i * itemHeight + area.top - scrollY;
            if (y + itemHeight < 0) continue;
            if (y > area.bottom) break;

            // The line is drawn along the top edge of row count / 2; with 10 rows that is row 5,
            // splitting the list into two halves of 5.
            if (i == count / 2) { // Draw a split line
                paint.setStrokeWidth(2);
                paint.setColor(StockColorTheme.current.minuteBgLineColor);
                canvas.drawLine(area.left, y, area.right, y, paint);
            }

            int startX = area.left;
            String txtName = data.labels[i];
            String txtPrice = data.prices[i];
            String txtVolume = data.volumes[i];
            int colorText = data.textColor;
            int colorPrice = data.priceColors[i];
            // Every row starts again from textSize, so each row shrinks independently and a long
            // value only shrinks its own row.
            int fontSize = textSize;

            // Draw Text
            paint.setStrokeWidth(0);
            paint.setStyle(Paint.Style.FILL_AND_STROKE);
            paint.setTextSize(fontSize);
            paint.setTextAlign(Paint.Align.LEFT);

            // Draw Name
            paint.setColor(colorText);
            paint.setTypeface(Typeface.DEFAULT); // No Bold
            Rect bounds = PaintUtil.measureTextBounds(paint, txtName);
            canvas.drawText(txtName, startX, (itemHeight - bounds.height()) / 2f + y - bounds.top, paint);
            // The label keeps the full size; only the price and volume shrink below.
            final int nameWidth = bounds.width();

            if (TextUtils.isEmpty(txtVolume)) {
                txtVolume = "--"; // Default
            }

            // Compute fontSize to fit the coming detail
            paint.setColor(colorText);
            final int areaWidth = area.right - startX;
            final int padding = sizes.padding;
            paint.setTextSize(fontSize);
            // The price is centred, so half its width plus the label width plus padding must fit
            // in half the area. Example: areaWidth 300, price 120, label 40, padding 10 gives 60 +
            // 40 + 10 = 110, which is within 150, so no shrink.
            while (fontSize > 0 && areaWidth / 2f < paint.measureText(txtPrice) / 2f + nameWidth + padding) {
                fontSize--;
                paint.setTextSize(fontSize);
            }

            // Detail
            boolean isDecimal = isDecimalValue(txtVolume);
            if (isDecimal) {
                while (fontSize > 0 && areaWidth / 2f < paint.measureText(txtVolume) + paint.measureText(txtPrice) / 2f
                        - paint.measureText("00") * 0.25f + padding) {
                    fontSize--;
                    paint.setTextSize(fontSize);
                }
            } else {
                while (fontSize > 0 && areaWidth / 2f < paint.measureText(txtVolume) + paint.measureText(txtPrice) / 2f + padding) {
                    fontSize--;
                    paint.setTextSize(fontSize);
                }
            }

            // Draw Text
            paint.setTextAlign(Paint.Align.RIGHT);
            paint.setTextSize(fontSize);

            float vendX = area.right;
            // The baseline uses fontSize as the text height; ascent is negative, so subtracting it
            // moves the baseline down below the top margin.
            float vy = (itemHeight - fontSize) / 2f + y - paint.ascent();
            Typeface prevTf = paint.getTypeface();
            FontManager.getInstance().applyMediumFont(paint);
            // With right alignment, the fraction starting at the first "." is drawn small at the
            // right edge. The integer part is then drawn at full size, ending where the fraction
            // begins. Example: "123.45" becomes a small ".45" after "123".
            if (isDecimal) {
                // 小数部分用较小字号
                paint.setTextSize(fontSize * 0.75f);
                int idx = txtVolume.indexOf(".");
                String txtDecimal = txtVolume.substring(idx);
                canvas.drawText(txtDecimal, vendX, vy, paint);
                vendX -= paint.measureText(txtDecimal);
                paint.setTextSize(fontSize);
                canvas.drawText(txtVolume.substring(0, idx), vendX, vy, paint);
            } else {
                canvas.drawText(txtVolume, vendX, vy, paint);
            }
            // Restores the typeface held before the medium font was applied.
            paint.setTypeface(prevTf);

            // Draw price
            if (TextUtils.isEmpty(txtPrice)) {
                txtPrice = "--"; // Default
            }
            paint.setTextSize(fontSize);
            paint.setTextAlign(Paint.Align.CENTER);
            paint.setColor(colorPrice);
            bounds = PaintUtil.measureTextBounds(paint, txtPrice);
            canvas.drawText(txtPrice, area.centerX(), (itemHeight - bounds.height()) / 2f + y - bounds.top, paint);
        }

        // 长按显示选中.
        if (data.selectIndex >= 0) {
            float top = area.top + itemHeight * data.selectIndex - scrollY;
            paint.setStrokeWidth(2);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColor(StockColorTheme.current.minuteBgColor);
            canvas.drawRect(area.left, top, area.right, top + itemHeight, paint);
        }
    }

    public final boolean isDecimalValue(String txtVolume) {
        // Requires the decimal style, a ".", and a trailing digit. "--" and a value ending in a
        // non-digit suffix are drawn whole. Empty volumes were already replaced by "--", so charAt
        // always has a character to read.
        return data.decimalStyle && txtVolume.contains(".") && Character.isDigit(txtVolume.charAt(txtVolume.length() - 1));
    }

    /**
     * Uses the same sizing as the detail drawer, with one row per label. prevHeight is 0 on the
     * first layout, so that layout always centres; later redraws with an unchanged row height keep
     * the user's scroll position.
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

        int height = measureTextHeight(paint, sizes.fontSize);
        int prevHeight = itemHeight;
        itemHeight = Math.min(height, area.height() / 4);
        int itemCount = data.labels.length;
        if (itemHeight * itemCount < area.height()) {
            itemHeight = area.height() / itemCount;
            int textSize = sizes.fontSize;
            // The paint size follows each step down, and textSize can end at -1.
            while (measureTextHeight(paint,textSize) > itemHeight) {
                if (--textSize < 0) {
                    break;
                }
                paint.setTextSize(textSize);
            }
            this.textSize = textSize;
        } else {
            this.textSize = sizes.fontSize;
        }

        desireHeight = itemHeight * itemCount;
        if (prevHeight != itemHeight) { // 居中显示
            scrollY = (itemHeight * itemCount - area.height()) / 2f;
        }
        return false;
    }

    /**
     * The + 2 adds a two-pixel margin to the taller of the CJK sample and the digit sample.
     */
    public final int measureTextHeight(Paint paint, int size) {
        paint.setTextSize(size);
        paint.setTypeface(Typeface.DEFAULT);
        Rect bounds = PaintUtil.measureTextBounds(paint, "买卖一二三四五六七八九十万亿");
        int height = bounds.height();
        FontManager.getInstance().applyMediumFont(paint);
        height = Math.max(height, PaintUtil.measureTextBounds(paint, "12345.67890").height()) + 2;
        return height;
    }

    /**
     * The expression reduces to (y + scrollY) / itemHeight, truncated. Example: y 45, scrollY 10,
     * itemHeight 20 gives row 2.
     */
    @Override
    public int getIndex(int x, int y) {
        // 根据触摸位置的y坐标计算行号
        return (int) ((y + area.top + scrollY - area.top) / itemHeight);
    }

    /**
     * A click is handled only when a listener exists. It marks the row selected and reports the
     * row's price with its top offset, index * itemHeight - scrollY, measured without area.top.
     */
    @Override
    public boolean onItemClick(View view, int index) {
        if (listener != null) {
            // 选中valueIndex.
            data.selectIndex = index;
            listener.onItemSelected(data.prices[index], (int) (index * itemHeight - scrollY));
            return true;
        }
        return false;
    }

    /**
     * Receives the selected row's price and its vertical offset within the list area.
     */
    public interface RangeItemListener {
        void onItemSelected(String price, int bottom);
    }

    /**
     * Holds the padding and base font pixel sizes, read from resources once, when the drawer is
     * constructed.
     */
    public static class RangeSizes {
        public final int padding;
        public final int fontSize;

        public RangeSizes(Context context) {
            Resources res = context.getResources();
            padding = res.getDimensionPixelSize(R.dimen.dip10);
            fontSize = res.getDimensionPixelSize(R.dimen.font14);
        }
    }

}
