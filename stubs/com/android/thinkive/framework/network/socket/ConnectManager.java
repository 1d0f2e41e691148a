package com.android.thinkive.framework.network.socket;

import com.android.thinkive.framework.network.socket.state.ConnectSuccessState;
import com.android.thinkive.framework.util.Log;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.util.ArrayDeque;
import java.util.Queue;

/**
 * Stand-in for the Thinkive framework's ConnectManager (com.android.thinkive.framework, an SDK no registry
 * serves): one socket connection to a server of a SocketType: connect opens it, and
 * requests wait in a queue until the connection is authenticated (its state then sends them).
 */
public class ConnectManager {
    public static final int CONNECT_TIMEOUT_MS = 15000;

    public final SocketType socketType;
    public Socket socket;
    public String address;
    public volatile boolean authed;
    public ConnectSuccessState state;
    public final Queue<SocketRequestBean> pending = new ArrayDeque<>();

    public ConnectManager(SocketType socketType) {
        this.socketType = socketType;
    }

    /** Opens the connection; a failure is logged and leaves it closed (a caller retries). */
    public void connect(String ip, int port) {
        close();
        address = ip + ":" + port;
        Socket newSocket = new Socket();
        try {
            newSocket.connect(new InetSocketAddress(ip, port), CONNECT_TIMEOUT_MS);
            socket = newSocket;
        } catch (IOException e) {
            Log.e("connect to " + address + " failed: " + e.getMessage());
        }
    }

    public void close() {
        authed = false;
        if (socket != null) {
            try {
                socket.close();
            } catch (IOException ignored) {
                // already closed
            }
            socket = null;
        }
    }

    public String getAddress() {
        return address;
    }

    public SocketType getSocketType() {
        return socketType;
    }

    public boolean isAuthed() {
        return authed;
    }

    public void setIsAuthed(boolean authed) {
        this.authed = authed;
    }

    public void setState(ConnectSuccessState state) {
        this.state = state;
    }

    /** Queues the request; it is written at once when the connection is authenticated. */
    public synchronized void send(SocketRequestBean request) throws IOException {
        pending.add(request);
        if (authed) {
            flush();
        }
    }

    /** Writes every queued request to the socket, oldest first. */
    public synchronized void flush() throws IOException {
        if (socket == null) {
            throw new IOException("not connected");
        }
        OutputStream out = socket.getOutputStream();
        while (!pending.isEmpty()) {
            out.write(pending.poll().packet);
        }
        out.flush();
    }
}
