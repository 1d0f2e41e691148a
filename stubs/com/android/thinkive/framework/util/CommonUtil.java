package com.android.thinkive.framework.util;

import android.content.Context;
import android.webkit.CookieManager;

/**
 * Stand-in for the Thinkive framework's CommonUtil (com.android.thinkive.framework, an SDK no registry
 * serves): the cookies the app's web views hold for a URL.
 */
public class CommonUtil {
    public static String getWebviewCookies(Context context, String url) {
        return CookieManager.getInstance().getCookie(url);
    }
}
