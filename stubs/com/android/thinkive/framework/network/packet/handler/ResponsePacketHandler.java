package com.android.thinkive.framework.network.packet.handler;

import com.android.thinkive.framework.ThinkiveInitializer;
import com.android.thinkive.framework.network.socket.SocketRequestBean;

import org.json.JSONObject;

import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the Thinkive framework's ResponsePacketHandler (com.android.thinkive.framework, an SDK no registry
 * serves): the base of the answer packet handlers: the header fields they read,
 * handing the answer to the request's listener on the main thread (code 0 with data is a success,
 * anything else a failure), and the cache of answers by function number for requests that ask
 * for it.
 */
public abstract class ResponsePacketHandler implements IPacketHandler {
    public static final ConcurrentHashMap<Integer, JSONObject> CACHE = new ConcurrentHashMap<>();

    public int msgType;
    public int dataLen;
    public int origDataLen;
    public int funcNo;
    public int flowNo;
    public int responseCode;

    @Override
    public int returnDataLength() {
        return dataLen;
    }

    public void responseCallBack(final SocketRequestBean request, final JSONObject data, final int code) {
        if (request == null || request.listener == null) {
            return;
        }
        ThinkiveInitializer.getInstance().getHandler().post(() -> {
            if (code == 0 && data != null) {
                request.listener.onResponse(data);
            } else {
                request.listener.onErrorResponse(new Exception("function " + funcNo + " failed, code " + code));
            }
        });
    }

    public void cacheData(JSONObject data, SocketRequestBean request) {
        if (data != null && request != null && request.cache) {
            CACHE.put(funcNo, data);
        }
    }
}
