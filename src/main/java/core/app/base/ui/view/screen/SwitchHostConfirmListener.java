package core.app.base.ui.view.screen;

import app.trade.packet.TradeManager;

import com.android.dazhihui.ui.screen.stock.SelectHostScreen;
import com.android.melnero.ui.widget.BaseDialog;

/**
 * Confirming the host switch while logged in to trading ends the trade session, then switches to
 * the chosen dispatch address.
 */
public class SwitchHostConfirmListener implements BaseDialog.DialogListener {
    public final SelectHostScreen screen;
    public final int position;

    public SwitchHostConfirmListener(SelectHostScreen screen, int position) {
        this.screen = screen;
        this.position = position;
    }

    @Override
    public void onListener() {
        TradeManager.logout();
        SelectHostScreen.switchHost(screen, screen.dispatchAddrs.get(position));
    }
}
