/*
 * Routes an action code to one of three hooks: "1" goes to login, "2" goes to logout and any other
 * code goes to the extension hook. Every hook is empty, so a subclass overrides only the ones it
 * needs.
 */
package com.jalvirex.android.common;

import android.content.Context;

import org.json.JSONObject;

public class TKAbstractOpenDelegate implements TKOpenDelegate {
    
    
    
    public static String ACTION_TYPE_LOGIN = "1";
    
    public static String ACTION_TYPE_LOGOUT = "2";
    
    
    @Override
    public final void onStartAction(Context context,String moduleName, JSONObject jsonParams) {
        if(ACTION_TYPE_LOGIN.equals(moduleName)){
            onStartLogin(context,jsonParams);
        }else if(ACTION_TYPE_LOGOUT.equals(moduleName)){
            onLogout(context,jsonParams);
        }else{
            onExtAction(context, moduleName, jsonParams);
        }
        
    }
    
    public void onStartLogin(Context context,JSONObject jsonParams) {
        
    }
    
    public void onLogout(Context context,JSONObject jsonParams){
        
    }
    
    public void onExtAction(Context context,String moduleName, JSONObject jsonParams){
        
    }

}
