package com.melnero.gpad.util;

import android.app.AlertDialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;

public class DialogUtil {
    /** Shows the message with one button that closes it. */
    public static void showMessage(String message, Context context) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    /** The layout's views, not yet put anywhere. */
    public static View inflate(int layout, Context context) {
        return LayoutInflater.from(context).inflate(layout, null);
    }
}
