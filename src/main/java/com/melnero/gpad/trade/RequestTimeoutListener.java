package com.melnero.gpad.trade;

import android.content.DialogInterface;

/** A request's timeout notice read: it closes, the page stays for another try. */
public class RequestTimeoutListener implements DialogInterface.OnClickListener {
    public RequestTimeoutListener(TradeMainMenuFrame frame) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
