/*
 * Handles taps on the apply button of ApplyVideoActivity, and CommonHelper.buttonTextEquals on the
 * button's text picks one of two paths. One path cancels the queue request and closes the screen.
 * The other resets the activity's query flags, starts a staff query and disables the button while
 * the application is pending.
 */
package com.jalvirex.mobile.video.controller;

import android.view.View;
import android.widget.Button;

import app.trade.args.CommonHelper;

import com.android.thinkive.framework.compatible.ListenerControllerAdapter;
import com.jalvirex.mobile.account_gk.R;
import com.jalvirex.mobile.video.activities.ApplyVideoActivity;

public class ApplyVideoController extends ListenerControllerAdapter
                                              implements View.OnClickListener{
    public ApplyVideoActivity mActivity;

    @Override
    public void onClick(View v) {
        // The context is cast on every click, so this controller must only be registered on views
        // hosted by an ApplyVideoActivity; any other context throws ClassCastException.
        mActivity = (ApplyVideoActivity)this.getContext();
        if (v.getId() == R.id.btn_apply_video) {
            if (CommonHelper.buttonTextEquals((Button)v, "")) {
                mActivity.cancelQueueRequest();
                mActivity.finish();
            }else {
                // All four show flags and applyFlag are reset before queryStaff is called, and the
                // polling and scheduling flags are cleared right after it.
                mActivity.ifQuerySeat = false;
                mActivity.ifGetStaffShow = false;
                mActivity.ifQueryQueueShow = false;
                mActivity.ifCheckApplyShow = false;
                mActivity.applyFlag = "0";
                
                mActivity.queryStaff();
                mActivity.setPollingSuccess(false);
                mActivity.setTaskScheduled(false);
                
                mActivity.getmApplyVideo().setBackgroundResource(R.color.global_dislable_fontcolor);
                mActivity.getmApplyVideo().setText("正在申请视频见证...");
                // Turning off clicks stops a second tap from starting another application while
                // this one is pending; this method does not turn them back on.
                mActivity.getmApplyVideo().setClickable(false);
            }
        }
    }
    
    @Override
    public void register(int code, View view) {
        // Only registration code 7974913 attaches this listener; views registered with any other
        // code get no click handling here.
        if (code == 7974913) {
            view.setOnClickListener(this);
        }
    }
}
