package com.melnero.gpad.trade;

import android.view.View;

/** The register button of PadAuthCodeRegister: a valid code is kept in the trade session. */
public class AuthCodeRegisterClickListener implements View.OnClickListener {
    private final PadAuthCodeRegister screen;

    public AuthCodeRegisterClickListener(PadAuthCodeRegister screen) {
        this.screen = screen;
    }

    @Override
    public void onClick(View view) {
        if (screen.validateInput()) {
            TradeSessionManager.getSession().params.put("auth_code", screen.confirmInput.getText().toString());
        }
    }
}
