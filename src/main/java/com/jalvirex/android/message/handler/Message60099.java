/*
 * Passes the message's JSON content and the calling context to TKOpenPluginManager._notifyAction,
 * then answers with success code 1 whatever that call does.
 */
package com.jalvirex.android.message.handler;

import android.content.Context;

import com.android.thinkive.framework.message.AppMessage;
import com.android.thinkive.framework.message.IMessageHandler;
import com.android.thinkive.framework.message.MessageManager;
import com.jalvirex.android.common.TKOpenPluginManager;

public class Message60099 implements IMessageHandler {

    @Override
    public String handlerMessage(Context context, AppMessage appMessage) {
        TKOpenPluginManager._notifyAction(context,appMessage.getContent());
        return MessageManager.getInstance(context).buildMessageReturn(1,null,null);
    }
}
