package com.jalvirex.mobile.account.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Stand-in for the account SDK's VideoReceiver (com.jalvirex.mobile.account, served by no
 * registry): hears the witness screen's end ("com.jalvirex.mobile.video") and keeps its result for
 * the opening page; it unregisters itself once heard.
 */
public class VideoReceiver extends BroadcastReceiver {

    public static String lastResult;

    @Override
    public void onReceive(Context context, Intent intent) {
        lastResult = intent.getStringExtra("result");
        try {
            context.unregisterReceiver(this);
        } catch (IllegalArgumentException e) {
            // registered on another context
        }
    }
}
