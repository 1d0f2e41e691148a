package com.android.thinkive.framework.compatible;

import android.os.Bundle;
import android.os.Handler;

/**
 * Stand-in for the Thinkive framework's MessageAction (com.android.thinkive.framework, an SDK no
 * registry serves): how background work reports back; transferAction posts the outcome to the main
 * thread and hands it to the callback there.
 */
public class MessageAction {
    public final Handler handler;

    public MessageAction(Handler handler) {
        this.handler = handler;
    }

    public void transferAction(final int what, final Bundle data, final CallBack.MessageCallBack callBack) {
        if (callBack == null) {
            return;
        }
        handler.post(() -> callBack.handler(what, data));
    }
}
