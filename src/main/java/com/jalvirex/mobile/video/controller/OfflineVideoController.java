/*
 * Routes taps on the offline recording screen to OfflineVideoActivity for record, stop, delete,
 * upload and play. The record button reads videoFlag to decide whether the camera is opened before
 * recording starts. Delete and upload are each debounced with their own timestamp and then gated
 * on mCancelFlag, which decides between calling the activity and showing a toast.
 */
package com.jalvirex.mobile.video.controller;

import android.view.View;
import android.widget.Toast;

import com.android.thinkive.framework.compatible.ListenerControllerAdapter;
import com.jalvirex.mobile.account_gk.R;
import com.jalvirex.mobile.video.activities.OfflineVideoActivity;

public class OfflineVideoController extends ListenerControllerAdapter
                                              implements View.OnClickListener{
    public OfflineVideoActivity mActivity;
    /**
     * 用户点击删除按钮的时间
     */
    public long deleteTime;
    /**
     * 用户点击上传按钮的时间
     */
    public long uploadTime;
    
    @Override
    public void onClick(View v) {
        // The activity comes from the static OfflineVideoActivity.getInstance() rather than from
        // the controller's context.
        mActivity = OfflineVideoActivity.getInstance();
        if (v.getId() == R.id.btn_video) {
            // videoFlag "1" starts recording directly and "2" opens the camera first; any other
            // value makes this tap do nothing.
            if (mActivity.videoFlag.equals("1")) {
                /**
                 * 开始录制视频见证
                 */
                mActivity.startRecording();
            } else if (mActivity.videoFlag.equals("2")) {
                mActivity.openCamer();
                /**
                 * 开始录制视频见证
                 */
                mActivity.startRecording();
            }
        } else if (v.getId() == R.id.btn_video_cancel) {
            mActivity.stopRecording();
        } else if (v.getId() == R.id.btn_delete) {
            // Debounce: a tap less than 1500 ms after the last accepted one is ignored. For
            // example, taps at t=0 and t=1200 ms act once, and a tap at t=1600 ms acts again.
            // deleteTime starts at 0, so the first tap passes.
            if ((System.currentTimeMillis() - deleteTime) < 1500) {
                return;
            }
            deleteTime = System.currentTimeMillis();
            
            // Only mCancelFlag "1" deletes; "0" and "2" show different toasts, and any other value
            // does nothing.
            if (mActivity.mCancelFlag.equals("0")) {
                Toast.makeText(mActivity, "亲，您还没有录制视频，请视频录制完成在进行删除操作", Toast.LENGTH_SHORT).show();
            } else if (mActivity.mCancelFlag.equals("1")) {
                mActivity.deleteVideo();
            } else if (mActivity.mCancelFlag.equals("2")) {
                Toast.makeText(mActivity, "亲，视频正在录制，请视频录制完成在进行删除操作", Toast.LENGTH_SHORT).show();
            }
        } else if (v.getId() == R.id.btn_upload) {
            // Same 1500 ms debounce as delete, but with its own timestamp, so delete taps never
            // block an upload tap.
            if ((System.currentTimeMillis() - uploadTime) < 1500) {
                return;
            }
            uploadTime = System.currentTimeMillis();
            
            if (mActivity.mCancelFlag.equals("0")) {
                Toast.makeText(mActivity, "亲，您还没有录制视频，请视频录制完成在进行上传操作", Toast.LENGTH_SHORT).show();
            } else if (mActivity.mCancelFlag.equals("1")) {
                mActivity.uploadVideo();
            } else if (mActivity.mCancelFlag.equals("2")) {
                Toast.makeText(mActivity, "亲，视频正在录制，请视频录制完成在进行上传操作", Toast.LENGTH_SHORT).show();
            }
        } else if (v.getId() == R.id.btn_play) {
            mActivity.playVideo();
        }
    }
    
    @Override
    public void register(int code, View view) {
        if (code == 7974913) {
            view.setOnClickListener(this);
        }
    }
}
