/*
 * A filler with no layout of its own: each method hands this instance to the matching ColumnHelper
 * static, so filling reaches DensityUtil.fillColumns unless the column names are null.
 */
package app.stock.formatter;

import app.ui.theme.LookFace;

import com.android.dazhihui.ui.model.stock.StockVo;

/**
 * Delegating stock detail columns filler.
 */
public class DelegatingColumnFiller implements ColumnFiller {

	@Override
	public LookFace getTheme() {
		return ColumnHelper.getTheme(this);
	}

	@Override
	public String formatPrice(String price) {
		return ColumnHelper.formatPrice(this, price);
	}

	@Override
	public void fillColumns(StockVo stockVo,
			String[] columnsName, String[] columnsCode,
			int[] columnsColor) {
		ColumnHelper.fillColumns(this, stockVo, columnsName, columnsCode,
				columnsColor);
	}

}
