/*
 * Holds the shared state of a network request (view, display flags, listeners, parsers) and routes
 * the adapter's callbacks into it. The anonymous RequestAdapter passes response, timeout and
 * network-exception callbacks to this object unless cancelled is set. The timeout and exception
 * paths show an optional message, notify failureListener, then call finish, which hides loading
 * and fires completeListener. Registering, sending, removing and auto-request scheduling all go
 * through that same adapter.
 */
package app.net.callback;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.IRequestAdapterListener;
import com.android.dazhihui.ui.model.RequestAdapter;

import c.a.b.net.result.HttpResult;
import c.a.b.net.result.Parser;
import app.net.view.RequestView;
import app.net.protocol.RequestListener;
import app.net.protocol.Requestable;
import app.net.protocol.Response;

import java.util.ArrayList;

public abstract class BaseRequest implements RequestListener, IRequestAdapterListener {
    // Once set, the adapter's callbacks are no longer forwarded
    public boolean cancelled = false;
    public OnCompleteListener completeListener;
    public Object extra;
    public FailureListener failureListener;
    public int fid;
    public boolean isShowLoading;
    public boolean isShowMsg;
    /**
     * The cancelled check runs on each callback, so setting the flag drops later responses,
     * timeouts and exceptions without unregistering the request.
     */
    public RequestAdapter mAdapter = new RequestAdapter() {
        @Override
        public void handleResponseEx(Requestable request, Response resp) {
            if (!BaseRequest.this.cancelled) {
                BaseRequest.this.handleResponse(request, resp);
            }
        }

        @Override
        public void handleTimeoutEx(Requestable request) {
            if (!BaseRequest.this.cancelled) {
                BaseRequest.this.handleTimeout(request);
            }
        }

        @Override
        public void netExceptionEx(Requestable request, Exception e) {
            if (!BaseRequest.this.cancelled) {
                BaseRequest.this.netException(request, e);
            }
        }
    };
    public ArrayList<Parser> parsers;
    public RequestView requestView;
    public ResultListener resultListener;
    public boolean showDialog;
    public ValueListener valueListener;

    /**
     * Does nothing when requestView is null, so with no view neither the failure listener nor
     * finish runs; otherwise the failure result carries code 2 and the request's extra.
     */
    @Override
    public void handleTimeout(Requestable request) {
        if (this.requestView != null) {
            if (this.isShowMsg && this.requestView != null) {
                this.requestView.showMsg(R.string.request_data_timeout);
            }
            if (this.failureListener != null) {
                this.failureListener.onFailure(new HttpResult(2, request.getExtra()));
            }
            finish();
        }
    }

    @Override
    public void netException(Requestable request, Exception exception) {
        if (this.requestView != null) {
            if (this.isShowMsg && this.requestView != null) {
                this.requestView.showMsg(R.string.request_data_exception);
            }
            if (this.failureListener != null) {
                this.failureListener.onFailure(new HttpResult(1, exception, request.getExtra()));
            }
            finish();
        }
    }

    /**
     * hideLoading runs only when isShowLoading is set and a view is attached; onComplete runs
     * regardless of the view.
     */
    public void finish() {
        if (this.isShowLoading && this.requestView != null) {
            this.requestView.hideLoading();
        }
        if (this.completeListener != null) {
            this.completeListener.onComplete();
        }
    }

    /**
     * These methods hand the call to mAdapter, so requests registered or sent here report back
     * through its cancelled-aware callbacks.
     */
    @Override
    public void registRequestListener(Requestable request) {
        this.mAdapter.registRequestListener(request);
    }

    @Override
    public void setAutoRequest(Requestable request) {
        this.mAdapter.setAutoRequest(request);
    }

    @Override
    public void sendRequest(Requestable request) {
        this.mAdapter.sendRequest(request);
    }

    @Override
    public void removeRequest(Requestable request) {
        this.mAdapter.removeRequest(request);
    }

    @Override
    public void setAutoRequestPeriod(long time) {
        this.mAdapter.setAutoRequestPeriod(time);
    }
}
