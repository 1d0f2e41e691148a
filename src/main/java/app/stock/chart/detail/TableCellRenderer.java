/*
 * Draws a table cell in one of two formats chosen by its text, using the drawables, text sizes and
 * text drawer held by the PagedListLoader. A cell containing "#" shows a name over two more fields
 * on a background picked by the third field. A cell containing "/" is drawn as three pieces side
 * by side, each coloured by sign. Any other cell draws nothing. Both formats expect at least three
 * parts after the split.
 */
package app.stock.chart.detail;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import app.format.CanvasTextUtils;
import app.format.PriceFormat;
import app.trade.args.CommonHelper;

import com.android.dazhihui.ui.widget.TableLayoutGroup;

public class TableCellRenderer implements TableLayoutGroup.CellRenderer {
  public final PagedListLoader screen;

  public TableCellRenderer(PagedListLoader pagedListLoader) {
    this.screen = pagedListLoader;
  }

  @Override
  public void render(Canvas canvas, Paint paint, Rect rect, String cell, int row) {
    canvas.save();
    if (cell.contains("#")) {
      String[] cells = cell.split("#");
      String name = cells[0];
      String bankuaiTitle = cells[1] + " " + cells[2];

      int left = rect.left;
      // x is taken before the inset below; because the inset is equal on both sides, x is still
      // the horizontal centre.
      int x = left + rect.width() / 2;
      // The inset changes the caller's Rect in place, 10 px on every side.
      rect.left += 10;
      rect.top += 10;
      rect.right -= 10;
      rect.bottom -= 10;
      // "-" or "0.00%" counts as flat. Any other value containing "-", such as "-1.20%", counts as
      // a fall, and everything else counts as a rise.
      if (cells[2].equals("-") || cells[2].equals("0.00%")) {
        screen.flatDrawable.setBounds(rect);
        screen.flatDrawable.draw(canvas);
      } else if (cells[2].contains("-")) {
        screen.fallDrawable.setBounds(rect);
        screen.fallDrawable.draw(canvas);
      } else {
        screen.riseDrawable.setBounds(rect);
        screen.riseDrawable.draw(canvas);
      }

      paint.setFakeBoldText(false);
      paint.setColor(-1);
      paint.setTextSize(screen.titleTextSize);
      // Splits the spare height into three equal gaps: above the title, between the lines, and
      // below. For example, height 100 with sizes 30 and 20 gives padding 16, so the title sits at
      // top+16 and the subtitle at top+62.
      int padding = (int) (rect.height() - screen.titleTextSize - screen.subTitleTextSize) / 3;

      screen.textDrawer.drawTextAlignedWithPaint(name, x, rect.top + padding, Paint.Align.CENTER, canvas, paint);
      paint.setTextSize(screen.subTitleTextSize);
      screen.textDrawer.drawTextAlignedWithPaint(bankuaiTitle, x, rect.top + padding * 2 + (int) screen.titleTextSize,
          Paint.Align.CENTER, canvas, paint);
    } else if (cell.contains("/")) {
      String[] cells = cell.split("/");
      String amountIncrease = cells[0];
      String split = CommonHelper.appendTwoTexts(CommonHelper.newBuilder(""), cells[1], "");
      String volume = cells[2];
      paint.setFakeBoldText(false);
      paint.setTextSize(screen.countTextSize);
      // Centres using the width of the whole cell string, slashes included, measured at
      // countTextSize.
      int x = rect.left + (rect.width() - CanvasTextUtils.measureTextWidthWithPaint(cell, paint)) / 2;
      int y = rect.top + (int) (rect.height() - screen.countTextSize) / 2;
      // The three pieces use the colours for signs 1, 0 and -1 in turn. Each next x advances by
      // the measured width of the piece just drawn.
      paint.setColor(PriceFormat.colorOfIntSign(1));
      screen.textDrawer.drawTextAlignedWithPaint(amountIncrease, x, y, Paint.Align.LEFT, canvas, paint);

      x += CanvasTextUtils.measureTextWidthWithPaint(amountIncrease, paint);
      paint.setColor(PriceFormat.colorOfIntSign(0));
      screen.textDrawer.drawTextAlignedWithPaint(split, x, y, Paint.Align.LEFT, canvas, paint);

      x += CanvasTextUtils.measureTextWidthWithPaint(split, paint);
      paint.setColor(PriceFormat.colorOfIntSign(-1));
      screen.textDrawer.drawTextAlignedWithPaint(volume, x, y, Paint.Align.LEFT, canvas, paint);

    }

    // Pairs with the save above, so the canvas state is restored after either format or none.
    canvas.restore();
  }
}
