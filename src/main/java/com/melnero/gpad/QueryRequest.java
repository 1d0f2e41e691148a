package com.melnero.gpad;

import android.app.AlertDialog;

/** A yes/no question of a trade screen: yes calls the screen's onConfirm. */
public class QueryRequest {
    public final int requestId;
    public final AlertDialog dialog;

    public QueryRequest(TradeBaseActivity screen, int requestId, String message) {
        this.requestId = requestId;
        this.dialog = new AlertDialog.Builder(screen)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, (d, which) -> screen.onConfirm())
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }
}
