/*
 * Shows an agreement page in an embedded BrowserFragment built from the intent extras, with the
 * header title taken from the "names" extra. The read button returns RESULT_OK with the launching
 * intent and closes the screen. The back key first walks back through the web view's history.
 */
package com.android.dazhihui.ui.delegate.screen.alrivel.n;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import app.ui.theme.BrowserFragment;
import app.ui.theme.LookFace;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.screen.BaseActivity;
import com.android.dazhihui.ui.widget.DzhHeader;

public class AlriVelAgreementActivity extends BaseActivity implements
		DzhHeader.HeaderListener, DzhHeader.HeaderClickListener {
	public DzhHeader mHeader;
	public BrowserFragment browserFragment;
	
	public Button readButton;
	
	public String title;
	
	/**
	 * A header tag of 0 closes the screen, a tag of 3 reloads the page, and the method always
	 * returns false.
	 */
	@Override
	public boolean OnChildClick(View v) {
		int flag = (Integer) v.getTag();
		if(flag == 0){
			finish();
		}else if(flag == 3) {
			browserFragment.refresh();
		}
		return false;
	}
	
	@Override
	public void changeLookFace(LookFace lf) {
		super.changeLookFace(lf);
		mHeader.refreshLookFace();
	}

	
	/**
	 * Assumes the intent carries extras. The title is read before mHeader.setup, and
	 * createTitleObj passes it to the header.
	 */
	@Override
	public void init(Bundle icicle) {
		setContentView(R.layout.alrivel_agreement_layout);
		Bundle bundle = getIntent().getExtras();
		title = bundle.getString("names");
		mHeader = (DzhHeader) findViewById(R.id.mainmenu_upbar);
		mHeader.setup(this, this);

		browserFragment = BrowserFragment.newInstance(bundle);
		browserFragment.showTitle = false;
		FragmentManager fm = getSupportFragmentManager();
		FragmentTransaction ft = fm.beginTransaction();
		ft.add(R.id.flContent, browserFragment, "browserFragment");
		ft.commitAllowingStateLoss();
		
		readButton = (Button) findViewById(R.id.btnRead);
		readButton.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Returns the launching intent itself, so the caller gets its own extras back.
				setResult(Activity.RESULT_OK, getIntent());
				finish();
				
			}
		});
	}

	@Override
	public void createTitleObj(Context context, DzhHeader.HeaderParams params){
		params.title = title;
		params.type = 8232;
		params.listener = this;
		params.rightIcon = getResources().getDrawable(R.drawable.icon_refresh);
	}

	@Override
	public void getTitle(DzhHeader bar) {
		mHeader = bar;
	}

	/**
	 * Back goes to the previous page while the web view has history, and only then falls through
	 * to the default handling.
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		BrowserFragment fragment = browserFragment;
		if(fragment != null && fragment.webView != null) {
			if(keyCode == KeyEvent.KEYCODE_BACK && fragment.webView.canGoBack()) {
				fragment.webView.goBack();
				return true;
			}
		}
		return super.onKeyDown(keyCode, event);
	}
}
