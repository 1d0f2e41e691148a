package com.melnero.gpad.trade;

import android.content.DialogInterface;

/** A transfer's timeout notice read: the transfer query opens, where the transfer's outcome shows. */
public class TransferTimeoutListener implements DialogInterface.OnClickListener {
    private final TradeMainMenuFrame frame;

    public TransferTimeoutListener(TradeMainMenuFrame frame) {
        this.frame = frame;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
        frame.showTransferQuery();
    }
}
