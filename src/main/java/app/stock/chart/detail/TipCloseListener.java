/*
 * Dialog callback that finishes the given TipActivity when it is triggered. The stored index plays
 * no part in the callback.
 */
package app.stock.chart.detail;

import com.android.dazhihui.ui.screen.stock.TipActivity;
import com.android.melnero.ui.widget.BaseDialog;

/**
 * Dialog listener for TipActivity that finishes the activity.
 */
public class TipCloseListener implements BaseDialog.DialogListener {

    public final TipActivity activity;
    public final int index;

    public TipCloseListener(TipActivity activity, int index) {
        this.activity = activity;
        this.index = index;
    }

    @Override
    public void onListener() {
        activity.finish();
    }
}
