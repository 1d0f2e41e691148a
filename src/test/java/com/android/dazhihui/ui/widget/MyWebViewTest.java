package com.android.dazhihui.ui.widget;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.webkit.WebSettings;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The app's web view: a secure page loads no plain-http scripts or frames (its plain images still show). */
@RunWith(RobolectricTestRunner.class)
public class MyWebViewTest {

    @Test
    public void aSecurePageBlocksPlainHttpScriptsAndFrames() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        MyWebView webView = new MyWebView(activity);
        assertEquals(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE, webView.getSettings().getMixedContentMode());
    }
}
