package com.baidu.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu location SDK's LocationClient (com.baidu.location), a device service that
 * no registry serves. There is no positioning here: a started client reports no location fix unless
 * a test has set one with setTestLocation, which it then delivers to its listeners on the main
 * thread at start and again every scan span (when the option's span is 1000 ms or more) until stop.
 */
public class LocationClient {
    public static BDLocation testLocation;

    public final Context context;
    public final List<BDLocationListener> listeners = new ArrayList<>();
    public LocationClientOption option = new LocationClientOption();
    public boolean started;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Runnable deliver = new Runnable() {
        @Override
        public void run() {
            if (!started || testLocation == null) {
                return;
            }
            for (BDLocationListener listener : new ArrayList<>(listeners)) {
                listener.onReceiveLocation(testLocation);
            }
            if (option.scanSpan >= 1000) {
                handler.postDelayed(this, option.scanSpan);
            }
        }
    };

    public LocationClient(Context context) {
        this.context = context;
    }

    /** Sets (or with null clears) the fix that every started client reports. */
    public static void setTestLocation(BDLocation location) {
        testLocation = location;
    }

    public void registerLocationListener(BDLocationListener listener) {
        if (listener != null && !listeners.contains(listener)) {
            listeners.add(listener);
        }
    }

    public void setLocOption(LocationClientOption option) {
        this.option = option == null ? new LocationClientOption() : option;
    }

    public void start() {
        if (started) {
            return;
        }
        started = true;
        handler.post(deliver);
    }

    public void stop() {
        started = false;
        handler.removeCallbacks(deliver);
    }

    public boolean isStarted() {
        return started;
    }
}
