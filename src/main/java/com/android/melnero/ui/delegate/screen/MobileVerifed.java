/*
 * Shows the mobile registration screen: init inflates the layout, wires the header to this
 * activity for both its title and its clicks, and makes the SMS registration button open a confirm
 * dialog whose confirm action goes to a SmsRegisterDialogListener built on this activity.
 */
package com.android.melnero.ui.delegate.screen;

import android.content.Context;
import android.os.Bundle;
import android.view.View;

import app.format.AppConfig;
import app.login.listeners.SmsRegisterDialogListener;

import com.android.melnero.R;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.melnero.ui.widget.BaseDialog;

/**
 * Registers this phone's number for the mobile login: after a confirm the registration SMS is
 * sent (SmsRegisterDialogListener).
 */
public class MobileVerifed extends BaseActivity implements DzhHeader.HeaderListener, DzhHeader.HeaderClickListener {
    public DzhHeader header;

    @Override
    public void createTitleObj(Context context, DzhHeader.TitleConfig config) {
        config.title = AppConfig.getTitle();
        config.listener = this;
    }

    @Override
    public void getTitle(DzhHeader header) {
        this.header = header;
    }

    @Override
    public boolean OnChildClick(View view) {
        // Header children carry Integer tags; tag 0 closes the screen, any other tag does nothing
        // here, and returning false leaves the click unclaimed.
        if (view.getTag() != null && (Integer) view.getTag() == 0) {
            finish();
        }
        return false;
    }

    @Override
    public void init(Bundle savedInstanceState) {
        setContentView(R.layout.mobile_verifed);
        // The header is found in the layout here, and getTitle also stores it when the header
        // reports itself.
        header = (DzhHeader) findViewById(R.id.addTitle);
        header.setListeners(this, this);
        findViewById(R.id.btn_sms_register).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A fresh dialog and listener are built on every tap, each bound to this activity.
                BaseDialog dialog = new BaseDialog();
                dialog.setTitle("短信注册");
                dialog.setContent("将以短信方式注册本机号码，是否发送？");
                dialog.cancelText = "取消";
                dialog.hasCancelButton = true;
                dialog.confirmText = "发送";
                dialog.hasConfirmButton = true;
                dialog.confirmListener = new SmsRegisterDialogListener(MobileVerifed.this);
                dialog.showSafely(MobileVerifed.this);
            }
        });
    }
}
