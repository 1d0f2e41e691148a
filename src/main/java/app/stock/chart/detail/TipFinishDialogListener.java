/*
 * Finishes the tip activity when its dialog listener is called.
 */
package app.stock.chart.detail;

import com.android.dazhihui.ui.screen.stock.TipActivity;
import com.android.melnero.ui.widget.BaseDialog;

public class TipFinishDialogListener implements BaseDialog.DialogListener {
    public final TipActivity activity;

    public TipFinishDialogListener(TipActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onListener() {
        activity.finish();
    }
}
