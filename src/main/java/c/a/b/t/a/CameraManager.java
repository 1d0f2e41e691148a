package c.a.b.t.a;

import android.content.Context;
import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.SurfaceHolder;

import java.io.IOException;

/**
 * The scanner's camera, one for the process (instance): opens and releases it, runs its preview,
 * hands preview frames and focus results to a handler (previewCallback, autoFocusCallback) and
 * tells the viewfinder's square on the screen (getFramingRect).
 */
public final class CameraManager {
    public static CameraManager instance;

    public final Context context;
    public Camera camera;
    public boolean previewing;
    /** One-shot callbacks (setOneShotPreviewCallback) deliver each requested frame once. */
    public final boolean useOneShotPreviewCallback = true;
    public final PreviewFrameCallback previewCallback = new PreviewFrameCallback();
    public final AutoFocusManager autoFocusCallback = new AutoFocusManager();
    public Point previewSize;
    public Rect framingRect;

    public CameraManager(Context context) {
        this.context = context;
    }

    public boolean isOpen() {
        return camera != null;
    }

    /** Opens the camera onto the surface, the flashlight on or off as lightOn says. */
    public void openDriver(SurfaceHolder holder, boolean lightOn) throws IOException {
        if (camera == null) {
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("no camera");
            }
            try {
                camera.setPreviewDisplay(holder);
            } catch (IOException e) {
                camera.release();
                camera = null;
                throw e;
            }
            Camera.Parameters parameters = camera.getParameters();
            Camera.Size size = parameters.getPreviewSize();
            previewSize = size == null ? null : new Point(size.width, size.height);
            FlashlightManager.setFlashlight(lightOn);
        }
    }

    public void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    /** The next preview frame goes to handler as message (arg1 width, arg2 height, obj the bytes). */
    public void requestPreviewFrame(Handler handler, int message) {
        if (camera != null && previewing) {
            previewCallback.handler = handler;
            previewCallback.message = message;
            previewCallback.previewSize = previewSize;
            camera.setOneShotPreviewCallback(previewCallback);
        }
    }

    /** The next focus result goes to handler as message. */
    public void requestAutoFocus(Handler handler, int message) {
        if (camera != null && previewing) {
            autoFocusCallback.handler = handler;
            autoFocusCallback.message = message;
            camera.autoFocus(autoFocusCallback);
        }
    }

    /** The square the viewfinder frames: centred, five eighths of the screen's shorter side. */
    public Rect getFramingRect() {
        if (framingRect == null) {
            DisplayMetrics metrics = context.getResources().getDisplayMetrics();
            int side = Math.min(metrics.widthPixels, metrics.heightPixels) * 5 / 8;
            if (side <= 0) {
                return null;
            }
            int left = (metrics.widthPixels - side) / 2;
            int top = (metrics.heightPixels - side) / 2;
            framingRect = new Rect(left, top, left + side, top + side);
        }
        return framingRect;
    }
}
