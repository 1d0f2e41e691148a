/*
 * Closes the current page: the calling web view is made non-persistent and released, then the
 * activity is finished and code 1 is returned.
 */
package com.jalvirex.android.message.handler;

import android.app.Activity;
import android.content.Context;

import com.android.thinkive.framework.WebViewManager;
import com.android.thinkive.framework.message.AppMessage;
import com.android.thinkive.framework.message.IMessageHandler;
import com.android.thinkive.framework.message.MessageManager;
import com.android.thinkive.framework.view.MyWebView;

/**
 * 关闭当前页面：将webview设为非持久化并释放
 */
public class Message50114 implements IMessageHandler {

	@Override
	public String handlerMessage(Context context, AppMessage appMessage) {
		MyWebView webView = appMessage.getWebView();
		if(webView!=null){
			webView.setIsPersistence(false);
			WebViewManager.getInstance().releaseWebView(webView);
		}

		((Activity) context).finish();
		return MessageManager.getInstance(context).buildMessageReturn(1, null, null);
	}

}
