/*
 * Finishes the tip activity when its dialog listener is called, the same way
 * TipFinishDialogListener does.
 */
package app.stock.chart.detail;

import com.android.dazhihui.ui.screen.stock.TipActivity;
import com.android.melnero.ui.widget.BaseDialog;

public class TipFinishListener2 implements BaseDialog.DialogListener {
    public final TipActivity activity;

    public TipFinishListener2(TipActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onListener() {
        activity.finish();
    }
}
