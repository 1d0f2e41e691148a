/*
 * Draws one table cell for StockTableScreen and picks the layout from separators in the cell's
 * text. A value with '#' gets a background tile chosen by the sign of its third part, with the
 * first part centred above the second and third parts. A value with '/' becomes three segments
 * drawn left to right in three sign colours, and any other value draws nothing. Drawables, text
 * sizes and the text-drawing helper all come from the screen passed in.
 */
package app.dravotec.ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import app.format.CanvasTextUtils;
import app.format.PriceFormat;
import app.trade.args.CommonHelper;

import com.android.dazhihui.ui.widget.TableLayoutGroup;

public class CellDrawer implements TableLayoutGroup.CellRenderer {
    public final StockTableScreen screen;

    public CellDrawer(StockTableScreen screen) {
        this.screen = screen;
    }

    @Override
    public void drawCell(Canvas canvas, Paint paint, Rect rect, String value, int columnIndex) {
        canvas.save();
        // '#' is tested first, so a value holding both separators takes this branch. It needs at
        // least three '#'-separated parts, or items[2] throws.
        if (value.contains("#")) {
            String[] items = value.split("#");
            String firstLine = items[0];
            String secondLine = items[1] + " " + items[2];
            // centerX is taken before the 10-pixel inset, and the inset shrinks the caller's Rect
            // itself; canvas.restore() does not undo that.
            int centerX = rect.left + rect.width() / 2;
            rect.left += 10;
            rect.top += 10;
            rect.right -= 10;
            rect.bottom -= 10;
            // Example: "-" or "0.00%" picks the flat tile, "-1.25%" the falling one and "2.10%"
            // the rising one.
            if (items[2].equals("-") || items[2].equals("0.00%")) {
                screen.flatDrawable.setBounds(rect);
                screen.flatDrawable.draw(canvas);
            } else if (items[2].contains("-")) {
                screen.fallDrawable.setBounds(rect);
                screen.fallDrawable.draw(canvas);
            } else {
                screen.riseDrawable.setBounds(rect);
                screen.riseDrawable.draw(canvas);
            }
            paint.setFakeBoldText(false);
            paint.setColor(-1);
            paint.setTextSize(screen.textSizeLarge);
            // The leftover height is split into three equal gaps, above, between and below the two
            // lines. With height 100 and sizes 30 and 20, padding is 16, so the two y values
            // passed are top+16 and top+62.
            int padding = (int) (rect.height() - screen.textSizeLarge - screen.textSizeSmall) / 3;
            screen.tableGroup.drawText(firstLine, centerX, padding + rect.top, Paint.Align.CENTER, canvas, paint);
            paint.setTextSize(screen.textSizeSmall);
            screen.tableGroup.drawText(secondLine, centerX, (int) screen.textSizeLarge + rect.top + padding * 2, Paint.Align.CENTER, canvas, paint);
        } else if (value.contains("/")) {
            String[] items = value.split("/");
            String firstPart = items[0];
            String secondPart = CommonHelper.appendTwoTexts(CommonHelper.newBuilder(""), items[1], "");
            String thirdPart = items[2];
            paint.setFakeBoldText(false);
            paint.setTextSize(screen.textSizeMedium);
            // The whole value, slashes included, is measured to centre the row, and each part then
            // moves left forward by its own measured width.
            int left = rect.left + (rect.width() - CanvasTextUtils.measureTextWidthWithPaint(value, paint)) / 2;
            int y = rect.top + (int) (rect.height() - screen.textSizeMedium) / 2;
            paint.setColor(PriceFormat.colorOfIntSign(1));
            screen.tableGroup.drawText(firstPart, left, y, Paint.Align.LEFT, canvas, paint);
            left += CanvasTextUtils.measureTextWidthWithPaint(firstPart, paint);
            paint.setColor(PriceFormat.colorOfIntSign(0));
            screen.tableGroup.drawText(secondPart, left, y, Paint.Align.LEFT, canvas, paint);
            left += CanvasTextUtils.measureTextWidthWithPaint(secondPart, paint);
            paint.setColor(PriceFormat.colorOfIntSign(-1));
            screen.tableGroup.drawText(thirdPart, left, y, Paint.Align.LEFT, canvas, paint);
        }
        canvas.restore();
    }
}
