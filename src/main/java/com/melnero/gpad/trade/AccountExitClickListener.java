package com.melnero.gpad.trade;

import android.view.View;

/** The exit button of PadDelAccount: back to the login screen. */
public class AccountExitClickListener implements View.OnClickListener {
    private final PadDelAccount screen;

    public AccountExitClickListener(PadDelAccount screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View view) {
        screen.openActivity(PadMobileLogin.class);
        screen.finish();
    }
}
