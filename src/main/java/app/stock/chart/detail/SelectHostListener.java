/*
 * Dialog callback that clears trade data and resets the trade login session, then switches the
 * host screen to the dispatch address at the stored index. The clearing happens before the switch,
 * and the index must lie within dispatchAddrs.
 */
package app.stock.chart.detail;

import app.trade.TradeLoginManager;
import app.trade.packet.TradeManager;

import com.android.dazhihui.ui.screen.stock.SelectHostScreen;
import com.android.melnero.ui.widget.BaseDialog;

public class SelectHostListener implements BaseDialog.DialogListener {

    public final SelectHostScreen screen;
    public final int index;

    public SelectHostListener(SelectHostScreen screen, int index) {
        this.screen = screen;
        this.index = index;
    }

    @Override
    public void onListener() {
        TradeManager.clear();
        TradeLoginManager.getInstance().resetSession();
        SelectHostScreen.switchHost(screen, screen.dispatchAddrs.get(index));
    }

}
