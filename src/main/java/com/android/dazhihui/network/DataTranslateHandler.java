/*
 * Keeps one long-lived native connection and reports its state to subclasses, which also supply
 * receiveData(). connect() closes the current connection, chooses proxy settings from the system
 * properties and the network type, and increments generation. It then wakes an idle worker or
 * starts a new one, interrupting any worker still in the middle of connecting. Each pass of run()
 * reports connecting, opens the connection and reports connected or failed, then waits for the
 * next connect(). send2() writes to whatever connectionId is current.
 */
package com.android.dazhihui.network;

import android.content.Context;
import android.text.TextUtils;

import app.request.NetworkManager;

import com.android.dazhihui.jni.DzhNative;

public abstract class DataTranslateHandler implements DzhNative.IDispatchReceive, Runnable {
    public String host;
    public int port;
    public Context context;
    public String proxyHost = null;
    public int proxyPort = -1;
    public int connectionId = -1;
    // 1 when the system proxy is used for the connection, 0 otherwise
    public int proxyMode = 0;
    // 0 = disconnected, 1 = connecting, 2 = connected
    public volatile int state = 0;
    public Thread thread = null;
    public boolean running = false;
    public volatile boolean connecting = false;
    // Incremented on every connect request so stale attempts do not report their state
    public volatile int generation = 0;

    public DataTranslateHandler(Context context) {
        this.context = context;
    }

    public void send2(byte[] data) {
        // connectionId is -1 before a connection succeeds and after disconnect().
        DzhNative.getInstance().send(data, this.connectionId);
    }

    public void connect() {
        disconnect();
        this.proxyHost = System.getProperty("http.proxyHost");
        String property = System.getProperty("http.proxyPort");
        // Unlike a plain null check, an empty port string also maps to -1 here.
        if (TextUtils.isEmpty(property)) {
            property = "-1";
        }
        this.proxyPort = Integer.parseInt(property);
        NetworkManager.ConnectionState connectionState = NetworkManager.getInstance().connectionState;
        NetworkManager.ApType apType = NetworkManager.getInstance().apType;
        // The proxy is kept only on WiFi, or on 2G with an unknown AP type.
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
        // Captured by run() at the start of each attempt; a changed value marks that attempt as
        // stale.
        this.generation++;
        // An idle worker is waiting in run(), so notify() starts another pass; otherwise a new
        // thread replaces it, and the old one sees it is no longer current and discards its
        // result.
        if (this.thread != null && !this.connecting) {
            synchronized (this) {
                notify();
            }
        } else {
            if (this.connecting && this.thread != null) {
                this.thread.interrupt();
            }
            this.connecting = false;
            this.thread = new Thread(this);
            this.thread.start();
        }
    }

    @Override
    public void run() {
        android.os.Process.setThreadPriority(android.os.Process.THREAD_PRIORITY_BACKGROUND);
        this.running = true;
        while (this.running) {
            boolean stillCurrent = false;
            this.connecting = true;
            int currentGeneration = this.generation;
            this.state = 1;
            onConnectionStateChanged(this.state);
            int newConnectionId = DzhNative.getInstance().createConnection(this.host, this.port, this.proxyHost, this.proxyPort, this.proxyMode);
            // An interrupted or replaced worker closes the id it just created and exits without
            // touching state.
            if (this.thread == null || !Thread.currentThread().equals(this.thread) || this.thread.isInterrupted()) {
                DzhNative.getInstance().closeConnection(newConnectionId);
            } else if (newConnectionId >= 0) {
                stillCurrent = true;
                this.connectionId = newConnectionId;
                DzhNative.getInstance().registDispatchReceive(this, this.connectionId);
                this.state = 2;
                // For example, an attempt that captured generation 3 stays silent if a connect()
                // raised it to 4 while createConnection blocked.
                if (currentGeneration == this.generation) {
                    onConnectionStateChanged(this.state);
                }
            } else {
                // A failed attempt keeps the worker alive, and it waits for the next connect().
                stillCurrent = true;
                this.state = 0;
                if (currentGeneration == this.generation) {
                    onConnectionStateChanged(this.state);
                }
            }
            // stillCurrent stays false only for a discarded attempt, and that thread exits.
            if (!stillCurrent) {
                break;
            }
            synchronized (this) {
                try {
                    // Marking the worker idle is what makes connect() notify it rather than start
                    // another thread.
                    this.connecting = false;
                    wait();
                    if (Thread.currentThread().isInterrupted()) {
                        break;
                    }
                } catch (InterruptedException e) {
                    // An interrupt during wait() ends the loop here.
                    this.running = false;
                }
            }
        }
        if (Thread.currentThread().equals(this.thread)) {
            this.running = false;
            this.thread = null;
        }
    }

    public final void disconnect() {
        if (this.connectionId != Integer.MIN_VALUE) {
            try {
                DzhNative.getInstance().closeConnection(this.connectionId);
                // State drops to 0 without calling onConnectionStateChanged, and exceptions from
                // closeConnection are swallowed.
                this.state = 0;
                this.connectionId = -1;
            } catch (Exception e) {
            }
        }
    }

    /**
     * Called on the worker thread with 1 (connecting), 2 (connected) or 0 (failed).
     */
    public abstract void onConnectionStateChanged(int state);
}
