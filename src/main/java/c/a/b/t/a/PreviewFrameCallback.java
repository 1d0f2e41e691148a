package c.a.b.t.a;

import android.graphics.Point;
import android.hardware.Camera;
import android.os.Handler;

/**
 * Hands a requested preview frame to the handler that asked for it (message, arg1 and arg2 the
 * frame's width and height, obj its bytes), once; with no handler the frame is dropped.
 */
public final class PreviewFrameCallback implements Camera.PreviewCallback {
    public Handler handler;
    public int message;
    public Point previewSize;

    @Override
    public void onPreviewFrame(byte[] data, Camera camera) {
        Handler target = handler;
        Point size = previewSize;
        if (target != null && size != null) {
            target.obtainMessage(message, size.x, size.y, data).sendToTarget();
            handler = null;
        }
    }
}
