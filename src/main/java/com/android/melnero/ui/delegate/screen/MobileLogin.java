package com.android.melnero.ui.delegate.screen;

import android.os.Bundle;
import android.view.View;

import app.login.listeners.CallPhoneDialogListener;

import com.android.melnero.R;
import com.android.melnero.ui.widget.BaseDialog;

/**
 * The mobile login by SMS code as MobileLoginSM runs it; opened tells the broker login screens
 * that it is on screen (they clear it once their own login went through), and the help text
 * offers to call the service line phoneNumber.
 */
public class MobileLogin extends MobileLoginSM {
    public static boolean opened;
    public String phoneNumber;

    @Override
    public void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        opened = true;
        phoneNumber = dialNumber;
        registerText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                BaseDialog callDialog = new BaseDialog();
                callDialog.setTitle(getString(R.string.DrawerSettingMenu_CustomeServiceHotline));
                callDialog.setContent(phoneNumber);
                callDialog.cancelText = "取消";
                callDialog.hasCancelButton = true;
                callDialog.confirmText = "拨打";
                callDialog.hasConfirmButton = true;
                callDialog.confirmListener = new CallPhoneDialogListener(MobileLogin.this);
                callDialog.showSafely(MobileLogin.this);
            }
        });
    }

    @Override
    public void onDestroy() {
        opened = false;
        super.onDestroy();
    }
}
