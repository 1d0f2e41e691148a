/*
 * Holds four indicator objects (MACD, KDJ, RSI, CCL) for one StockVo, creating each on its first
 * request and reusing it afterwards. onMinDataChange forwards an update only to objects already
 * created, so indicators that were never requested are neither built nor refreshed.
 */
package com.android.melnero.ui.model.stock;

import com.android.dazhihui.ui.model.stock.LocalMinParam;
import com.android.dazhihui.ui.model.stock.MacdData;
import com.android.dazhihui.ui.model.stock.MinParamCcl;
import com.android.dazhihui.ui.model.stock.MinParamKdj;
import com.android.dazhihui.ui.model.stock.MinParamRsi;
import com.android.dazhihui.ui.model.stock.StockVo;
public class LocalMinParamBundle {
    public MinParamCcl cclData;
    public MinParamKdj kdjData;
    public MacdData macdData;
    public MinParamRsi rsiData;
    public StockVo stockVo;

    public LocalMinParamBundle(StockVo stockVo) {
        this.stockVo = stockVo;
    }

    /**
     * Each getter builds its object from the current stockVo on the first call only, so replacing
     * stockVo later does not affect objects already created.
     */
    public LocalMinParam<int[][]> getMacdData() {
        if (this.macdData == null) {
            this.macdData = new MacdData(this.stockVo);
        }
        return this.macdData;
    }

    public LocalMinParam<int[][]> getKdjData() {
        if (this.kdjData == null) {
            this.kdjData = new MinParamKdj(this.stockVo);
        }
        return this.kdjData;
    }

    public LocalMinParam<int[][]> getRsiData() {
        if (this.rsiData == null) {
            this.rsiData = new MinParamRsi(this.stockVo);
        }
        return this.rsiData;
    }

    public LocalMinParam<int[][]> getCclData() {
        if (this.cclData == null) {
            this.cclData = new MinParamCcl(this.stockVo);
        }
        return this.cclData;
    }

    /**
     * Notifies in the fixed order MACD, KDJ, RSI, CCL; fields that are still null are skipped
     * rather than created.
     */
    public void onMinDataChange() {
        MacdData macdData = this.macdData;
        if (macdData != null) {
            macdData.onMinDataChange();
        }
        MinParamKdj minParamKdj = this.kdjData;
        if (minParamKdj != null) {
            minParamKdj.onMinDataChange();
        }
        MinParamRsi minParamRsi = this.rsiData;
        if (minParamRsi != null) {
            minParamRsi.onMinDataChange();
        }
        MinParamCcl minParamCcl = this.cclData;
        if (minParamCcl != null) {
            minParamCcl.onMinDataChange();
        }
    }
}
