/*
 * Draws a table content cell whose text holds a price and a change joined by "#", stacking the
 * price above the change in smaller text. Text sizes and the drawing helper come from the owning
 * ParityListFragment, so that fragment must have set them in onCreateView before any cell is
 * drawn.
 */
package app.dravotec.ui;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import com.android.dazhihui.ui.widget.TableLayoutGroup;

public class ParityCellDrawer implements TableLayoutGroup.CellRenderer {
	public final ParityListFragment fragment;

	public ParityCellDrawer(ParityListFragment fragment) {
		this.fragment = fragment;
	}

	@Override
	public void drawCell(Canvas canvas, Paint paint, Rect rect, String str, int color) {
		canvas.save();
		int priceTop;
		// Text without "#" draws nothing, so such cells stay blank.
		if (str.contains("#")) {
			String[] priceInfo = str.split("#");
			String price = priceInfo[0];
			String chg = priceInfo[1];
			// x is taken before the 10-pixel inset, at three quarters of the original width, and
			// both lines are right-aligned to it.
			int x = rect.left + rect.width() * 3 / 4;
			rect.left += 10;
			rect.top += 10;
			rect.right -= 10;
			rect.bottom -= 10;
			paint.setFakeBoldText(false);
			paint.setColor(color);
			paint.setTextSize(fragment.textSize);
			// This splits the free height into three equal gaps around the two lines. Example:
			// inset height 80, textSize 30, smallTextSize 20 gives (80-30-20)/3 = 10.
			priceTop = (int) ((float) rect.height() - fragment.textSize - fragment.smallTextSize) / 3;
			fragment.tableLayout.drawText(price, x, rect.top + priceTop, Paint.Align.RIGHT, canvas, paint);

			paint.setTextSize(fragment.smallTextSize);
			// With the same numbers, the change line sits at top + 10*2 + 30 = top + 50, one gap
			// below the price line.
			priceTop = rect.top + priceTop * 2 + (int) fragment.textSize;
			fragment.tableLayout.drawText(chg, x, priceTop, Paint.Align.RIGHT, canvas, paint);
		}
		canvas.restore();
	}
}
