/*
 * Reacts to connectivity-change broadcasts by reading the network type from the NetworkManager
 * singleton and marking the network available or not. A main-thread Handler reruns the check 300
 * ms later with no Context whenever the type still reads 2, so polling continues until the type
 * changes. Only the broadcast path resets the connection state and shows the failure toast.
 */
package com.android.dazhihui.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import app.format.PriceFormat;

import app.ads.AppSettings2;
import app.request.NetworkManager;
import app.push.AppContext;

import com.android.dazhihui.R;

/**
 * 网络连接状态监听广播
 */
public class NetworkConnectivityReceiver extends BroadcastReceiver {
    /**
     * Message 0 is the delayed re-check; it passes null, so the re-check skips the state reset and
     * the toast.
     */
    public static Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                NetworkConnectivityReceiver.checkNetworkState(null);
            }
        }
    };

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent.getAction().equals("android.net.conn.CONNECTIVITY_CHANGE")) {
            checkNetworkState(context);
        }
    }


    public static void checkNetworkState(Context ctx) {
        if (NetworkManager.getInstance().connection != null) {
            // A pending message 1 marks a reset done within the last 2 seconds, so a burst of
            // broadcasts resets the state only once.
            if (!(ctx == null || handler.hasMessages(1))) {
                NetworkManager.getInstance().connectionState = NetworkManager.ConnectionState.NETWORK_UNKNOWN;
                handler.sendEmptyMessageDelayed(1, 2 * 1000);
            }
            int ret = NetworkManager.getInstance().getNetworkType();
            // Dropping any queued re-check first keeps at most one pending at a time.
            handler.removeMessages(0);
            if (ret == 1) {
                NetworkManager.getInstance().setNetworkAvailable(true);
                if (AppContext.getInstance().getPushId() != null) {
                    AppSettings2 appSettings2 = AppSettings2.getSettings();
                    boolean login = appSettings2.loggedIn;
                }
            } else if (ret == 2) {
                if (ctx != null) {
                    NetworkManager.getInstance().setNetworkAvailable(false);
                    if (AppContext.getInstance().getPushId() != null) {
                        try {
                            PriceFormat.showToast(ctx, ctx.getString(R.string.network_exception));
                        } catch (Exception e) {
                        }
                    }
                }
                // re-check the connection state shortly afterwards
                handler.sendEmptyMessageDelayed(0, 300);
            }
        }
    }

}
