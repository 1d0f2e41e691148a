/*
 * Handles the buy and sell buttons of the per-stock action popup on the entrust detail screen,
 * then closes that popup.
 */
package app.stock.capital;

import android.content.Intent;
import android.view.View;

import app.elravel.ElraVelStock;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.screen.stock.profit.AddEditStockActivity;
import com.android.dazhihui.ui.screen.stock.profit.EntrustDetailActivity;

public class EntrustDetailPopupClickListener implements View.OnClickListener {
    private final EntrustDetailActivity activity;

    public EntrustDetailPopupClickListener(EntrustDetailActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        EntrustDetailActivity activity = this.activity;
        if (id == R.id.tv_festbuy) {
            // The index is bounds-checked against the stock list, so an out-of-range selection
            // opens nothing.
            if (activity.selectedIndex < activity.stocks.size()) {
                ElraVelStock stock = activity.stocks.get(activity.selectedIndex);
                Intent intent = new Intent(activity, AddEditStockActivity.class);
                // Amount is sent as a string via concatenation, cost in its own type; the
                // receiving screen must read each extra with that type.
                intent.putExtra("stockAmount", stock.capitalAmount + "");
                intent.putExtra("stockCode", stock.code);
                intent.putExtra("stockCost", stock.capitalCost);
                intent.putExtra("stockName", stock.name);
                intent.putExtra("entrustName", stock.quanShangName);
                // Request code 1001 identifies this result when the edit screen returns.
                activity.startActivityForResult(intent, 1001);
            }
        } else if (id == R.id.tv_festsell) {
            EntrustDetailActivity.sellSelectedStock(activity);
        }

        // 使用PopupWindow类来管理浮层，所以dismiss方法也是PopupWindow里可以使用
        if (activity.actionPopup != null) {
            activity.actionPopup.dismiss();
        }
    }
}
