package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.util.AttributeSet;

import app.ui.listeners.WebViewErrorHandler;

/**
 * The short-thread page's web view: a page that fails to load is replaced by an empty one
 * (WebViewErrorHandler).
 */
public class ShortThreadWebview extends MyWebView {

    public ShortThreadWebview(Context context) {
        this(context, null);
    }

    public ShortThreadWebview(Context context, AttributeSet attrs) {
        super(context, attrs);
        setWebViewLoadListener(new WebViewErrorHandler(this));
    }
}
