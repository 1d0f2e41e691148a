/*
 * Dialog callback that opens a browser screen for a stored link. A null or empty link shows a
 * short toast and keeps the current dialog. Otherwise it marks a login check as pending on
 * HomeScreen and starts BrowserActivity with the link and the AppInfo names as extras.
 */
package app.format;

import app.main.client.format.HomeScreen;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.dazhihui.ui.screen.BrowserActivity;
import com.android.melnero.ui.widget.BaseDialog;

/**
 * 跳转连接监听
 * 
 */
public class JumpLinkListener implements BaseDialog.DialogListener {

	public final HomeScreen owner;
	public final String nextUrl;
	public final Activity activity;

	/**
	 * @param owner 拥有者
	 * @param nextUrl 下一跳URL
	 * @param activity 当前界面 */
	public JumpLinkListener(HomeScreen owner, String nextUrl, Activity activity) {
		this.owner = owner;
		this.nextUrl = nextUrl;
		this.activity = activity;
	}

	@Override
	public void onListener() {
		// 下一跳链接不存在
		if (TextUtils.isEmpty(nextUrl)) {
			Toast.makeText(activity, "跳转链接不存在", Toast.LENGTH_SHORT).show();
			owner.isRequesting = false;
			HomeScreen.currentDialog.suppressDismiss = true;
		} else {
			// 跳转到浏览器界面
			owner.isRequesting = false;
			// This flag is static, so it is set for every HomeScreen, not just this owner, before
			// the activity starts.
			HomeScreen.loginChecking = true;
			Intent intent = new Intent(activity, BrowserActivity.class);
			Bundle bundle = new Bundle();
			bundle.putString("nexturl", nextUrl);
			bundle.putString("names", AppInfo.getNames());
			intent.putExtras(bundle);
			activity.startActivity(intent);
		}
	}

}
