package com.android.dazhihui.ui.screen;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.android.dazhihui.ui.screen.stock.MainScreen;

/**
 * The launcher: it opens the main screen with the extras it was started with and closes, so Back
 * from the main screen leaves the app.
 */
public class InitScreen extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = new Intent(this, MainScreen.class);
        if (getIntent().getExtras() != null) {
            intent.putExtras(getIntent().getExtras());
        }
        startActivity(intent);
        finish();
    }
}
