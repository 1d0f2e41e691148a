/*
 * Request adapter that holds its listener through a weak reference and passes responses, timeouts
 * and network errors on to it. Once the listener has been garbage-collected, each callback is
 * dropped without effect, so a pending request does not keep the listener alive.
 */
package app.stock.chart.detail;

import app.net.protocol.Requestable;
import app.net.protocol.RequestListener;
import app.net.protocol.Response;

import com.android.dazhihui.ui.model.RequestAdapter;

import java.lang.ref.WeakReference;

public class WeakResponseAdapter extends RequestAdapter {
    public final WeakReference<RequestListener> listenerRef;

    public WeakResponseAdapter(RequestListener listener) {
        listenerRef = new WeakReference<RequestListener>(listener);
    }

    @Override
    public void handleResponseEx(Requestable req, Response resp) {
        // The reference is read once into a local, so the null check and the call use the same
        // object. A second get() could return null after the check.
        RequestListener listener = listenerRef.get();
        if (listener != null) {
            listener.handleResponse(req, resp);
        }
    }

    @Override
    public void handleTimeoutEx(Requestable req) {
        RequestListener listener = listenerRef.get();
        if (listener != null) {
            listener.handleTimeout(req);
        }
    }

    @Override
    public void netExceptionEx(Requestable req, Exception exception) {
        RequestListener listener = listenerRef.get();
        if (listener != null) {
            listener.netException(req, exception);
        }
    }
}
