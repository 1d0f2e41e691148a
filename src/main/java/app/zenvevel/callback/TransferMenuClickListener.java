/*
 * When the holdings panel's transfer button is clicked, opens the TransferMenuNew screen through
 * the fragment's hosting activity. That activity must be a BaseActivity for the cast to succeed.
 */
package app.zenvevel.callback;

import android.view.View;

import com.android.dazhihui.ui.delegate.screen.bank.TransferMenuNew;
import com.android.dazhihui.ui.screen.BaseActivity;

public class TransferMenuClickListener implements View.OnClickListener {
    public final HoldingPositionFragment fragment;

    public TransferMenuClickListener(HoldingPositionFragment fragment){
        this.fragment = fragment;
    }

    @Override
    public void onClick(View view) {
        ((BaseActivity) fragment.getActivity()).startActivity(TransferMenuNew.class);
    }
}
