/*
 * Click handler that always shows the trade status with argument 0; the fragment argument is
 * ignored.
 */
package app.trade.cancel;

import android.view.View;

import app.trade.packet.TradeManager;

public class TradeStatusClickListener implements View.OnClickListener {

    public TradeStatusClickListener(AccountFragment fragment) {
    }

    @Override
    public void onClick(View view) {
        TradeManager.showTradeStatus(0);
    }
}
