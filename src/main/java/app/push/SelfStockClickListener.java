/*
 * Opens the detail page of one stock when a view is clicked, passing its code and name with an
 * isWarn flag of true. Before navigating, it loads the self-selected stock list from local storage
 * if that list is empty. The helper passed to the constructor is ignored; only code, name and
 * activity are kept.
 */
package app.push;

import android.os.Bundle;
import android.view.View;

import app.format.StockNavigator;

import com.android.dazhihui.ui.model.stock.SelfSelectedStockManager;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.BaseActivity;

public class SelfStockClickListener implements View.OnClickListener {
    public final String stockCode;
    public final String stockName;
    public final BaseActivity activity;

    public SelfStockClickListener(NotificationHelper notificationHelper, String code, String name, BaseActivity activity) {
        this.stockCode = code;
        this.stockName = name;
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        Bundle bundle = new Bundle();
        bundle.putString("code", this.stockCode);
        bundle.putString("name", this.stockName);
        bundle.putBoolean("isWarn", true);
        StockVo stockVo = new StockVo(stockName, stockCode, -1, false);
        if (SelfSelectedStockManager.getInstance().getSelfStockVec().size() <= 0)
            SelfSelectedStockManager.getInstance().loadDataFromLocal();
        StockNavigator.openStockDetail(activity, stockVo, bundle);
    }
}
