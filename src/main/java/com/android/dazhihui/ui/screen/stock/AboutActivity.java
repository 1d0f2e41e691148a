/*
 * Builds a vertical layout in code showing the app name followed by its version name. Below it is
 * a close button whose clicks go to an AboutCloseListener given this screen.
 */
package com.android.dazhihui.ui.screen.stock;

import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.stock.chart.detail.AboutCloseListener;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.screen.BaseActivity;

/** The app's name and version, and the button that closes the page. */
public class AboutActivity extends BaseActivity {
    public TextView versionView;
    public Button closeButton;

    @Override
    public void init(Bundle savedInstanceState) {
        LinearLayout root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        versionView = new TextView(this);
        String version = "";
        // Any failure looking up the package info leaves the version empty. A null versionName is
        // blanked when the text is set, so the name still shows.
        try {
            version = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
        } catch (Exception e) {
        }
        versionView.setText(getString(R.string.app_name) + " " + (version == null ? "" : version));
        root.addView(versionView);
        closeButton = new Button(this);
        closeButton.setText("关闭");
        root.addView(closeButton);
        setContentView(root);
        closeButton.setOnClickListener(new AboutCloseListener(this));
    }
}
