package app.ui.listeners;

import android.view.View;

import app.format.AppConfig;

import com.android.dazhihui.ui.widget.MyWebView;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The object a web page reaches as "DzhAppJs": it knows its web view and the title bar above it.
 */
public class JsBridge {
    public MyWebView webView;
    public View titleView;

    public void setWebView(MyWebView webView) {
        this.webView = webView;
    }

    public void setTitle(View titleView) {
        this.titleView = titleView;
    }

    /** The user the page's setUser(...) receives: the user id and the account id. */
    public static String getUseruserInfoJson() {
        JSONObject json = new JSONObject();
        try {
            json.put("userId", AppConfig.getUserId());
            json.put("accountId", AppConfig.getAccountId());
        } catch (JSONException e) {
            return "{}";
        }
        return json.toString();
    }
}
