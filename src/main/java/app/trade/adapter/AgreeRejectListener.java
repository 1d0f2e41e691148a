/*
 * Handles taps on the agree and reject controls of a row's extra title view. It opens the bond
 * reply confirmation dialog for the tapped record, with the adapter's query labels and keys, and
 * passes true for agree or false for reject. Nothing happens when the adapter has no action
 * listener.
 */
package app.trade.adapter;

import android.view.View;

import com.android.dazhihui.R;

import app.trade.TradeRecord;
import app.bond.dealobject.BondReplyFragment;

public class AgreeRejectListener implements View.OnClickListener {
    public final InfoQueryAdapter adapter;
    public final TradeRecord item;

    public AgreeRejectListener(InfoQueryAdapter adapter, TradeRecord item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        InfoQueryAdapter adapter = this.adapter;
        InfoQueryAdapter.ActionListener listener = adapter.actionListener;
        if (listener != null) {
            TradeRecord clicked = this.item;
            String[] labels = adapter.queryLabels;
            String[] keys = adapter.queryKeys;
            // Any action listener set on the adapter must be a BondReplyFragment.ReplyHandler,
            // because its fragment is the dialog's host.
            BondReplyFragment.ReplyHandler replyHandler = (BondReplyFragment.ReplyHandler) listener;
            if (v.getId() == R.id.tv_agree) {
                BondReplyFragment.showConfirmDialog(replyHandler.fragment, clicked.values, labels, keys, true);
            } else if (v.getId() == R.id.tv_reject) {
                BondReplyFragment.showConfirmDialog(replyHandler.fragment, clicked.values, labels, keys, false);
            }
        }

    }
}
