package com.android.dazhihui.ui.model.stock;

/**
 * An indicator computed locally over the minute line (MACD, KDJ, RSI, CCI). A subclass fills
 * mPaintData in doParam, finds the range in updateMaxMinAndDistance and the scale texts in
 * updateLabels; onMinDataChange runs the three in that order.
 */
public abstract class LocalMinParam<T> {
    public StockVo stockVo;
    public T mPaintData;
    public String[] titleArray;
    public String[] scaleLabels;
    public int max;
    public int min;
    public int distance;
    public SupportDecision decision;
    /** The minute length the paint data were computed for; -1 before the first calc. */
    public int calcLength = -1;

    public LocalMinParam(StockVo stockVo) {
        this.stockVo = stockVo;
    }

    public abstract boolean support();

    public abstract void doParam();

    public abstract void setCurrentIndex(int index);

    public abstract void updateMaxMinAndDistance();

    public abstract void updateLabels();

    /** Recomputes everything from the stock's minute line; nothing while it has none. */
    public void calc() {
        if (stockVo == null || stockVo.getMinData() == null || stockVo.getMinLength() <= 0) {
            return;
        }
        doParam();
        updateMaxMinAndDistance();
        updateLabels();
        calcLength = stockVo.getMinLength();
    }

    /** True when the minute line grew or shrank since the last calc. */
    public boolean needReset() {
        return stockVo != null && stockVo.getMinLength() != calcLength;
    }

    public void onMinDataChange() {
        calc();
    }

    public T getPaintData() {
        return mPaintData;
    }

    public int getMax() {
        return max;
    }

    public int getMin() {
        return min;
    }

    public int getDistance() {
        return distance;
    }

    public String[] getLabelArray() {
        return scaleLabels;
    }

    public String[] getTitleTextArray() {
        return titleArray;
    }

    public void setDecision(SupportDecision decision) {
        this.decision = decision;
    }
}
