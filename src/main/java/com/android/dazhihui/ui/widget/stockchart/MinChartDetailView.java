/*
 * Draws one row of label/value pairs for the price-info rows at the current screen index of the
 * holder's minute chart. The row is spread evenly across the view's width. setTheme picks the
 * label colour and, in the white theme, darkens the value colour of the first and last items.
 */
package com.android.dazhihui.ui.widget.stockchart;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.View;

import app.ads.AppSettings2;
import app.ui.theme.LookFace;
import app.format.ValueFormatter;
import app.trade.args.CommonHelper;
import app.format.PriceFormat;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.util.Functions;

/**
 * 分时买卖等信息的文字区域
 *
 */
public class MinChartDetailView extends View {
	/**
	 * Has to be set before drawing; it supplies the data model and the minute-chart container
	 * whose screen index and price view are read.
	 */
	public StockChartContainer holder;
	public Paint paint;
	public String[] labels;
	/**
	 * Label colour; setTheme replaces it with white or black.
	 */
	public int color = 0xFFFFFFFF;
	public LookFace theme;
	public int margin;
	public Rect textBounds = new Rect();
	public int textSize;

	public MinChartDetailView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initView();
	}

	public MinChartDetailView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView();
	}

	public MinChartDetailView(Context context) {
		super(context);
		initView();
	}

	public final void initView() {
		textSize = getResources().getDimensionPixelSize(R.dimen.minutewords_text_small);
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(textSize);

		labels = getResources().getStringArray(R.array.minutectrl_label);
		margin = getResources().getDimensionPixelSize(R.dimen.dip1);

		setTheme(AppSettings2.getAppContext().lookFace);

	}

	public void setHolder(StockChartContainer h) {
		holder = h;
	}

	@Override
	public void onDraw(Canvas c) {
		super.onDraw(c);

		StockVo vo = holder.getDataModel();
		if (vo == null) {
			return;
		}

		int width = getWidth();
		int height = getHeight();

		// A negative screen index means no cursor position, so nothing is drawn.
		if (holder.getMinChartContainer().getScreenIndex() < 0) {
			return;
		}

		int datas[][] = holder.getMinChartContainer().getTreadPriceView().getPriceInfo(holder.getMinChartContainer().getScreenIndex());

		if (datas == null) {
			return;
		}
		// Each item gets an equal slot: width 300, margin 2 and five rows give per = 296/5 = 59.
		int per = (width - margin * 2) / datas.length;
		// Centres the text vertically: height 40 and textSize 20 give y = 10, and y - ascent turns
		// that into the baseline.
		int y = (height - textSize) / 2;
		paint.setTextSize(textSize);
		paint.setTextAlign(Align.LEFT);
		int ascent = (int) paint.getFontMetrics().ascent;
		for (int i = 0; i < datas.length; i++) {
			int x = 0;
			String text = "";
				x = margin + i * per;
				text = labels[i];
			paint.setColor(color);
			String mLabelText = "";
			if (i == 0) {
				mLabelText=PriceFormat.formatLong((long) datas[0][0]);
				text = labels[i];
			} else if (i == 1) {
				mLabelText=PriceFormat.formatDecimal(datas[1][0], vo.getmDecimalLen());
				text = labels[i];
			} else if (i == 2) {
				mLabelText=PriceFormat.formatRatio((long) datas[1][0], (long) datas[2][0]);
				text = labels[i];
			} else if (i == 3) {
				// With four rows, row 3 shows the labels[4] item and uses its formatting.
				if (datas.length == 4) {
					text = labels[4];
					mLabelText = String.valueOf(datas[3][0]);
					if (Functions.isExtendedStatusStock(vo)) {
						mLabelText = ValueFormatter.formatFlagged(mLabelText, true);
					} else if (Functions.needsPercentSign(vo)) {
						mLabelText = Functions.formatPercent(mLabelText);
					}
				} else {
					mLabelText = PriceFormat.formatDecimal(datas[3][0], vo.getmDecimalLen());
				}
			} else if (i == 4) {
				mLabelText = String.valueOf(datas[4][0]);
				if (Functions.isExtendedStatusStock(vo)) {
					mLabelText = ValueFormatter.formatFlagged(mLabelText, true);
				} else if (Functions.needsPercentSign(vo)) {
					mLabelText = Functions.formatPercent(mLabelText);
				}
			}
			// In the white theme, the colours of the first and last items in datas are overwritten
			// with a dark grey before drawing.
			if (theme == LookFace.WHITE) {
				datas[0][1] = 0xFF222222;
				datas[datas.length - 1][1] = 0xFF222222;
			}

			c.drawText(text, x, y - ascent, paint);
			paint.getTextBounds(text, 0, text.length(), textBounds);
			int labelWidth = textBounds.width();
			// Each value starts after its label, at a position derived from the margin, the label
			// width and the label's x.
			int valueX = CommonHelper.scaleAddInt(margin, 10, labelWidth, x);
			paint.setColor(datas[i][1]);
			c.drawText(mLabelText, valueX, y - ascent, paint);
		}
	}

	/**
	 * Stores the theme for onDraw, sets the label colour (white for BLACK, black otherwise) and
	 * requests a redraw.
	 */
	public void setTheme(LookFace theme) {
		this.theme = theme;
		if (theme == LookFace.BLACK) {
			color = getResources().getColor(R.color.white);
		} else {
			color = getResources().getColor(R.color.black);
		}
		postInvalidate();
	}
}
