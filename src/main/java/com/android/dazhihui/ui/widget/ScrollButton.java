/*
 * Draws a rounded track with a white thumb covering one half and flips between two states on
 * click. A click flips checked at once, then hands the sliding of the thumb to a Runnable on a new
 * Thread. That thread can call handler to get invalidate run on the main thread. The scrolling
 * flag blocks further clicks until it is cleared.
 */
package com.android.dazhihui.ui.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.AttributeSet;
import android.view.View;

import app.ui.listeners.ScrollButtonAnimation;
import app.ui.listeners.ScrollButtonAnimator;

/**
 * A two-state slide switch: the thumb fills half the bounds; a click slides it to the other end
 * on a worker thread (ScrollButtonAnimation to the right, ScrollButtonAnimator back to the left),
 * each step redrawn through handler.
 */
public class ScrollButton extends View implements View.OnClickListener {
    public final RectF bounds = new RectF();
    public final RectF thumbRect = new RectF();
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public boolean checked;
    /**
     * volatile makes a write from another thread visible to onClick, which ignores clicks while
     * this is true.
     */
    public volatile boolean scrolling;
    /**
     * Bound to the main looper, so any thread can send a message here and the redraw still runs on
     * the UI thread.
     */
    public final Handler handler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            invalidate();
        }
    };

    public ScrollButton(Context context) {
        this(context, null);
    }

    public ScrollButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOnClickListener(this);
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        bounds.set(0, 0, w, h);
        // A checked switch starts with its thumb on the right half: for w = 100 the thumb spans 50
        // to 100.
        float left = checked ? w / 2f : 0;
        thumbRect.set(left, 0, left + w / 2f, h);
    }

    @Override
    public void onClick(View v) {
        if (scrolling) {
            return;
        }
        scrolling = true;
        // checked flips before the thread starts, so onDraw already paints the new track colour
        // while the thumb is still moving.
        checked = !checked;
        new Thread(checked ? new ScrollButtonAnimation(this) : new ScrollButtonAnimator(this)).start();
    }

    @Override
    public void onDraw(Canvas canvas) {
        paint.setColor(checked ? 0xFF3A85F4 : Color.LTGRAY);
        canvas.drawRoundRect(bounds, bounds.height() / 2, bounds.height() / 2, paint);
        paint.setColor(Color.WHITE);
        canvas.drawRoundRect(thumbRect, thumbRect.height() / 2, thumbRect.height() / 2, paint);
    }
}
