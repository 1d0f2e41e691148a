/*
 * Draws one row of equal-width tab titles and turns taps into selections through MenuSelection,
 * which also says which tab is highlighted. Each slot gets an equal share of the area width after
 * the left and right menu padding. In the hit test the last slot reaches to area.right, which
 * takes up the remainder left by the integer division. Before drawing, the selected and normal
 * text sizes shrink together one step at a time until padding, per-title spacing and the title
 * widths fit.
 */
package com.android.melnero.ui.widget.stockchart.bond.right;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import app.format.PaintUtil;

import com.android.dazhihui.ui.widget.stockchart.bond.BaseBondDrawer;
import com.android.dazhihui.ui.widget.stockchart.bond.right.BondDetailSwitchViewSize;

public class TitleDrawer extends BaseBondDrawer {

	public final String[] titles;
	public final BondDetailSwitchViewSize size;
	public final BondSwitchDetailColor skin;
	public final MenuSelection selection;

	public TitleDrawer(String[] titles, MenuSelection selection, BondDetailSwitchViewSize size,
			BondSwitchDetailColor skin) {
		this.selection = selection;
		this.titles = titles;
		this.size = size;
		this.skin = skin;
	}

	@Override
	public boolean handleClick(View v, int x, int y) {
		if (area.contains(x, y) && titles.length > 0) {
			int width = area.width();
			int itemWidth = (width - size.menuLeftPadding - size.menuRightPadding) / titles.length;

			for (int i = 0; i < titles.length; i++) {
				// Slot edges start from the left padding; e.g. width 300, padding 10 and 10 and
				// three titles give itemWidth 93 and right edges 103, 196 and area.right, so x =
				// 150 selects 1.
				int right = i == titles.length - 1 ? area.right : size.menuLeftPadding + (i + 1) * itemWidth;
				if (right > x) {
					selection.onSelected(i);
					return true;
				}
			}
		}
		return false;
	}

	@Override
	public void onDraw(Canvas canvas, Paint paint) {
		if (area.isEmpty() || titles.length == 0) {
			return;
		}

		int width = area.width();

		int selectedTextSize = size.menuSelectedTextSize;
		int normalTextSize = size.menuNormalTextSize;
		paint.setTextSize(selectedTextSize);
		// All titles are measured at the selected size; the loop stops once either size reaches 1,
		// even if the titles still do not fit.
		while (selectedTextSize > 1 && normalTextSize > 1
				&& size.menuLeftPadding + size.menuRightPadding + size.menuTextSpace * titles.length +
				PaintUtil.totalTextWidth(paint, titles) > width) {
			selectedTextSize -= 1;
			normalTextSize -= 1;
			paint.setTextSize(selectedTextSize);
		}

		// Same split as handleClick, so the drawn slots and the tap areas line up.
		int itemWidth = (width - size.menuLeftPadding - size.menuRightPadding) / titles.length;
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(skin.backgroundColor);
		canvas.drawRect(area, paint);

		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		paint.setStrokeWidth(0);
		paint.setTextAlign(Paint.Align.CENTER);

		int index = selection.getSelectIndex();
		for (int i = 0; i < titles.length; i++) {
			String title = titles[i];
			if (i == index) {
				paint.setColor(skin.selectedTextColor);
				paint.setTextSize(selectedTextSize);
			} else {
				paint.setColor(skin.normalTextColor);
				paint.setTextSize(normalTextSize);
			}

			Rect rect = PaintUtil.measureTextBounds(paint, title);
			// The centre of slot i, used because text is drawn centre-aligned.
			float x = size.menuLeftPadding + itemWidth * (i + 0.5f);
			// Centres the text vertically from its measured bounds, since rect.top is negative
			// above the baseline.
			float y = area.top + (area.height() - rect.height()) / 2f - rect.top;
			canvas.drawText(title, x, y, paint);
		}
	}

	public interface MenuSelection {
		int getSelectIndex();

		void onSelected(int index);
	}
}
