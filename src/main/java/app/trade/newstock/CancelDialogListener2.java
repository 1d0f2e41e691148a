/*
 * Dialog callback that, when fired, puts the given new-share page back into mode 0 through its
 * setMode method.
 */
package app.trade.newstock;

import com.android.melnero.ui.widget.BaseDialog;

public class CancelDialogListener2 implements BaseDialog.DialogListener {
    public final NewSharePage page;

    public CancelDialogListener2(NewSharePage newSharePage) {
        page = newSharePage;
    }

    public void onListener() {
        page.setMode(0);
    }
}
