/*
 * Computes total volumes and volume-weighted average prices for the sell and buy sides of a
 * stock's order book, and serves either these computed level-1 values or level-2 values supplied
 * from outside. onFiveRangeChange recomputes level 1 from StockVo's five-range rows and runs once
 * in the constructor, so stockVo must be non-null; the level-2 setters store values as given. Each
 * getter chooses level 2 when StockChartFragment.hasTradeRight reports true for the stock,
 * otherwise level 1.
 */
package com.android.melnero.ui.model.stock;

import com.android.dazhihui.ui.model.stock.StockVo;
import app.stock.chart.detail.StockChartFragment;

public class BuySellPriceVolume {
    public final StockVo stockVo;
    public long level1TotalBuyVolume;
    public long level1TotalSellVolume;
    public int level1AverageBuyPrice;
    public int level1AverageSellPrice;
    /**
     * Only the setters below write these; they stay 0 until called.
     */
    public long level2TotalBuyVolume;
    public long level2TotalSellVolume;
    public int level2AverageBuyPrice;
    public int level2AverageSellPrice;

    public BuySellPriceVolume(StockVo stockVo) {
        this.stockVo = stockVo;
        onFiveRangeChange();
    }

    private boolean haveLevel2Limit() {
        return StockChartFragment.hasTradeRight(stockVo);
    }

    public void setAverageBuyPrice(int averageBuyPrice) {
        this.level2AverageBuyPrice = averageBuyPrice;
    }

    public void setAverageSellPrice(int averageSellPrice) {
        this.level2AverageSellPrice = averageSellPrice;
    }

    public void setTotalBuyVolume(int totalBuyVolume) {
        this.level2TotalBuyVolume = totalBuyVolume;
    }

    public void setTotalSellVolume(int totalSellVolume) {
        this.level2TotalSellVolume = totalSellVolume;
    }

    /**
     * Each row is read as {price, volume}; the first half of the rows is the sell side and the
     * rest the buy side, so an odd count gives the middle row to the buy side. For sell rows
     * {1010,200} and {1000,100}, volume is 300, amount is 302000, and the average 1006.67 rounds
     * to 1007.
     */
    public void onFiveRangeChange(){
        final int[][] datas = stockVo.getMinFiveRange();
        // Reset first so a null or empty range leaves zeros rather than stale totals.
        level1TotalBuyVolume = 0;
        level1TotalSellVolume = 0;
        level1AverageBuyPrice = 0;
        level1AverageSellPrice = 0;
        if (datas != null && datas.length > 0) {
            int middle = datas.length / 2;
            long totalSellAmount = 0, totalBuyAmount = 0;
            for (int i = 0; i < middle; i++) {
                // 卖盘
                // 挂卖总量
                level1TotalSellVolume += datas[i][1];
                // 总量 * 成本价
                totalSellAmount += datas[i][1] * 1L * datas[i][0];
            }
            // Zero volume leaves the average at 0 instead of dividing by zero.
            if (level1TotalSellVolume > 0) {
                // 计算均价
                level1AverageSellPrice = Math.round(totalSellAmount * 1f / level1TotalSellVolume);
            }
            for (int i = middle; i < datas.length; i++) {
                // 买盘
                level1TotalBuyVolume += datas[i][1];
                totalBuyAmount += datas[i][1] * 1L * datas[i][0];
            }
            if (level1TotalBuyVolume > 0) {
                level1AverageBuyPrice = Math.round(totalBuyAmount * 1f / level1TotalBuyVolume);
            }
        }
    }

    public int getAverageBuyPrice() {
        return haveLevel2Limit() ? level2AverageBuyPrice : level1AverageBuyPrice;
    }

    public int getAverageSellPrice() {
        return haveLevel2Limit() ? level2AverageSellPrice : level1AverageSellPrice;
    }

    public long getTotalBuyVolume() {
        return haveLevel2Limit() ? level2TotalBuyVolume : level1TotalBuyVolume;
    }

    public long getTotalSellVolume() {
        return haveLevel2Limit() ? level2TotalSellVolume : level1TotalSellVolume;
    }
}
