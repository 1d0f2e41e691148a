package com.melnero.gpad;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.SparseArray;

import app.net.protocol.RequestListener;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ResponsePacket;
import app.net.protocol.ValidationRequest;
import app.request.NetworkManager;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;

import com.melnero.gpad.ui.component.ScreenFrame;
import com.melnero.gpad.util.ActivityUtil;
import com.guokaizq.dzh.R;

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
        onInit();
        initViews();
    }

    /** The frame around the screen's content (its title and menu bars), for the screens that have one. */
    protected ScreenFrame menuHelper;
    /** The number of the page this screen shows. */
    protected int pageId;

    /** The pad screens' start-up, before initViews: the screens with a frame build it here. */
    public void onInit() {
    }

    /** Reads the screen's size and sets up what the pad screens draw with it. */
    protected void initWindow() {
        DisplayMetrics metrics = getResources().getDisplayMetrics();
        Globals.screenWidth = metrics.widthPixels;
        Globals.screenHeight = metrics.heightPixels;
        int titleHeight = ActivityUtil.getDimensionSize(this, R.dimen.title_height);
        Globals.arrowSize = titleHeight / 2;
        Globals.titleImage = ActivityUtil.loadScaledBitmap(getResources(), R.drawable.message_title_background_selected,
                Globals.screenWidth, titleHeight);
        initMinuteScreenRects();
        initArrowBitmaps();
    }

    /** Where the minute chart's parts go on this screen's size (Globals); none by default. */
    public void initMinuteScreenRects() {
    }

    /** Loads the page-turning arrows (Globals); none by default. */
    public void initArrowBitmaps() {
    }

    public void setPageTitle(String title) {
        if (menuHelper != null) {
            menuHelper.setTitle(title);
        } else {
            setTitle(title);
        }
    }

    /** What the title bar's button does on this screen. */
    protected void handleTitleAction() {
    }

    /** What the menu bar's button does on this screen. */
    protected void handleMenuAction() {
    }

    /** Asks again for what the screen shows. */
    public void refreshData() {
        onRefresh();
    }

    /** What asking again means on this screen: nothing by default. */
    public void onRefresh() {
    }

    /** Sends the last request again, to the screen that asked it. */
    public void retry() {
        if (lastRequest != null) {
            sendRequest(lastRequest, askers.get(Integer.parseInt(lastRequest.funcId) + 1));
        }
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

    private RequestPacket lastRequest;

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
        lastRequest = packet;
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
