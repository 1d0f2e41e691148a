/*
 * Dialog callback that finishes the given TipActivity when the dialog fires its listener event,
 * closing the screen behind the dialog.
 */
package app.stock.chart.detail;

import com.android.dazhihui.ui.screen.stock.TipActivity;
import com.android.melnero.ui.widget.BaseDialog;

public class ActivityFinishListener implements BaseDialog.DialogListener {
    public final TipActivity activity;

    public ActivityFinishListener(TipActivity tipActivity) {
        this.activity = tipActivity;
    }

    public void onListener() {
        this.activity.finish();
    }
}
