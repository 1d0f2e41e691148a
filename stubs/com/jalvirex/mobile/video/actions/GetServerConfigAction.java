package com.jalvirex.mobile.video.actions;

import android.os.Bundle;

import com.jalvirex.mobile.video.activities.ApplyVideoActivity;

/**
 * Stand-in for the account SDK's GetServerConfigAction (com.jalvirex.mobile.video, served by no
 * registry): the video server's connection string, kept by the witness screen for the call.
 */
public class GetServerConfigAction extends VideoActions {
    @Override
    public void done(ApplyVideoActivity screen, Bundle data) {
        screen.getIntent().putExtra("conn_str", data.getString("conn_str"));
    }
}
