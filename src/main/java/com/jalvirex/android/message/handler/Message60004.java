/*
 * Imports certificate content for a user. userId, type and content are required, and a missing one
 * returns the same code, -6000401, whichever it is. The CertificateManager is built from the
 * LICENSE config, and importCert receives the user key, the content and the store password.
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
import com.jalvirex.mobile.account.certificate.exception.CertificateNullException;
import com.jalvirex.mobile.account.certificate.exception.ParseCertificateException;

import java.io.IOException;
import java.security.KeyStoreException;
import java.security.NoSuchAlgorithmException;
import java.security.cert.CertificateException;

import org.json.JSONObject;

/**
 * 导入用户证书
 */
public class Message60004 implements IMessageHandler {

    @Override
    public String handlerMessage(Context context, AppMessage appMessage) {
        JSONObject json = appMessage.getContent();

        String userId = json.optString("userId");//用户id
        String type = json.optString("type");//证书类型
        String content = json.optString("content");//证书内容

        if (TextUtils.isEmpty(userId)) {
            return MessageManager.getInstance(context).buildMessageReturn(-6000401, "", null);
        }

        if (TextUtils.isEmpty(type)) {
            return MessageManager.getInstance(context).buildMessageReturn(-6000401, "", null);
        }

        if (TextUtils.isEmpty(content)) {
            return MessageManager.getInstance(context).buildMessageReturn(-6000401, "", null);
        }

        if (type.equals("")) {
            userId = CommonHelper.buildUserKey(userId, "");
        } else if (type.equals("")) {
            userId = CommonHelper.buildUserKey(userId, "");
        }

        String configValue = ConfigManager.getInstance(context).getSystemConfigValue("LICENSE");
        CertificateManager certificateManager = CertificateManager.getInstance(context, configValue);
        try {
            // Code 1 is returned whether importCert completes or throws one of the exceptions
            // caught here.
            certificateManager.importCert(context, userId, content,"<cert-store-password>");
        } catch (ParseCertificateException | CertificateNullException | KeyStoreException | CertificateException | NoSuchAlgorithmException | IOException e) {
        }


        return MessageManager.getInstance(context).buildMessageReturn(1, null, null);
    }

}
