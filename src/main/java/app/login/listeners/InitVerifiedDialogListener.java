/*
 * Dialog confirm handler that forwards the screen in hai, and the data captured at construction,
 * to the static handleDialogConfirm on that screen's class.
 */
package app.login.listeners;

import com.android.melnero.ui.delegate.screen.InitVerifedDongHai;
import com.android.melnero.ui.widget.BaseDialog;

public class InitVerifiedDialogListener implements BaseDialog.DialogListener {

    public final InitVerifedDongHai hai;
    public final Object data;

    public InitVerifiedDialogListener(InitVerifedDongHai hai,Object data) {
        this.hai = hai;
        this.data = data;

    }

    @Override
    public void onListener() {
        InitVerifedDongHai.handleDialogConfirm(hai,data);
    }
}
