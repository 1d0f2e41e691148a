/*
 * Draws table cells for PlateListFragment in one of two forms chosen by the cell text. Text with
 * "#" becomes a tile: a background drawable picked by the sign of the third field, a centered name
 * line and a smaller value line. Text with "/" becomes three segments laid out left to right in
 * rise, flat and fall trend colors. Text sizes, drawables and the text helper all come from the
 * host fragment, and the canvas is saved and restored around the drawing.
 */
package app.stock.chart.detail;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import app.format.CanvasTextUtils;
import app.format.PriceFormat;
import app.trade.args.CommonHelper;

import com.android.dazhihui.ui.widget.TableLayoutGroup;

public class CellRenderer implements TableLayoutGroup.CellRenderer {
	public final PlateListFragment host;

	public CellRenderer(PlateListFragment fragment) {
		this.host = fragment;
	}

	@Override
	public void drawCell(Canvas canvas, Paint paint, Rect rect, String text, int color) {
		canvas.save();
		// Expects at least three fields; for example "A#12.30#-1.20%" gives name "A", subtitle
		// "12.30 -1.20%" and the negative background.
		if (text.contains("#")) {
			String[] split = text.split("#");
			String name = split[0];
			String subtitle = split[1] + " " + split[2];
			// The center is taken before the 10-pixel inset, and the inset changes the caller's
			// Rect in place.
			int centerX = rect.left + (rect.width() / 2);
			rect.left += 10;
			rect.top += 10;
			rect.right -= 10;
			rect.bottom -= 10;
			// "-" or "0.00%" counts as zero; any other value holding a minus sign counts as
			// negative.
			if (split[2].equals("-") || split[2].equals("0.00%")) {
				this.host.zeroDrawable.setBounds(rect);
				this.host.zeroDrawable.draw(canvas);
			} else if (split[2].contains("-")) {
				this.host.negativeDrawable.setBounds(rect);
				this.host.negativeDrawable.draw(canvas);
			} else {
				this.host.positiveDrawable.setBounds(rect);
				this.host.positiveDrawable.draw(canvas);
			}
			paint.setFakeBoldText(false);
			paint.setColor(-1);
			paint.setTextSize(this.host.bigTextSize);
			// Space left after both text heights is split in three equal gaps; e.g. height 100,
			// big 30, small 20 gives (100-30-20)/3 = 16.
			int height = (int) (((float) rect.height()) - this.host.bigTextSize - this.host.smallTextSize) / 3;
			this.host.textUtils.drawText(name, centerX, rect.top + height, Paint.Align.CENTER, canvas, paint);
			paint.setTextSize(this.host.smallTextSize);
			this.host.textUtils.drawText(subtitle, centerX, (height * 2) + rect.top + ((int) this.host.bigTextSize),
					Paint.Align.CENTER, canvas, paint);
		} else if (text.contains("/")) {
			String[] parts = text.split("/");
			String risePart = parts[0];
			String flatPart = CommonHelper.appendAndToString(CommonHelper.newBuilder(""), parts[1], "");
			String fallPart = parts[2];
			paint.setFakeBoldText(false);
			paint.setTextSize(this.host.textSize);
			// The start x centers the measured width of the whole cell text within the cell.
			int width = rect.left + ((rect.width() - CanvasTextUtils.getTextWidth(text, paint)) / 2);
			int textY = rect.top + ((int) (rect.height() - this.host.textSize)) / 2;
			paint.setColor(PriceFormat.getTrendColor(1));
			this.host.textUtils.drawText(risePart, width, textY, Paint.Align.LEFT, canvas, paint);
			// Each segment starts where the previous one ended, measured with the current paint
			// settings.
			int offset = CanvasTextUtils.getTextWidth(risePart, paint);
			paint.setColor(PriceFormat.getTrendColor(0));
			this.host.textUtils.drawText(flatPart, width + offset, textY, Paint.Align.LEFT, canvas, paint);
			int offset2 = offset + CanvasTextUtils.getTextWidth(flatPart, paint);
			paint.setColor(PriceFormat.getTrendColor(-1));
			this.host.textUtils.drawText(fallPart, offset2 + width, textY, Paint.Align.LEFT, canvas, paint);
		}
		canvas.restore();
	}
}
