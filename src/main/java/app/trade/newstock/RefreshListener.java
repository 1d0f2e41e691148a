/*
 * Dialog listener that, when fired, calls NewStockApplyFragment's static showApplyConfirm for the
 * owner fragment.
 */
package app.trade.newstock;

import com.android.melnero.ui.widget.BaseDialog;

public class RefreshListener implements BaseDialog.DialogListener{

    public final NewStockApplyFragment owner;

    public RefreshListener(NewStockApplyFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onListener() {
        NewStockApplyFragment.showApplyConfirm(owner);
    }
}
