/*
 * Runs a single request and response exchange over a native connection on a worker thread.
 * connect() picks proxy settings from the system properties and the current network type, then
 * starts a worker or wakes the existing one. run() schedules a timeout on the request, opens the
 * connection, registers this object to receive data and sends the request payload. receiveData(),
 * exception() and onResult() each end the exchange through disconnect(). The optional validator
 * decides whether received data is handed on.
 */
package com.android.dazhihui.network;

import android.content.Context;
import android.os.Message;
import android.text.TextUtils;

import app.request.NetworkManager;
import app.net.protocol.BaseRequest;
import app.net.protocol.Packet;
import app.net.protocol.Response;
import app.net.protocol.ScreenRequest;

import com.android.dazhihui.jni.DzhNative;

import java.util.Iterator;
import java.util.List;

public class ConnectionHandler implements BaseRequest.ResultCallback, DzhNative.IDispatchReceive, Runnable {
    public ScreenRequest request;
    public Context context;
    public String proxyHost = null;
    public int proxyPort = -1;
    /**
     * Integer.MIN_VALUE means never connected, -1 means an attempt is under way with no live id
     * yet, and values of 0 or more are native connection ids that disconnect() and connect()
     * close.
     */
    public int connectionId = Integer.MIN_VALUE;
    public String host;
    public int port;
    // 1 when the system proxy is used for the connection, 0 otherwise
    public int proxyMode = 0;
    public Thread thread = null;
    public boolean running = false;
    /**
     * Set by connect() when a worker already exists and consumed by run()'s wait loop, so each
     * such call triggers exactly one new attempt; the loop also absorbs spurious wakeups.
     */
    private boolean pending = false;
    public ConnectionValidator validator;

    public ConnectionHandler(Context context) {
        this.context = context;
    }

    public ConnectionHandler(Context context, String host, int port) {
        this.context = context;
        this.host = host;
        this.port = port;
    }

    public void onError(Exception e) {
    }

    /**
     * Interrupting the worker makes its wait() throw, so its loop ends; clearing thread means the
     * next connect() starts a fresh worker instead of notifying a dead one.
     */
    public synchronized void disconnect() {
        if (this.connectionId >= 0) {
            DzhNative.getInstance().closeConnection(this.connectionId);
        }
        if (this.thread != null && this.thread.isAlive() && this.thread != null) {
            this.thread.interrupt();
            this.thread = null;
        }
    }

    public void connect() {
        synchronized (this) {
            if (this.connectionId >= 0) {
                DzhNative.getInstance().closeConnection(this.connectionId);
            }
            this.proxyHost = System.getProperty("http.proxyHost");
            String property = System.getProperty("http.proxyPort");
            if (property == null) {
                property = "-1";
            }
            // A missing port becomes -1 (no proxy), but a non-numeric value makes parseInt throw
            // NumberFormatException.
            this.proxyPort = Integer.parseInt(property);
            NetworkManager.ConnectionState connectionState = NetworkManager.getInstance().connectionState;
            NetworkManager.ApType apType = NetworkManager.getInstance().apType;
            // The proxy is kept (mode 1) only when both properties are set and the network is
            // WiFi, or 2G with an unknown AP type; for example, a host with port 8080 on any other
            // network type is reset to "", 0, 0.
            if (TextUtils.isEmpty(this.proxyHost) || this.proxyPort == -1) {
                this.proxyHost = "";
                this.proxyPort = 0;
                this.proxyMode = 0;
            } else if ((connectionState != NetworkManager.ConnectionState.NETWORK_2G || apType != NetworkManager.ApType.AP_UNKNOWN) && connectionState != NetworkManager.ConnectionState.NETWORK_WIFI) {
                this.proxyHost = "";
                this.proxyPort = 0;
                this.proxyMode = 0;
            } else {
                this.proxyMode = 1;
            }
            this.connectionId = -1;
            // Entering the inner synchronized block is reentrant because this thread already holds
            // the monitor.
            if (this.thread == null) {
                this.pending = false;
                this.thread = new Thread(this);
                this.thread.start();
            } else {
                synchronized (this) {
                    this.pending = true;
                    notify();
                }
            }
        }
    }

    @Override
    public void exception(int err) {
        // The request gets a what=1 message carrying a new Exception before the connection is torn
        // down.
        Exception exception = new Exception();
        if (this.request != null) {
            Message message = Message.obtain();
            message.what = 1;
            message.obj = exception;
            this.request.retry(message);
        }
        disconnect();
        onError(exception);
    }

    @Override
    public void onResult(int state) {
        disconnect();
    }

    @Override
    public void receiveData(byte[] data) {
        List parseBuffer = Packet.parseBuffer(data);
        // Each parsed packet is cast to Response, so a packet of another type throws
        // ClassCastException; the connection is closed after the whole buffer, whether or not the
        // validator accepted it.
        if (this.validator == null || this.validator.isValid(this.host, this.port)) {
            Iterator it = parseBuffer.iterator();
            while (it.hasNext()) {
                Packet packet = (Packet) it.next();
                NetworkManager.getInstance().handleResponse((Response) packet);
                NetworkManager.getInstance().dispatchResponse(this.request, packet);
                Message message = Message.obtain();
                message.what = 2;
                message.obj = packet;
                this.request.retry(message);
            }
            disconnect();
            return;
        }
        disconnect();
    }

    @Override
    public void run() {
        // 10 is the value of Process.THREAD_PRIORITY_BACKGROUND.
        android.os.Process.setThreadPriority(10);
        this.running = true;
        while (this.running) {
            Message message = Message.obtain();
            message.what = 0;
            // The what=0 timeout is armed before createConnection so that an attempt blocking
            // there still times out.
            this.request.sendDelayed(message, this.request.getTimeout());
            int createConnection = DzhNative.getInstance().createConnection(this.host, this.port, this.proxyHost, this.proxyPort, this.proxyMode);
            // If disconnect() or a newer worker replaced thread while createConnection blocked,
            // the new id is closed and not adopted.
            if (this.thread == null || !Thread.currentThread().equals(this.thread)) {
                DzhNative.getInstance().closeConnection(createConnection);
            } else if (createConnection >= 0) {
                this.connectionId = createConnection;
                // The receiver and the request are registered before send() so that a fast reply
                // is not lost.
                DzhNative.getInstance().registDispatchReceive(this, this.connectionId);
                this.request.finished = false;
                NetworkManager.getInstance().registerRequest(this.request);
                DzhNative.getInstance().send(this.request.buildPayload(), this.connectionId);
            } else {
                // exception() calls disconnect(), which interrupts this same thread, so the
                // following wait() throws and the loop ends.
                exception(-1);
            }
            synchronized (this) {
                try {
                    while (!this.pending) {
                        wait();
                    }
                    this.pending = false;
                } catch (InterruptedException e) {
                    break;
                }
            }
        }
        synchronized (this) {
            // Only the thread that is still current clears the fields, so a replacement worker's
            // state is kept.
            if (this.thread == Thread.currentThread()) {
                this.running = false;
                this.thread = null;
            }
        }
    }

    public interface ConnectionValidator {
        boolean isValid(String host, int port);
    }
}
