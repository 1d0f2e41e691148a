/*
 * Dialog callback that, once the dialog invokes its listener, calls TradeManager.performAction
 * with action code 2 on the panel's hosting activity.
 */
package app.fund.autoinvest.ui;

import app.trade.packet.TradeManager;

import com.android.melnero.ui.widget.BaseDialog;

public class CloseDialogListener implements BaseDialog.DialogListener {
    public final EntrustPanel panel;

    public CloseDialogListener(EntrustPanel panel) {
        this.panel = panel;
    }

    @Override
    public void onListener() {
        TradeManager.performAction(this.panel.getActivity(), 2);
    }
}
