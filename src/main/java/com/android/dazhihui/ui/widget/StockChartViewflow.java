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
import android.widget.TextView;

import app.ui.listeners.ViewflowAnimationListener;
import app.ui.listeners.ViewflowFadeListener;
import app.ui.listeners.ViewflowScrollTask;

import com.android.dazhihui.ui.model.stock.HotVideoPushStockVo;

import java.util.ArrayList;
import java.util.List;

/**
 * The chart page's hot-video strip: the current video slides out and the next fades in
 * (MSG_NEXT; ViewflowAnimationListener moves the head to the back and sets the next turn after
 * its owner period while the strip is closed). The owner of the shown video is in ownerNameView;
 * the strip is shifted right by scrollOffset.
 */
public class StockChartViewflow extends LinearLayout {
    public static final int MSG_NEXT = 1;

    public List<HotVideoPushStockVo> videoStocks = new ArrayList<HotVideoPushStockVo>();
    public final TextView ownerNameView;
    public final TextView currentView;
    public final TextView nextView;
    public boolean isAnimating;
    public boolean viewOpen;
    public int viewWidth;
    public int scrollOffset;
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == MSG_NEXT) {
                showNext();
            }
        }
    };

    public StockChartViewflow(Context context) {
        this(context, null);
    }

    public StockChartViewflow(Context context, AttributeSet attrs) {
        super(context, attrs);
        ownerNameView = new TextView(context);
        addView(ownerNameView);
        FrameLayout items = new FrameLayout(context);
        currentView = new TextView(context);
        nextView = new TextView(context);
        nextView.setVisibility(View.INVISIBLE);
        items.addView(currentView);
        items.addView(nextView);
        addView(items, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
    }

    /** Shows the video at index of videoStocks in the item view. */
    public void bindItem(int index, View itemView) {
        ((TextView) itemView).setText(videoStocks.get(index).getOwnerName());
    }

    public boolean getViewOpenStaus() {
        return viewOpen;
    }

    public void showNext() {
        Animation out = new TranslateAnimation(Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 0,
                Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, -1);
        out.setDuration(500);
        out.setAnimationListener(new ViewflowAnimationListener(this));
        currentView.startAnimation(out);
        Animation in = new AlphaAnimation(0, 1);
        in.setDuration(500);
        in.setAnimationListener(new ViewflowFadeListener(this));
        nextView.startAnimation(in);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        post(new ViewflowScrollTask(this));
    }

    @Override
    public void onDetachedFromWindow() {
        handler.removeMessages(MSG_NEXT);
        super.onDetachedFromWindow();
    }
}
