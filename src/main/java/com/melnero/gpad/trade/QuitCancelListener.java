package com.melnero.gpad.trade;

import android.content.DialogInterface;

/** No to leaving the trade: the frame stays as it is. */
public class QuitCancelListener implements DialogInterface.OnClickListener {
    public QuitCancelListener(TradeMainMenuFrame frame) {
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        dialog.dismiss();
    }
}
