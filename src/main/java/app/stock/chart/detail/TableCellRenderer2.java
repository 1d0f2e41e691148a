/*
 * Draws table cells in one of two layouts chosen by separators in the cell text, using the
 * drawables, text sizes and text painter held by the owning StockTableScreen. Text with '#'
 * becomes a colored tile with a name line above a change line. Text with '/' becomes three colored
 * segments on one centered line. Other text draws nothing.
 */
package app.stock.chart.detail;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;

import app.format.CanvasTextUtils;
import app.format.PriceFormat;
import app.trade.args.CommonHelper;

import com.android.dazhihui.ui.widget.TableLayoutGroup;

public class TableCellRenderer2 implements TableLayoutGroup.CellRenderer {

    public final StockTableScreen host;

    public TableCellRenderer2(StockTableScreen host) {
        this.host = host;
    }


    @Override
    public void drawCell(Canvas canvas, Paint mPaint, Rect bound, String text, int viewType) {
        canvas.save();
        // A '#' cell needs at least three parts, e.g. "Name#1.23#+0.5%", or the indexing below
        // throws.
        if (text.contains("#")) {
            String[] texts = text.split("#");
            String top = texts[0];

            String change = texts[1] + " " + texts[2];
            // The center is taken before the inset, and shrinking both sides by 10 keeps it the
            // same; the caller's Rect is changed in place.
            int startX = bound.left + bound.width() / 2;
            //背景绘制
            bound.left += 10;
            bound.top += 10;
            bound.right -= 10;
            bound.bottom -= 10;
            // "-" or "0.00%" gives the flat tile, other values containing '-' such as "-1.2%" give
            // the fall tile, and the rest give the rise tile.
            if (texts[2].equals("-") || texts[2].equals("0.00%")) {
                host.flatBackground.setBounds(bound);
                host.flatBackground.draw(canvas);
            } else if (texts[2].contains("-")) {
                host.fallBackground.setBounds(bound);
                host.fallBackground.draw(canvas);
            } else {
                host.riseBackground.setBounds(bound);
                host.riseBackground.draw(canvas);
            }

            mPaint.setFakeBoldText(false);
            mPaint.setColor(Color.WHITE);
            mPaint.setTextSize(host.nameTextSize);
            // The leftover height is split into three equal gaps; height 100 with sizes 30 and 20
            // gives (100-50)/3 = 16.
            int realHeight = (int) (bound.height() - host.nameTextSize - host.changeTextSize) / 3;
            host.textPainter.drawTextAlignedWithPaint(top, startX, bound.top + realHeight, Paint.Align.CENTER, canvas, mPaint);
            mPaint.setTextSize(host.changeTextSize);
            // The second line sits two gaps plus the name size below the inset top.
            host.textPainter.drawTextAlignedWithPaint(change, startX, bound.top + realHeight * 2 + (int) host.nameTextSize, Paint.Align.CENTER, canvas, mPaint);
        } else if (text.contains("/")) {
            String[] texts = text.split("/");
            String price = texts[0];

            String middle = CommonHelper.appendTwoTexts(CommonHelper.newBuilder(""), texts[1], "");
            String change = texts[2];

            mPaint.setFakeBoldText(false);

            mPaint.setTextSize(host.countTextSize);
            // Centering uses the width of the full text, slashes included, at countTextSize.
            int realWidth = (int) (bound.width() - CanvasTextUtils.measureTextWidthWithPaint(text, mPaint)) / 2;
            int startX = realWidth + bound.left;
            // Height 60 with size 20 gives top + 20.
            int cy = (int) (bound.height() - host.countTextSize) / 2 + bound.top;

            // Segments are colored by sign 1, 0 and -1, and startX advances by each measured width
            // so the next segment follows directly.
            mPaint.setColor(PriceFormat.colorOfIntSign(1));
            host.textPainter.drawTextAlignedWithPaint(price, startX, cy, Paint.Align.LEFT, canvas, mPaint);
            startX += CanvasTextUtils.measureTextWidthWithPaint(price, mPaint);
            mPaint.setColor(PriceFormat.colorOfIntSign(0));
            host.textPainter.drawTextAlignedWithPaint(middle, startX, cy, Paint.Align.LEFT, canvas, mPaint);
            startX += CanvasTextUtils.measureTextWidthWithPaint(middle, mPaint);
            mPaint.setColor(PriceFormat.colorOfIntSign(-1));
            host.textPainter.drawTextAlignedWithPaint(change, startX, cy, Paint.Align.LEFT, canvas, mPaint);
        }


        // Restore covers only canvas state, so the color, size and bold changes stay on the shared
        // Paint.
        canvas.restore();
    }
}
