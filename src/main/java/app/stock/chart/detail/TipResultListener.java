/*
 * Dialog handler that acts on the result code it was built with. Code 5 starts a redirect through
 * RedirectHelper before the tip activity closes, and any other code just closes it.
 */
package app.stock.chart.detail;

import android.content.Intent;
import android.os.Bundle;

import app.fund.dispatch.RedirectHelper;
import app.fund.dispatch.RedirectServiceData;

import com.android.dazhihui.ui.screen.stock.TipActivity;
import com.android.melnero.ui.widget.BaseDialog;

public class TipResultListener implements BaseDialog.DialogListener {
    public final TipActivity activity;


    public final int resultCode;

    public TipResultListener(TipActivity tipActivity, int resultCode) {
        this.activity = tipActivity;
        this.resultCode = resultCode;
    }

    @Override
    public void onListener() {
        if (this.resultCode == 5) {
            Bundle bundle = new Bundle();
            Intent intent = new Intent();
            intent.putExtras(bundle);
            // FLAG_ACTIVITY_CLEAR_TOP asks Android to remove the activities above the target when
            // it is already in the task.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

            // The wrapped intent and the value 2 go into RedirectServiceData, and the helper
            // returns the intent that is actually started.
            Intent redirectIntent = RedirectHelper.getRedirectIntent(
                    new RedirectServiceData(this.activity, intent, 2)
            );
            this.activity.startActivity(redirectIntent);
        }
        this.activity.finish();
    }
}
