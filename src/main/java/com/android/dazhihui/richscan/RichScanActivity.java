/*
 * Base screen for camera barcode scanning, leaving the scanned text to subclasses through
 * handleScanResult. The camera lives in the shared CameraManager.instance and opens only once the
 * preview surface exists: directly from onResume when hasSurface is already set, or later from
 * surfaceCreated. A CaptureDecodeThread is created after a successful open. onPause tears this
 * down in a fixed order (preview, then decode thread, then camera) and sets handler to null so the
 * next resume builds a new one. onDestroy stops the inactivity timer.
 */
package com.android.dazhihui.richscan;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.content.res.AssetFileDescriptor;
import android.hardware.Camera;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.Message;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;

import androidx.fragment.app.FragmentActivity;

import c.a.b.t.a.AutoFocusManager;
import c.a.b.t.a.CameraManager;
import c.a.b.t.a.FlashlightManager;
import c.a.b.t.a.PreviewFrameCallback;
import c.a.b.t.b.CameraErrorListener;
import c.a.b.t.b.CaptureDecodeThread;
import c.a.b.t.b.InactivityTimer;

import com.android.dazhihui.R;
import com.android.melnero.richscan.view.ViewfinderView;

import java.io.IOException;
import java.util.Vector;
import java.util.concurrent.ScheduledFuture;

import com.google.zxing.BarcodeFormat;

public abstract class RichScanActivity extends FragmentActivity implements SurfaceHolder.Callback {
    public static final String TAG = RichScanActivity.class.getSimpleName();

    /**
     * Set by surfaceCreated and cleared by surfaceDestroyed; onResume uses it to decide whether
     * the camera can open at once.
     */
    public boolean hasSurface;
    public Vector<BarcodeFormat> decodeFormats;
    public String characterSet;
    public InactivityTimer inactivityTimer;
    public MediaPlayer beepPlayer;
    public boolean playBeep;
    public boolean vibrate;
    /**
     * Passed to openDriver; read from the lightOn extra, defaulting to true.
     */
    public boolean lightOn = true;
    public final MediaPlayer.OnCompletionListener beepListener = new MediaPlayer.OnCompletionListener() {
        @Override
        public void onCompletion(MediaPlayer mediaPlayer) {
            // Rewinds after each play so the same player can sound again from the start.
            mediaPlayer.seekTo(0);
        }
    };
    public CaptureDecodeThread handler;
    public ViewfinderView viewfinderView;

    public final void initCamera(SurfaceHolder surfaceHolder) {
        // Does nothing if the driver is already open, so calls from both onResume and
        // surfaceCreated open the camera once.
        if (!CameraManager.instance.isOpen()) {
            try {
                // Either failure shows the error dialog and returns before a decode handler is
                // created, leaving handler null.
                CameraManager.instance.openDriver(surfaceHolder, lightOn);
            } catch (IOException e) {
                showCameraErrorDialog();
                return;
            } catch (RuntimeException e2) {
                showCameraErrorDialog();
                return;
            }
            if (this.handler == null) {
                this.handler = new CaptureDecodeThread(this, this.decodeFormats, this.characterSet);
            }
        }
    }


    @Override
    public void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        setContentView(R.layout.richscan);
        Application application = this.getApplication();
        // Created once from the Application and kept in a static field, so later scan screens
        // reuse the same instance.
        if (CameraManager.instance == null) {
            CameraManager.instance = new CameraManager(application);
        }
        this.viewfinderView = findViewById(R.id.viewfinder_view);
        ((ImageView) findViewById(R.id.head_back)).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                RichScanActivity.this.finish();
            }
        });

        this.inactivityTimer = new InactivityTimer(this);
        this.hasSurface = false;
        Intent intent = getIntent();
        if (intent != null) {
            lightOn = intent.getBooleanExtra("lightOn", true);
        }
    }

    @Override
    public void onDestroy() {
        InactivityTimer timer = this.inactivityTimer;
        // Cancels the pending inactivity task and shuts down its executor so nothing runs after
        // the screen is gone.
        ScheduledFuture inactivityFuture = timer.inactivityFuture;
        if (inactivityFuture != null) {
            inactivityFuture.cancel(true);
            timer.inactivityFuture = null;
        }
        timer.executor.shutdown();
        super.onDestroy();
    }

    @Override
    public void onPause() {
        super.onPause();
        CaptureDecodeThread captureHandler = this.handler;
        if (captureHandler != null) {
            // Marking the handler DONE, then stopping the preview and clearing the handlers on
            // both camera callbacks, keeps new frames and focus results from reaching the decode
            // path while it shuts down.
            captureHandler.state = CaptureDecodeThread.State.DONE;
            CameraManager cameraManager = CameraManager.instance;
            Camera camera = cameraManager.camera;
            if (camera != null && cameraManager.previewing) {
                if (!cameraManager.useOneShotPreviewCallback) {
                    camera.setPreviewCallback(null);
                }
                cameraManager.camera.stopPreview();
                PreviewFrameCallback previewCallback = cameraManager.previewCallback;
                previewCallback.handler = null;
                previewCallback.message = 0;
                AutoFocusManager autoFocusCallback = cameraManager.autoFocusCallback;
                autoFocusCallback.handler = null;
                autoFocusCallback.message = 0;
                cameraManager.previewing = false;
            }
            // stop the decode thread and drop pending decode messages
            Message.obtain(captureHandler.decodeThread.getHandler(), 7).sendToTarget();
            try {
                // After join returns the decode thread has ended, so removing messages 2 and 3
                // below is not raced by that thread.
                captureHandler.decodeThread.join();
            } catch (InterruptedException e) {
            }
            captureHandler.removeMessages(2);
            captureHandler.removeMessages(3);
            this.handler = null;
        }
        // The camera is released on every pause, even when no handler existed, with the flashlight
        // switched off first.
        CameraManager cameraManager = CameraManager.instance;
        if (cameraManager.camera != null) {
            FlashlightManager.setFlashlight(false);
            cameraManager.camera.release();
            cameraManager.camera = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        SurfaceHolder surfaceHolder = ((SurfaceView) findViewById(R.id.preview_view)).getHolder();
        // Type 3 is SURFACE_TYPE_PUSH_BUFFERS, which older Android versions required for a camera
        // preview surface.
        surfaceHolder.setType(3);
        // If the surface survived, the camera opens now; otherwise surfaceCreated opens it once
        // the callback fires.
        if (this.hasSurface) {
            initCamera(surfaceHolder);
        } else {
            surfaceHolder.addCallback(this);
            surfaceHolder.setType(3);
        }
        this.decodeFormats = null;
        this.characterSet = null;
        this.playBeep = false;
        if (((AudioManager) getSystemService(Context.AUDIO_SERVICE)).getRingerMode() != 2) {
            this.playBeep = false;
        }
        if (this.playBeep && this.beepPlayer == null) {
            // Stream 3 is STREAM_MUSIC; the beep plays at 10% volume, and a failed load leaves
            // beepPlayer null.
            setVolumeControlStream(3);
            this.beepPlayer = new MediaPlayer();
            this.beepPlayer.setAudioStreamType(3);
            this.beepPlayer.setOnCompletionListener(this.beepListener);
            AssetFileDescriptor file = getResources().openRawResourceFd(R.raw.beep);
            try {
                this.beepPlayer.setDataSource(file.getFileDescriptor(), file.getStartOffset(), file.getLength());
                file.close();
                this.beepPlayer.setVolume(0.1f, 0.1f);
                this.beepPlayer.prepare();
            } catch (IOException e) {
                this.beepPlayer = null;
            }
        }
        this.vibrate = true;
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Only the first creation after a destroy triggers initCamera.
        if (!this.hasSurface) {
            this.hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        // Clearing hasSurface makes the next onResume wait for a new surface before opening the
        // camera.
        this.hasSurface = false;
        CameraManager cameraManager = CameraManager.instance;
        if (cameraManager.camera != null) {
            FlashlightManager.setFlashlight(false);
            cameraManager.camera.release();
            cameraManager.camera = null;
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    public final void showCameraErrorDialog() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(getString(R.string.app_name));
        builder.setMessage(getString(R.string.richscan_msg_camera_framework_bug));
        // The OK button and cancelling the dialog both go to a CameraErrorListener.
        builder.setPositiveButton(R.string.button_ok, new CameraErrorListener(this));
        builder.setOnCancelListener(new CameraErrorListener(this));
        builder.show();
    }

    public abstract void handleScanResult(String str);
}
