/*
 * Load listener that, when onReceivedError2 is called, replaces the web view's content with empty
 * HTML text; the constructor argument is not used.
 */
package app.ui.listeners;

import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebView;

import com.android.dazhihui.ui.widget.MyWebView;
import com.android.dazhihui.ui.widget.ShortThreadWebview;

public class WebViewErrorHandler extends MyWebView.WebViewLoadListener {

    public WebViewErrorHandler(ShortThreadWebview view) {
    }

    @Override
    public void onReceivedError2(WebView view, WebResourceRequest request, WebResourceError error) {
        view.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
    }

}
