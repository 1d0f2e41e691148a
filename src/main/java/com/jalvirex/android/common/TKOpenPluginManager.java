/*
 * Static bridge between the host app and an H5 web module. The H5 side reports an action through
 * _notifyAction, which records the message and its module name and forwards the code and params to
 * the delegate. The host answers through setupLoginInfo or onLogout, which update the stored
 * account info and post a 60098 message to that module's web fragment. Because the recorded
 * message is shared static state, setupLoginInfo echoes the most recent _notifyAction.
 */
package com.jalvirex.android.common;

import android.content.Context;
import android.content.Intent;
import android.widget.Toast;

import com.android.thinkive.framework.ThinkiveInitializer;
import com.android.thinkive.framework.fragment.BaseWebFragment;
import com.android.thinkive.framework.message.AppMessage;
import com.android.thinkive.framework.module.ModuleManager;
import com.android.thinkive.framework.storage.MemoryStorage;
import com.android.thinkive.framework.util.Log;
import com.jalvirex.android.ui.OpenMainActivity;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class TKOpenPluginManager {
    
    /**
     * Set by setDelegate. While it is null, _notifyAction still records the message but forwards
     * nothing.
     */
    public static TKOpenDelegate s_delegate;
    
    public static JSONObject s_temp_content;
    
    /**
     * Module that receives 60098 messages. It starts as "open" and is replaced on each
     * _notifyAction.
     */
    public static String s_targetModule = "open";
    
    public static void setDelegate(TKOpenDelegate delegate){
        s_delegate = delegate;
    }
    
    public static void _notifyAction(Context context,JSONObject content){
        s_temp_content = content;
        // optString yields an empty string when "moduleName" is absent, so the later null checks
        // pass and only the getModule lookup decides whether a message is sent.
        s_targetModule = content.optString("moduleName");
        if(s_delegate != null){
            String name = content.optString("actionType");
            JSONObject jsonParams = content.optJSONObject("params");
            s_delegate.onStartAction(context,name, jsonParams);
        }
    }
    
    public static final String KEY_ACCOUNT_INFO = "fxcAccountInfo";

    public static void setupLoginInfo(Map<String,String> loginInfo){
        Log.d("setup loginInfo = "+loginInfo);
        // A null or empty map is rejected before anything is stored.
        if(loginInfo == null || loginInfo.size() == 0){
            throw new IllegalArgumentException("loginInfo == null");
        }
        MemoryStorage storage = new MemoryStorage();
        storage.saveData(KEY_ACCOUNT_INFO, new JSONObject(loginInfo).toString());
        Log.d("save loginInfo success = "+new MemoryStorage().loadData(KEY_ACCOUNT_INFO));
        if(s_targetModule != null && ModuleManager.getInstance().getModule(s_targetModule) != null){
            try {
                JSONObject jsonObject = null;
                if(s_temp_content != null){
                    // Copied by serialising and reparsing so that putting actionType below leaves
                    // s_temp_content unchanged.
                    jsonObject = new JSONObject(s_temp_content.toString());
                }else{
                    jsonObject = new JSONObject();
                }
                jsonObject.put("actionType", TKAbstractOpenDelegate.ACTION_TYPE_LOGIN);
                sendMessageToH5(jsonObject);
            } catch (JSONException e) {
            }
        }
       
    }
    
    public static void start(Context context,String moduleName,Map<String,String> params){
        try {
            MemoryStorage storage = new MemoryStorage();
            if(params != null){
                for(String key:params.keySet()){
                    storage.saveData(key, params.get(key));
                }
            }
            Intent intent = new Intent();
            intent.putExtra("url", moduleName);
            // moduleName travels as the "url" extra. Any exception here, from storage or from
            // startActivity, shows a long toast saying the parameters are invalid and the launch
            // failed.
            intent.setClass(context, OpenMainActivity.class);
            context.startActivity(intent);
        } catch (Exception e) {
            Toast.makeText(context, "参数异常，启动开户失败！", Toast.LENGTH_LONG).show();
        }
       
    }
    
  
    public static void sendMessageToH5(final JSONObject content) {
        ThinkiveInitializer.getInstance().getHandler().post(new Runnable() {
            @Override
            public void run() {
                // s_targetModule is read when the runnable runs, not when it is posted. The module
                // found is cast to BaseWebFragment.
                AppMessage appMessage = new AppMessage(s_targetModule, 60098,
                        content);
                ((BaseWebFragment) ModuleManager.getInstance().getModule(s_targetModule)).sendMessageToH5(appMessage);
                Log.d("60098 notify H5 ="+appMessage.getContent());
            }
        });
    }
    
    
    public static void onLogout(){
        // The account info is removed even when no module is there to notify. Unlike the login
        // notice, this notice carries only actionType "2".
        new MemoryStorage().removeData(KEY_ACCOUNT_INFO);
        if(s_targetModule != null && ModuleManager.getInstance().getModule(s_targetModule) != null){
            JSONObject notifyInfo = new JSONObject();
            try {
                notifyInfo.put("actionType", TKAbstractOpenDelegate.ACTION_TYPE_LOGOUT);
            } catch (JSONException e){}
            sendMessageToH5(notifyInfo);
        }
    }

}
