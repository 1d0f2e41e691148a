package com.jalvirex.mobile.video.actions;

import android.os.Bundle;

import com.jalvirex.mobile.video.activities.ApplyVideoActivity;

/**
 * Stand-in for the account SDK's ApplyVideoAction (com.jalvirex.mobile.video, served by no
 * registry): the application is queued; the witness screen starts polling for a staff member.
 */
public class ApplyVideoAction extends VideoActions {
    @Override
    public void done(ApplyVideoActivity screen, Bundle data) {
        screen.checkApply();
    }
}
