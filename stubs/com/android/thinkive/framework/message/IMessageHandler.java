package com.android.thinkive.framework.message;

import android.content.Context;

/**
 * Stand-in for the Thinkive framework's IMessageHandler (com.android.thinkive.framework, an SDK no registry
 * serves): handles one message number and answers with a buildMessageReturn result.
 */
public interface IMessageHandler {
    String handlerMessage(Context context, AppMessage appMessage);
}
