/*
 * Dialog callback that reloads the given new-share page through the static NewSharePage.reload
 * method when fired.
 */
package app.trade.newstock;

import com.android.melnero.ui.widget.BaseDialog;

public class ReloadDialogListener implements BaseDialog.DialogListener {
    public final NewSharePage page;

    public ReloadDialogListener(NewSharePage newSharePage) {
        page = newSharePage;
    }

    public void onListener() {
        NewSharePage.reload(page);
    }
}
