/*
 * Draws a one-row strip of label/value pairs for the selected point of bond deal data: four
 * columns (time, net price, volume, average price) for the ALL and MATCH types, three otherwise.
 * getDisplayData builds the DetailDisplayData lazily for the container's current type; mode, stock
 * and type changes drop it so it is rebuilt, and onDraw draws nothing while it is null. colorStyle
 * must be set by changeLookFace before either runs. Each column gets an equal share of the padded
 * width, the shared text size shrinks until all pairs fit, and each value may shrink further to
 * about half that size. Height is fixed at 35dp.
 */
package com.android.dazhihui.ui.widget.stockchart.bond;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.ViewGroup;

import app.ui.theme.LookFace;
import app.format.QueryType;
import app.format.TradeMode;
import app.format.PaintUtil;

import com.android.dazhihui.R;
import com.android.melnero.ui.model.stock.DetailDisplayData;
import com.android.dazhihui.ui.model.stock.StockVo;

/**
 * 债券界面的成交数据选中明细
 */
public class BondDealMoveDetailView<C extends ViewGroup & IBondContainer<C>> extends BaseBondView<C> {

	public static final String LABEL[] = new String[] { "时间", "净价", "成交量", "均价" };
	public static final String LABEL2[] = new String[] { "时间", "净价", "成交量" };

	public DetailDisplayData displayData;

	public BondDealMoveDetailViewSize size;

	public BondDealMoveDetailView(Context context) {
		super(context);
	}

	public BondDealMoveDetailView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public BondDealMoveDetailView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	/**
	 * Lowers the size 1px at a time until the measured row fits the view width, leaving the result
	 * on the paint. E.g. from 30 with a fit at 26 it measures 30, 29, 28, 27, 26 and stops at 26;
	 * it never goes below 1.
	 */
	private void autoFitTextSize(int textSize, Paint paint) {
		int width = getUsedWidth(textSize, paint);

		while (width > getWidth() && --textSize > 0) {
			width = getUsedWidth(textSize, paint);
		}
	}

	/**
	 * Sums each label width plus the labelRight gap and each value width plus the detailRight gap,
	 * then adds horizontal padding; details must be at least as long as names.
	 */
	private int getUsedWidth(int textSize, Paint paint) {
		paint.setTextSize(textSize);
		int totalWidth = 0;
		int count = displayData.names.length;
		for (int i = 0; i < count; i++) {
			totalWidth += size.labelRight + paint.measureText(displayData.names[i]);
			totalWidth += size.detailRight + paint.measureText(displayData.details[i]);
		}
		return totalWidth + getPaddingLeft() + getPaddingRight();
	}

	/**
	 * 当前选中点的明细数据
	 */
	public DetailDisplayData getDisplayData() {
		if (displayData == null) {
			QueryType queryType = QueryType.ALL;
			C container = getContainer();
			if(container != null){
				queryType = container.getDealType();
			}
			if(queryType == QueryType.ALL || queryType == QueryType.MATCH){
				displayData = new DetailDisplayData(LABEL, colorStyle.getDetailColor());
			}else{
				displayData = new DetailDisplayData(LABEL2, colorStyle.getDetailColor());
			}
		}
		return displayData;
	}

	public BondMoveDetailColor colorStyle;

	@Override
	public void changeLookFace(LookFace lookFace) {
		// Existing data is recolored in place instead of being rebuilt.
		colorStyle = BondMoveDetailColor.getInstance(lookFace);
		if (displayData != null) {
			displayData.clear(colorStyle.getDetailColor());
		}
		this.postInvalidate();
	}

	@Override
	public void onChangeMode(TradeMode mode) {
		// Cleared so the next getDisplayData builds labels matching the current type.
		displayData = null;
		super.onChangeMode(mode);
	}
	
	@Override
	public void onChangeStock(StockVo stockVo) {
		displayData = null;
		super.onChangeStock(stockVo);
	}
	
	@Override
	public void onChangeType(QueryType bondDeal) {
		displayData = null;
		super.onChangeType(bondDeal);
	}

	@Override
	public void onDraw(Canvas canvas) {
		super.onDraw(canvas);

		if (displayData == null) return;
		if (paint == null) {
			paint = new Paint(Paint.ANTI_ALIAS_FLAG);
		}

		if (size == null) {
			size = new BondDealMoveDetailViewSize(getContext());
		}

		// 绘制背景
		canvas.drawColor(colorStyle.getMoveBackgroundColor());

		// 绘制主体部分
		int textSize = size.textSize;
		autoFitTextSize(textSize, paint);

		int itemCount = displayData.names.length;

		int left = getPaddingLeft();
		int drawUseWidth = getWidth() - left - getPaddingRight();
		// Integer division, e.g. 1000px of usable width over 4 columns gives 250px per column.
		int splitWidth = drawUseWidth / itemCount;

		int height = getHeight();
		// The fitted size from autoFitTextSize; each label is reset to it because the previous
		// value may have shrunk the paint.
		float defaultTextHeight = paint.getTextSize();
		paint.setTextAlign(Paint.Align.LEFT);

		for (int i = 0; i < itemCount; i++) {
			// 名称
			paint.setColor(displayData.nameColor);
			String name = displayData.names[i];
			Rect labelBounds = PaintUtil.measureTextBounds(paint, name);
			paint.setTextSize(defaultTextHeight);
			int labelX = splitWidth * i + left;
			// Centers the glyph bounds vertically, e.g. height 100 and bounds top -20 with height
			// 24 give a baseline of 38 + 20 = 58.
			float labelY = (height - labelBounds.height()) / 2f - labelBounds.top;
			canvas.drawText(name, labelX, labelY, paint);

			// 除了名字，右侧所有内容
			float labelRight = paint.measureText(name);
			float detailX = labelX + labelRight + size.labelRight;

			float rightLen = defaultTextHeight;
			paint.setColor(displayData.detailColors[i]);
			// With a base size of 30, the loop below sets sizes 29 down to 16 at most, stopping
			// once label, two gaps and value fit the column.
			String detail = displayData.details[i];
			// 字体最多缩小一半
			while (labelRight + size.labelRight + paint.measureText(detail) + size.labelRight > splitWidth &&
					--rightLen > defaultTextHeight / 2f) {
				paint.setTextSize(rightLen);
			}

			Rect rightBounds = PaintUtil.measureTextBounds(paint, detail);
			float rightY = (height - rightBounds.height()) / 2f - rightBounds.top;
			canvas.drawText(detail, detailX, rightY, paint);
		}

	}

	@Override
	public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Height is always 35dp whatever the parent asks; only the width spec is passed through.
		int height = getResources().getDimensionPixelSize(R.dimen.dip35);
		super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
	}

}
