package c.a.b.t.a;

import android.hardware.Camera;
import android.os.Handler;

/**
 * Hands a focus result to the handler that asked for it (message, obj whether it focused), a
 * little later so focusing repeats about every 1.5 s; with no handler the result is dropped.
 */
public final class AutoFocusManager implements Camera.AutoFocusCallback {
    public static final long AUTO_FOCUS_INTERVAL_MS = 1500L;
    public Handler handler;
    public int message;

    @Override
    public void onAutoFocus(boolean success, Camera camera) {
        Handler target = handler;
        if (target != null) {
            target.sendMessageDelayed(target.obtainMessage(message, success), AUTO_FOCUS_INTERVAL_MS);
            handler = null;
        }
    }
}
