/*
 * Keeps a wake-up cycle going: each broadcast schedules the same receiver again 60 seconds later
 * with an RTC_WAKEUP alarm, then refreshes the shared AppConfig.
 */
package com.android.dazhihui.receiver;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import app.format.AppConfig;

/**
 * 心跳唤醒广播
 */
public class HeartPkgReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        AlarmManager alarmManager = (AlarmManager) context.getSystemService("alarm");
        Intent alarmIntent = new Intent(context, HeartPkgReceiver.class);
        // A one-shot alarm, so the cycle lasts only as long as each receipt re-arms it.
        alarmManager.set(AlarmManager.RTC_WAKEUP, System.currentTimeMillis() + 60000L, PendingIntent.getBroadcast(context, 0, alarmIntent, 0));
        AppConfig.getInstance().refresh();
    }
}
