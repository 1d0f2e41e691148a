/*
 * Shows a warning alert with the given message, and a confirm button that only closes it, on the
 * activity AppContext reports as current. The host argument is not kept. As it builds a dialog, it
 * must run on the UI thread.
 */
package app.elravel;

import android.app.AlertDialog;

import app.push.AppContext;

import com.android.dazhihui.R;

public class WarnDialogRunnable implements Runnable {

    public final String message;

    public WarnDialogRunnable(BondDetailSwitchHost host, String message) {
        this.message = message;
    }

    @Override
    public void run() {
        new AlertDialog.Builder(AppContext.getInstance().getCurrentActivity())
                .setTitle(R.string.warn).setMessage(message)
                .setPositiveButton(R.string.confirm, null).show();
    }
}
