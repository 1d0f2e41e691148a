/*
 * Routes a message to web JavaScript. When the message carries no WebView it is handed to the web
 * module through ModuleManager, aimed at the source module when one is named. Otherwise the JSON
 * content goes straight into that WebView. In the direct case the script call runs later on the
 * framework Handler, while the reply is built and returned at once in both branches.
 */
package com.android.thinkive.framework.message.handler;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.webkit.WebView;

import com.android.thinkive.framework.ThinkiveInitializer;
import com.android.thinkive.framework.message.AppMessage;
import com.android.thinkive.framework.message.IMessageHandler;
import com.android.thinkive.framework.message.MessageManager;
import com.android.thinkive.framework.module.ModuleManager;
import com.android.thinkive.framework.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 跨模块js消息<br>
 * 没有WebView时交给web模块转发，否则直接发给该WebView<br>
 */
public class Message50262 implements IMessageHandler{
	
	@Override
	public String handlerMessage(Context context, final AppMessage appMessage) {
		final String sourceModule = appMessage.getSourceModule();
		final WebView webView = appMessage.getWebView();
		Log.d("50262 sourceModule = " + sourceModule + " appMessage content = " + appMessage.getContent());
		if(webView == null){
			// A null or empty source module picks the untargeted forward.
			if(TextUtils.isEmpty(sourceModule)){
				//处理主动发给web的消息
				ModuleManager.getInstance().sendMessageByWebModule(appMessage);
			}else{
				//包含来源的，源定向发送
				ModuleManager.getInstance().sendMessageByWebModule(sourceModule,appMessage);
			}
		}else{
			Handler handler = ThinkiveInitializer.getInstance().getHandler();
			handler.post(new Runnable() {
				@Override
				public void run() {
                    final JSONObject msgJson = appMessage.getContent();
                    // A message without content sends nothing, and the posted task just ends.
                    if (null == msgJson) {
                        return;
                    }
                    try {
                        // The id is added to the content object itself before it is turned into
                        // text for the javascript: URL below.
                        msgJson.put("funcNo", appMessage.getMsgId());
                    } catch (JSONException e) {
                    }
                    webView.loadUrl("javascript:callMessage(" + msgJson.toString() + ")");
				}
			});
		}
		return MessageManager.getInstance(context).buildMessageReturn(1, null, null);
	}

}
