package com.jalvirex.mobile.video.activities;

import android.content.Intent;
import android.os.Bundle;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.android.thinkive.framework.compatible.Parameter;
import com.android.thinkive.framework.compatible.TKActivity;
import com.jalvirex.mobile.account_gk.R;
import com.jalvirex.mobile.video.controller.OfflineVideoController;
import com.jalvirex.mobile.video.requests.QueueRequest;

import java.io.File;

/**
 * Stand-in for the account SDK's OfflineVideoActivity (com.jalvirex.mobile.video, served by no
 * registry): the recorded (offline) witness video. Its buttons (OfflineVideoController) record,
 * stop, delete, play and upload; the upload queues the video with QueueRequest and shows the queue
 * place it answers. The camera and recorder are a device this stand-in has not: recording only
 * keeps the states (mCancelFlag "0" nothing recorded, "2" recording, "1" recorded) and the file the
 * recorder would write, whose path the upload sends.
 */
public class OfflineVideoActivity extends TKActivity {

    public interface QueueCallBack {
        void handleResult(Bundle bundle);

        void exception(String message);
    }

    public static OfflineVideoActivity instance;

    /** "1": the camera is open, record at once; "2": open it first. */
    public String videoFlag = "2";
    public String mCancelFlag = "0";
    public boolean cameraOpen;
    public File videoFile;
    public static final int[] IDS = {R.id.btn_video, R.id.btn_video_cancel, R.id.btn_delete, R.id.btn_upload, R.id.btn_play};
    public LinearLayout root;
    public TextView status;
    public final OfflineVideoController controller = new OfflineVideoController();

    public static OfflineVideoActivity getInstance() {
        return instance;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        instance = this;
        videoFile = new File(getCacheDir(), "witness_" + getIntent().getStringExtra("user_id") + ".mp4");
        findViews();
        initViews();
        setListeners();
        initData();
    }

    @Override
    public void findViews() {
        root = new LinearLayout(this);
        root.setOrientation(LinearLayout.VERTICAL);
        status = new TextView(this);
        root.addView(status);
        for (int i = 0; i < IDS.length; i++) {
            Button button = new Button(this);
            button.setId(IDS[i]);
            root.addView(button);
        }
    }

    @Override
    public void initViews() {
        String[] names = {"录制", "停止", "删除", "上传", "播放"};
        for (int i = 0; i < IDS.length; i++) {
            ((Button) root.findViewById(IDS[i])).setText(names[i]);
        }
        setContentView(root);
    }

    @Override
    public void setListeners() {
        for (int id : IDS) {
            registerListener(7974913, root.findViewById(id), controller);
        }
    }

    @Override
    public void initData() {
    }

    @Override
    public void onDestroy() {
        if (instance == this) {
            instance = null;
        }
        super.onDestroy();
    }

    public void openCamer() {
        cameraOpen = true;
        videoFlag = "1";
    }

    public void startRecording() {
        mCancelFlag = "2";
        status.setText("正在录制");
    }

    public void stopRecording() {
        if ("2".equals(mCancelFlag)) {
            mCancelFlag = "1";
            status.setText("录制完成");
        }
    }

    public void deleteVideo() {
        videoFile.delete();
        mCancelFlag = "0";
        status.setText("");
    }

    public void playVideo() {
        if (!"1".equals(mCancelFlag)) {
            Toast.makeText(this, "亲，您还没有录制视频", Toast.LENGTH_SHORT).show();
        }
    }

    public void uploadVideo() {
        Intent intent = getIntent();
        Parameter param = new Parameter();
        param.addParameter("url", intent.getStringExtra("url"));
        param.addParameter("jsessionid", intent.getStringExtra("jsessionid"));
        param.addParameter("user_id", intent.getStringExtra("user_id"));
        param.addParameter("user_name", intent.getStringExtra("user_name"));
        param.addParameter("autentication_type", intent.getStringExtra("autentication_type"));
        param.addParameter("video_path", videoFile.getAbsolutePath());
        mCancelFlag = "0";
        startTask(new QueueRequest(param, new QueueCallBack() {
            @Override
            public void handleResult(Bundle bundle) {
                status.setText("排队第" + bundle.getString("queue_index", "") + "位");
            }

            @Override
            public void exception(String message) {
                status.setText(message);
            }
        }));
    }
}
