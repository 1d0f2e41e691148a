/*
 * Reports whether a user holds a stored certificate. userId and mediaId are required. Only when
 * mediaId is "certificate" is type also required, and only then is the certificate looked up
 * through a CertificateManager built from the LICENSE config. The result is an array whose single
 * object carries the resulting mediaId.
 */
package com.jalvirex.android.message.handler;

import android.content.Context;
import android.text.TextUtils;

import app.trade.args.CommonHelper;

import com.android.thinkive.framework.config.ConfigManager;
import com.android.thinkive.framework.message.AppMessage;
import com.android.thinkive.framework.message.IMessageHandler;
import com.android.thinkive.framework.message.MessageManager;
import com.jalvirex.mobile.account.certificate.CertificateManager;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 查询用户是否已有证书
 */
public class Message60000 implements IMessageHandler {

	@Override
	public String handlerMessage(Context context, AppMessage appMessage) {
		JSONObject json = appMessage.getContent();
		String userId = json.optString("userId");//用户id
		String mediaId = json.optString("mediaId");//物理介质id
		String type = json.optString("type");// 证书标识
		JSONArray userMediaId = new JSONArray();
		JSONObject json2 = new JSONObject();

		if(TextUtils.isEmpty(userId)){
			return MessageManager.getInstance(context).buildMessageReturn(-6000001, "", null);
		}
		if(TextUtils.isEmpty(mediaId)){
			return MessageManager.getInstance(context).buildMessageReturn(-6000002, "", null);
		}
		if(mediaId.equals("certificate")){//是否有物理介质
			if(TextUtils.isEmpty(type)){
				// Reuses the missing-mediaId code -6000002 for a missing type.
				return MessageManager.getInstance(context).buildMessageReturn(-6000002, "", null);
			}else{
				if(type.equals("")){
					userId = CommonHelper.buildUserKey(userId,"");
				}else if(type.equals("")){
					userId = CommonHelper.buildUserKey(userId,"");
				}
				String configValue = ConfigManager.getInstance(context).getSystemConfigValue("LICENSE");
				CertificateManager certificateManager = CertificateManager.getInstance(context,configValue);
				// A null result means there is no certificate for this key, so mediaId is blanked.
				// A found certificate returns [{"mediaId":"certificate"}], and a missing one
				// returns [{"mediaId":""}].
				if(certificateManager.getCertificateInfo(context,userId,"<cert-store-password>")==null){
					mediaId = "";//用户没有证书
				}
                try {
                    json2.put("mediaId", mediaId);//有或没有等识别符
                    userMediaId.put(json2);
                } catch (JSONException e) {
                }
			}
		}

		// For any mediaId other than "certificate", the array stays empty and the code is still 1.
		return MessageManager.getInstance(context).buildMessageReturn(1, null, userMediaId);
	}

}
