/*
 * Stacks a vertical column, an owner text above a list, inside a FrameLayout with an extra overlay
 * view drawn on top. A Handler on the main looper turns MSG_ROLL into roll. roll plays a 500 ms
 * upward slide on the owner text and a 500 ms fade on the overlay, and hands each animation's end
 * to a listener object. A size change posts a HotVideoScrollRunnable, and detaching drops any
 * queued roll.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import app.ui.listeners.FlowViewAnimListener;
import app.ui.listeners.HotVideoItemClickListener;
import app.ui.listeners.HotVideoRotateListener;
import app.ui.listeners.HotVideoScrollRunnable;

import com.android.dazhihui.ui.model.stock.HotVideoPushStockVo;

import java.util.ArrayList;
import java.util.List;

/**
 * 热门视频: the hot videos' owners roll one by one in hotDataView (allHotList in rolling order, the
 * head in hotList; MSG_ROLL rolls the head out, HotVideoRotateListener moves it to the back and
 * sets the next roll after the new head's owner period), over the video list (videoList), whose
 * items open their click url. The overlay shows while a roll runs.
 */
public class HotVideoViewFlow extends FrameLayout {
    /**
     * The only message the handler acts on; other what values are ignored.
     */
    public static final int MSG_ROLL = 1;

    public List<HotVideoPushStockVo> videoList = new ArrayList<HotVideoPushStockVo>();
    public List<HotVideoPushStockVo> allHotList = new ArrayList<HotVideoPushStockVo>();
    public List<HotVideoPushStockVo> hotList = new ArrayList<HotVideoPushStockVo>();
    public final LinearLayout contentView;
    public final HotDataView hotDataView;
    public final View rollView;
    public final ListView listView;
    public final View overlayView;
    public int flowWidth;
    /**
     * Bound to the main looper, so roll always touches the views on the UI thread, whichever
     * thread sends the message.
     */
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_ROLL) {
                roll();
            }
        }
    };

    /** Shows the owner of the head of the hot list. */
    public static class HotDataView extends TextView {
        public List<HotVideoPushStockVo> allHotData = new ArrayList<HotVideoPushStockVo>();

        public HotDataView(Context context) {
            super(context);
        }

        public void setAllHotData(List<HotVideoPushStockVo> all) {
            // Keeps the caller's list object itself, so later changes to that list show through
            // this field.
            allHotData = all;
        }

        public void setHotData(List<HotVideoPushStockVo> hot) {
            // An empty list clears the text; otherwise the first entry's owner name is shown.
            setText(hot.isEmpty() ? "" : hot.get(0).getOwnerName());
        }
    }

    public HotVideoViewFlow(Context context) {
        this(context, null);
    }

    public HotVideoViewFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        contentView = new LinearLayout(context);
        contentView.setOrientation(LinearLayout.VERTICAL);
        hotDataView = new HotDataView(context);
        // The same object as hotDataView, so roll slides the owner text.
        rollView = hotDataView;
        contentView.addView(hotDataView);
        listView = new ListView(context);
        listView.setOnItemClickListener(new HotVideoItemClickListener(this));
        contentView.addView(listView);
        addView(contentView);
        overlayView = new View(context);
        overlayView.setVisibility(View.GONE);
        addView(overlayView);
    }

    public void roll() {
        // Moves from 0 to -1 of its own height, so the view slides up by its full height.
        Animation out = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
        out.setDuration(500);
        // The rotate listener gets the slide's end.
        out.setAnimationListener(new HotVideoRotateListener(this));
        rollView.startAnimation(out);
        Animation fade = new AlphaAnimation(1, 0);
        // Same 500 ms as the slide, so both animations end together.
        fade.setDuration(500);
        fade.setAnimationListener(new FlowViewAnimListener(this));
        overlayView.startAnimation(fade);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Posted, so the runnable runs after the layout pass that follows the new size.
        post(new HotVideoScrollRunnable(this));
    }

    @Override
    public void onDetachedFromWindow() {
        // Drops rolls still queued, so none starts an animation after the view has left its
        // window.
        handler.removeMessages(MSG_ROLL);
        super.onDetachedFromWindow();
    }
}
