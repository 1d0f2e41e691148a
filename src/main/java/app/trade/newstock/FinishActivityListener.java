/*
 * Dialog listener that finishes the activity hosting the owner NewStockApplyFragment when
 * triggered, just as CloseListener does.
 */
package app.trade.newstock;

import com.android.melnero.ui.widget.BaseDialog;

public class FinishActivityListener implements BaseDialog.DialogListener{

    public final NewStockApplyFragment owner;

    public FinishActivityListener(NewStockApplyFragment owner) {
        this.owner = owner;
    }

    @Override
    public void onListener() {
        owner.getActivity().finish();
    }
}
