/*
 * Static getters that ignore their host argument and return fields of the StockColorTheme
 * singleton, each the field named in its body, e.g. getLineCount gives downColor and getTopPadding
 * highlightColor; getSubIndexArray hands back the theme's own array, so writes to it change the
 * theme.
 */
package app.stock.chart;

import app.stock.detail.request.StockColorTheme;

public final class ChartIndexAccessor {

    public static int[] getSubIndexArray(KLineChartHost host) {

        return StockColorTheme.INSTANCE.cc;
    }

    public static int getLineCount(KLineChartHost host) {

        return StockColorTheme.INSTANCE.downColor;
    }

    public static int getVolumeCount(KLineChartHost host) {

        return StockColorTheme.INSTANCE.gridColor;
    }

    public static int getTopPadding(KLineChartHost host) {

        return StockColorTheme.INSTANCE.highlightColor;
    }

    public static int getUpColorValue(KLineChartHost host) {

        return StockColorTheme.INSTANCE.upColor;
    }

    public static int getSellColorValue(KLineChartHost host) {

        return StockColorTheme.INSTANCE.sellColor;
    }

    public static int getBuyColorValue(KLineChartHost host) {

        return StockColorTheme.INSTANCE.buyColor;
    }
}
