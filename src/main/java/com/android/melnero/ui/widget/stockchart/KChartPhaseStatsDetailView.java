/*
 * Draws a fixed text panel of phase statistics: two rows of value pairs and a bottom row of two
 * label/value pairs in the left half, and a three-column grid of title/value pairs in the right
 * half. Nothing is drawn until both holder and values are set and the holder returns a non-null
 * data model. values and colors are read as parallel arrays at indexes 0 to 11 and titles at 0 to
 * 5. Font sizes are shrunk during each draw so that text fits its cell, and colors come from
 * applyTheme, called once at construction with the app's current look.
 */
package com.android.melnero.ui.widget.stockchart;

import com.android.dazhihui.ui.widget.stockchart.StockChartContainer;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import app.ads.AppSettings2;
import app.trade.args.CommonHelper;
import app.ui.theme.LookFace;

import com.android.melnero.R;
import com.android.dazhihui.ui.model.stock.StockVo;

public class KChartPhaseStatsDetailView extends View {

	/**
	 * Source of the data model; onDraw fetches it on every draw and only checks it for null.
	 */
	public StockChartContainer holder;
	public StockVo dataModel;
	// 相关绘图工具
	public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	public Rect measureBounds = new Rect();
	public Rect textBounds = new Rect();

	public int spacing;
	public int leftMargin;
	// 数据
	public String[] titles;
	public String[] labels;
	/**
	 * Indexes 0-3 fill the two upper rows, 4-5 the bottom row and 6-11 the right grid, column by
	 * column; colors[i] paints values[i].
	 */
	public String[] values;
	public int[] colors;
	// 配置
	public int valueTextSize;
	public int labelTextSize;
	public int headerTextSize;
	/**
	 * The default matches the dark palette, but the constructor's applyTheme call overwrites all
	 * three colors.
	 */
	public int labelColor = 0xffb4bdce; // 非高亮标签颜色
	public int lineColor = 0xff222222;
	public int highlightColor = 0xfff9c201;

	public KChartPhaseStatsDetailView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public KChartPhaseStatsDetailView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		Resources res = context.getResources();
		spacing = res.getDimensionPixelOffset(R.dimen.dip4);
		leftMargin = res.getDimensionPixelOffset(R.dimen.dip5);
		labels = getResources().getStringArray(R.array.klinephasestats_label);
		valueTextSize = getResources().getDimensionPixelSize(R.dimen.font12);
		res.getDimensionPixelSize(R.dimen.dip15);
		labelTextSize = getResources().getDimensionPixelSize(R.dimen.font8);
		headerTextSize = getResources().getDimensionPixelSize(R.dimen.font13);

		AppSettings2 settings = AppSettings2.getInstance();
		applyTheme(settings.lookFace);
	}

	/**
	 * WHITE selects the light palette and any other look the dark one; postInvalidate lets this be
	 * called from a non-UI thread.
	 */
	public void applyTheme(LookFace look) {
		if (look == LookFace.WHITE) { // 明亮
			labelColor = 0xff666666;
			highlightColor = 0xff3e6ac5;
			lineColor = 0xff222222;

		} else { // 黑色
			labelColor = 0xffb4bdce;
			highlightColor = 0xfff9c201;
			lineColor = 0xffedf2f6;
		}
		postInvalidate();
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		if (holder == null || values == null)
			return;

		dataModel = holder.getDataModel();
		if(dataModel == null)
			return;

		// ww is half the width, wl one of two columns in the left half after the margin, and hh a
		// third of the height after four spacings. Example: width 400, leftMargin 10, height 120,
		// spacing 8 gives ww 200, wl 95, hh 29.
		int width = getWidth();
		int height = getHeight();
		int ww = width / 2;
		int wl = (ww - leftMargin) / 2;
		int hh = (height - 4 * spacing) / 3;
		canvas.save();

		int textSize = valueTextSize;
		{ // 绘制上方第一行文字
			paint.setTextSize(valueTextSize);
			// Shrinks one pixel at a time until values[0] is narrower than wl - 1 or the size
			// reaches 2; values[1] is drawn at that same size without being measured.
			while (textSize > 2 && paint.measureText(values[0]) >= wl - 1) {
				textSize--;
				paint.setTextSize(textSize);
			}
			paint.setTextSize(textSize);
			paint.getTextBounds(values[0], 0, values[0].length(), textBounds);
			paint.setColor(colors[0]);
			// Ascent is negative, so subtracting it puts the text's top spacing pixels below the
			// top padding.
			canvas.drawText(values[0], leftMargin, getPaddingTop() + spacing - paint.getFontMetrics().ascent, paint);
			paint.getTextBounds(values[1], 0, values[1].length(), textBounds);
			paint.setColor(colors[1]);
			canvas.drawText(values[1], leftMargin + wl, getPaddingTop() + spacing - paint.getFontMetrics().ascent, paint);
		}

		{ // 绘制上方第二行文字
			// Resets to the full size, so any shrink from the first row does not carry into this
			// row.
			paint.setTextSize(valueTextSize);
			paint.getTextBounds(values[2], 0, values[2].length(), textBounds);
			paint.setColor(colors[2]);
			canvas.drawText(values[2], leftMargin, CommonHelper.centerTop(textBounds, hh, 2, hh + 2 * spacing + getPaddingTop()) - paint.getFontMetrics().ascent,
					paint);
			paint.getTextBounds(values[3], 0, values[3].length(), textBounds);
			paint.setColor(colors[3]);
			canvas.drawText(values[3], leftMargin + wl, CommonHelper.centerTop(textBounds, hh, 2, hh + 2 * spacing + getPaddingTop()) - paint.getFontMetrics().ascent,
					paint);
		}

		{// 绘制下方文字数据
			paint.setTextSize(labelTextSize);
			int valueOffset;
			// Each value starts at three times the label size and steps down by 2 until it fits
			// both width and hh.
			int valueSize = labelTextSize * 3;

			// label
			paint.getTextBounds("涨跌额：", 0, 4, textBounds);
			paint.setColor(labelColor);
			// The value starts after the label's measured width plus a gap of half the label size.
			valueOffset = leftMargin + textBounds.width()
					+ labelTextSize / 2;
			// The baseline is lifted by the text height and by the full ascent-to-descent span,
			// which keeps the row above the bottom spacing.
			canvas.drawText("涨跌额：", leftMargin, height - spacing - textBounds.height() - paint.getFontMetrics().ascent - paint.getFontMetrics().descent,
					paint);
			// value
			paint.setTextSize(valueSize);
			paint.getTextBounds(values[4], 0, values[4].length(), textBounds);
			// The left value must end by x = wl, measured from the view's left edge rather than
			// from the margin.
			while (valueSize > 2 && (textBounds.width() + valueOffset > wl || textBounds.height() > hh)) {
				valueSize -= 2;
				paint.setTextSize(valueSize);
				paint.getTextBounds(values[4], 0, values[4].length(), textBounds);
			}
			paint.setColor(colors[4]);
			canvas.drawText(values[4], valueOffset, height - spacing - textBounds.height() - paint.getFontMetrics().ascent - paint.getFontMetrics().descent,
					paint);

			// label
			paint.setTextSize(labelTextSize);
			paint.getTextBounds("涨跌幅：", 0, 4, textBounds);
			paint.setColor(labelColor);
			valueOffset = leftMargin + wl + textBounds.width()
					+ labelTextSize / 2;
			canvas.drawText("涨跌幅：", leftMargin + wl, height - spacing - textBounds.height() - paint.getFontMetrics().ascent - paint.getFontMetrics().descent,
					paint);
			// value
			valueSize = labelTextSize * 3;
			paint.setTextSize(valueSize);
			paint.getTextBounds(values[5], 0, values[5].length(), textBounds);
			// The right value's limit is 2 * wl, the right edge of the left half's second column.
			while (valueSize > 2 && (textBounds.width() + valueOffset > 2 * wl || textBounds.height() > hh)) {
				valueSize -= 2;
				paint.setTextSize(valueSize);
				paint.getTextBounds(values[5], 0, values[5].length(), textBounds);
			}
			paint.setColor(colors[5]);
			canvas.drawText(values[5], valueOffset, height - spacing - textBounds.height() - paint.getFontMetrics().ascent - paint.getFontMetrics().descent,
					paint);
		}

		int ladderOffset;
		int textH;

		{ // 绘制右边表格
			int headerSize = headerTextSize;
			paint.setTextSize(headerTextSize);
			paint.getTextBounds("最高", 0, 2, measureBounds);
			textH = measureBounds.height();
			// A local copy of headerTextSize is reduced, so a size shrunk to fit four stacked
			// text rows applies to this draw only.
			while (headerSize > 2 && CommonHelper.subtractScaleDivide(spacing, 5, height - 4 * textH, 2) < 0) {
				headerSize--;
				paint.setTextSize(headerSize);
				paint.getTextBounds("最高", 0, 2, measureBounds);
				textH = measureBounds.height();
			}

			paint.setTextSize(headerSize);
			float x0 = leftMargin + ww;
			// Used as the horizontal step from one grid column to the next.
			ladderOffset = CommonHelper.columnWidth(leftMargin, 2, ww, 3);
			// Each row advances by half a spacing plus the height of the sample text measured at
			// the header size, so all four rows share one pitch.
			float y = spacing / 2 - (int) paint.getFontMetrics().ascent;

			paint.setColor(labelColor);
			canvas.drawText(titles[0], x0, y, paint);
			y += spacing / 2 + measureBounds.height();
			paint.setColor(colors[6]);
			canvas.drawText(values[6], x0, y, paint);
			y += spacing / 2 + measureBounds.height();
			paint.setColor(labelColor);
			canvas.drawText(titles[1], x0, y, paint);
			y += spacing / 2 + measureBounds.height();
			paint.setColor(colors[7]);
			canvas.drawText(values[7], x0, y, paint);
			// Next column: move right by one step and restart at the first row's baseline.
			x0 += ladderOffset;
			y = spacing / 2 - (int) paint.getFontMetrics().ascent;

			paint.setColor(labelColor);
			canvas.drawText(titles[2], x0, y, paint);
			y += spacing / 2 + measureBounds.height();
			paint.setColor(colors[8]);
			canvas.drawText(values[8], x0, y, paint);
			y += spacing / 2 + measureBounds.height();
			paint.setColor(labelColor);
			canvas.drawText(titles[3], x0, y, paint);
			y += spacing / 2 + measureBounds.height();
			paint.setColor(colors[9]);
			canvas.drawText(values[9], x0, y, paint);
			x0 += ladderOffset;
			y = spacing / 2 - (int) paint.getFontMetrics().ascent;

			paint.setColor(labelColor);
			canvas.drawText(titles[4], x0, y, paint);
			y += spacing / 2 + measureBounds.height();
			paint.setColor(colors[10]);
			canvas.drawText(values[10], x0, y, paint);
			y += spacing / 2 + measureBounds.height();
			paint.setColor(labelColor);
			canvas.drawText(titles[5], x0, y, paint);
			y += spacing / 2 + measureBounds.height();
			paint.setColor(colors[11]);
			canvas.drawText(values[11], x0, y, paint);
		}
		canvas.restore();
	}

	/**
	 * Does not trigger a redraw; the panel stays blank until values is also set and the view
	 * redraws.
	 */
	public void setHolder(StockChartContainer holder) {
		this.holder = holder;
	}
}
