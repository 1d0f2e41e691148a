/*
 * Hosts a MyWebView that loads a stored URL tagged for the current look face. setWebUrl only
 * records the address; applyTheme does the loading, rewriting the theme part of the URL whenever
 * the face differs from the one last applied and reloading in every case.
 */
package com.android.melnero.ui.widget;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import app.ads.AppSettings2;
import app.format.AppConfig;
import app.trade.args.CommonHelper;
import app.ui.theme.LookFace;

import com.android.melnero.R;
import com.android.dazhihui.ui.widget.MyWebView;

public class HomeNewsWebView extends RelativeLayout {
    public Context context;
    public View rootView;
    public LookFace themeStyle;
    public String url;
    public MyWebView webView;

    public HomeNewsWebView(Context context) {
        super(context);
        initView(context);
    }

    public HomeNewsWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public final void initView(Context context) {
        this.context = context;
        this.rootView = LayoutInflater.from(getContext().getApplicationContext()).inflate(R.layout.homenews_webview, null);
        this.webView = (MyWebView) this.rootView.findViewById(R.id.homeNews_webview);
        // The constructor's context must be an Activity, because it is cast here.
        this.webView.setActivity((Activity) this.context);
        this.webView.setBackgroundColor(0);
        this.webView.setLayerType(View.LAYER_TYPE_NONE, null);
        android.webkit.WebSettings mSettings = this.webView.getSettings();
        // Wide viewport with overview mode fits the page to the view width, and SINGLE_COLUMN lays
        // the content out in one column.
        mSettings.setUseWideViewPort(true);
        mSettings.setLoadWithOverviewMode(true);
        mSettings.setLayoutAlgorithm(android.webkit.WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        addView(this.rootView);
    }

    /**
     * Must be called before applyTheme, which edits and loads this value.
     */
    public void setWebUrl(String url) {
        this.url = url;
    }

    public void applyTheme() {
        // themeStyle starts null, so the first call rewrites the URL whenever the face is set;
        // later calls rewrite only after the face changes.
        if (this.themeStyle != AppSettings2.getInstance().lookFace) {
            this.themeStyle = AppSettings2.getInstance().lookFace;
            if (this.themeStyle == LookFace.BLACK) {
                // For this app code the flag is handled here: the opposite themeStyleVs value is
                // stripped and the new one handed to CommonHelper.appendTwoTexts, e.g. for BLACK
                // '&themeStyleVs=1' is removed before '&themeStyleVs=0' goes in, so repeated
                // switches do not pile up flags.
                if (AppConfig.getAppCode() == 8650) {
                    this.url = this.url.replace("&themeStyleVs=1", "");
                    this.url = CommonHelper.appendTwoTexts(new StringBuilder(), this.url, "&themeStyleVs=0");
                } else {
                    // Every other app code leaves the rewrite to MyWebView.applyThemeStyle.
                    this.url = MyWebView.applyThemeStyle(this.url, this.themeStyle, true);
                }
            } else if (AppConfig.getAppCode() == 8650) {
                this.url = this.url.replace("&themeStyleVs=0", "");
                this.url = CommonHelper.appendTwoTexts(new StringBuilder(), this.url, "&themeStyleVs=1");
            } else {
                this.url = MyWebView.applyThemeStyle(this.url, this.themeStyle, true);
            }
            this.webView.loadUrl(this.url);
            return;
        }
        // Face unchanged: reloads the URL as it stands.
        this.webView.loadUrl(this.url);
    }
}
