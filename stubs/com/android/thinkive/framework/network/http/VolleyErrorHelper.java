package com.android.thinkive.framework.network.http;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.NoConnectionError;
import com.android.volley.ParseError;
import com.android.volley.ServerError;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;

/**
 * Stand-in for the Thinkive framework's VolleyErrorHelper (com.android.thinkive.framework, an SDK no registry
 * serves): the message shown for a failed request, by the kind of Volley error.
 */
public class VolleyErrorHelper {
    public static String getMessage(Object error, Context context) {
        if (error instanceof TimeoutError) {
            return "网络请求超时，请稍后重试";
        }
        if (error instanceof NoConnectionError) {
            return "网络连接失败，请检查网络";
        }
        if (error instanceof AuthFailureError) {
            return "身份验证失败";
        }
        if (error instanceof ServerError) {
            VolleyError volleyError = (VolleyError) error;
            int code = volleyError.networkResponse == null ? 0 : volleyError.networkResponse.statusCode;
            return "服务器错误(" + code + ")";
        }
        if (error instanceof ParseError) {
            return "数据解析错误";
        }
        return "网络异常，请稍后重试";
    }
}
