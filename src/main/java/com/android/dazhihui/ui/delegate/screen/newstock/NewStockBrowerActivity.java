/*
 * Hosts one BrowserFragment in a FrameLayout built in code. On recreation, the fragment the
 * manager restored is reused instead of adding a second one. File-chooser results with request
 * code 2456 go to the fragment's web view, and the back key steps back through web history first.
 * Finishing hides the soft keyboard. onFinish passes on to the superclass only when isToMain is
 * true.
 */
package com.android.dazhihui.ui.delegate.screen.newstock;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.inputmethod.InputMethodManager;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.ui.theme.BrowserFragment;

import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.widget.MyWebView;
import com.android.dazhihui.util.Functions;

public class NewStockBrowerActivity extends BaseActivity {

	public BrowserFragment normalFragment;

	public Boolean isToMain;

	public FrameLayout container;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState); 
		// The container's hashCode, or a restored fragment's container id, becomes its view id, so the fragment transaction has a target
		// without a layout file. The id must be set before add.
		container = new FrameLayout(this);
		BrowserFragment restored = savedInstanceState == null ? null
				: (BrowserFragment) getSupportFragmentManager().findFragmentByTag("browserFragment");
		int id = restored != null ? restored.getId() : container.hashCode();
		container.setId(id);
		setContentView(container);
		
		Bundle bundle = getIntent().getExtras();
		// When the extra is absent, isToMain defaults to true.
		isToMain = bundle.getBoolean("isToMain", true);
		normalFragment = restored != null ? restored : BrowserFragment.newInstance(bundle);
		// The title is hidden for both a new fragment and a restored one.
		normalFragment.showTitle = false;
		FragmentManager manager = getSupportFragmentManager();
		// A restored fragment is already in the manager under the same tag, so it is only added on
		// a fresh start.
		if (restored == null) {
			FragmentTransaction ft = manager.beginTransaction();
			ft.add(id, normalFragment, "browserFragment");
			ft.commit();
		}
		
	}

	@Override
	public void init(Bundle savedInstanceState) {
	}

	@Override
	public void finish() {
		super.finish();
		InputMethodManager mgr = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		// The container's window token is used to hide the keyboard after the screen finishes.
		mgr.hideSoftInputFromWindow(container.getWindowToken(), 0); 
	}
	
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	
		if (normalFragment != null) {
			MyWebView mWebView = normalFragment.webView;
			if (mWebView != null) {
				// Without a pending upload callback, this returns early and the superclass never
				// sees the result. An OK result with no data falls back to captureUri. No data or
				// a non-OK code gives null. The callback is then cleared with captureUri, so the
				// next chooser starts fresh.
				if (requestCode == 2456) {
					if (null == mWebView.uploadMessage)
						return;
					Uri result = data == null || resultCode != RESULT_OK ? null
							: data.getData();
					if (result == null && data == null && resultCode == RESULT_OK) {
						if (mWebView.captureUri != null) {
							result = mWebView.captureUri;
						}
					}
					Functions.log("GUH", "MyWebView FILECHOOSER_RESULTCODE " + "result="
							+ result);
					mWebView.uploadMessage.onReceiveValue(result);
					mWebView.uploadMessage = null;
					mWebView.captureUri = null;
					return;
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		if (normalFragment != null) {
			WebView mWebView = normalFragment.webView;
			if (mWebView != null) {
				// Back moves through web history while there is one. Only after that does the key
				// reach the superclass.
				if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
					mWebView.goBack();
					return true;
				}
			}
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public void onFinish() {
		// When isToMain is false, the superclass onFinish is skipped.
		if(isToMain){
			super.onFinish();
		}
	}
}
