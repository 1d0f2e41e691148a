/*
 * Dialog callback that finishes the activity hosting the given new-share page, so the whole screen
 * closes when fired.
 */
package app.trade.newstock;

import com.android.melnero.ui.widget.BaseDialog;

public class CloseDialogListener implements BaseDialog.DialogListener {
    public final NewSharePage page;

    public CloseDialogListener(NewSharePage newSharePage) {
        page = newSharePage;
    }

    public void onListener() {
        page.getActivity().finish();
    }
}
