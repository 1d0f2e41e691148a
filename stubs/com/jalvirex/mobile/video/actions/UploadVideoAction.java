package com.jalvirex.mobile.video.actions;

import android.os.Bundle;

import com.android.thinkive.framework.compatible.CallBack;
import com.jalvirex.mobile.video.activities.OfflineVideoActivity;

/**
 * Stand-in for the account SDK's UploadVideoAction (com.jalvirex.mobile.video, served by no
 * registry): an upload that failed (1, 2) lets the offline video screen upload again; the queue
 * callback has the details.
 */
public class UploadVideoAction {
    public CallBack.MessageCallBack update() {
        return new CallBack.MessageCallBack() {
            @Override
            public void handler(int what, Bundle data) {
                OfflineVideoActivity screen = OfflineVideoActivity.getInstance();
                if (screen != null && what != 0) {
                    screen.mCancelFlag = "1";
                }
            }
        };
    }
}
