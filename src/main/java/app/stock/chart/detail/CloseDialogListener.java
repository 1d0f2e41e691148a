/*
 * Dialog callback that closes the screen by finishing the stored TipActivity whenever the dialog
 * fires its listener.
 */
package app.stock.chart.detail;

import com.android.dazhihui.ui.screen.stock.TipActivity;
import com.android.melnero.ui.widget.BaseDialog;

public class CloseDialogListener implements BaseDialog.DialogListener {

    public final TipActivity activity;

    public CloseDialogListener(TipActivity tipActivity) {
        this.activity = tipActivity;
    }

    @Override
    public void onListener() {
        activity.finish();
    }
}
