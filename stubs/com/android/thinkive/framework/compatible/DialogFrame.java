package com.android.thinkive.framework.compatible;

import android.app.ProgressDialog;
import android.content.Context;

/**
 * Stand-in for the Thinkive framework's DialogFrame (com.android.thinkive.framework, an SDK no
 * registry serves): the "please wait" dialog a screen shows while it works.
 */
public class DialogFrame {
    public final Context context;
    public ProgressDialog dialog;

    public DialogFrame(Context context) {
        this.context = context;
    }

    public void waitDialog(String title, String message, boolean cancelable) {
        unWaitDialog();
        dialog = new ProgressDialog(context);
        dialog.setTitle(title);
        dialog.setMessage(message);
        dialog.setCancelable(cancelable);
        dialog.show();
    }

    public void unWaitDialog() {
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }
}
