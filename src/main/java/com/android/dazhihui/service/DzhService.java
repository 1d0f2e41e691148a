package com.android.dazhihui.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import app.service.callback.ServiceCallback;

/**
 * The app's background service. DzhApplication starts it and binds to it; the binder it hands out
 * is the ServiceCallback through which the app says whether it holds the service.
 */
public class DzhService extends Service {
    public static final String TAG = DzhService.class.getSimpleName();
    /**
     * True between the app's resumed and paused calls.
     */
    public volatile boolean clientActive = false;

    public final ServiceCallback.ServiceCallbackStub binder = new ServiceCallback.ServiceCallbackStub() {
        @Override
        public void resumed() {
            DzhService.this.clientActive = true;
        }

        @Override
        public void paused() {
            DzhService.this.clientActive = false;
        }
    };

    public static void start(Context context) {
        context.startService(new Intent(context, DzhService.class));
    }

    public static void stop(Context context) {
        context.stopService(new Intent(context, DzhService.class));
    }

    @Override
    public IBinder onBind(Intent intent) {
        return this.binder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        this.clientActive = false;
        return super.onUnbind(intent);
    }
}
