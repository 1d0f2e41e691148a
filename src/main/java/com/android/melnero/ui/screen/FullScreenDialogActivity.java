/*
 * Shows a full-screen dialog whose body is either plain text or a web page, chosen by Intent
 * extras read in onCreate; a header appears only when a title is given. When mustAgree is set, the
 * back key is ignored and the confirm button gets a fixed background, white text and its own
 * label. Permission results go to permissionHelper, and both the granted and the denied callbacks
 * end in onGranted, which initializes the application services and then restarts the app.
 */
package com.android.melnero.ui.screen;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import app.format.ExtensionDialogOwner;
import app.fund.dispatch.RedirectHelper;
import app.fund.dispatch.RedirectServiceData;
import app.core.base.ui.theme.CancelClickListener;
import app.core.base.ui.theme.ConfirmClickListener;

import com.android.dazhihui.DzhApplication;
import com.android.melnero.R;
import com.android.dazhihui.ui.widget.DzhHeader;
import com.android.dazhihui.ui.widget.MyWebView;

import java.util.List;

public class FullScreenDialogActivity extends Activity implements DzhHeader.TitleCreator, DzhHeader.ChildClickListener, ExtensionDialogOwner.PermissionCallback {
	public TextView contentText;
	public ScrollView contentScrollView;
	public Button closeButton;
	public Button cancelButton;
	public MyWebView webView;
	public DzhHeader header;

	/**
	 * 标记 0打开的是文字窗口，1打开的是网页窗口
	 */
	public String dialogType;
	public String title;
	public String nextUrl;
	public boolean mustAgree = false;//是否必须同意
	public String content;
	public String encodeType;
	/**
	 * onRequestPermissionsResult and onDenied both dereference this helper, so it must be assigned
	 * before a permission request completes.
	 */
	public ExtensionDialogOwner permissionHelper;
	@Override
		public void onCreate(Bundle savedInstanceState) {
			super.onCreate(savedInstanceState);
			setContentView(R.layout.browser_dialog_layout);
			header = findViewById(R.id.addTitle);
			webView = (MyWebView) findViewById(R.id.webview);
			contentScrollView = (ScrollView) findViewById(R.id.content_sv);
			contentText = (TextView) findViewById(R.id.content);
			closeButton = findViewById(R.id.confirm);
			cancelButton = findViewById(R.id.cancel);
		// Without extras every field keeps its default: dialogType, title and content stay null,
		// so the header is hidden and neither body view is touched. With extras, missing keys fall
		// back to "0", empty strings and false, except encodeType, which may stay null.
		Bundle bundle = this.getIntent().getExtras();
		if (null != bundle) {
			dialogType = bundle.getString("type", "0");
			title = bundle.getString("title", "");
			nextUrl = bundle.getString("nexturl", "");
			mustAgree = bundle.getBoolean("dtqxxy",false);
			content = bundle.getString("content","");
			encodeType = bundle.getString("encode_type");
		}
			if (!TextUtils.isEmpty(title)) {
			header.setup(this,this);
				header.setVisibility(View.VISIBLE);
				header.refresh();
			} else {
				header.setVisibility(View.GONE);
			}
			// The encoding is set before any loadUrl below, so it is already in place when the
			// page is fetched.
			if (!TextUtils.isEmpty(encodeType)) {
				webView.getSettings().setDefaultTextEncodingName(encodeType);
			}
			// "0" shows the text body and hides the web view, and "1" does the reverse. Any other
			// value leaves both views as the layout declares them, and empty content or an empty
			// URL leaves the shown view blank.
			if (!TextUtils.isEmpty(dialogType)) {
				if (dialogType.equals("0")) {
					webView.setVisibility(View.GONE);
					contentScrollView.setVisibility(View.VISIBLE);
					if (!TextUtils.isEmpty(this.content))
						contentText.setText(this.content);
				} else if (dialogType.equals("1")) {
					contentScrollView.setVisibility(View.GONE);
					webView.setVisibility(View.VISIBLE);
					if (!TextUtils.isEmpty(nextUrl))
						webView.loadUrl(nextUrl);
				}
			}
			if(mustAgree){
				closeButton.setBackgroundColor(0xFFF16623);
				closeButton.setText("好的，我知道了");
				closeButton.setTextColor(getResources().getColor(R.color.white_color));
			}
		closeButton.setOnClickListener(new ConfirmClickListener(this));
		cancelButton.setOnClickListener(new CancelClickListener(this));

		}
		@Override
	public void onBackPressed() {
		// Swallows the back key while mustAgree is true, so the dialog cannot be dismissed that
		// way.
		if(!mustAgree)
			super.onBackPressed();
	}

	@Override
	public boolean OnChildClick(View v) {
		return false;
	}
	@Override
	public void createTitleObj(Context context, DzhHeader.TitleConfig titleObj) {
		titleObj.style = 32;
		titleObj.title = title;
		titleObj.childClickListener = this;
	}

	@Override
	public void getTitle(DzhHeader header) {
		this.header = header;
	}

		// 重启app
	public final void restartApp(){
		RedirectHelper.getRedirectIntent(new RedirectServiceData(null, null, null, 0, 5029));
		// Reuses this activity's launch Intent, or a fresh one if there is none, and marks it as a
		// main launcher intent before RedirectHelper wraps it. finish then removes this dialog
		// once the new activity has been started.
		Intent intent = FullScreenDialogActivity.this.getIntent();
		if (intent == null) {
			intent = new Intent();
		}
		intent.setAction(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		Intent intentMain = RedirectHelper.getRedirectIntent(new RedirectServiceData(FullScreenDialogActivity.this, intent, 1));
		startActivity(intentMain);
		finish();
	}

	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		permissionHelper.onRequestPermissionsResult(requestCode,permissions,grantResults);
	}
	@Override
	public void onGranted(boolean mustAllGranted, int requestCode) {
		DzhApplication.instance.initAppServices();
		restartApp();
	}

	@Override
	public void onDenied(List<String> deniedPermission) {//不同意时重启app
		// A denial takes the same path as a grant, so services are initialized and the app
		// restarts either way; onGranted ignores both arguments passed here.
		onGranted(true, permissionHelper.permissionRequestCode);
	}

}
