/*
 * Submits a face-comparison request and returns the server's verdict through MessageAction. On
 * error_no 0, the first row of results supplies similarity, pass_similarity and pass_flag, which
 * go into a Bundle sent with code 0. A network error, error_no -110/-111, or an exception while
 * setting up the request gives code 2. Any other error_no gives code 1 with error_code and msg.
 */
package com.jalvirex.mobile.video.requests;

import android.content.Context;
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
import com.jalvirex.mobile.video.actions.FaceRecAction;

import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class FaceRecRequest implements CallBack.SchedulerCallBack {
    
    public Context context;
    public String mUrl = null;
    public Parameter mParameter = null;
    
    public byte[] mBuff = null;
    public String mResult;
    public int errorCode;
    public String errorMessage;
    
    public FaceRecRequest(Context context, Parameter param) {
        this.context = context;
        this.mParameter = param;
    }
    
    /**
     * The URL is the url parameter with every '?' removed, then ';jsessionid=', the session id and
     * a trailing '?'. For example, "u?" with id "s" becomes "u;jsessionid=s?".
     */
    @Override
    public void handler(final MessageAction messageAction) {
        // 请求地址
        mUrl = mParameter.getString("url").replace("?", "") + ";jsessionid="
                + mParameter.getString("jsessionid") + "?";
        
        // funcNo is written into the same Parameter whose map is sent next, so the request carries
        // this value regardless of what the caller set.
        mParameter.addParameter("funcNo", "");
        
        final FaceRecAction action = new FaceRecAction();
        
        // This try covers building the bean and calling jsonRequest; any exception thrown there is
        // reported as code 2, the same as a network failure.
        try {
            // bean
            RequestBean bean = new RequestBean();
            bean.setUrlName(mUrl);
            bean.setParam(mParameter.getParams());
            
            HashMap<String, String> hashMap = bean.getParam();
            HttpService.getInstance().jsonRequest(mUrl, hashMap, 15000, 0,
                    new ResponseListener<JSONObject>() {
                        @Override
                        public void onErrorResponse(Exception exception) {
                            // Only Volley errors are logged with a readable message, but every
                            // error reports code 2.
                            if (exception instanceof VolleyError) {
                                Log.d(VolleyErrorHelper.getMessage(exception, CoreApplication.getInstance()));
                            }
                            messageAction.transferAction(2, null, action.update());
                        }
                        
                        @Override
                        public void onResponse(JSONObject response) {
                            // Parse failures of error_no or error_info are swallowed, and
                            // errorCode keeps its prior value, 0 on a fresh instance.
                            try {
                                errorCode = response.getInt("error_no");
                                errorMessage = response.getString("error_info");
                            } catch (Exception e) {
                            }
                            
                            if (errorCode == 0) {
                                Bundle bundle = new Bundle();
                                // The three values are put in order, so a missing field stops the
                                // rest. For example, if pass_similarity is absent, the bundle
                                // holds only similarity and pass_flag is never read. Code 0 is
                                // still sent.
                                try {
                                    JSONArray results = response.getJSONArray("results");
                                    bundle.putString("similarity", results.getJSONObject(0).getString("similarity"));
                                    bundle.putString("pass_similarity", results.getJSONObject(0).getString("pass_similarity"));
                                    bundle.putString("pass_flag", results.getJSONObject(0).getString("pass_flag"));
                                } catch (JSONException e) {
                                }
                                messageAction.transferAction(0, bundle, action.update());
                            } else {
                                // -110 and -111 are reported as code 2 without a message, not as
                                // code 1.
                                if (-110 == errorCode || -111 == errorCode) {
                                    Log.d("");
                                    messageAction.transferAction(2,null,action.update());
                                } else {
                                    Bundle bundle = new Bundle();
                                    bundle.putString("error_code", String.valueOf(errorCode));
                                    bundle.putString("msg", errorMessage);
                                    messageAction.transferAction(1,bundle,action.update());
                                }
                            }
                        }
                    });
        } catch (Exception e) {
            Log.d("");
            messageAction.transferAction(2,null,action.update());
        }
    }
}
