package com.android.dazhihui.ui.delegate.screen.otc;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.android.dazhihui.ui.screen.BrowserActivity;

/**
 * The trade screens' browser: a product's or an agreement's page, its address in the extra
 * "B_URL" (the browser reads it as its page).
 */
public class TradeBrowser extends BrowserActivity {

    /** Opens the page at url over the given screen. */
    public static void open(Activity activity, String url) {
        Intent intent = new Intent(activity, TradeBrowser.class);
        intent.putExtra("B_URL", url);
        activity.startActivity(intent);
    }

    @Override
    public void init(Bundle savedInstanceState) {
        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.containsKey("B_URL")) {
            getIntent().putExtra("nexturl", extras.getString("B_URL"));
        }
        super.init(savedInstanceState);
    }
}
