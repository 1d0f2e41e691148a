package com.android.dazhihui.ui.delegate.screen.margin;

import android.os.Bundle;

import app.futures.contractbook.CancelListFragmentAlt;
import app.futures.contractbook.OrderFragment;
import app.futures.contractbook.PositionFragment;
import app.ui.theme.BaseStockPage;

import com.android.melnero.ui.delegate.model.screen.TradeBaseNewFragmentActivity;

/**
 * The credit account's trade screen on the order pages: buy and sell (OrderFragment), cancel
 * (CancelListFragmentAlt) and holdings (PositionFragment). A contract row of the repay list keeps
 * its stock and contract here and switches to the buy tab, or opens it with "scode".
 */
public class MarginCommonScreen2 extends TradeBaseNewFragmentActivity {
    public String stockCode;
    public String contractCode;

    @Override
    public void readArgs(Bundle bundle) {
        super.readArgs(bundle);
        stockCode = bundle.getString("scode");
    }

    @Override
    public void setupTabs() {
        titles = new String[]{"买入", "卖出", "撤单", "持仓"};
    }

    @Override
    public BaseStockPage createFragment(int id) {
        switch (checkedIndex) {
            case 0:
            case 1:
                OrderFragment order = new OrderFragment();
                Bundle args = new Bundle();
                args.putInt("type", checkedIndex);
                order.setArguments(args);
                return order;
            case 2:
                return new CancelListFragmentAlt();
            default:
                return new PositionFragment();
        }
    }

    public void switchTab(int index, boolean animate) {
        header.selectTab(index, -1);
    }
}
