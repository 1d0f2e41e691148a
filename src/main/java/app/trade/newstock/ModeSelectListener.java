/*
 * Dialog callback that applies one of the page's two stored modes: code "8" picks firstMode, "0"
 * picks secondMode, and any other code does nothing.
 */
package app.trade.newstock;

import com.android.melnero.ui.widget.BaseDialog;

public class ModeSelectListener implements BaseDialog.DialogListener {
    public final NewSharePage page;
    public final String mode;

    public ModeSelectListener(NewSharePage newSharePage, String mode) {
        page = newSharePage;
        this.mode = mode;
    }

    public void onListener() {
        if (mode.equals("8")) {
            page.applyMode(page.firstMode);
        } else if (mode.equals("0")) {
            page.applyMode(page.secondMode);
        }
    }
}
