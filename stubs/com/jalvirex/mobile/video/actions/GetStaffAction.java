package com.jalvirex.mobile.video.actions;

import android.os.Bundle;

import com.jalvirex.mobile.video.activities.ApplyVideoActivity;

/**
 * Stand-in for the account SDK's GetStaffAction (com.jalvirex.mobile.video, served by no registry):
 * a staff member on duty (flag "1") lets the witness screen apply; none ends its queue.
 */
public class GetStaffAction extends VideoActions {
    @Override
    public void done(ApplyVideoActivity screen, Bundle data) {
        if ("1".equals(data.getString("flag"))) {
            screen.applyVideo();
        } else {
            screen.fail("暂无坐席在线");
        }
    }
}
