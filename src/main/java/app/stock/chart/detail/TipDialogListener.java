/*
 * Dialog listener that closes the tip activity it was given when the dialog reports its action.
 */
package app.stock.chart.detail;

import com.android.dazhihui.ui.screen.stock.TipActivity;
import com.android.melnero.ui.widget.BaseDialog;

public class TipDialogListener implements BaseDialog.DialogListener {
    public final TipActivity activity;

    public TipDialogListener(TipActivity activity) {
        this.activity = activity;
    }

    public void onListener() {
        this.activity.finish();
    }
}
