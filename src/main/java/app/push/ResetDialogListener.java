/*
 * Clicking any dialog button sets the shared dialogIndex in AppSettings2's app context to -1; the
 * constructor argument is ignored.
 */
package app.push;

import android.content.DialogInterface;

import app.ads.AppSettings2;

public class ResetDialogListener implements DialogInterface.OnClickListener {
    public ResetDialogListener(AppContext appContext) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        AppSettings2.getAppContext().dialogIndex = -1;
    }
}
