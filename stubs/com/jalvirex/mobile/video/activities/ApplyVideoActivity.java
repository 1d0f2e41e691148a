package com.jalvirex.mobile.video.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.android.thinkive.framework.ThinkiveInitializer;
import com.android.thinkive.framework.compatible.Parameter;
import com.android.thinkive.framework.compatible.TKActivity;
import com.jalvirex.mobile.account_gk.R;
import com.jalvirex.mobile.video.controller.ApplyVideoController;
import com.jalvirex.mobile.video.requests.ApplyVideoRequest;
import com.jalvirex.mobile.video.requests.CheckApplyAcceptedRequest;
import com.jalvirex.mobile.video.requests.GetStaffRequest;

/**
 * Stand-in for the account SDK's ApplyVideoActivity (com.jalvirex.mobile.video, served by no
 * registry): the video witness queue. Its button (ApplyVideoController) asks whether a staff member
 * is on duty (GetStaffRequest), then applies for a witness (ApplyVideoRequest) and polls whether a
 * staff member took the call (CheckApplyAcceptedRequest, every 3 s). The video call itself is a
 * device and a remote service this stand-in has not: once accepted it broadcasts
 * "com.jalvirex.mobile.video" (result "accepted") to the opener's VideoReceiver and closes.
 */
public class ApplyVideoActivity extends TKActivity {

    public static final String ACTION_VIDEO = "com.jalvirex.mobile.video";
    public static final long POLL_MS = 3000;

    public static ApplyVideoActivity instance;

    public boolean ifQuerySeat;
    public boolean ifGetStaffShow;
    public boolean ifQueryQueueShow;
    public boolean ifCheckApplyShow;
    public String applyFlag = "0";
    public boolean pollingSuccess;
    public boolean taskScheduled;
    public Button mApplyVideo;
    public final ApplyVideoController controller = new ApplyVideoController();
    public final Runnable poll = new Runnable() {
        @Override
        public void run() {
            taskScheduled = false;
            checkApply();
        }
    };

    public static ApplyVideoActivity getInstance() {
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        findViews();
        initViews();
        setListeners();
        initData();
    }

    @Override
    public void findViews() {
        mApplyVideo = new Button(this);
        mApplyVideo.setId(R.id.btn_apply_video);
    }

    @Override
    public void initViews() {
        LinearLayout root = new LinearLayout(this);
        mApplyVideo.setText("申请视频见证");
        root.addView(mApplyVideo);
        setContentView(root);
    }

    @Override
    public void setListeners() {
        registerListener(7974913, mApplyVideo, controller);
    }

    @Override
    public void initData() {
    }

    @Override
    public void onDestroy() {
        cancelQueueRequest();
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    public Button getmApplyVideo() {
        return mApplyVideo;
    }

    public void setPollingSuccess(boolean success) {
        pollingSuccess = success;
    }

    public void setTaskScheduled(boolean scheduled) {
        taskScheduled = scheduled;
    }

    /** The request parameters: the opener's extras under the names the requests read. */
    public Parameter parameter() {
        Intent intent = getIntent();
        Parameter param = new Parameter();
        param.addParameter("url", intent.getStringExtra("url"));
        param.addParameter("jsessionid", intent.getStringExtra("jsessionid"));
        param.addParameter("user_id", intent.getStringExtra("user_id"));
        param.addParameter("user_name", intent.getStringExtra("user_name"));
        param.addParameter("org_id", intent.getStringExtra("org_id"));
        param.addParameter("user_type", intent.getStringExtra("user_type"));
        return param;
    }

    public void queryStaff() {
        ifGetStaffShow = true;
        startTask(new GetStaffRequest(this, parameter()));
    }

    public void applyVideo() {
        applyFlag = "1";
        startTask(new ApplyVideoRequest(this, parameter()));
    }

    public void checkApply() {
        if (pollingSuccess || !"1".equals(applyFlag)) {
            return;
        }
        ifCheckApplyShow = true;
        startTask(new CheckApplyAcceptedRequest(this, parameter()));
    }

    /** Polls again later unless the call was taken or the queue left. */
    public void schedulePoll() {
        if (pollingSuccess || taskScheduled || !"1".equals(applyFlag)) {
            return;
        }
        taskScheduled = true;
        ThinkiveInitializer.getInstance().getHandler().postDelayed(poll, POLL_MS);
    }

    public void onAccepted() {
        setPollingSuccess(true);
        sendBroadcast(new Intent(ACTION_VIDEO).putExtra("result", "accepted")
                .putExtra("user_id", getIntent().getStringExtra("user_id")));
        finish();
    }

    /** Leaves the queue: no more polls. */
    public void cancelQueueRequest() {
        applyFlag = "0";
        taskScheduled = false;
        ThinkiveInitializer.getInstance().getHandler().removeCallbacks(poll);
    }

    /** Back to the button's first state, with the reason shown. */
    public void fail(String message) {
        cancelQueueRequest();
        mApplyVideo.setBackgroundResource(R.color.global_dislable_fontcolor);
        mApplyVideo.setText("申请视频见证");
        mApplyVideo.setClickable(true);
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }
}
