/*
 * Cancelling a dialog sets the shared dialogIndex in AppSettings2's app context to -1; the
 * constructor argument is ignored.
 */
package app.push;

import android.content.DialogInterface;

import app.ads.AppSettings2;

public class ResetCancelListener implements DialogInterface.OnCancelListener {
    public ResetCancelListener(AppContext appContext) {
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        AppSettings2.getAppContext().dialogIndex = -1;
    }
}
