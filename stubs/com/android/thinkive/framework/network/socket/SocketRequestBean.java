package com.android.thinkive.framework.network.socket;

import com.android.thinkive.framework.network.ResponseListener;

import org.json.JSONObject;

/**
 * Stand-in for the Thinkive framework's SocketRequestBean (com.android.thinkive.framework, an SDK no registry
 * serves): a request sent over a socket: its packet, the listener told its answer,
 * and whether the answer is kept in the response cache.
 */
public class SocketRequestBean {
    public final byte[] packet;
    public final ResponseListener<JSONObject> listener;
    public boolean cache;

    public SocketRequestBean(byte[] packet, ResponseListener<JSONObject> listener) {
        this.packet = packet;
        this.listener = listener;
    }
}
