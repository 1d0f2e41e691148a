package com.android.dazhihui.ui.screen;

import android.os.Handler;
import android.os.Looper;

import app.net.protocol.BaseRequest;
import app.net.protocol.RequestListener;
import app.net.protocol.Requestable;
import app.request.NetworkManager;

import java.util.ArrayList;
import java.util.List;

/**
 * The requests of one screen or page: regist makes the owner their listener, send hands them to
 * NetworkManager (quote channels, the trade channel for DELEGATE requests, HTTP for MapRequests),
 * and the auto request is sent again every period while the owner is active.
 */
public class RequestKeeper implements Runnable {

    public final RequestListener owner;
    public final List<Requestable> requests = new ArrayList<>();
    public final Handler handler = new Handler(Looper.getMainLooper());
    public Requestable autoRequest;
    public long period;
    public boolean active;

    public RequestKeeper(RequestListener owner) {
        this.owner = owner;
    }

    public void regist(Requestable request) {
        if (request == null) {
            return;
        }
        request.setListener(owner);
        if (!requests.contains(request)) {
            requests.add(request);
        }
    }

    public void remove(Requestable request) {
        if (request != null && requests.remove(request)) {
            request.setListener(null);
        }
        if (request != null && request == autoRequest) {
            setAutoRequest(null);
        }
    }

    /**
     * Returns false when the request is no network request and nothing was sent.
     */
    public boolean send(Requestable request) {
        if (!(request instanceof BaseRequest)) {
            return false;
        }
        NetworkManager.getInstance().sendRequest((BaseRequest) request);
        return true;
    }

    public void setAutoRequest(Requestable request) {
        handler.removeCallbacks(this);
        autoRequest = request;
    }

    public void setPeriod(long period) {
        this.period = period;
    }

    /**
     * The first repeat comes one period after this call.
     */
    public void start() {
        active = true;
        handler.removeCallbacks(this);
        if (autoRequest != null && period > 0) {
            handler.postDelayed(this, period);
        }
    }

    public void stop() {
        active = false;
        handler.removeCallbacks(this);
    }

    public void release() {
        stop();
        for (Requestable request : requests) {
            request.setListener(null);
        }
        requests.clear();
    }

    @Override
    public void run() {
        if (autoRequest != null && active && period > 0) {
            send(autoRequest);
            handler.postDelayed(this, period);
        }
    }
}
