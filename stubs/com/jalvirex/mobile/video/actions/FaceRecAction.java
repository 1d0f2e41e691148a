package com.jalvirex.mobile.video.actions;

import android.os.Bundle;

import com.jalvirex.mobile.video.activities.ApplyVideoActivity;

/**
 * Stand-in for the account SDK's FaceRecAction (com.jalvirex.mobile.video, served by no registry):
 * a face that does not pass the comparison (pass_flag other than "1") ends the witness queue.
 */
public class FaceRecAction extends VideoActions {
    @Override
    public void done(ApplyVideoActivity screen, Bundle data) {
        if (!"1".equals(data.getString("pass_flag"))) {
            screen.fail("人脸比对未通过");
        }
    }
}
