package com.melnero.gpad.trade;

import android.content.DialogInterface;

/** The fund request's timeout notice read: it closes, the page stays for another try. */
public class FundTimeoutListener implements DialogInterface.OnClickListener {
    public FundTimeoutListener(TradeMainMenuFrame frame) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
