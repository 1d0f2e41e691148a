package com.android.dazhihui.ui.model;

import android.os.Handler;
import android.os.Looper;

import app.net.protocol.BaseRequest;
import app.net.protocol.RequestListener;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ScreenRequest;
import app.request.NetworkManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * The requests of one screen part: it listens to the requests registered with it and passes
 * their outcomes on (handleResponseEx ...) only while they stay registered, so a removed or
 * cleared request no longer reaches the screen. One request can be the auto request, sent
 * again every auto period while auto sending runs; a registered quote request keeps its packets
 * for such resends.
 */
public abstract class RequestAdapter implements RequestListener {
    public final List<Requestable> requests = new CopyOnWriteArrayList<>();
    public final Handler handler = new Handler(Looper.getMainLooper());
    public Requestable autoRequest;
    public long autoRequestPeriod;
    public boolean autoSend;

    public final Runnable autoRunnable = new Runnable() {
        @Override
        public void run() {
            if (!autoSend) {
                return;
            }
            if (autoRequest != null) {
                sendRequest(autoRequest);
            }
            if (autoRequestPeriod > 0) {
                handler.postDelayed(this, autoRequestPeriod);
            }
        }
    };

    public abstract void handleResponseEx(Requestable request, Response response);

    public abstract void handleTimeoutEx(Requestable request);

    public abstract void netExceptionEx(Requestable request, Exception e);

    public void registRequestListener(Requestable request) {
        if (request == null) {
            return;
        }
        request.setListener(this);
        if (request instanceof ScreenRequest) {
            // sent again (auto request, refresh ticks): the packets stay for the next build
            ((ScreenRequest) request).keepRequests = true;
        }
        if (!requests.contains(request)) {
            requests.add(request);
        }
    }

    public void removeRequest(Requestable request) {
        requests.remove(request);
        if (request == autoRequest) {
            autoRequest = null;
        }
    }

    public void clearRequest() {
        requests.clear();
        autoRequest = null;
    }

    /** Registers the request and sends it through NetworkManager. */
    public void sendRequest(Requestable request) {
        if (request == null) {
            return;
        }
        registRequestListener(request);
        if (request instanceof BaseRequest) {
            NetworkManager.getInstance().sendRequest((BaseRequest) request);
        }
    }

    public void setAutoRequest(Requestable request) {
        autoRequest = request;
        registRequestListener(request);
    }

    /** The auto period in ms; a running auto send takes it from its next round. */
    public void setAutoRequestPeriod(long period) {
        autoRequestPeriod = period;
    }

    public void startAutoRequestPeriod() {
        autoSend = true;
        handler.removeCallbacks(autoRunnable);
        if (autoRequestPeriod > 0) {
            handler.postDelayed(autoRunnable, autoRequestPeriod);
        }
    }

    public boolean isAutoSend() {
        return autoSend;
    }

    /** Stops the auto sending. */
    public void stop() {
        autoSend = false;
        handler.removeCallbacks(autoRunnable);
    }

    @Override
    public void handleResponse(Requestable request, Response response) {
        if (requests.contains(request)) {
            handleResponseEx(request, response);
        }
    }

    @Override
    public void handleTimeout(Requestable request) {
        if (requests.contains(request)) {
            handleTimeoutEx(request);
        }
    }

    @Override
    public void netException(Requestable request, Exception e) {
        if (requests.contains(request)) {
            netExceptionEx(request, e);
        }
    }
}
