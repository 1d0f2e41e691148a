/*
 * Open-interest indicator for the minute chart, using column 4 of each minute-data row. doParam
 * must run first because it stores the rows that the range, label and title methods read. Zero
 * values are treated as gaps.
 */
package com.android.dazhihui.ui.model.stock;

import com.android.dazhihui.util.Functions;

public class MinParamCcl extends LocalMinParam<int[][]> {

	public MinParamCcl(StockVo stockVo) {
		super(stockVo);
	}

	@Override
	public void updateLabels() {
		// 计算y坐标
		if (scaleLabels == null) {
			scaleLabels = new String[3];
		}
		int height = max;
		scaleLabels[0] = Functions.formatWithUnit(String.valueOf(height));
		// The long addition keeps the midpoint from overflowing int, e.g. max 3000 and min 1000
		// give 2000.
		scaleLabels[1] = Functions.formatWithUnit(String.valueOf((height + min * 1L) / 2));
		scaleLabels[2] = Functions.formatWithUnit(String.valueOf(min));
	}

	@Override
	public void updateMaxMinAndDistance() {
		int value;
		max = 0;
		min = 0;
		int length = stockVo.getMinLength();
		for (int i = 0; i < length; i++) {
			value = mPaintData[i][4];
			// Reseeds from the first row, or while everything seen so far is zero, so leading
			// zeros don't pin min at 0.
			if (i == 0 || (max == 0 && min == 0)) {
				max = value;
				min = value;
			} else if (value != 0) {
				max = Math.max(max, value);
				min = Math.min(min, value);
			}
		}
		// For example, max 500 and min 200 give a distance of 700.
		distance = Math.abs(max) + Math.abs(min);
	}

	@Override
	public void setCurrentIndex(int index) {
		if (mPaintData == null) {
			return;
		}
		if (index >= stockVo.getMinLength() || index < 0) {
			index = stockVo.getMinLength() - 1;
		}

		// 返回指标值
		if (titleArray == null) {
			titleArray = new String[2];
		}
		titleArray[0] = getParamSettingText();

		// Steps back past zero gaps to the last nonzero value, stopping at row 0.
		while (mPaintData[index][4] == 0 && index > 0) {
			index--;
		}
		titleArray[1] = String.valueOf(mPaintData[index][4]);
	}

	@Override
	public void doParam() {
		int[][] data = stockVo.getMinData();
		if (data == null || data.length == 0) {
			return;
		}
		// Only the first row is checked for the fifth column that the other methods read.
		if (data[0] == null || data[0].length < 5) {
			return;
		}
		mPaintData = data;
	}

	@Override
	public int[][] getPaintData()
	{
		return this.mPaintData;
	}

	@Override
	public boolean support() {
		return Functions.hasExtendedStatus(stockVo.getStockExtendedStatus());
	}
	
	private String getParamSettingText(){
		String zdyStr = "持仓量";
		return zdyStr + "  ";
	}

}
