/*
 * Runs on the main looper and drives one scan cycle at a time. It starts the decode thread and the
 * camera preview, requests a one-shot frame for the decode thread plus a focus pass, and reacts to
 * the replies. state keeps frame requests from overlapping: it is PREVIEW while a frame is out and
 * SUCCESS after a code is read.
 */
package c.a.b.t.b;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import c.a.b.t.a.CameraManager;

import com.android.dazhihui.richscan.RichScanActivity;
import com.google.zxing.BarcodeFormat;

import java.util.Vector;

/**
 * The scanner's loop on the main thread: starts the preview, asks for a frame for the decode
 * thread and for focusing, and hears the decode thread's answer: a code read (DECODE_SUCCEEDED,
 * its text goes to the screen's handleScanResult) or none (DECODE_FAILED, the next frame is asked
 * for).
 */
public final class CaptureDecodeThread extends Handler {
    public static final int AUTO_FOCUS = 1;
    public static final int DECODE_SUCCEEDED = 2;
    public static final int DECODE_FAILED = 3;

    public enum State {
        PREVIEW, SUCCESS, DONE
    }

    public final RichScanActivity activity;
    public final DecodeThread decodeThread;
    public State state;

    public CaptureDecodeThread(RichScanActivity activity, Vector<BarcodeFormat> decodeFormats, String characterSet) {
        super(Looper.getMainLooper());
        this.activity = activity;
        decodeThread = new DecodeThread(this, decodeFormats, characterSet);
        decodeThread.start();
        // Starting at SUCCESS lets the first restartPreviewAndDecode pass its guard.
        state = State.SUCCESS;
        CameraManager.instance.startPreview();
        restartPreviewAndDecode();
    }

    public void restartPreviewAndDecode() {
        // A frame is requested only from SUCCESS, so a call while a frame is pending asks for
        // nothing.
        if (state == State.SUCCESS) {
            state = State.PREVIEW;
            // getHandler blocks until the decode thread's loop is running.
            CameraManager.instance.requestPreviewFrame(decodeThread.getHandler(), DecodeThread.DECODE);
            CameraManager.instance.requestAutoFocus(this, AUTO_FOCUS);
            if (activity.viewfinderView != null) {
                activity.viewfinderView.invalidate();
            }
        }
    }

    @Override
    public void handleMessage(Message message) {
        switch (message.what) {
            case AUTO_FOCUS:
                // Focusing repeats only while previewing; after a read it stops until the next
                // restart.
                if (state == State.PREVIEW) {
                    CameraManager.instance.requestAutoFocus(this, AUTO_FOCUS);
                }
                break;
            case DECODE_SUCCEEDED:
                // No new frame is requested after a read; scanning resumes only when
                // restartPreviewAndDecode is called again.
                state = State.SUCCESS;
                activity.inactivityTimer.onActivity();
                if (activity.playBeep && activity.beepPlayer != null) {
                    activity.beepPlayer.start();
                }
                activity.handleScanResult((String) message.obj);
                break;
            case DECODE_FAILED:
                // A failed frame asks straight away for the next one, while focusing keeps its own
                // cycle.
                state = State.PREVIEW;
                CameraManager.instance.requestPreviewFrame(decodeThread.getHandler(), DecodeThread.DECODE);
                break;
            default:
                break;
        }
    }
}
