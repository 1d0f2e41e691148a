package com.android.dazhihui.ui.views.dialog;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;

import com.android.dazhihui.R;

/**
 * The profit calculator's number pad (a PayPassView, id pay_View, in contentView), shown at the
 * bottom of the screen as soon as it is made; the pad's listener closes it.
 */
public class PayDialog extends Dialog {
    public final View contentView;

    public PayDialog(Context context) {
        super(context, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
        contentView = LayoutInflater.from(context).inflate(R.layout.dialog_pay, null);
        setContentView(contentView);
        Window window = getWindow();
        if (window != null) {
            window.setGravity(Gravity.BOTTOM);
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        show();
    }
}
