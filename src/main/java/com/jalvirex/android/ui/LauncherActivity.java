/*
 * Splash screen that shows its layout and closes itself two seconds later by sending a delayed
 * message to its own handler. Pressing back closes it at once and cancels that pending message.
 */
package com.jalvirex.android.ui;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import androidx.appcompat.app.AppCompatActivity;

import com.android.thinkive.framework.util.PreferencesUtil;
import com.jalvirex.mobile.account_gk.R;

public class LauncherActivity extends AppCompatActivity {

	public static final String IS_FIRST_LAUNCHER = "is_first_launcher";

	public static final int LAUNCHER_FLAG = 0x1000;

	/**
	 * Delay in milliseconds before the splash finishes itself.
	 */
	public static final int LAUNCHER_TIME = 2000;

	public Handler mHandler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
				case LAUNCHER_FLAG:
					if (isFirstLauncher(LauncherActivity.this)) {
						finish();
					} else {
						finish();
					}
					break;

				default:
					break;
			}
		}
	};

	public static boolean isFirstLauncher(Context context) {
		// Reads a stored flag and defaults to true when nothing has been saved under the key.
		return PreferencesUtil.getBoolean(context, IS_FIRST_LAUNCHER, true);
	}

	private void startMainActivity() {
		Intent startIntent = new Intent(this, OpenMainActivity.class);
		startIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		startActivity(startIntent);
		finish();
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
		// Removing the pending message keeps the handler from calling finish a second time after
		// back has already closed the screen.
		if (mHandler.hasMessages(LAUNCHER_FLAG)) {
			mHandler.removeMessages(LAUNCHER_FLAG);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_launcher);
		mHandler.sendEmptyMessageDelayed(LAUNCHER_FLAG, LAUNCHER_TIME);
	}

}
