package com.melnero.gpad;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.SparseArray;

import app.net.protocol.RequestListener;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ResponsePacket;
import app.net.protocol.ValidationRequest;
import app.request.NetworkManager;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;

/**
 * The pad edition's trade screens: each builds its views in initViews, gets the trade replies as
 * messages in handleMessage (what = the function + 1, obj the answer's RequestPacket; what 113 with
 * arg1 = the function for one that timed out or failed), and is told of a confirmed question in onConfirm.
 */
public class TradeBaseActivity extends Activity {
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message message) {
            TradeBaseActivity.this.handleMessage(message);
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initViews();
    }

    public void initViews() {
    }

    protected void handleMessage(Message message) {
        handleResponse(message);
    }

    /** An answer no screen took goes back to the one that asked (sendRequest). */
    protected void handleResponse(Message message) {
        Handler.Callback asker = askers.get(message.what);
        if (asker != null) {
            asker.handleMessage(message);
        }
    }

    /** Who asked, by the number of the answer they wait for. */
    private final SparseArray<Handler.Callback> askers = new SparseArray<>();

    /** Held here, as a request holds its listener weakly; turns the trade channel's answers into messages. */
    private final RequestListener replies = new RequestListener() {
        @Override
        public void handleResponse(Requestable request, Response response) {
            DataPacket data = ((ResponsePacket) response).message;
            int function = (Integer) request.getExtra();
            if (data == null || data.payload == null) {
                handler.sendMessage(handler.obtainMessage(113, function, 0));
            } else {
                handler.sendMessage(handler.obtainMessage(function + 1, RequestPacket.parse(data.payload)));
            }
        }

        @Override
        public void handleTimeout(Requestable request) {
            handler.sendMessage(handler.obtainMessage(113, (Integer) request.getExtra(), 0));
        }

        @Override
        public void netException(Requestable request, Exception e) {
            handleTimeout(request);
        }
    };

    /** Sends a trade request over the trade channel; its answer comes to handleMessage, and to asker unless a screen takes it first. */
    public void sendRequest(RequestPacket packet, Handler.Callback asker) {
        int function = Integer.parseInt(packet.funcId);
        askers.put(function + 1, asker);
        ValidationRequest request = new ValidationRequest(new DataPacket[]{new DataPacket(packet.build())});
        request.setExtra(function);
        request.setListener(replies);
        NetworkManager.getInstance().sendRequest(request);
    }

    /** Called when the user answers yes to the question this screen asked (QueryRequest). */
    protected void onConfirm() {
    }

    public void openActivity(Class<?> screen) {
        startActivity(new Intent(this, screen));
    }

    public void openActivityWithExtras(Class<?> screen, Bundle extras) {
        startActivity(new Intent(this, screen).putExtras(extras));
    }
}
