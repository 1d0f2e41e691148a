/*
 * Forwards a message's JSON content to the JavaScript of the WebView the message carries.
 * handlerMessage posts the work to the framework Handler and returns the built reply at once, so
 * the reply never waits for the script call.
 */
package com.android.thinkive.framework.message.handler;

import android.content.Context;
import android.os.Handler;
import android.webkit.WebView;

import com.android.thinkive.framework.ThinkiveInitializer;
import com.android.thinkive.framework.message.AppMessage;
import com.android.thinkive.framework.message.IMessageHandler;
import com.android.thinkive.framework.message.MessageManager;
import com.android.thinkive.framework.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 同模块js间相互通信
 * 
 * 这里会直接调用android层跟web层的JSbridge接口，发送消息<br>
 * content内容为json<br>
 */
public class Message50251 implements IMessageHandler{

	@Override
	public String handlerMessage(Context context, final AppMessage appMessage) {
		Log.d("50251 appMessage content = " + appMessage.getContent());
        final WebView webView = appMessage.getWebView();
        Handler handler = ThinkiveInitializer.getInstance().getHandler();
        handler.post(new Runnable() {
            @Override
            public void run() {
                final JSONObject msgJson = appMessage.getContent();
                if (null == msgJson) {

                    return;
                }
                try {
                    // The message id is written into the content object itself, so the caller's
                    // JSON keeps funcNo afterwards; if put throws, the JSON is still sent without
                    // it.
                    msgJson.put("funcNo", appMessage.getMsgId());
                } catch (JSONException e) {
                }
                // The whole JSON text becomes the argument of callMessage in a javascript: URL.
                webView.loadUrl("javascript:callMessage(" + msgJson.toString() + ")");
            }
        });
        return MessageManager.getInstance(context).buildMessageReturn(1, null, null);
	}

}
