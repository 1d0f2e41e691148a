/*
 * Starts the wrapped intent for result from an activity of its own. When the result arrives, it
 * finishes and passes the codes to ActivityHelper under the callback key it was started with.
 */
package com.jalvirex.mobile.account.tools;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

public class ActivityProxy extends Activity {

    public static final String EXTRA_REQUEST_CODE = "requestCode";
    public static final String EXTRA_REQUEST_CALLBACKCODE = "callbackCode";
    public static final String EXTRA_REQUEST_INTENT = "requestIntent";

    public int thatRequestCode;
    public Intent thatIntent;
    public int callbackCode;

    public ActivityProxy() {
    }

    public static void start(Context context, int callbackCode, Intent intent, int requestCode) {
        Intent newIntent = new Intent(context, ActivityProxy.class);
        newIntent.putExtra(EXTRA_REQUEST_CODE, requestCode);
        newIntent.putExtra(EXTRA_REQUEST_INTENT, intent);
        newIntent.putExtra(EXTRA_REQUEST_CALLBACKCODE, callbackCode);
        // A context that is not an Activity cannot start an activity without
        // FLAG_ACTIVITY_NEW_TASK.
        if (!(context instanceof Activity)) {
            newIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(newIntent);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The proxy closes before dispatching, so the callback runs while the proxy is finishing.
        finish();
        ActivityHelper.onActivityResult(callbackCode, requestCode, resultCode, data);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //获取请求码
        this.thatRequestCode = getIntent().getIntExtra(EXTRA_REQUEST_CODE, 1);
        this.callbackCode = getIntent().getIntExtra(EXTRA_REQUEST_CALLBACKCODE, -1);
        //获取发起请求的Intent
        this.thatIntent = getIntent().getParcelableExtra(EXTRA_REQUEST_INTENT);
        // On recreation from saved state the earlier request is still pending, so it is not
        // started again; the extras are read again, so callbackCode still holds its key.
        if (savedInstanceState == null) {
            startActivityForResult(thatIntent, thatRequestCode);
        }
    }

}
