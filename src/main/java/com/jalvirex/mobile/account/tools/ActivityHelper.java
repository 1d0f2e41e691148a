/*
 * Lets a caller receive an activity result through a callback. startActivityForResult stores the
 * callback under its hashCode and passes that key to ActivityProxy, which later calls
 * onActivityResult here. The entry is removed on delivery, so each callback fires at most once,
 * and unknown keys are ignored.
 */
package com.jalvirex.mobile.account.tools;

import android.content.Context;
import android.content.Intent;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class ActivityHelper {

    public static Map<Integer, ActivityCallback> callbackMap = new ConcurrentHashMap<Integer, ActivityCallback>();

    public interface ActivityCallback
    {
        void onActivityResult(int requestCode, int resultCode, Intent data);
    }

    public static void onActivityResult(int callbackCode, int requestCode, int resultCode, Intent intent)
    {
        ActivityCallback callback = callbackMap.remove(callbackCode);
        if (callback != null)
        {
            callback.onActivityResult(requestCode, resultCode, intent);
        }
    }

    public static void startActivityForResult(Context context, Intent intent, int requestCode, ActivityCallback callback)
    {
        int callbackCode = callback.hashCode();
        callbackMap.put(callbackCode, callback);
        ActivityProxy.start(context, callbackCode, intent, requestCode);
    }
}
