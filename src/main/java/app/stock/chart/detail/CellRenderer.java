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
	public void drawCell(Canvas canvas, Paint paint, Rect rect, String str, int i) {
		canvas.save();
		if (str.contains("#")) {
			String[] split = str.split("#");
			String s = split[0];
			String s2 = split[1] + " " + split[2];
			int i2 = rect.left + (rect.width() / 2);
			rect.left += 10;
			rect.top += 10;
			rect.right -= 10;
			rect.bottom -= 10;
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
			int height = (int) (((float) rect.height()) - this.host.bigTextSize - this.host.smallTextSize) / 3;
			this.host.textUtils.drawText(s, i2, rect.top + height, Paint.Align.CENTER, canvas, paint);
			paint.setTextSize(this.host.smallTextSize);
			this.host.textUtils.drawText(s2, i2, (height * 2) + rect.top + ((int) this.host.bigTextSize),
					Paint.Align.CENTER, canvas, paint);
		} else if (str.contains("/")) {
			String[] split2 = str.split("/");
			String str2 = split2[0];
			String str3 = CommonHelper.appendAndToString(CommonHelper.newBuilder(""), split2[1], "");
			String str4 = split2[2];
			paint.setFakeBoldText(false);
			paint.setTextSize(this.host.textSize);
			int width = rect.left + ((rect.width() - CanvasTextUtils.getTextWidth(str, paint)) / 2);
			int height2 = rect.top + ((int) (rect.height() - this.host.textSize)) / 2;
			paint.setColor(PriceFormat.getTrendColor(1));
			this.host.textUtils.drawText(str2, width, height2, Paint.Align.LEFT, canvas, paint);
			int offset = CanvasTextUtils.getTextWidth(str2, paint);
			paint.setColor(PriceFormat.getTrendColor(0));
			this.host.textUtils.drawText(str3, width + offset, height2, Paint.Align.LEFT, canvas, paint);
			int offset2 = offset + CanvasTextUtils.getTextWidth(str3, paint);
			paint.setColor(PriceFormat.getTrendColor(-1));
			this.host.textUtils.drawText(str4, offset2 + width, height2, Paint.Align.LEFT, canvas, paint);
		}
		canvas.restore();
	}
}
