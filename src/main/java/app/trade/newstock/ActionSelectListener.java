/*
 * Dialog listener that, on confirm, starts the owner fragment's electronic signing with one of two
 * sign-info objects chosen by the action code it was built with.
 */
package app.trade.newstock;

import com.android.melnero.ui.widget.BaseDialog;

public class ActionSelectListener implements BaseDialog.DialogListener{

    public final NewStockApplyFragment owner;
    public final String action;

    public ActionSelectListener(NewStockApplyFragment owner, String action) {
        this.owner = owner;
        this.action = action;
    }

    @Override
    public void onListener() {
        // Action "8" signs with signInfo and "0" with signInfoExtra; any other code does nothing.
        if (action.equals("8")) {
            owner.startElectronSign(owner.signInfo);
        }
        else if (action.equals("0")){
            owner.startElectronSign(owner.signInfoExtra);
        }
    }
}
