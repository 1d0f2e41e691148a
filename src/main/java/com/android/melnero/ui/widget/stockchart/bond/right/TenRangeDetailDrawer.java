/*
 * Draws a scrolling list of price-level rows, with a label on the left, the price in the middle
 * and the volume on the right. It also draws a divider at the vertical middle of the content and
 * an outline around the selected row. Rows are filled by bondVo.fillRangeData into a
 * RangeDisplayData, which holds ten or five ranges depending on the StockChartFragment rights
 * checks. onDrawAreaChange works out row height and content height from the area and centres the
 * scroll when the visible count changes; drawContent refills the data, shrinks the shared textSize
 * until every row fits, then draws. A tap is mapped to a row by getIndex and reported to the
 * listener with the row's price and on-screen top.
 */
package com.android.melnero.ui.widget.stockchart.bond.right;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;

import app.format.PaintUtil;
import app.stock.chart.detail.StockChartFragment;

import com.android.dazhihui.ui.model.stock.RangeDisplayData;
import com.android.dazhihui.ui.model.stock.bond.BondVo;
import com.android.dazhihui.ui.widget.stockchart.bond.right.BondDetailSwitchViewSize;

public class TenRangeDetailDrawer extends BaseScrollDrawer {

	/**
	 * The number of rows shown at once is the smaller of the label count and this cap.
	 */
	public static final int DISPLAY_COUNT = 20;
	public static final String EMPTY = "--";

	public final BondSwitchDetailColor skin;
	public final BondDetailSwitchViewSize size;
	public final BondVo bondVo;
	public final ItemClickListener listener;
	public RangeDisplayData displayData;

	public int displayCount;
	public int itemHeight;
	public int textSize;

	public TenRangeDetailDrawer(Context context, BondVo bondVo, BondDetailSwitchViewSize size,
			BondSwitchDetailColor skin, ItemClickListener listener) {
		super(context);
		this.skin = skin;
		this.size = size;
		this.bondVo = bondVo;
		this.listener = listener;
		this.displayData = getDisplayData();
	}

	@Override
	public float initFixedHeight() {
		return 0;
	}

	@Override
	public float calcDesireHeight() {
		return desireHeight;
	}

	@Override
	public int getIndex(int x, int y) {
		// Turns a view y into content space, then divides by row height; e.g. scrollY 100,
		// area.top 0, y 30 and itemHeight 40 give 130 / 40 = row 3.
		return (int) ((scrollY + y - area.top) / itemHeight);
	}

	/**
	 * -1 means no row; drawContent draws the outline only for an index of 0 or more.
	 */
	public void clearLongClick() {
		displayData.selectIndex = -1;
	}

	@Override
	public boolean handleClick(View v, int x, int y) {
		return false;
	}

	@Override
	public boolean onItemClick(View v, int index) {
		if (listener != null) {
			displayData.selectIndex = index;
			String time = displayData.prices[index];
			// The row's top in view coordinates; e.g. area.top 50, index 3, itemHeight 40 and
			// scrollY 100 give 50 + 120 - 100 = 70.
			int top = (int) (area.top + index * itemHeight - scrollY);
			listener.onClickRangeItem(time, top, this);
			return true;
		}
		return false;
	}

	@Override
	public void onDrawAreaChange() {
		// Resets any shrinking done by measureText during earlier draws.
		textSize = size.rangeTextSize;
		int count = getDisplayCount();
		// Integer division drops the remainder; e.g. an area 410 high with 20 rows gives 20 px
		// rows.
		this.itemHeight = area.height() / count;
		// Content spans every row, but is never shorter than the area itself.
		this.desireHeight = Math.max(itemHeight * displayData.labels.length, area.height());

		// displayCount starts at 0, so the first layout always enters here; centring puts scrollY
		// at e.g. (800 - 400) / 2 = 200, which lines the middle divider up with the middle of the
		// area.
		if (count != displayCount) {
			displayCount = count;
			this.scrollY = (desireHeight - area.height()) / 2;
			this.displayData = getDisplayData();
		}

		displayData.clear(skin.normalTextColor);
		if (bondVo != null) {
			bondVo.fillRangeData(displayData);
		}
	}

	private int getDisplayCount() {
		return Math.min(displayData.labels.length, DISPLAY_COUNT);
	}

	/**
	 * textSize is a field and only goes down here, so after every row has been measured it fits
	 * the widest row. The first loop keeps the label plus half the price within half the width;
	 * the second loop does the same for the volume.
	 */
	private void measureText(Paint paint, String label, String price, String volume) {
		if (TextUtils.isEmpty(volume)) {
			volume = EMPTY;
		}
		if (TextUtils.isEmpty(price)) {
			price = EMPTY;
		}

		paint.setTextSize(size.rangeTextSize);
		int labelWidth = PaintUtil.measureTextBounds(paint, label).width();

		// The label stays at rangeTextSize; only price and volume text shrink.
		paint.setTextSize(textSize);
		//缩小字号，使标签与价位不超过半宽
		while (labelWidth + size.rangeTextHorizontalPadding +
				PaintUtil.measureTextBounds(paint, price).width() / 2f +	 size.rangeTextSpace > area.width() / 2f) {
			textSize = textSize - 1;
			// At zero the loops stop and drawContent skips drawing text.
			if (textSize <= 0) {
				break;
			}
			paint.setTextSize(textSize);
		}

		//成交量
		while (PaintUtil.measureTextBounds(paint, volume).width() + size.rangeTextHorizontalPadding+
				PaintUtil.measureTextBounds(paint, price).width() / 2f + size.rangeTextSpace > area.width() / 2f) {
			textSize = textSize - 1;
			if (textSize <= 0) {
				return;
			}
			paint.setTextSize(textSize);
		}
	}

	private void drawText(Canvas canvas, Paint paint, String label, String price, String volume,
			int priceColor, float top) {
		// 标签
		paint.setTextAlign(Paint.Align.LEFT);
		paint.setColor(skin.normalTextColor);
		paint.setTextSize(size.rangeTextSize);
		Rect rect = PaintUtil.measureTextBounds(paint, label);
		// rect.top is the negative offset of the text's top from the baseline, so subtracting it
		// centres the text in the row; e.g. itemHeight 40, text height 20 and rect.top -16 give a
		// baseline at top + 10 + 16.
		canvas.drawText(label, size.rangeTextHorizontalPadding, top + (itemHeight - rect.height()) / 2f - rect.top, paint);

		if (TextUtils.isEmpty(volume)) {
			volume = EMPTY;
		}

		// 成交量
		paint.setTextSize(textSize);
		paint.setColor(skin.normalTextColor);
		paint.setTextAlign(Paint.Align.RIGHT);
		rect = PaintUtil.measureTextBounds(paint, volume);
		// Volume is right-aligned against the area's right edge, less the padding.
		canvas.drawText(volume, area.right - size.rangeTextHorizontalPadding, top + (itemHeight - rect.height()) / 2f - rect.top, paint);

		// 价位
		if (TextUtils.isEmpty(price)) {
			price = EMPTY;
		}

		paint.setTextAlign(Paint.Align.CENTER);
		paint.setColor(priceColor);
		rect = PaintUtil.measureTextBounds(paint, price);
		canvas.drawText(price, area.centerX(), top + (itemHeight - rect.height()) / 2f - rect.top, paint);
	}

	private void drawSelectedRect(Canvas canvas, Paint paint, float top) {
		paint.setStrokeWidth(2.0f);
		paint.setStyle(Paint.Style.STROKE);
		paint.setColor(skin.rangeItemStrokeColor);
		canvas.drawRect(area.left, top, area.right, top + itemHeight, paint);
	}

	@Override
	public void drawContent(Canvas canvas, Paint paint) {
		if (area.isEmpty()) {
			return;
		}

		if (bondVo != null) {
			bondVo.fillRangeData(displayData);
		}

		paint.setStyle(Paint.Style.STROKE);
		paint.setStrokeWidth(size.rangeDividerLineStroke);
		paint.setColor(skin.dividerColor);
		// The divider sits at the middle of the content, moved up by the scroll.
		canvas.drawLine(area.left, area.top + desireHeight / 2f - scrollY, area.right, area.top + desireHeight / 2f - scrollY, paint);

		paint.setStyle(Paint.Style.FILL_AND_STROKE);
		paint.setStrokeWidth(0);
		paint.setColor(skin.normalTextColor);

		int count = displayData.labels.length;
		for (int i = 0; i < count; i++) {
			measureText(paint, displayData.labels[i], displayData.prices[i], displayData.volumes[i]);
		}
		if (textSize <= 0) {
			return;
		}

		for (int i = 0; i < count; i++) {
			drawText(canvas, paint, displayData.labels[i], displayData.prices[i], displayData.volumes[i],
					displayData.priceColors[i], area.top + i * itemHeight - scrollY);
		}

		if (displayData.selectIndex >= 0) {
			drawSelectedRect(canvas, paint, area.top + displayData.selectIndex * itemHeight - scrollY);
		}
	}

	private RangeDisplayData getDisplayData() {
		// A null bondVo, or one with neither right, gets the five-range layout.
		if (bondVo != null && (StockChartFragment.hasTradeRight(bondVo.stockVo) || StockChartFragment.hasMarketRight(bondVo.stockVo))) {
			return new RangeDisplayData(RangeDisplayData.TEN_RANGE);
		}
		return new RangeDisplayData(RangeDisplayData.FIVE_RANGE);
	}

	public interface ItemClickListener {
		void onClickRangeItem(String price, int top, TenRangeDetailDrawer drawer);
	}
}
