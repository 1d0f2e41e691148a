package com.jalvirex.mobile.video.actions;

import android.os.Bundle;

import com.android.thinkive.framework.compatible.CallBack;
import com.jalvirex.mobile.video.activities.ApplyVideoActivity;

/**
 * Stand-in for the common part of the account SDK's video actions (com.jalvirex.mobile.video,
 * served by no registry): a request's outcome (0 done, 1 the server's error, 2 no network) goes to
 * the open witness screen; an error ends its queue with the reason.
 */
public abstract class VideoActions {

    public CallBack.MessageCallBack update() {
        return new CallBack.MessageCallBack() {
            @Override
            public void handler(int what, Bundle data) {
                ApplyVideoActivity screen = ApplyVideoActivity.getInstance();
                if (screen == null) {
                    return;
                }
                if (what == 0) {
                    done(screen, data == null ? new Bundle() : data);
                } else if (what == 1) {
                    screen.fail(data == null ? "" : data.getString("msg", ""));
                } else {
                    screen.fail("网络异常");
                }
            }
        };
    }

    public abstract void done(ApplyVideoActivity screen, Bundle data);
}
