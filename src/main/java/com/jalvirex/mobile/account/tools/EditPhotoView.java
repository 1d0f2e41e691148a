/*
 * Custom view that inflates a SurfaceView and runs a live camera preview on it. When the surface
 * is created, it opens the front camera if PhotographActivity.imageType is "3" and the back camera
 * otherwise. It then sets picture size, rotation and JPEG format, starts the preview and requests
 * an autofocus. Touches also request autofocus. takePicture focuses first unless a focus has
 * already succeeded, and jpegCallback stores the JPEG bytes in State, swaps the activity's buttons
 * and stops the preview. Only the two-argument constructor sets up the surface.
 */
package com.jalvirex.mobile.account.tools;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.graphics.PixelFormat;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.Toast;

import com.jalvirex.mobile.account.activitys.PhotographActivity;
import com.jalvirex.mobile.account.base.State;
import com.jalvirex.mobile.account_gk.R;

import java.io.IOException;
import java.util.List;

/**
 * Description：自定义的相机预览控件
 * 本控件，布局后是个surfaceview
 */
public class EditPhotoView extends FrameLayout {

    /**
     * Static, so all instances share it. Any successful autofocus sets it, nothing here clears it,
     * and once it is set takePicture shoots without focusing.
     */
    public static boolean ifFoucs = false;
    public static boolean ifFirstFoucs = false;
    public Context context;
    public SurfaceView photoView = null;
    public SurfaceHolder photoHolder = null;
    /**
     * True from a started preview until close(); it guards both initCamera and close.
     */
    public boolean isPreview = false;
    /**
     * Static record of the camera type last passed to initCamera.
     */
    public static int cameraType = 0;
    public int FRONT_CAMERA = 1;
    public int BEHIND_CAMERA = 0;
    public Camera camera;
    public ImageView imageView;
    public int width;
    public int height;


    public EditPhotoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        View photoContainer = LayoutInflater.from(context).inflate(R.layout.control_photo_view, this, true);
        photoView = (SurfaceView) photoContainer.findViewById(R.id.photo_view);
        // Touching the preview requests an autofocus; returning false leaves the touch unconsumed.
        photoView.setOnTouchListener(new OnTouchListener() {

            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (camera != null) {
                    // Any exception from autoFocus is ignored, and the focus flag keeps its value.
                    try {
                        camera.autoFocus(new Camera.AutoFocusCallback() {
                            @Override
                            public void onAutoFocus(boolean success, Camera camera) {
                                if (success) {
                                    ifFoucs = true;
                                }
                            }
                        });
                    } catch (Exception e) {

                    }
                }

                return false;
            }
        });

        photoHolder = photoView.getHolder();
        photoHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        // The surface callback is added here, so the camera opens only once the surface exists.
        initPhotoView();
    }

    public EditPhotoView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public EditPhotoView(Context context) {
        super(context);
    }

    @SuppressLint("NewApi")
    private void initCamera(int currcameraType) {
        //初始化前置和后置摄像头

        cameraType = currcameraType;
        // While a preview is running, another call does nothing, so the camera is not opened
        // twice.
        if (!isPreview) {
            try {
                if (currcameraType == BEHIND_CAMERA) {
                    try {
                        // Camera.open() with no argument opens the first back-facing camera; on
                        // failure a toast is shown and camera is not assigned.
                        camera = Camera.open();
                    } catch (Throwable t) {
                        Toast.makeText(context, "无法启动相机服务", Toast.LENGTH_LONG).show();
                    }
                } else if (currcameraType == FRONT_CAMERA) {

                    int cameraCount = 0;
                    Camera.CameraInfo cameraInfo = new Camera.CameraInfo();

                    cameraCount = Camera.getNumberOfCameras();
                    // Opens the first camera that faces front; if there is none, nothing is opened
                    // and the null check below returns.
                    for (int camIdx = 0; camIdx < cameraCount; camIdx++) {
                        Camera.getCameraInfo(camIdx, cameraInfo);
                        if (cameraInfo.facing == Camera.CameraInfo.CAMERA_FACING_FRONT) {
                            camera = Camera.open(camIdx);
                            break;
                        }
                    }
                }
                if (camera == null) {
                    return;
                }

                // Rotates the preview by 90 degrees for a portrait display.
                camera.setDisplayOrientation(90);
                // getParameter这之前必须让程序获得camera权限，添加安全策略
                Camera.Parameters parameters = camera.getParameters();
                // Picture rotation is set only for imageType "3": 270 for the front camera and 90
                // for the back camera.
                if(PhotographActivity.imageType.equals("3")){
                    if (currcameraType == FRONT_CAMERA) {
                        //前置摄像头手持拍摄时角度设置
                        parameters.setRotation(270);
                    } else {
                        //后置摄像头手持拍摄时角度设置
                        parameters.setRotation(90);
                    }
                }

                //得到支持的预览分辩率
                List<Camera.Size> ppre = parameters.getSupportedPreviewSizes();

                List<Camera.Size> pp = parameters.getSupportedPictureSizes();

                // Asks for a size larger than 1024x768 with a ratio near 1.33, chosen by
                // CamerUtil.getPictureSize.
                Camera.Size sss = CamerUtil.getInstance().getPictureSize(pp, 1024, 768);
                parameters.setPictureSize(sss.width, sss.height);
                // 设置照片格式
                parameters.setPictureFormat(PixelFormat.JPEG);
                // A rejected parameter set is ignored, so the preview still starts with the
                // camera's current settings.
                try {
                    camera.setParameters(parameters);
                } catch (Exception e) {
                }
                camera.setPreviewDisplay(photoHolder);
                camera.startPreview();
                isPreview = true;
            } catch (IOException e) {
                close();
                if (camera != null) {
                    camera.release();
                    camera = null;
                }
            }
        }

    }

    private void initPhotoView() {
        // surfaceChanged and surfaceDestroyed are empty, so the camera is opened here and is only
        // closed through close().
        photoHolder.addCallback(new SurfaceHolder.Callback() {

            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                // 打开摄像头
                if(PhotographActivity.imageType.equals("3")){
                    open(FRONT_CAMERA);
                }else{
                    open(BEHIND_CAMERA);
                }

            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width,
                                       int height) {

            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
            }
        });

    }

    /**
     * 关闭相机
     */
    public void close() {
        // jpegCallback stops the preview but leaves isPreview true, so this still releases the
        // camera after a picture is taken.
        if ((camera != null) && isPreview) {
            //禁止回调
            camera.setPreviewCallback(null);
            camera.stopPreview();
            camera.release();
            camera = null;
            isPreview = false;
        }
    }

    /**
     * 打开相机
     */
    public void open(int type) {
        // If initCamera opened nothing, camera may be null; the autofocus call then throws, and
        // the catch ignores it.
        initCamera(type);
        try {
            camera.autoFocus(new Camera.AutoFocusCallback() {
                @Override
                public void onAutoFocus(boolean success, Camera camera) {
                    if (success) {
                        ifFoucs = true;
                    }
                }
            });
        } catch (Exception e) {

        }

    }

    /**
     * 快门
     */
    public android.hardware.Camera.ShutterCallback shutterCallback = new Camera.ShutterCallback() {
        // The shutter and raw callbacks do nothing; only jpegCallback handles the result.
        @Override
        public void onShutter() {
        }
    };

    /**
     * 原始数据不处理
     */
    public Camera.PictureCallback rawCallback = new Camera.PictureCallback() {
        @Override
        public void onPictureTaken(byte[] data, Camera camera) {

        }
    };

    /**
     * 这里直接获得的就是Jpeg编码的图片文件数据，但未存储到本地
     */
    public Camera.PictureCallback jpegCallback = new Camera.PictureCallback() {

        @Override
        public void onPictureTaken(byte[] data, Camera camera) {
            // The context must be the Activity that holds these button ids. After a shot, the
            // capture and switch buttons are hidden and ok and cancel are shown.
            final Activity currenAct = (Activity) context;
            Button ok = (Button) currenAct.findViewById(R.id.btn_photo_ok);
            Button cancel = (Button) currenAct.findViewById(R.id.btn_photo_cancel);
            Button photo = (Button) currenAct.findViewById(R.id.btn_get_photo);
            Button getbeHindPhoto = (Button) currenAct.findViewById(R.id.btn_getfront_photo);
            Button getfrontPhoto = (Button) currenAct.findViewById(R.id.btn_getbehind_photo);
            photo.setVisibility(View.INVISIBLE);
            photo.setEnabled(true);
            getbeHindPhoto.setVisibility(View.GONE);
            getfrontPhoto.setVisibility(View.GONE);
            ok.setVisibility(View.VISIBLE);
            cancel.setVisibility(View.VISIBLE);
            // 根据影像类型设置按钮背景
            if(!PhotographActivity.imageType.equals("3")){
                // Landscape button backgrounds are used for every imageType other than "3".
                ok.setBackgroundResource(R.drawable.ok_land_draw);
                cancel.setBackgroundResource(R.drawable.cancel_land_draw);
            }

            // The JPEG bytes are kept in State, not written to a file here.
            State.getState().setByteImage(data);
            EditPhotoView.this.camera.stopPreview();
            System.gc();
        }
    };

    /**
     * 拍照
     */
    public void takePicture() {
        // Without a running preview the call does nothing.
        if ((camera != null) && isPreview) {
            if(!ifFoucs){
                // If autoFocus throws, the capture button is enabled again so the user can retry.
                try {
                    camera.autoFocus(new Camera.AutoFocusCallback() {
                        @Override
                        public void onAutoFocus(boolean success, Camera camera) {
                            // The picture is taken once focusing ends, whether or not it
                            // succeeded.
                            camera.takePicture(shutterCallback, rawCallback, jpegCallback);
                        }
                    });
                } catch (Exception e) {
                    ((Activity) context).findViewById(R.id.btn_get_photo).setEnabled(true);
                }
            }else{
                camera.takePicture(shutterCallback, rawCallback, jpegCallback);
            }

        }
    }
}
