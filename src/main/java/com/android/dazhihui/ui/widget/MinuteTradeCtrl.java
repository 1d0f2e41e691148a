/*
 * Draws a small panel of trade figures with three parts: a filled background, a centered text
 * column, and two grids of values, with the upper block left of the column and the lower block
 * right of it. How many rows the column has depends on the stock's extended status. Callers fill
 * the public value and label arrays and attach a holder, and each draw reaches the stock through
 * that holder chain. onSizeChanged supplies the size that onDraw lays out against, setTheme picks
 * the colors, and setLine sets how many grid rows each block uses.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Paint.Align;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import app.ads.AppSettings2;
import app.format.CanvasTextUtils;
import app.format.PriceFormat;
import app.format.ValueFormatter;
import app.trade.args.CommonHelper;
import app.ui.theme.LookFace;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.widget.stockchart.MinChartContainer;
import com.android.dazhihui.util.Functions;

public class MinuteTradeCtrl extends View {
	public String[] upperValues;
	public String[] lowerValues;
	public String[] upperLabels;
	public String[] lowerLabels;

	public int width, height;
	public int largeTextSize = 0;
	public int textSize = 0;
	public DisplayMetrics metrics = null;
	public int padding;
	public int labelColor, upperColor, lowerColor;

	/**
	 * Grid rows per block. Each block has lineCount * 4 cells in four columns, and the bitmap
	 * corner cell is drawn only when this is 4.
	 */
	public int lineCount = 4;

	public Bitmap buyBitmap, sellBitmap;

	public int bgColor = 0xff676767;

	/**
	 * Recomputed from the stock on each draw. When no stock is reachable, the previous value is
	 * kept.
	 */
	public boolean isExtended = false;

	public MinuteTradeCtrl(Context context) {
		this(context, null, 0);
	}

	/**
	 * The upper color is the same in both themes. postInvalidate lets this run off the UI thread.
	 */
	public void setTheme(LookFace look){
		if(look == LookFace.BLACK){
			labelColor = getResources().getColor(R.color.white);
			bgColor = 0xff676767;
			lowerColor = 0xffeb1a28;
			upperColor = 0xff4ca92a;
		} else {
			labelColor = 0xff222222;
			bgColor = 0xffd6d6d6;
			lowerColor = 0xffef3939;
			upperColor = 0xff4ca92a;
		}
		postInvalidate();
	}

	public MinuteTradeCtrl(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	/**
	 * Reads the screen metrics that onMeasure needs, takes text sizes and padding from dimensions,
	 * and decodes both bitmaps once. It then applies the theme stored in the global settings.
	 */
	public MinuteTradeCtrl(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		WindowManager manager = (WindowManager) context
				.getSystemService(Context.WINDOW_SERVICE);
		metrics = new DisplayMetrics();
		manager.getDefaultDisplay().getMetrics(metrics);
		Resources resources = context.getResources();
		largeTextSize = resources
				.getDimensionPixelSize(R.dimen.font_superest);
		textSize = resources.getDimensionPixelSize(R.dimen.subMenuFontWidth);
		padding = resources.getDimensionPixelSize(R.dimen.dip5);
		Resources res = getResources();
		res.getColor(R.color.minute_bg_line_color);
		buyBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.minte_trade_open_buy);
		sellBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.minte_trade_open_sell);

		setTheme(AppSettings2.getInstance().lookFace);
	}

	public MinChartContainer holder;

	public MinChartContainer getHolder() {
		return holder;
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		canvas.save();
		CanvasTextUtils.clipRect(0, 0, width, height, canvas);
		CanvasTextUtils.fillRect(2, 1, width - 2, height - 2, bgColor, canvas);
		CanvasTextUtils.linePaint.setColor(0xff676767);
		CanvasTextUtils.strokePaint.setColor(0xff262626);
		Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		paint.setTextSize(largeTextSize);
		paint.setColor(0xff292929);
		paint.setFakeBoldText(true);
		paint.setTextSize(textSize);
		paint.setFakeBoldText(false);
		boolean showExtraRow = false;
		StockVo stock = null;
		// Walks the holder's own holder chain to reach the stock. Any null link leaves stock null
		// and showExtraRow false.
		if (holder != null && holder.getHolder() != null && holder.getHolder().getHolder() != null) {
			stock = holder.getHolder().getHolder().stockVo;
			if (stock != null) {
				this.isExtended = Functions.isExtendedStatus(stock.getStockExtendedStatus());
			}
			// The fifth row appears only when the stock is extended and ValueFormatter reports
			// mode one.
			if (this.isExtended) {
				showExtraRow = ValueFormatter.isModeOne();
			}
		}
		int row = showExtraRow ? 5 : 4;
		// The row gaps split the height left over after the text. For example, height 200,
		// textSize 20 and 4 rows give (200 - 80) / 5 = 24.
		int spaceLeng = (height - textSize * row)
				/ (row + 1);// 两行之间的间隔

		CanvasTextUtils.textPaint.setTextSize(textSize);
		CanvasTextUtils.textPaint.setColor(labelColor);
		CanvasTextUtils.drawTextAlignedWithPaint("", width / 2,
				spaceLeng, Align.CENTER, canvas, CanvasTextUtils.textPaint);
		CanvasTextUtils.drawTextAlignedWithPaint("", width / 2,
				spaceLeng * 2 + textSize, Align.CENTER, canvas,
				CanvasTextUtils.textPaint);
		CanvasTextUtils.drawTextAlignedWithPaint("", width / 2,
				spaceLeng * 3 + textSize * 2, Align.CENTER, canvas,
				CanvasTextUtils.textPaint);
		CanvasTextUtils.drawTextAlignedWithPaint("", width / 2,
				spaceLeng * 4 + textSize * 3, Align.CENTER, canvas,
				CanvasTextUtils.textPaint);
		// q is drawn only in the extra row, but its measured width below also sets how far the
		// grids keep clear of the center.
		String q = Functions.formatStockText("", stock);
		if (showExtraRow) {
			CanvasTextUtils.drawTextAlignedWithPaint(
							q,
							width / 2, spaceLeng * 5 + textSize
									* 4, Align.CENTER, canvas,
							CanvasTextUtils.textPaint);
		}

		// With no values at all, only the background and the center column are drawn.
		if (upperValues == null && lowerValues == null) {
			return;
		}

		int max = CanvasTextUtils.measureTextWidthWithPaint(showExtraRow ? q : "", CanvasTextUtils.textPaint);
		int m = max / 2;
		int s = width / 2;
		// l is used both as the horizontal step between grid columns and as the width passed to
		// drawTextAlign.
		int l = CommonHelper.subtractScaleDivide(padding, 2, s - m, 4);
		int upperX = padding + l;
		// the rows start below the padding only when the upper block is drawn
		int topOffset = padding;

		// Row height for both blocks. For example, height 200, padding 10 and 4 lines give r = 45.
		int r = (height - 2 * padding) / lineCount;
		if (upperLabels != null && upperValues != null) {
			int len = upperValues.length;
			for (int i = 0; i < lineCount * 4; i++) {
				// Cell i shows value i - 1, so the loop stops once i passes the array length. With
				// 10 values, cells 0 to 10 are drawn.
				if(i - 1 >= len) break;
				CanvasTextUtils.textPaint.setColor(upperColor);

				if(i == 0){
					// Cell 0 has no value of its own, which is why the array index trails i by
					// one.
					PriceFormat.drawTextAligned(canvas, "", upperX + l * (i % 4), topOffset + r * ((i / 4) % lineCount), CanvasTextUtils.textPaint.getColor(), textSize, 8);
				}else if(lineCount == 4 && i == 4 * lineCount - 1){
					// Cell 15 is column 3 of row 3. Subtracting the bitmap width puts its right
					// edge on the column position.
					canvas.drawBitmap(sellBitmap,upperX + l * (i % 4) - sellBitmap.getWidth(),
							topOffset + r * ((i / 4) % lineCount),
							CanvasTextUtils.textPaint);
				}
				else if (isExtended) {
					PriceFormat.drawTextAlign(canvas,
							upperValues[i - 1], upperX + l * (i % 4),
							topOffset + r * ((i / 4) % lineCount),
							8, textSize, l);
				} else {
					PriceFormat.drawTextAligned(canvas, upperValues[i - 1], upperX + l * (i % 4), topOffset + r * ((i / 4) % lineCount), CanvasTextUtils.textPaint.getColor(), textSize, 8);
				}
			}
		} else {
			// Without an upper block, the lower block starts at the top edge instead of below the
			// padding.
			topOffset = 0;
		}
		if (lowerLabels != null) {
			if (lowerValues != null) {
				// Starts to the right of the centered column, half its text width plus padding
				// past the middle.
				int lowerX = (width / 2 + m + padding);
				int len = lowerValues.length;
				for (int i = 0; i < lineCount * 4; i++) {
					if(i -1 >= len) break;
					CanvasTextUtils.textPaint.setColor(lowerColor);
					if(i == 0){
						PriceFormat.drawTextAligned(canvas, "", lowerX + l * (i % 4), topOffset + r * ((i / 4) % lineCount), CanvasTextUtils.textPaint.getColor(), textSize, 4);
					}
					else if(lineCount == 4 && i == 4 * lineCount - 1){
						// Unlike the sell bitmap, the buy bitmap's left edge sits on the column
						// position.
						canvas.drawBitmap(buyBitmap,lowerX + l * (i % 4),
								topOffset + r * ((i / 4) % lineCount),
								CanvasTextUtils.textPaint);
					}
					else if (isExtended) {
						PriceFormat.drawTextAlign(canvas,
								lowerValues[i - 1], lowerX + l * (i % 4),
								topOffset + r * ((i / 4) % lineCount),
								4,
								textSize, l);
					} else {
						PriceFormat.drawTextAligned(canvas, lowerValues[i - 1], lowerX + l * (i % 4), topOffset + r * ((i / 4) % lineCount), CanvasTextUtils.textPaint.getColor(), textSize, 4);
					}
				}
			}
		}
	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		int widthMode = MeasureSpec.getMode(widthMeasureSpec);
		int widthSize = MeasureSpec.getSize(widthMeasureSpec);
		int heightMode = MeasureSpec.getMode(heightMeasureSpec);
		int heightSize = MeasureSpec.getSize(heightMeasureSpec);
		// Unless a size is fixed, both sides are capped from the screen width. On a
		// 1080-pixel-wide screen this is 702 wide and 648 high.
		if (widthMode != MeasureSpec.EXACTLY) {
			widthSize = Math.min((int) (metrics.widthPixels * 0.65),
					widthSize);
		}
		if (heightMode != MeasureSpec.EXACTLY) {
			heightSize = Math.min((int) (metrics.widthPixels * 0.6),
					heightSize);
		}
		setMeasuredDimension(widthSize, heightSize);
	}

	@Override
	public void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);
		// onDraw lays out against these values, so it draws nothing sized until this has run.
		width = w;
		height = h;
	}

	public void setHolder(MinChartContainer holder) {
		this.holder = holder;
	}

	/**
	 * Changes the grid rows, the row height r and the cell count in the next draw.
	 */
	public void setLine(int line) {
		this.lineCount = line;
		postInvalidate();
	}
}
