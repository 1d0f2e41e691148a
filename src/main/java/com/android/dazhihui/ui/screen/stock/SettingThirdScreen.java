package com.android.dazhihui.ui.screen.stock;

import android.os.Bundle;
import android.webkit.WebView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.format.AppConfig;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.screen.BaseActivity;

/**
 * The settings page the "screenType" extra names. Type 3 is the risk note / disclaimer page: the
 * "title" extra (or the disclaimer name) over the risk warning page (AppConfig.getRiskWarningUrl).
 */
public class SettingThirdScreen extends BaseActivity {
    public int screenType;
    public WebView webView;

    @Override
    public void init(Bundle savedInstanceState) {
        screenType = getIntent().getIntExtra("screenType", 0);
        String name = getIntent().getStringExtra("title");
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        TextView title = new TextView(this);
        root.addView(title);
        if (screenType == 3) {
            title.setText(name != null ? name : getString(R.string.DrawerSettingMenu_Disclaimer));
            webView = new WebView(this);
            root.addView(webView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, 0, 1f));
            webView.loadUrl(AppConfig.getRiskWarningUrl());
        } else if (name != null) {
            title.setText(name);
        }
        setContentView(root);
    }
}
