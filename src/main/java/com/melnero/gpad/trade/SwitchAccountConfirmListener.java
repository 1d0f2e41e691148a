package com.melnero.gpad.trade;

import android.content.DialogInterface;

import app.trade.packet.TradeManager;

import com.melnero.gpad.Globals;

/** Yes to switching the account: the session ends and the pad login screen opens for another account. */
public class SwitchAccountConfirmListener implements DialogInterface.OnClickListener {
    private final TradeMainMenuFrame frame;

    public SwitchAccountConfirmListener(TradeMainMenuFrame frame) {
        this.frame = frame;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        TradeManager.clearSession();
        frame.openActivity("0".equals(Globals.loginType) ? PadMobileLogin.class : PadTradeLoginGuangfa.class);
        frame.finish();
    }
}
