/*
 * Holds two label tables for a stock detail grid and slots for detail and range display data, with
 * a second, extra pair of slots. A static helper formats one field of a StockVo chosen by index.
 */
package app.stock.detail.request;

import app.format.PriceFormat;

import app.format.StockNumberFormat;

import com.android.melnero.ui.model.stock.DetailDisplayData;
import com.android.dazhihui.ui.model.stock.RangeDisplayData;
import com.android.dazhihui.ui.model.stock.StockVo;

/**
 * 配置类
 */
public class StockDisplayUtils {
    /**
     * Eighteen labels. The first ten match ALL_LABELS, and the two tables differ at index 10 and
     * again from index 15 on.
     */
    public static final String[] SELL_LABELS = new String[]{"均卖", "总卖", "均买", "总买", "委比", "量比", "内盘",
            "最高", "外盘", "最低", "面额", "总额", "今开", "振幅", "均价", "余额", "转价", "溢价"};
    public static final String[] ALL_LABELS = new String[]{"均卖", "总卖", "均买", "总买", "委比", "量比", "内盘",
            "最高", "外盘", "最低", "总手", "总额", "今开", "振幅", "均价", "换手", "市盈①", "市盈②", "涨停", "跌停"};

    public DetailDisplayData detailData;
    public RangeDisplayData rangeData;

    public DetailDisplayData detailDataExtra;
    public RangeDisplayData rangeDataExtra;

    public static String formatValue(StockVo stockVo, int index) {
        // The index passes through PriceFormat.formatIntOrEmpty before it reaches
        // StockNumberFormat, with false as the third argument.
        return StockNumberFormat.formatValue(stockVo, PriceFormat.formatIntOrEmpty(index), false);
    }
}
