/*
 * Draws a candlestick chart with four moving-average overlays into a View. The fields priceData,
 * maValues, maxValue, minValue and startIndex are never assigned here; onDraw reads them as input.
 * onDraw renders, in this order, the border and grid, the moving-average legend, the price axis,
 * the candles with high/low markers, and the moving-average polylines. The constructor resolves
 * dimensions and takes colours from the app-wide LookFace through applyTheme, and onSizeChanged
 * derives visibleCount, which getRequestKDataLen turns into a request size. All sections share one
 * Paint, so each one resets the style, colour, size and alignment it relies on.
 */
package com.android.melnero.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.util.TypedValue;
import android.view.View;

import app.format.PriceFormat;

import app.trade.args.CommonHelper;
import app.ads.AppSettings;
import app.ads.AppSettings2;
import app.ui.theme.LookFace;

import com.android.melnero.R;

public class KChartLineWidgetView extends View {
	public Paint paint;
	/**
	 * One row per bar and one column per entry of maPeriods. The polylines compare it against
	 * minValue*10 and maxValue*10, so its values are in units ten times those of priceData.
	 */
	public long[][] maValues;
	/**
	 * One row per bar. Columns 1 to 4 give the candle, and columns 2 and 3 feed the marker labels.
	 */
	public int[][] priceData;
	/**
	 * maxValue and minValue start at the int extremes and define the vertical range; every y
	 * coordinate is scaled against maxValue - minValue.
	 */
	public long maxValue = -1 << 31;
	public long minValue = (1 << 31) - 1;
	public Rect textBounds = new Rect();
	public int startIndex;
	public int visibleCount;
	/**
	 * Four periods, index-matched with maColors and the columns of maValues; getRequestKDataLen
	 * uses the last one.
	 */
	public int[] maPeriods = new int[] { 5, 10, 20, 30 };
	public int gridLineColor;
	public int highLabelColor;
	public int[] maColors = new int[4];
	public int riseColor = -1369560;
	public int fallColor = -11753174;
	public int axisTextColor = -5127978;
	public int decimalDigits = 2;
	public int topMargin;
	public int bottomMargin;
	public int extraGap;
	public int rightDistance;
	public int textPadding;
	public int baseTextSize;
	public int textSize;
	public int candleSpacing;
	public float tickTextSize;
	public float lineWidth;

	public KChartLineWidgetView(Context context) {
		this(context, null, 0);
	}

	public KChartLineWidgetView(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public KChartLineWidgetView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
		paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		LookFace tskin = AppSettings2.getAppContext().lookFace;
		// The theme is read once at construction, so switching looks needs another applyTheme
		// call.
		applyTheme(tskin);

		paint.setAntiAlias(true);
		this.topMargin = getResources().getDimensionPixelSize(R.dimen.dip12);
		this.bottomMargin = getResources().getDimensionPixelSize(R.dimen.dip2);
		this.extraGap = getResources().getDimensionPixelSize(R.dimen.dip5);
		this.rightDistance = getResources().getDimensionPixelSize(
				R.dimen.dip30);

		this.textPadding = getResources().getDimensionPixelOffset(
				R.dimen.dip2);
		this.textSize = this.baseTextSize = getResources().getDimensionPixelSize(
				R.dimen.font8);
		this.candleSpacing = getResources().getDimensionPixelSize(R.dimen.dip4);

		this.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
		DisplayMetrics metrics = getResources().getDisplayMetrics();
		tickTextSize = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 6,
				metrics);
		lineWidth = TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
				metrics);
	}

	public final void applyTheme(LookFace tskin) {
		if (tskin == LookFace.WHITE) {
			gridLineColor = this.getResources().getColor(
					R.color.minute_bg_line_color_white);
			highLabelColor = -30720;
			riseColor = -1900544;
			fallColor = -14901175;
			axisTextColor = -13421773;

			maColors[0] = -13421773;
			maColors[1] = -1604334;
			maColors[2] = -13727002;
			maColors[3] = -3397226;
		} else {
			highLabelColor = -409087;
			gridLineColor = this.getResources().getColor(
					R.color.minute_bg_line_color);
			riseColor = -2409662;
			fallColor = -16608458;
			axisTextColor = -5127978;
			maColors[0] = -1;
			maColors[1] = -409087;
			maColors[2] = -65281;
			maColors[3] = -16711936;
		}
	}

	/**
	 * Adds the longest period so the first visible bar already has a full window. For example, 60
	 * visible bars gives 90, 130 would give 160 and is capped at 150, and 0 (before layout) also
	 * gives 150.
	 */
	public int getRequestKDataLen() {
		int period;
		if (visibleCount > 0) {
			period = maPeriods[3] + visibleCount < 150 ? maPeriods[3]
					+ visibleCount : 150;
		} else {
			period = 150;
		}
		return period;
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		int width = getWidth();
		int height = getHeight();
		int paddingTop = getPaddingTop();
		int paddingLeft = getPaddingLeft();
		int paddingRight = getPaddingRight();
		int paddingBottom = getPaddingBottom();

		// The border and grid are drawn even with no data; the stroke width is saved and restored
		// because later sections reuse the paint.
		canvas.save();
		paint.setColor(gridLineColor);
		paint.setStyle(Paint.Style.STROKE);
		float strokeWidth = paint.getStrokeWidth();
		paint.setStrokeWidth(getResources().getDimensionPixelSize(
				R.dimen.stock_chart_line_width));
		int right = width - paddingRight;
		canvas.drawRect(paddingLeft + 1, paddingTop + 1, right - 1, height
				- paddingBottom - 1, paint);

		paint.setStrokeWidth(getResources()
				.getDimensionPixelSize(R.dimen.dip1));
		// Splits the plot height into four bands. With height 200, topMargin 36, bottomMargin 6
		// and no padding, each band is 39, so the dashed rows sit at y 75, 114 and 153; extended
		// mode also subtracts two extraGaps and shifts the rows down by one.
		int interval = (height - topMargin - bottomMargin - paddingTop - paddingBottom) / 4;
		int tempStep = AppSettings.getInstance().isKChartExtended() ? (height
				- topMargin - extraGap * 2 - bottomMargin - paddingTop - paddingBottom) / 4
				: interval;
		for (int row = 1; row <= 3; ++row) {
			int y = AppSettings.getInstance().isKChartExtended() ? (paddingTop
					+ topMargin + extraGap + tempStep * row)
					: (paddingTop + topMargin + tempStep * row);
			// Each row is dashed with 2 px segments every 6 px, stopping before the right axis
			// column of width rightDistance.
			for (int startX = paddingLeft + 6, endX = right - rightDistance; startX < endX; startX += 6) {
				canvas.drawLine(startX, y, startX + 2, y, paint);
			}
		}
		paint.setStrokeWidth(strokeWidth);
		canvas.restore();

		if (priceData != null && priceData.length > 0) {
			StringBuffer buffer;
			canvas.save();
			canvas.clipRect(paddingLeft, paddingTop, width - paddingRight,
					height - paddingBottom);

			int top = getPaddingTop() + topMargin;
			int bottom = getPaddingBottom() + bottomMargin;
			int rightSpace = getPaddingRight() + rightDistance;

			// The legend shows the last row of maValues, the most recent bar's averages.
			if (maValues != null && maValues.length != 0) {
				int index = maValues.length - 1;
				long[] valuesFromIndex = maValues[index];
				int paintWidth = getWidth() - getPaddingLeft()
						- getPaddingRight();
				int period = maPeriods.length;
				int ts = textSize;

				paint.setStyle(Paint.Style.FILL);
				paint.setTextSize(ts);
				paint.getTextBounds("", 0, 2, textBounds);

				int proposedPaintLength = textBounds.width();

				buffer = new StringBuffer();
				// The largest average is measured so the shrink loop sizes the text for the widest
				// label.
				long lastRPValue = valuesFromIndex[0];
				for (long v : valuesFromIndex) {
					if (lastRPValue < v) {
						lastRPValue = v;
					}
				}

				buffer.append((new StringBuilder("")).append(
						PriceFormat.formatValue(
								(int) PriceFormat.roundToTens(lastRPValue),
								decimalDigits)).toString());
				paint.getTextBounds(buffer.toString(), 0, buffer.length(),
						textBounds);

				// shrink the text until all MA labels fit in one row
				while ((textBounds.width() + textPadding)
						* period >= paintWidth - proposedPaintLength
						- textPadding) {
					// Text shrinks 2 px per pass until four label widths plus padding fit in the
					// row minus the leading gap.
					ts -= 2;

					paint.setTextSize(ts);
					paint.getTextBounds(buffer.toString(), 0, buffer.length(),
							textBounds);
				}

				paint.setTextAlign(Paint.Align.LEFT);
				paint.setColor(maColors[0]);

				int startX = getPaddingLeft() + textPadding;
				// Centres the text in the top margin; drawing at y minus the ascent puts the text
				// top at y.
				int y = (topMargin - 2 - ts) >> 1;

				canvas.drawText("", startX, y - paint.getFontMetrics().ascent,
						paint);
				startX += proposedPaintLength + textPadding;
				for (int i = 0; i < period; ++i) {
					StringBuffer sb = new StringBuffer();
					// A period longer than the rows of maValues has no average yet and shows as
					// "N:--".
					if (index + 1 < maPeriods[i]) {
						sb.append(maPeriods[i] + ":--");
					} else {
						sb.append(maPeriods[i]
								+ ":"
								+ PriceFormat.formatValue(
										(int) PriceFormat
												.roundToTens(valuesFromIndex[i]),
										decimalDigits));
					}

					paint.setColor(maColors[i]);

					canvas.drawText(sb.toString(), startX,
							y - paint.getFontMetrics().ascent, paint);

					paint.getTextBounds(sb.toString(), 0, sb.length(),
							textBounds);

					startX = CommonHelper.rectWidthOffset(textBounds,
							textPadding, startX);
				}
			}

			canvas.save();
			paint.setTextAlign(Paint.Align.RIGHT);
			paint.setColor(axisTextColor);
			paint.setTextSize(textSize);
			paint.setStyle(Paint.Style.FILL);

			// Five labels: i=0 hugs the top, i=4 hugs the bottom, and the rest are centred on the
			// quarter lines. Right alignment at getWidth()-1 keeps them in the right axis column.
			float offset = paint.getFontMetrics().ascent;
			paint.getTextBounds("1234567890", 0, 10, textBounds);

			// Holds the digit height, not a width; it is used for vertical alignment.
			int textPaintwidth = textBounds.height();
			int scaleValueHeight = getHeight() - 2 - top - bottom;
			int scaleStep = scaleValueHeight / 4;
			for (int i = 0; i < 5; ++i) {
				String priceText = PriceFormat.formatValue(
						(int) CommonHelper.longScaleDiff(maxValue - minValue, i, 4,
								maxValue), decimalDigits);

				int textY = (i == 0) ? top + 1
						: ((i == 4) ? getHeight() - bottom - textPaintwidth - 1
								: (scaleStep * i + top - textPaintwidth / 2));

				canvas.drawText(priceText, getWidth() - 1, textY - offset,
						paint);
			}
			canvas.restore();

			canvas.save();
			int plotWidth = getWidth() - paddingLeft - rightSpace;
			int plotHeight = getHeight() - top - bottom;
			// The body width is the spacing minus one line width, never below lineWidth, and the
			// wicks sit at its centre.
			float mPathWidth = candleSpacing - lineWidth;

			if (mPathWidth < lineWidth) {
				mPathWidth = lineWidth;
			}

			float pathWidthHalf = mPathWidth / 2;

			// Extended mode widens the clip by extraGap plus bottomMargin above and below.
			if (AppSettings.getInstance().isKChartExtended()) {
				canvas.clipRect(paddingLeft, top - extraGap - bottomMargin,
						getWidth() - rightSpace, getHeight() - bottom + extraGap
								+ bottomMargin);
			} else {
				canvas.clipRect(paddingLeft, top, getWidth() - rightSpace,
						getHeight() - bottom);
			}

			// Caps the window so a view extending past the data stops at the last bar.
			int endIndex = visibleCount + startIndex;

			if (endIndex > priceData.length) {
				endIndex = priceData.length;
			}

			// maxminValuePoints has two rows, indexed by 最高 and 最低, each holding a price, an x and
			// a y for a marker; a stored price of 0 marks the slot as empty.
			int 最高 = 0;
			int 最低 = 1;
			int 长度 = 3;
			int[][] maxminValuePoints = new int[][] { new int[长度],
					new int[长度] };

			int textSize = (int) tickTextSize;
			paint.setTextSize(textSize + 4);

			paint.setStrokeWidth(lineWidth);
			paint.setTextAlign(Paint.Align.CENTER);

			for (int i = startIndex; i < endIndex; ++i) {
				int 开始 = paddingLeft + (i - startIndex) * candleSpacing;

				// On a tie between columns 1 and 4, the bar counts as a rise when column 4 is at
				// least the previous bar's column 4; a tie on bar 0 counts as a fall.
				boolean rise = priceData[i][1] < priceData[i][4];
				if (i > 0 && priceData[i][1] == priceData[i][4]) {
					rise = priceData[i][4] >= priceData[i - 1][4];
				}

				int color = rise ? riseColor : fallColor;
				paint.setColor(color);

				int[] values = new int[4];
				// values[0..3] are the y coordinates of columns 1..4, taken relative to minValue.
				for (int j = 0; j < 4; ++j) {
					values[j] = scaleToY(priceData[i][j + 1] - minValue,
							maxValue - minValue, top, plotHeight);
				}

				// Wicks are skipped when column 1 is 0.
				if (priceData[i][1] != 0) {
					canvas.drawLine(开始 + pathWidthHalf, values[0],
							开始 + pathWidthHalf, values[2], paint);
					canvas.drawLine(开始 + pathWidthHalf, values[1],
							开始 + pathWidthHalf, values[3], paint);
				}

				// Row 最高 takes column 3 when empty or when its stored value is >= this bar's, so
				// later bars win ties; y comes from values[2].
				if (maxminValuePoints[最高][0] == 0
						|| maxminValuePoints[最高][0] >= priceData[i][3]) {
					maxminValuePoints[最高][0] = priceData[i][3];
					maxminValuePoints[最高][1] = (int) (开始 + pathWidthHalf);
					maxminValuePoints[最高][2] = values[2];
				}

				// Row 最低 takes column 2 when empty or when its stored value is <= this bar's, with
				// y from values[1].
				if (maxminValuePoints[最低][0] == 0
						|| maxminValuePoints[最低][0] <= priceData[i][2]) {
					maxminValuePoints[最低][0] = priceData[i][2];
					maxminValuePoints[最低][1] = (int) (开始 + pathWidthHalf);
					maxminValuePoints[最低][2] = values[1];
				}

				if (rise) {
					int rectHeight = values[0] - values[3];

					// A zero height is forced to 1 so a flat rising body still shows.
					if (rectHeight == 0) {
						rectHeight = 1;
					}

					paint.setColor(color);
					float offsetL;
					float offsetR;

					// Narrow bodies are filled. Wider ones are stroked with a 1 px inset on each
					// side, which gives a hollow body.
					if (mPathWidth <= lineWidth) {
						paint.setStyle(Paint.Style.FILL);
						offsetL = offsetR = 0;
					} else {
						if (mPathWidth - 1 > 0) {
							offsetL = 1;
							offsetR = 1;
						} else {
							offsetL = offsetR = 0;
						}
						paint.setStyle(Paint.Style.STROKE);
					}
					canvas.drawRect(开始 + offsetL, values[3], 开始 + mPathWidth
							- offsetR, values[3] + rectHeight, paint);
					paint.setStyle(Paint.Style.FILL);
				} else {
					paint.setColor(color);
					paint.setStyle(Paint.Style.FILL);

					// Falling bodies are filled from values[0] to values[3]+1; the extra pixel
					// keeps a flat body visible.
					canvas.drawRect(开始, values[0], 开始 + mPathWidth,
							values[3] + 1, paint);
				}
			}

			paint.setStyle(Paint.Style.FILL);
			int 长短线 = (int) getResources().getDimension(R.dimen.dip15);
			String maxPrice = PriceFormat.formatValue(
					maxminValuePoints[最高][0], decimalDigits);

			paint.setTextSize(this.textSize);
			paint.getTextBounds(maxPrice, 0, maxPrice.length(), textBounds);
			int priceTextPaintWidth = textBounds.width();

			paint.setColor(highLabelColor);
			int 直线 = this.textSize;
			// The high label goes right of its marker, with a leader rising half a text height,
			// when it fits inside plotWidth. Otherwise it is mirrored to the left with right
			// alignment.
			if (priceTextPaintWidth + 长短线 + maxminValuePoints[最高][1] < plotWidth) {
				canvas.drawLine(maxminValuePoints[最高][1],
						maxminValuePoints[最高][2], maxminValuePoints[最高][1] + 长短线,
						maxminValuePoints[最高][2] - 直线 / 2, paint);
				paint.setTextAlign(Paint.Align.LEFT);
				canvas.drawText(maxPrice, maxminValuePoints[最高][1] + 长短线,
						maxminValuePoints[最高][2] - 直线 - paint.getFontMetrics().ascent, paint);
			} else {
				canvas.drawLine(maxminValuePoints[最高][1],
						maxminValuePoints[最高][2], maxminValuePoints[最高][1] - 长短线,
						maxminValuePoints[最高][2] - 直线 / 2, paint);
				paint.setTextAlign(Paint.Align.RIGHT);
				canvas.drawText(maxPrice, maxminValuePoints[最高][1] - 长短线,
						maxminValuePoints[最高][2] - 直线- paint.getFontMetrics().ascent,paint);
			}

			// 最低价格
			String priceLow = PriceFormat.formatValue(
					maxminValuePoints[最低][0], decimalDigits);
			paint.getTextBounds(priceLow, 0, priceLow.length(), textBounds);
			priceTextPaintWidth = textBounds.width();
			// Mirrors the high label, but the leader slopes down and the text starts just below
			// the marker.
			if (priceTextPaintWidth + 长短线 + maxminValuePoints[最低][1] < plotWidth) {
				canvas.drawLine(maxminValuePoints[最低][1],
						maxminValuePoints[最低][2], maxminValuePoints[最低][1] + 长短线,
						maxminValuePoints[最低][2] + 直线 / 2, paint);
				paint.setTextAlign(Paint.Align.LEFT);
				canvas.drawText(priceLow, 长短线
						+ maxminValuePoints[最低][1], maxminValuePoints[最低][2] + 1 - paint.getFontMetrics().ascent, paint);
			} else {
				canvas.drawLine(maxminValuePoints[最低][1],
						maxminValuePoints[最低][2], maxminValuePoints[最低][1] - 长短线,
						maxminValuePoints[最低][2] + 直线 / 2, paint);

				paint.setTextAlign(Paint.Align.RIGHT);
				canvas.drawText(priceLow, maxminValuePoints[最低][1] - 长短线,
						maxminValuePoints[最低][2] + 1 - paint.getFontMetrics().ascent, paint);
			}

			canvas.restore();

			int[] maPeriod = maPeriods;
			int[] colors = maColors;

			int chartHeight = getHeight() - top - bottom;

			if (maValues != null) {
				canvas.save();

				canvas.clipRect(paddingLeft, top, getWidth() - rightSpace,
						getHeight() - bottom);
				paint.setStrokeWidth(lineWidth);
				paint.setStyle(Paint.Style.FILL);

				for (int i = 0; i < maPeriod.length; ++i) {
					if (priceData.length < maPeriod[i]) {
						continue;
					}

					paint.setColor(colors[i]);

					// The first drawable bar is max(startIndex, period-1), since earlier bars lack
					// a full window; startIndex 3 with period 10 starts at bar 9. If that is past
					// maValues, the break also ends all later periods.
					int calcOffset = Math.max(startIndex, maPeriod[i] - 1);

					if (calcOffset >= maValues.length) {
						break;
					}

					int index = calcOffset - startIndex;
					float startX = CommonHelper.divideAddInt(candleSpacing, 2, index
							* candleSpacing, paddingLeft);
					// minValue and maxValue are multiplied by 10 to match the scale of maValues.
					int startY = scaleToY(
							maValues[calcOffset][i] - minValue * 10, maxValue
									* 10 - minValue * 10, top, chartHeight);

					endIndex = visibleCount + startIndex;

					if (endIndex > priceData.length) {
						endIndex = priceData.length;
					}

					// Joins successive points into a polyline and stops early when maValues is
					// shorter than priceData.
					for (int dataIndex = calcOffset; dataIndex < endIndex; ++dataIndex) {
						if (dataIndex >= maValues.length) {
							break;
						}

						index = dataIndex - startIndex;
						float endX = CommonHelper.divideAddInt(candleSpacing, 2, index
								* candleSpacing, paddingLeft);
						int endY = scaleToY(maValues[dataIndex][i] - minValue * 10,
								maxValue * 10 - minValue * 10, top, chartHeight);

						canvas.drawLine(startX, startY, endX, endY, paint);

						startX = endX;
						startY = endY;
					}
				}
				canvas.restore();
			}

			// Matches the save made before the first clip of the data section.
			canvas.restore();
		}
	}

	/**
	 * Maps a value in [0, range] onto size-1 pixels through CommonHelper.longScaleDiff and adds
	 * the top offset; every y in onDraw goes through here.
	 */
	public final int scaleToY(long value, long range, int offset, int size) {
		long y = size - 1;

		return offset + (int) CommonHelper.longScaleDiff(value, y, range, y);
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		// Recomputed only on a nonzero width change. With width 400, no padding, rightDistance 90
		// and candleSpacing 12, it gives 310/12 = 25 bars.
		if (w != 0 && w != oldw) {
			this.visibleCount = (w - getPaddingLeft() - getPaddingRight() - this.rightDistance)
					/ candleSpacing;
		}
	}

	/**
	 * visibleCount is not recomputed until the width next changes.
	 */
	public void setRightDistance(int distance) {
		this.rightDistance = distance;
	}
}
