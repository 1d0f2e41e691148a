/*
 * Fixed answers for a K-line container: isEnabled and isIndexSupported always return false,
 * getDefaultValue 0, and both period helpers the day period. Only hasValidData reads the
 * container, and it needs a non-null data model whose type and market type
 * Functions.isSupportedType accepts.
 */
package app.stock.chart;

import app.stockchart.overlay.ChartStyle;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.util.Functions;

public final class KLinePeriodUtils {
    
    public static boolean isEnabled(KLineContainer proxy) {
        
        return false;
    }

    public static boolean isIndexSupported(KLineContainer proxy, int model) {
        return false;
    }

    public static boolean hasValidData(KLineContainer proxy) {
        StockVo stockVo = proxy.getDataModel();
        return null != stockVo && Functions.isSupportedType(stockVo.getType(), stockVo.getMarketType());
    }

    public static int getDefaultValue(KLineContainer proxy) {
        return 0;
    }

    public static ChartStyle.KLinePeriod getPeriodDay(KLineContainer proxy) {
        return ChartStyle.KLinePeriod.PERIOD_DAY;
    }

    public static int getPeriodDayCode(KLineContainer proxy) {
        return ChartStyle.KLinePeriod.PERIOD_DAY.code;
    }
}
