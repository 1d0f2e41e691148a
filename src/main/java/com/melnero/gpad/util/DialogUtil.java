package com.melnero.gpad.util;

import android.app.AlertDialog;
import android.content.Context;

public class DialogUtil {
    /** Shows the message with one button that closes it. */
    public static void showMessage(String message, Context context) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }
}
