/*
 * Hosts one BrowserFragment in a container built in code. init hands the fragment the intent
 * extras, or an empty bundle when there are none, and reads ISSHOWTITLE (default true). loadUrl
 * and refresh forward to the fragment, and Back walks the web history before leaving.
 */
package com.android.dazhihui.ui.screen;

import android.os.Bundle;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import app.ui.theme.BrowserFragment;

import com.android.dazhihui.R;

/**
 * A screen with one BrowserFragment: the extras "nexturl" (the page) and "names" (its title).
 */
public class BrowserActivity extends BaseActivity {

    public BrowserFragment browserFragment;

    @Override
    public void init(Bundle savedInstanceState) {
        FrameLayout content = new FrameLayout(this);
        // replace() finds the container by this id, so it must be set before the transaction.
        content.setId(R.id.fragment_container);
        setContentView(content);
        Bundle extras = getIntent().getExtras();
        browserFragment = BrowserFragment.newInstance(extras == null ? new Bundle() : extras);
        if (extras != null) {
            browserFragment.showTitle = extras.getBoolean("ISSHOWTITLE", true);
        }
        // Commits even after the state is saved, accepting that the transaction may be lost if the
        // screen is restored.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.fragment_container, browserFragment).commitAllowingStateLoss();
    }

    public void loadUrl(String url) {
        // Setting selfLink and then refreshing makes the fragment load the new address. It assumes
        // init has already created the fragment.
        browserFragment.selfLink = url;
        browserFragment.refresh();
    }

    public void refresh() {
        browserFragment.refresh();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the page history while the web view has one, and only then falls
        // through to the normal handling.
        if (keyCode == KeyEvent.KEYCODE_BACK && browserFragment.webView != null
                && browserFragment.webView.canGoBack()) {
            browserFragment.webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }
}
