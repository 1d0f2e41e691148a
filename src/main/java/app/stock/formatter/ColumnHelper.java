/*
 * Static helpers the column fillers forward to: digit-string shortening, column filling through
 * DensityUtil, and the theme read from the AppSettings2 singleton.
 */
package app.stock.formatter;

import app.ads.AppSettings2;
import app.format.DensityUtil;
import app.ui.theme.LookFace;

import com.android.dazhihui.ui.model.stock.StockVo;

public final class ColumnHelper {

	public static String formatPrice(ColumnFiller filler, String price) {
		int length = price.length();
		StringBuffer buffer = new StringBuffer(price);
		// Deletes the last four characters, then appends a dot and the first two of them: "123456"
		// gives "12.34", "1234" gives ".12", and fewer than four characters give "--".
		int delStart = length - 4;
		if (delStart < 0) {
			return "--";
		}
		buffer.delete(delStart, length);
		length = buffer.length();
		return buffer.append(".").append(price.substring(length, length + 2))
				.toString();
	}

	public static void fillColumns(ColumnFiller filler, StockVo stockVo,
			String[] columnsName, String[] columnsCode, int[] columnsColor) {
		if (columnsName == null)
			return;
		DensityUtil.fillColumns(
				stockVo, columnsName, columnsCode, columnsColor);
	}

	public static LookFace getTheme(ColumnFiller filler) {
		return AppSettings2.getInstance().lookFace;
	}
}
