package app.stock.formatter;

import app.ui.theme.LookFace;

import com.android.dazhihui.ui.model.stock.StockVo;

/**
 * Stock detail columns fill interface.
 */
public interface ColumnFiller {

	/** The theme the columns are coloured for (ColumnHelper.getTheme). */
	default LookFace getTheme() {
		return ColumnHelper.getTheme(this);
	}

	/** A long amount shortened to its unit (ColumnHelper.formatPrice). */
	default String formatPrice(String price) {
		return ColumnHelper.formatPrice(this, price);
	}

	void fillColumns(StockVo stockVo, String[] columnsName, String[] columnsCode,
			int[] columnsColor);

}
