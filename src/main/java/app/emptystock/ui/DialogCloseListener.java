/*
 * Finishes the activity given to the constructor when the dialog calls onListener, closing the
 * screen behind the dialog.
 */
package app.emptystock.ui;

import android.app.Activity;

import com.android.dazhihui.ui.delegate.newtrade.captialanal.TradeDetialScreen;
import com.android.melnero.ui.widget.BaseDialog;

public class DialogCloseListener implements BaseDialog.DialogListener {

    public final Activity activity;

    public DialogCloseListener(TradeDetialScreen tradeDetialScreen, Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onListener() {
        activity.finish();
    }
}
