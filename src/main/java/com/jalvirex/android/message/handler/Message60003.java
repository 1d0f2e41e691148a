/*
 * Builds a P10 certificate request for a user and returns it together with an encoded value.
 * rodam, key and userId are required, each with its own code. The CertificateManager is built from
 * the LICENSE config, and createP10 gets 2048 as its last argument. The result is a single object
 * in an array, returned with code 1.
 */
package com.jalvirex.android.message.handler;

import android.content.Context;
import android.text.TextUtils;

import com.android.thinkive.framework.config.ConfigManager;
import com.android.thinkive.framework.message.AppMessage;
import com.android.thinkive.framework.message.IMessageHandler;
import com.android.thinkive.framework.message.MessageManager;
import com.android.thinkive.framework.util.Log;
import com.jalvirex.mobile.account.base.utils.EncrUtil;
import com.jalvirex.mobile.account.certificate.CertificateManager;

import java.security.InvalidKeyException;
import java.security.NoSuchAlgorithmException;
import java.security.NoSuchProviderException;
import java.security.SignatureException;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 生成P10证书请求并返回加密结果
 */
public class Message60003 implements IMessageHandler {

    @Override
    public String handlerMessage(Context context, AppMessage appMessage) {
        JSONObject json = appMessage.getContent();
        String rodam = json.optString("rodam");
        String key = json.optString("key");
        String userId = json.optString("userId");//用户id
        String pkcs10 = null;

        if (TextUtils.isEmpty(rodam)) {
            return MessageManager.getInstance(context).buildMessageReturn(-6000301, "", null);
        }

        if (TextUtils.isEmpty(key)) {
            return MessageManager.getInstance(context).buildMessageReturn(-6000302, "", null);
        }

        if (TextUtils.isEmpty(userId)) {
            return MessageManager.getInstance(context).buildMessageReturn(-6000303, "", null);
        }

        String configValue = ConfigManager.getInstance(context).getSystemConfigValue("LICENSE");
        CertificateManager certificateManager = CertificateManager.getInstance(context, configValue);
        try {
            // If createP10 throws one of the listed exceptions, pkcs10 stays null.
            pkcs10 = certificateManager.createP10(context, userId,"",2048);
        } catch (InvalidKeyException | NoSuchAlgorithmException | NoSuchProviderException | SignatureException e) {
        }
        JSONArray array = new JSONArray();
        JSONObject jsonObject = new JSONObject();
        try {
            // "code" holds EncrUtil.encode applied to rodam with key.
            jsonObject.put("code", EncrUtil.encode(rodam,key));//进行加密
            // When pkcs10 is null, org.json's put removes the key, so the object then has no
            // "pkcs10" entry.
            jsonObject.put("pkcs10", pkcs10);
            jsonObject.put("", rodam);
            array.put(jsonObject);
        } catch (JSONException e) {
            // A JSON failure is only logged and leaves the array empty, because the object is
            // added to the array last.
            Log.d("创建公私钥调用结果异常");
        }

        return MessageManager.getInstance(context).buildMessageReturn(1, null, array);
    }

}
