/*
 * ColumnFiller that passes itself to ColumnHelper for theme lookup, price formatting and column
 * filling, so it adds no column logic of its own.
 */
package app.stock.formatter;

import app.ui.theme.LookFace;

import com.android.dazhihui.ui.model.stock.StockVo;

public class DefaultQuoteColumns
implements ColumnFiller {
    @Override
    public LookFace getTheme() {
        return ColumnHelper.getTheme(this);
    }

    @Override
    public String formatPrice(String price) {
        return ColumnHelper.formatPrice(this, price);
    }

    @Override
    public void fillColumns(StockVo vo, String[] titles, String[] values, int[] flags) {
        ColumnHelper.fillColumns(this, vo, titles, values, flags);
    }
}
