/*
 * Draws one volume bar per item and a header with the maximum volume, the "成交量" title, the latest
 * volume and the current volume, all from the BondVo given to setBondVo. Bars use the same
 * item-to-x formula as PriceDrawer, in integer pixels. Header parts are placed left to right by
 * CommonHelper.rectWidthOffset using bounds left in mRect by the previous text. Numbers are drawn
 * in the medium font, and the earlier typeface is restored after each one.
 */
package com.android.dazhihui.ui.widget.stockchart.bond.left;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.Typeface;

import app.ads.FontManager;
import app.format.PaintUtil;
import app.trade.args.CommonHelper;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.bond.BaseLeftData;
import com.android.dazhihui.ui.model.stock.bond.BondVo;
import com.android.dazhihui.ui.widget.stockchart.bond.BaseBondDrawer;
import com.android.dazhihui.ui.widget.stockchart.bond.VolumeColor;
import com.android.dazhihui.util.Functions;

/**
 * 股票成交量图
 */
public class VolumeDrawer extends BaseBondDrawer {
	public final Rect mRect = new Rect();
	public final VolumeColor skin;
	public BondVo bondVo;
	public final int mTextSize;
	public Typeface tmpFontFace;
	public VolumeDrawer(Context context,VolumeColor skin) {
		this.skin = skin;
		mTextSize = context.getResources().getDimensionPixelSize(R.dimen.font11);
	}

	public void setBondVo(BondVo bondVo) {
		this.bondVo = bondVo;
	}

	/**
	 * Returns the start x of the value text, not its end. mRect is left holding the value's
	 * bounds, which the caller uses to place the next item.
	 */
	private int drawVolume(Canvas canvas,Paint paint,int start){
		String leftText = Functions.formatLabel("量:", bondVo.stockVo);
		canvas.drawText(leftText, start, -paint.getFontMetrics().ascent + 2,
				paint);
		paint.getTextBounds(leftText, 0, leftText.length(), mRect);
		start = start + mRect.width() + 15;
		String text = String.valueOf(bondVo.stockVo.getLastVol());
		tmpFontFace = paint.getTypeface();
		FontManager.getInstance().applyMediumFont(paint);
		canvas.drawText(text,  start, -paint.getFontMetrics().ascent + 2,
				paint);
		paint.setTypeface(tmpFontFace);
		paint.getTextBounds(text, 0, text.length(), mRect);
		return start;
	}
	private void drawXianShou(Canvas canvas,Paint paint,int start){
		// A negative current volume skips the whole item.
		int cpValue = bondVo.stockVo.getmXsVol();
		if (cpValue < 0) {
			return;
		}
		String leftText = Functions.formatLabel("现量:", bondVo.stockVo);
		canvas.drawText(leftText, start, -paint.getFontMetrics().ascent + 2,
				paint);
		paint.getTextBounds(leftText, 0, leftText.length(), mRect);
		start = CommonHelper.rectWidthOffset(mRect, 15, start);
		leftText = String.valueOf(cpValue);
		tmpFontFace = paint.getTypeface();
		FontManager.getInstance().applyMediumFont(paint);
		canvas.drawText(leftText, start,
				-paint.getFontMetrics().ascent + 2, paint);
		paint.setTypeface(tmpFontFace);
	}
	@Override
	public void onDraw(Canvas canvas, Paint paint) {
		// Nothing is drawn until setBondVo supplies data with items and a nonzero total count; the
		// zero check also prevents division by totalItemCount below.
		if(bondVo == null){
			return;
		}
		BaseLeftData dealData = bondVo.getDealData();
		if (dealData == null || dealData.getItemCount() == 0
				|| dealData.getTotalCount() == 0) {
			return;
		}
		long max = dealData.getMax(2);

		int width = area.width();
		int height = area.height();
		
		int nLeft = area.left;
		if (nLeft == 0) {
			nLeft = 1;
		}
		int textSize = mTextSize;
		int totalItemCount = dealData.getTotalCount();
		int itemCount = dealData.getItemCount();
		int preClose = bondVo.stockVo.getCp();
		for (int i = 0; i < itemCount; i++) {
			int x = (width - nLeft) * (i + 1) / totalItemCount + nLeft;
			// The bar top comes from PaintUtil.interpolate of the item's volume against max, with
			// textSize and area.bottom passed as the pixel range.
			int wj = (int) PaintUtil.interpolate(dealData.getVolume(i),
					max, 0L, textSize, area.bottom);
			int color;
			// The first bar is coloured against the previous close and later bars against the
			// prior item's price; an unchanged price counts as up.
			if (i == 0) {
				long dValue = dealData.getPrice(0, 0) - preClose;
				if (dValue >= 0) {
					color = skin.getUpColor();
				} else {
					color = skin.getLowColor();
				}
			} else {
				long dValue = dealData.getPrice(i, 0) - dealData.getPrice(i - 1, 0);
				if (dValue >= 0) {
					color = skin.getUpColor();
				} else {
					color = skin.getLowColor();
				}
			}
			// The 3-pixel bar stroke is undone after each bar so the caller's paint keeps its
			// width.
			float strokeWidth = paint.getStrokeWidth();
			paint.setColor(color);
			paint.setStrokeWidth(3);
			canvas.drawLine(x, wj, x, height - 1, paint);
			paint.setStrokeWidth(strokeWidth);
		}

		paint.setTextSize(textSize);
		paint.setStyle(Paint.Style.FILL);
		paint.setColor(skin.getTextColor());
		paint.setTextAlign(Paint.Align.LEFT);
		String text = String.valueOf(max);
		int start = nLeft + 2;
		tmpFontFace = paint.getTypeface();
		FontManager.getInstance().applyMediumFont(paint);
		// The maximum volume is drawn one text line plus 2 pixels below the header line.
		canvas.drawText(text,start , textSize+2 - paint.getFontMetrics().ascent,
				paint);
		paint.setTypeface(tmpFontFace);
		canvas.drawText("成交量", start, -paint.getFontMetrics().ascent + 2, paint);
		paint.getTextBounds("成交量", 0, 3, mRect);
		start = CommonHelper.rectWidthOffset(mRect, 15, start);
		start = drawVolume(canvas, paint, start);
		start = CommonHelper.rectWidthOffset(mRect, 15, start);
		drawXianShou(canvas, paint, start);
	}

	
}
