package com.jalvirex.mobile.video.actions;

import android.os.Bundle;

import com.jalvirex.mobile.video.activities.ApplyVideoActivity;

/**
 * Stand-in for the account SDK's CheckApplyAcceptedAction (com.jalvirex.mobile.video, served by no
 * registry): a staff member took the call (flag "1"), or the witness screen polls again.
 */
public class CheckApplyAcceptedAction extends VideoActions {
    @Override
    public void done(ApplyVideoActivity screen, Bundle data) {
        if ("1".equals(data.getString("flag"))) {
            screen.onAccepted();
        } else {
            screen.schedulePoll();
        }
    }
}
