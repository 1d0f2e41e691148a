/*
 * Posts a queue request for the given session and reports the outcome to a QueueCallBack and, on
 * failure, to a MessageAction. The constructor stores the parameters and callback, and handler
 * builds a session URL and sends the parameters through HttpService. The listener stores the
 * reply's error code and message in fields. On code zero it passes info, upload_flag and
 * queue_index to handleResult. Otherwise it reports an exception and sends a transfer action.
 */
package com.jalvirex.mobile.video.requests;

import android.os.Bundle;

import com.android.thinkive.framework.CoreApplication;
import com.android.thinkive.framework.compatible.CallBack;
import com.android.thinkive.framework.compatible.MessageAction;
import com.android.thinkive.framework.compatible.Parameter;
import com.android.thinkive.framework.network.RequestBean;
import com.android.thinkive.framework.network.ResponseListener;
import com.android.thinkive.framework.network.http.HttpService;
import com.android.thinkive.framework.network.http.VolleyErrorHelper;
import com.android.thinkive.framework.util.Log;
import com.android.volley.VolleyError;
import com.jalvirex.mobile.video.actions.UploadVideoAction;
import com.jalvirex.mobile.video.activities.OfflineVideoActivity;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class QueueRequest implements CallBack.SchedulerCallBack {
    public String        mUrl        = null;
    public String        mResult;
    public byte[]        mBuff       = null;
    public Parameter     mParameter;
    public OfflineVideoActivity.QueueCallBack callback;
    /**
     * Starts at 0 and is overwritten by each response that carries error_no; read together with
     * errorMessage in onResponse.
     */
    public int            errorCode;
    public String         errorMessage;

    public QueueRequest(Parameter mParameter, OfflineVideoActivity.QueueCallBack callback) {
        this.mParameter = mParameter;
        this.callback = callback;
    }

    public void handler(final MessageAction messageAction) {
        final UploadVideoAction action = new UploadVideoAction();
        String url = mParameter.getString("url").replace("?", "");
        String jsessionid = mParameter.getString("jsessionid");
        String sessionUrl = url + ";jsessionid=" + jsessionid + "?";
        // Added before getParams is copied into the RequestBean, so funcNo is part of the posted
        // map.
        mParameter.addParameter("funcNo", "501990");
        RequestBean mRequestBean = new RequestBean();
        mRequestBean.setUrlName(sessionUrl);
        mRequestBean.setParam(mParameter.getParams());
        HashMap<String, String> requestParamsMap = mRequestBean.getParam();
        HttpService.getInstance().jsonRequest(sessionUrl, requestParamsMap, 15000, 0, new ResponseListener<JSONObject>() {
            @Override
            public void onErrorResponse(Exception error) {
                // Every error reaches both the callback and the message action.
                String message = String.valueOf(error);
                // VolleyError gets a readable message from VolleyErrorHelper and is logged; any
                // other exception falls back to String.valueOf.
                if (error instanceof VolleyError) {
                    message = VolleyErrorHelper.getMessage(error, CoreApplication.getInstance());
                    Log.d(message);
                }
                callback.exception(message);
                messageAction
                        .transferAction(2, null, action.update());
            }

            @Override
            public void onResponse(JSONObject response) {
                try {
                    // A missing or malformed field is swallowed here, leaving errorCode and
                    // errorMessage with their previous values.
                    errorCode = response.getInt("error_no");
                    errorMessage = response.getString("error_info");
                } catch (Exception e) {
                }
                if (errorCode == 0) {
                    Bundle bundle = new Bundle();
                    try {
                        bundle.putString("info", response.getString("error_info"));
                        String results = response.getString("results");
                        // results holds a JSON array as text, and only its first element is read;
                        // if parsing fails midway, handleResult still gets whatever keys were put
                        // so far.
                        JSONObject mJsonObject = new JSONArray(results).getJSONObject(0);
                        bundle.putString("upload_flag", mJsonObject.getString("upload_flag"));
                        bundle.putString("queue_index", mJsonObject.getString("queue_index"));
                    } catch (JSONException e) {
                    }
                    callback.handleResult(bundle);
                } else {
                    // These two codes are reported like a transport failure: transfer type 2 with
                    // no bundle.
                    if (errorCode == -110 || errorCode == -111) {
                        callback.exception("\u65e0\u7f51\u7edc");
                        messageAction.transferAction(2, null,
                                action.update());
                    } else {
                        // Any other nonzero code sends transfer type 1 with the code as text and
                        // the server message in the bundle.
                        Bundle bundle = new Bundle();
                        bundle.putString("error_code", errorCode + "");
                        bundle.putString("msg", errorMessage);
                        callback.exception("\u63a5\u53e3\u5f02\u5e38");
                        messageAction
                                .transferAction(1, bundle, action.update());
                    }
                }
            }
        });
    }
}
