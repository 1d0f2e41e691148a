package com.android.thinkive.framework;

import android.view.ViewGroup;

import com.android.thinkive.framework.view.MyWebView;

/**
 * Stand-in for the Thinkive framework's WebViewManager (com.android.thinkive.framework, an SDK no
 * registry serves): releases a web view that is no longer kept (not persistent): it stops loading,
 * leaves its parent and is destroyed.
 */
public class WebViewManager {
    private static final WebViewManager INSTANCE = new WebViewManager();

    public static WebViewManager getInstance() {
        return INSTANCE;
    }

    public void releaseWebView(MyWebView webView) {
        if (webView == null || webView.isPersistence()) {
            return;
        }
        webView.stopLoading();
        if (webView.getParent() instanceof ViewGroup) {
            ((ViewGroup) webView.getParent()).removeView(webView);
        }
        webView.destroy();
    }
}
