/*
 * Forwards responses, timeouts and network exceptions to a listener, which is reached only while
 * the activity is still referenced and not finishing. Both are held weakly, so the adapter does
 * not keep the listener or the activity alive. A callback is dropped without notice when either
 * has been collected.
 */
package app.stock.detail.request;

import androidx.fragment.app.FragmentActivity;

import app.net.protocol.RequestListener;
import app.net.protocol.Requestable;
import app.net.protocol.Response;

import com.android.dazhihui.ui.model.RequestAdapter;

import java.lang.ref.WeakReference;

public class WeakRequestAdapter extends RequestAdapter {
    /**
     * Weak references let the listener and the activity be collected while a request is still
     * pending.
     */
    public final WeakReference<RequestListener> listenerRef;
    public final WeakReference<FragmentActivity> activityRef;

    public WeakRequestAdapter(RequestListener listener, FragmentActivity activity) {
        this.listenerRef = new WeakReference(listener);
        this.activityRef = new WeakReference(activity);
    }

    @Override
    public void handleResponseEx(Requestable request, Response response) {
        FragmentActivity activity = this.activityRef.get();
        // A finishing activity blocks delivery even when the listener is still alive, so views
        // being torn down are not updated.
        if (activity != null && !activity.isFinishing()) {
            RequestListener listener = this.listenerRef.get();
            if (listener != null) {
                listener.handleResponse(request, response);
            }
        }
    }

    @Override
    public void handleTimeoutEx(Requestable request) {
        FragmentActivity activity = this.activityRef.get();
        if (activity != null && !activity.isFinishing()) {
            RequestListener listener = this.listenerRef.get();
            if (listener != null) {
                listener.handleTimeout(request);
            }
        }
    }

    @Override
    public void netExceptionEx(Requestable request, Exception e) {
        FragmentActivity activity = this.activityRef.get();
        if (activity != null && !activity.isFinishing()) {
            RequestListener listener = this.listenerRef.get();
            if (listener != null) {
                listener.netException(request, e);
            }
        }
    }
}
