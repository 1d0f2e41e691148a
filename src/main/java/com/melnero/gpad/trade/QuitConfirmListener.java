package com.melnero.gpad.trade;

import android.content.DialogInterface;

import app.trade.packet.TradeManager;

import com.melnero.gpad.util.ActivityUtil;

/** Yes to leaving the trade: the session ends and the pad trade screens close. */
public class QuitConfirmListener implements DialogInterface.OnClickListener {
    private final TradeMainMenuFrame frame;

    public QuitConfirmListener(TradeMainMenuFrame frame) {
        this.frame = frame;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        TradeManager.clearSession();
        ActivityUtil.finishAll();
        frame.finish();
    }
}
