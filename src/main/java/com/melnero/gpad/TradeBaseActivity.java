package com.melnero.gpad;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

/**
 * The pad edition's trade screens: each builds its views in initViews, gets the trade replies as
 * messages in handleMessage, and is told of a confirmed question in onConfirm.
 */
public class TradeBaseActivity extends Activity {
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            TradeBaseActivity.this.handleMessage(message);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    public void initViews() {
    }

    protected void handleMessage(Message message) {
    }

    /** Called when the user answers yes to the question this screen asked (QueryRequest). */
    protected void onConfirm() {
    }

    public void openActivity(Class<?> screen) {
        startActivity(new Intent(this, screen));
    }

    public void openActivityWithExtras(Class<?> screen, Bundle extras) {
        startActivity(new Intent(this, screen).putExtras(extras));
    }
}
