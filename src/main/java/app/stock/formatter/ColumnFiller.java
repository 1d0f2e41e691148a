package app.stock.formatter;

import app.ui.theme.LookFace;

import com.android.dazhihui.ui.model.stock.StockVo;

/**
 * Stock detail columns fill interface.
 */
public interface ColumnFiller {

	LookFace getTheme();

	String formatPrice(String price);

	void fillColumns(StockVo stockVo, String[] columnsName, String[] columnsCode,
			int[] columnsColor);

}
