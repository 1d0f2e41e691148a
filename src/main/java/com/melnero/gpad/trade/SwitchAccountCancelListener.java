package com.melnero.gpad.trade;

import android.content.DialogInterface;

/** No to switching the account: the frame stays as it is. */
public class SwitchAccountCancelListener implements DialogInterface.OnClickListener {
    public SwitchAccountCancelListener(TradeMainMenuFrame frame) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
