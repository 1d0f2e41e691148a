/*
 * Stores the WebView cookies for a login URL in a static map, so other code can read them back by
 * that URL through getUrlCookie.
 */
package com.android.thinkive.framework.message.handler;

import android.content.Context;

import com.android.thinkive.framework.message.AppMessage;
import com.android.thinkive.framework.message.IMessageHandler;
import com.android.thinkive.framework.message.MessageManager;
import com.android.thinkive.framework.util.CommonUtil;
import com.android.thinkive.framework.util.Log;

import java.util.HashMap;

import org.json.JSONObject;

/**
 * 同步登录
 */
public class Message70010 implements IMessageHandler{
	/**
	 * Shared by all instances and keyed by login_url; a repeated URL replaces the earlier cookie.
	 */
	public static HashMap<String, String> sUrlCookieMap = new HashMap<String, String>();
	
	public static String getUrlCookie(String url){
		return sUrlCookieMap.get(url);
	}
	/**
	 * 登录参数 {"login_url", "type", "moduleName"}，保存login_url对应的WebView cookie
	 */
	@Override
	public String handlerMessage(Context context, AppMessage message) {
		// Content must be present, since it is read with no null check.
		JSONObject msg_json = message.getContent();
		// optString returns a default for a missing key, so an entry is still stored even without
		// login_url.
		String loginUrl = msg_json.optString("login_url");
		String type = msg_json.optString("type");
		// type and moduleName are only logged and take no part in storing the cookie.
		String moduleName = msg_json.optString("moduleName");
		String wcookie = CommonUtil.getWebviewCookies(context,loginUrl);
		Log.d("70010 msg loginUrl = " + loginUrl +" type = " + type + " moduleName = " + moduleName);
		sUrlCookieMap.put(loginUrl, wcookie);
		return MessageManager.getInstance(context).buildMessageReturn(1, null, null);
	}

}
