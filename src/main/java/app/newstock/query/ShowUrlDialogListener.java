/*
 * Dialog callback that reads the fragment's lastErrorCode when the dialog fires. Only if that
 * value is non-empty does it pass it to TradeManager.openUrl with the fragment's activity. The
 * value is read at click time, not at construction.
 */
package app.newstock.query;

import android.text.TextUtils;

import app.trade.packet.TradeManager;

import com.android.melnero.ui.widget.BaseDialog;

public class ShowUrlDialogListener implements BaseDialog.DialogListener {

    public final NewStockFragment fragment;

    public ShowUrlDialogListener(NewStockFragment fragment) {
        this.fragment = fragment;
    }

    @Override
    public void onListener() {
        if (!TextUtils.isEmpty(this.fragment.lastErrorCode)) {
            TradeManager.openUrl(this.fragment.lastErrorCode, this.fragment.getActivity());
        }
    }

}
