package com.melnero.gpad.trade.screen;

import android.os.Handler;
import android.os.Message;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;

import app.trade.packet.RequestPacket;

import com.melnero.gpad.Bounds;
import com.melnero.gpad.TradeBaseActivity;

/**
 * A content screen of the pad edition's trade frame (TradeMainMenuFrame): its view fills the frame's page container,
 * and the frame hands it the trade answers (handleResponse), its refresh, its title and menu buttons' actions, the
 * slides and touches, and its size when the tree menu opens or closes.
 */
public class TradeScreen implements Handler.Callback {
    protected final LinearLayout container;
    protected final TradeBaseActivity activity;
    protected View view;

    public TradeScreen(LinearLayout container, TradeBaseActivity activity) {
        this.container = container;
        this.activity = activity;
    }

    /** Puts this screen's view (createView, built once) in the container in place of the one before, and loads it. */
    public void show() {
        if (view == null) {
            view = createView();
        }
        container.removeAllViews();
        container.addView(view);
        refresh();
    }

    protected View createView() {
        return new LinearLayout(activity);
    }

    /** Sends a trade request; its answer comes to handleResponse as what = the function + 1, a timeout as what 113. */
    protected void send(RequestPacket packet) {
        activity.sendRequest(packet, this);
    }

    @Override
    public boolean handleMessage(Message message) {
        handleResponse(message);
        return true;
    }

    /** An answer's message; by default a trade answer's packet goes to handleAnswer. */
    public void handleResponse(Message message) {
        if (message.obj instanceof RequestPacket) {
            handleAnswer(message.what, (RequestPacket) message.obj);
        }
    }

    /** A trade answer: what = its function + 1, answer its packet. */
    protected void handleAnswer(int what, RequestPacket answer) {
    }

    /** Asks again for what the screen shows. */
    public void refresh() {
    }

    public void resize(Bounds bounds, boolean treeToggled) {
        view.setLayoutParams(new LinearLayout.LayoutParams(bounds.width, bounds.height));
    }

    public void onTitleAction() {
    }

    public void onMenuAction() {
    }

    public void slide(boolean forward) {
    }

    public void onTouch(MotionEvent event) {
    }
}
