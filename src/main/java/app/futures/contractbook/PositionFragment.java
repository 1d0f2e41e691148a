package app.futures.contractbook;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import app.trade.cancel.HoldingFragment;
import app.ui.theme.StyleMode;

import com.android.dazhihui.R;

import java.util.Hashtable;

/**
 * The credit account's position tab (MarginCommonScreen tab 3): the holding page of the trade
 * session, whose rows' buy, sell, quote and detail buttons go through TradeButtonClickListener.
 */
public class PositionFragment extends HoldingFragment {

    /** A row's buy or sell button: the order page for its stock, market and account. */
    public static void placeOrder(PositionFragment fragment, boolean buy, String market, String account,
            String stockCode, String stockName) {
        if (buy) {
            openBuyOrder(fragment, stockCode, stockName, market, account);
        } else {
            openSellOrder(fragment, stockCode, stockName, market, account);
        }
    }

    /** A row's detail button: every field of the row in the detail popup. */
    public static void showDetail(PositionFragment fragment, Hashtable<String, String> fields) {
        showFundPopup(fragment, fields);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        quickAdapter.setFooterLayout(R.layout.trade_quick_entrust_layout_new, new TradeButtonClickListener(this),
                R.id.tv_buy, R.id.tv_sell, R.id.tv_hq, R.id.tv_detail);
        return view;
    }

    /** The header's list/card switch. */
    public void setViewStyle(StyleMode mode) {
        applyViewMode(mode);
    }

    /** The header's refresh: the positions again, with the loading dialog when showLoading. */
    public void refresh(boolean showLoading) {
        loaded = true;
        reloadData(showLoading);
    }
}
