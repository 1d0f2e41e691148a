package com.android.dazhihui.ui.delegate.newtrade.captialanal.widge;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.capital.analysis.data.TradeDetail;

import java.util.List;

/** The period's stock ranking: a line a stock (name, code, figure); none while it is asked for. */
public class CaptialAnalPeriodStock extends LinearLayout {

    /** The page that listens to the choice of ranking order. */
    public interface StockRankingTypeListener {
    }

    /** The page that opens a ranked stock's analysis. */
    public interface GotoStockAnalysisFragmentListener {
    }

    public int dataType;
    public StockRankingTypeListener rankingTypeListener;
    public GotoStockAnalysisFragmentListener gotoListener;

    public CaptialAnalPeriodStock(Context context) {
        this(context, null);
    }

    public CaptialAnalPeriodStock(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(VERTICAL);
    }

    public void setStockRankingTypeListener(StockRankingTypeListener listener) {
        rankingTypeListener = listener;
    }

    public void setGotoStockAnalysisFragmentListenr(GotoStockAnalysisFragmentListener listener) {
        gotoListener = listener;
    }

    public void setDataType(int dataType) {
        this.dataType = dataType;
    }

    public void setStockRank(List<TradeDetail> items) {
        removeAllViews();
        if (items == null) {
            return;
        }
        for (TradeDetail item : items) {
            TextView row = new TextView(getContext());
            row.setText(item.title + " " + item.subtitle + " " + item.remark);
            addView(row);
        }
    }
}
