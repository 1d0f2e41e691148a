package com.android.thinkive.framework.view;

import android.content.Context;
import android.util.AttributeSet;
import android.webkit.WebView;

/**
 * Stand-in for the Thinkive framework's MyWebView (com.android.thinkive.framework, an SDK no registry
 * serves): the framework's web view, which may be kept (persistent) after its page is closed.
 */
public class MyWebView extends WebView {
    public boolean persistence;

    public MyWebView(Context context) {
        super(context);
    }

    public MyWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setIsPersistence(boolean persistence) {
        this.persistence = persistence;
    }

    public boolean isPersistence() {
        return persistence;
    }
}
