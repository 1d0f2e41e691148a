/*
 * Draws the text strip above the intraday price chart from the StockVo that the holder returns on
 * each draw. In cursor mode it lays out the label/value pairs for the holder's current screen
 * index in two rows. In normal mode it fills a two-column, two-row grid of labels and values,
 * picked by whether the security is an index (or plate), a fund or an ordinary stock, and draws a
 * pop-up arrow at the right edge. The theme chosen at construction fixes the arrow image and the
 * text colours. setHolder must be called before the first draw.
 */
package com.android.dazhihui.ui.widget.stockchart;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.graphics.Paint.Style;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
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

import java.util.Arrays;

public class MinChartContainerTop extends View {
	/**
	 * Supplies the data model, the display mode, the screen index and the price view on every
	 * draw. onDraw dereferences it without a null check.
	 */
	public MinChartContainer holder;
	public Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
	public Drawable arrow;
	public Bitmap arrowBitmap;
	public Rect textBounds = new Rect();
	/**
	 * Base text size in normal mode: labels and values are drawn at this size minus 3, and it also
	 * spaces the two rows.
	 */
	public int tlineMinSize;
	/**
	 * Text size and row offset used in cursor mode.
	 */
	public int fontWidth;

	/**
	 * Cursor-mode labels indexed by row position. The array needs at least as many entries as
	 * getPriceInfo returns rows, and an entry at index 4 when only four rows come back.
	 */
	public String[] labels;
	public int margin;

	/**
	 * Normal-mode label sets, one per security kind. Each needs at least four entries, and the
	 * third needs at least three characters because onDraw measures its first three.
	 */
	public String[] stockLabels;
	public String[] plateLabels;
	public String[] fundLabels;
	public String[] indexLabels;

	public int arrowWidth;
	/**
	 * Horizontal padding: labels start this far from a column edge, and values end half of it
	 * before the column's right edge.
	 */
	public int gap;

	/**
	 * numberColorHs replaces numberColor for the second-row values only when the security falls
	 * into the ordinary-stock branch.
	 */
	public int textColor, numberColor, numberColorHs;

	public StockVo stockVo;

	public MinChartContainerTop(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public MinChartContainerTop(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		Resources res = context.getResources();
		res.getDimensionPixelSize(R.dimen.tlineInc);
		tlineMinSize = res.getDimensionPixelSize(R.dimen.tlineMin);
		gap = res.getDimensionPixelOffset(R.dimen.dip8);

		// 设置按钮中的图片（箭头)
		arrow = this.getResources().getDrawable(R.drawable.minute_pop_arrow);
		arrowBitmap = Bitmap.createBitmap(BitmapFactory.decodeResource(res, (R.drawable.minute_pop_arrow)));

		fontWidth = res.getDimensionPixelSize(R.dimen.subMenuFontWidth);

		labels = res.getStringArray(R.array.minutectrl_label);

		margin = res.getDimensionPixelSize(R.dimen.dip1);

		stockLabels = res.getStringArray(R.array.minute_detail_array_stock);
		plateLabels = res.getStringArray(R.array.minute_detail_array_plate);
		fundLabels = res.getStringArray(R.array.minute_detail_array_fund);
		indexLabels = res.getStringArray(R.array.minute_detail_array_index);

		arrowWidth = res.getDimensionPixelSize(R.dimen.dip18);

		// The theme decides which arrow drawable and bitmap are used and which colour resources
		// apply. Anything other than BLACK takes the white resources.
		if (AppSettings2.getAppContext().lookFace == LookFace.BLACK) {
			arrowBitmap = Bitmap.createBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.minute_pop_arrow));
			textColor = getResources().getColor(R.color.minute_default_top_text);
			numberColor = getResources().getColor(R.color.minute_default_top_number);
			numberColorHs = getResources().getColor(R.color.minute_default_top_number_hs);
			arrow = this.getResources().getDrawable(R.drawable.minute_pop_arrow);
		} else {
			arrow = this.getResources().getDrawable(R.drawable.minute_pop_arrow_white);
			arrowBitmap = Bitmap.createBitmap(BitmapFactory.decodeResource(getResources(), R.drawable.minute_pop_arrow_white));
			textColor = getResources().getColor(R.color.minute_white_top_text);
			numberColor = getResources().getColor(R.color.minute_white_top_number);
			numberColorHs = getResources().getColor(R.color.minute_white_top_number_hs);
		}
		// Requests a redraw so the themed resources show once the view is attached.
		this.postInvalidate();
	}

	public void setHolder(MinChartContainer h) {
		holder = h;
	}

	@Override
	public void onDraw(Canvas c) {
		super.onDraw(c);

		// The model is fetched again on every draw, so nothing is painted until the holder has
		// data.
		stockVo = holder.getDataModel();
		if (stockVo == null)
			return;

		int width = getWidth();
		int height = getHeight();
		int decimal = (stockVo != null ? stockVo.getmDecimalLen() : 2);

		// 光标模式下只绘制光标处的信息
		MinChartContainer.DisplayModel model = holder.getDisplayModel();

		if (model == MinChartContainer.DisplayModel.CURSOR) {
			// A negative screen index means no cursor position, so the strip stays blank.
			if (holder.getScreenIndex() < 0) {
				return;
			}

			int datas[][] = holder.getTreadPriceView().getPriceInfo(holder.getScreenIndex());
			if (datas == null) {
				return;
			}

			// Columns are sized for the first row, which holds length/2+1 items. With five rows, a
			// width of 300 and a margin of 2: per = 296/3 = 98.
			int per = (width - margin * 2) / ((datas.length / 2) + 1);
			int yLineOne = CommonHelper.subtractScaleDivide(fontWidth, 2, height, 3);
			int yTextPadding = yLineOne;
			paint.setTextSize(fontWidth);
			paint.setTextAlign(Align.LEFT);
			int ascent = (int) paint.getFontMetrics().ascent;
			for (int i = 0; i < datas.length; i++) {
				int x = 0, y = 0;
				String label = "";
				String value = "";
				// Items from length/2+1 onward wrap to the second row and restart at the left
				// margin. With five rows, i=3 sits at x=2 and i=4 at x=2+98=100.
				if (i >= ((datas.length / 2) + 1)) {
					x = margin + (i - ((datas.length / 2) + 1)) * per;
					label = labels[i];
					y = yLineOne * 2 + fontWidth;
				} else {
					x = margin + (i) * per;
					label = labels[i];
					y = yTextPadding;
				}

				paint.setColor(textColor);
				// datas[i][0] is the raw number for row i and datas[i][1] is the colour of its
				// value. Row 2 is formatted against the model's getCp().
				if (i == 0) {
					value = PriceFormat.formatLong((long) datas[0][0]);
				} else if (i == 1) {
					value = PriceFormat.formatDecimal(datas[1][0], stockVo.getmDecimalLen());
				} else if (i == 2) {
					value = PriceFormat.formatRatio((long) datas[2][0], (long) stockVo.getCp());
				} else if (i == 3) {
					// With only four rows, row 3 shows the item normally found at row 4, so it
					// takes labels[4] and its formatting.
					if (datas.length == 4) {
						label = labels[4];
						value = String.valueOf(datas[3][0]);
						if (Functions.isExtendedStatus(stockVo.getStockExtendedStatus())) {
							value = ValueFormatter.formatFlagged(value, true);
						} else if (Functions.needsPercentSign(stockVo)) {
							value = Functions.formatPercent(value);
						}
					} else {
						value = PriceFormat.formatDecimal(datas[3][0], stockVo.getmDecimalLen());
					}
				} else if (i == 4) {
					value = String.valueOf(datas[4][0]);
					if (Functions.isExtendedStatus(stockVo.getStockExtendedStatus())) {
						value = ValueFormatter.formatFlagged(value, true);
					} else if (Functions.needsPercentSign(stockVo)) {
						value = Functions.formatPercent(value);
					}
				}

				// Paint ascent is negative, so subtracting it moves the baseline down and puts the
				// top of the text near y.
				c.drawText(label, x, y - ascent, paint);
				paint.getTextBounds(label, 0, label.length(), textBounds);
				int labelWidth = textBounds.width();
				// The value's x is derived from the margin, the measured label width and the
				// label's x, so the value follows its label.
				int valueX = CommonHelper.scaleAddInt(margin, 10, labelWidth, x);
				paint.setColor(datas[i][1]);
				c.drawText(value, valueX, y - ascent, paint);
			}
		} else if (model == MinChartContainer.DisplayModel.NORMAL) {
			// Four cells for the 2x2 grid. They are pre-filled with empty strings so every cell
			// can be measured and drawn.
			String[] dataValues = new String[4];
			Arrays.fill(dataValues, "");
			String strCirculation = stockVo.getTotalMarketValue();
			String strShareRights = stockVo.getCirculationValue();
			long capitalStock = stockVo.getApi2206Data().sumValue;
			String allCapital = PriceFormat.formatAmount(stockVo.getApi2206Data().sumCirculationValue);
			String captialStock = PriceFormat.formatAmount(capitalStock);
			String value3 = "";
			String value4 = "";
			String[] columnLabels;
			int isSub = 0;

			// Index quantities are shortened by string length: 9 or more characters go through
			// shortenValue, 5 to 8 through formatWithUnit, shorter non-empty strings are copied,
			// and anything else becomes empty.
			if (Functions.isIndex(stockVo.getType(), stockVo.getMarketType())) { // 指数
				columnLabels = indexLabels;
				if (captialStock != null) {
					if (captialStock.length() >= 9) {
						value3 = shortenValue(captialStock) + "";
					} else if (captialStock.length() >= 5) {
						if (stockVo.getType() != 0) {
							value3 = Functions.formatWithUnit(captialStock) + "";

						} else {
							value3 = Functions.formatWithUnit(captialStock) + "";
						}
					} else if (!captialStock.equals("")) {
						value3 = CommonHelper.concatTexts(captialStock, "");
					} else {
						value3 = "";
					}
				} else {
					value3 = "";
				}

				if (allCapital != null) {
					if (allCapital.length() >= 9) {
						value4 = shortenValue(allCapital) + "";
					} else if (allCapital.length() >= 5) {
						if (stockVo.getType() != 0) {
							value4 = Functions.formatWithUnit(allCapital) + "";
						} else {
							value4 = Functions.formatWithUnit(allCapital) + "";
						}
					} else if (!allCapital.equals("")) {
						value4 = CommonHelper.concatTexts(allCapital, "");
					} else {
						value4 = "";
					}
				} else {
					value4 = "";
				}
				// Plate codes reuse the index branch but swap in their own labels and show open,
				// close, amount and volume instead.
				if (Functions.isPlateCode(stockVo.getCode())) {
					columnLabels = plateLabels;
					dataValues[0] = PriceFormat.formatPrice(stockVo.getmOp(), stockVo.getmDecimalLen());
					dataValues[1] = PriceFormat.formatPrice(stockVo.getCp(), decimal);
					// The total amount is scaled by 10000 before formatting, so "12" becomes
					// 120000, which is then shortened by its digit count.
					dataValues[2] = shortenByLength(PriceFormat.formatNumber(PriceFormat.toLong(stockVo.getmTotalAmount()) * 10000L));
					dataValues[3] = shortenByLength(PriceFormat.formatNumber(stockVo.getmVol()));
				} else {
					dataValues[0] = shortenByLength(PriceFormat.formatNumber(PriceFormat.toLong(stockVo.getmTotalAmount()) * 10000L));
					dataValues[1] = shortenByLength(PriceFormat.formatNumber(stockVo.getmVol()));
					dataValues[2] = value3;
					dataValues[3] = value4;
				}
			} else if ((Functions.isFund(stockVo.getType()))) { // 基金
				columnLabels = fundLabels;
				dataValues[0] = PriceFormat.formatAmount(stockVo.getmTotalAmount()) + "";
				dataValues[1] = stockVo.getApi2994Data().hideProfit;
				dataValues[2] = CommonHelper.appendTwoTexts(new StringBuilder(), stockVo.getApi2994Data().premiumPrice, "");
				dataValues[3] = stockVo.getApi2994Data().priceLeverage;
			} else {
				// The ordinary-stock branch takes the remaining cells straight from the model's
				// market-value strings.
				long vol = stockVo.getmVol();
				columnLabels = stockLabels;

				dataValues[0] = strCirculation;
				String volText = PriceFormat.formatNumber(vol);
				// Volume strings of five or more characters get a unit through formatWithUnit.
				// Shorter ones are shown as they are.
				dataValues[1] = volText.length() >= 5 ? Functions.formatWithUnit(volText) + "" : volText;
				dataValues[2] = strShareRights;

				String strWB;
				// The fourth cell combines element 6 of the 2939 data with the volume through
				// formatRatio. It stays blank when that data is absent.
				if (stockVo.getmData2939() != null) {
					long extra = PriceFormat.toLong(stockVo.getmData2939()[6]);
					strWB = PriceFormat.formatRatio(stockVo.getmVol() + extra, extra);
					if (strWB.startsWith("")) strWB = strWB.substring(1);
				} else {
					strWB = "";
				}
				dataValues[3] = strWB;

				// Marks the stock branch so the second-row values switch to numberColorHs.
				isSub = 1;
			}

			String labelColumn1 = strCirculation;

			if (labelColumn1 == null) labelColumn1 = "";
			// 绘制箭头
			int back_y = (height - arrowBitmap.getHeight()) / 2;
			// The arrow occupies the right edge minus half a gap, and everything else lays out to
			// the left of arrowX.
			int arrowX = width - gap / 2 - arrowWidth;
			// Plate codes and an empty code get no arrow, but arrowX still reserves its space.
			if (Functions.isPlateCode(stockVo.getCode()) || "".equals(stockVo.getCode())) {

			} else {
				arrow.setBounds(arrowX, (height - arrowWidth) / 2, arrowX + arrowWidth, (height - arrowWidth) / 2 + arrowWidth);
				arrow.draw(c);
			}

			// The area left of the arrow is split in half: the left column ends at splitX0 and the
			// right column starts there.
			int splitX0 = arrowX / 2;
			int y0 = CommonHelper.subtractScaleDivide(tlineMinSize, 2, height, 3);
			paint.setAlpha(100);

			paint.setStyle(Style.FILL);
			paint.setColor(textColor);
			paint.setTextSize(tlineMinSize - 3);
			paint.getTextBounds(columnLabels[0], 0, columnLabels[0].length(), textBounds);
			int w0 = textBounds.width();
			paint.getTextBounds(dataValues[0], 0, dataValues[0].length(), textBounds);
			int w1 = textBounds.width();
			paint.getTextBounds(dataValues[1], 0, dataValues[1].length(), textBounds);
			int w2 = textBounds.width();

			// Only the first three characters of the third label are measured, which sets the
			// label width the left column has to leave clear.
			paint.getTextBounds(columnLabels[2], 0, 3, textBounds);
			int w3 = textBounds.width();
			paint.getTextBounds(dataValues[2], 0, dataValues[2].length(), textBounds);
			int w4 = textBounds.width();
			paint.getTextBounds(dataValues[3], 0, dataValues[3].length(), textBounds);
			int w5 = textBounds.width();

			paint.setTextSize(tlineMinSize - 3);
			int labelX0 = gap;
			paint.setTextAlign(Align.LEFT);
			paint.setColor(textColor);

			int ascent = (int) paint.getFontMetrics().ascent;
			c.drawText(columnLabels[0], labelX0, y0 - ascent, paint);
			c.drawText(columnLabels[1], labelX0, y0 + tlineMinSize - 2 + y0 - ascent, paint);

			int valueX1 = gap / 2;
			paint.setColor(numberColor);
			paint.setTextAlign(Align.RIGHT);
			// Room left for the left-column values. With width 400, gap 16 and arrowWidth 36,
			// arrowX is 356 and splitX0 is 178; a label width of 40 leaves 178-32-40 = 106 px.
			int tw1 = splitX0 - gap * 2 - Math.max(w0, w3);
			int fontSize = (int) paint.getTextSize();
			// 数值放不下时逐步缩小字号
			while (true) {
				// The font shrinks one pixel at a time until the wider of the two values fits. If
				// no room is left at all, the loop stops at once without shrinking. The ascent was
				// taken before shrinking, so baselines don't move.
				if (tw1 <= 0 || tw1 >= Math.max(w1, w2)) break;
				fontSize--;
				paint.setTextSize(fontSize);
				paint.getTextBounds(dataValues[0], 0, dataValues[0].length(), textBounds);
				w1 = textBounds.width();
				paint.getTextBounds(dataValues[1], 0, dataValues[1].length(), textBounds);
				w2 = textBounds.width();
			}
			// Values are right-aligned so they end half a gap before the column boundary.
			c.drawText(dataValues[0], splitX0 - valueX1, y0 - ascent, paint);
			// For stocks, only the second-row value uses the alternate number colour.
			if (isSub != 0) {
				paint.setColor(numberColorHs);
			}
			c.drawText(dataValues[1], splitX0 - valueX1, y0 + tlineMinSize + y0 - ascent, paint);

			// 第三个和第四个
			paint.setTextAlign(Align.LEFT);
			if (!labelColumn1.equals("") || !dataValues[1].equals("")) {
				Math.max(w1, w2);
				int valueGap = gap / 2;
			}

			paint.setColor(textColor);
			paint.setTextAlign(Align.LEFT);
			paint.setTextSize(tlineMinSize - 3);
			paint.getTextBounds(columnLabels[2], 0, columnLabels[2].length(), textBounds);
			int w6 = textBounds.width();
			paint.getTextBounds(columnLabels[3], 0, columnLabels[3].length(), textBounds);
			int w7 = textBounds.width();

			// The right column's labels start one gap past splitX0.
			valueX1 = splitX0;
			c.drawText(columnLabels[2], labelX0 + valueX1, y0 - ascent, paint);
			c.drawText(columnLabels[3], labelX0 + valueX1, y0 + tlineMinSize - 2 + y0 - ascent, paint);

			// 第四个
			paint.setColor(numberColor);
			paint.setTextAlign(Align.RIGHT);
			valueX1 = arrowX;
			fontSize = (int) paint.getTextSize();
			// Same fitting rule as the left column, with the width measured from splitX0 to
			// arrowX.
			int tw3 = valueX1 - gap * 2 - splitX0 - Math.max(w6, w7);
			while (true) {
				if (tw3 <= 0 || tw3 >= Math.max(w4, w5)) break;
				fontSize--;
				paint.setTextSize(fontSize);
				paint.getTextBounds(dataValues[2], 0, dataValues[2].length(), textBounds);
				w4 = textBounds.width();
				paint.getTextBounds(dataValues[3], 0, dataValues[3].length(), textBounds);
				w5 = textBounds.width();
			}
			// Right-column values end half a gap before the arrow.
			c.drawText(dataValues[2], valueX1 - gap / 2, y0 - ascent, paint);
			if (isSub != 0) {
				paint.setColor(numberColorHs);
			}

			c.drawText(dataValues[3], valueX1 - gap / 2, y0 + tlineMinSize - 2 + y0 - ascent, paint);
		}
	}

	/**
	 * Lets a CommonHelper call rework the buffer using an offset of -8, then appends the two
	 * characters of src found at the index it returns. onDraw uses it for strings of nine or more
	 * characters.
	 */
	public final String shortenValue(String src) {
		StringBuffer strBuff = new StringBuffer(src);
		String TGB = "";
		int len = strBuff.length();
		int start = CommonHelper.replaceBufferSegment(len, -8, strBuff, len, TGB);
		String str = src.substring(start, start + 2);
		strBuff.append(str);
		TGB = strBuff + "" + "";
		return TGB;
	}

	/**
	 * Shortens a numeric string by its length band. The bands of 5–6, 7, 9–10, 11 and 13–14
	 * characters go through the helper with an offset of -4, -8 or -12 and append one or two
	 * characters of src. Lengths 8 and 12 just drop trailing digits.
	 */
	public final String shortenByLength(String src) {
		int strLen = src.length();
		StringBuffer strBuff = new StringBuffer(src);
		String TGB = "";
		if (strLen >= 5 && strLen < 7) {
			int len = strBuff.length();
			int start = CommonHelper.replaceBufferSegment(len, -4, strBuff, len, TGB);
			String str = src.substring(start, start + 2);
			strBuff.append(str);

			TGB = strBuff + "" + "";
		} else if (strLen >= 7 && strLen < 8) {
			int len = strBuff.length();
			int start = CommonHelper.replaceBufferSegment(len, -4, strBuff, len, TGB);
			String str = src.substring(start, start + 1);
			strBuff.append(str);

			TGB = strBuff + "" + "";
		} else if (strLen >= 8 && strLen < 9) {
			// Eight characters: the last four are removed, so "12345678" becomes "1234".
			strBuff.delete(strLen - 4, strLen);
			strBuff.length();
			TGB = strBuff.toString() + "";
		} else if (strLen >= 9 && strLen < 11) {
			int len = strBuff.length();
			int start = CommonHelper.replaceBufferSegment(len, -8, strBuff, len, TGB);
			String str = src.substring(start, start + 2);
			strBuff.append(str);

			TGB = strBuff + "" + "";
		} else if (strLen >= 11 && strLen < 12) {
			int len = strBuff.length();
			int start = CommonHelper.replaceBufferSegment(len, -8, strBuff, len, TGB);
			String str = src.substring(start, start + 1);
			strBuff.append(str);

			TGB = strBuff + "" + "";
		} else if (strLen >= 12 && strLen < 13) {
			// Twelve characters: the last eight are removed, so "123456789012" becomes "1234".
			strBuff.delete(strLen - 8, strLen);
			TGB = strBuff.toString() + "";
		} else if (strLen >= 13 && strLen < 15) {
			int len = strBuff.length();
			int start = CommonHelper.replaceBufferSegment(len, -12, strBuff, len, TGB);
			String str = src.substring(start, start + 2);
			strBuff.append(str);

			TGB = strBuff + "" + "";
		} else {
			// Strings shorter than 5 or longer than 14 characters are returned unchanged.
			TGB = src;
		}
		return TGB;
	}

}
