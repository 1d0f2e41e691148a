/*
 * Dialog callback that, when the dialog fires its listener, passes the stored fragment and request
 * packet to NewStockFragment.showCdrSignTip. Both values are fixed at construction.
 */
package app.newstock.query;

import app.trade.packet.RequestPacket;

import com.android.melnero.ui.widget.BaseDialog;

public class ReplyDialogListener implements BaseDialog.DialogListener {

    public final NewStockFragment fragment;

    public final RequestPacket packet;

    public ReplyDialogListener(NewStockFragment fragment, RequestPacket packet) {
        this.fragment = fragment;
        this.packet = packet;
    }

    @Override
    public void onListener() {
        NewStockFragment.showCdrSignTip(fragment, packet);
    }

}
