/*
 * The wheel turns only while the finger drags: there is no fling, and on release it jumps to the
 * nearest item at once. LoopView instead keeps turning after a flick and eases into place before
 * it tells the listener.
 */
package com.android.dazhihui.ui.widget.pickerview;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import app.ui.listeners.v3.OnWheelSelectedListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the LoopView wheel picker (a library the app bundles under its own package, served
 * by no registry): a vertical wheel of text items, the selected one centred between two lines and
 * drawn darker. Dragging turns the wheel; when the finger lifts it settles on the nearest item and
 * tells the listener. With loopEnabled the wheel wraps around past either end.
 */
public class LoopView extends View {
    public static final int VISIBLE_ITEMS = 7;

    public List<String> items = new ArrayList<>();
    public boolean loopEnabled = true;
    public int selected;
    public float scrollOffset;
    public OnWheelSelectedListener listener;
    public final Paint centrePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint outerPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    public final Paint linePaint = new Paint();
    public final GestureDetector gestures;

    public LoopView(Context context) {
        this(context, null);
    }

    public LoopView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().scaledDensity;
        centrePaint.setTextSize(18 * density);
        centrePaint.setColor(Color.rgb(0x31, 0x31, 0x31));
        centrePaint.setTextAlign(Paint.Align.CENTER);
        outerPaint.setTextSize(16 * density);
        outerPaint.setColor(Color.rgb(0xAF, 0xAF, 0xAF));
        outerPaint.setTextAlign(Paint.Align.CENTER);
        linePaint.setColor(Color.rgb(0xC5, 0xC5, 0xC5));
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
                scrollOffset += distanceY;
                invalidate();
                return true;
            }
        });
    }

    public void setList(List<String> list) {
        this.items = list == null ? new ArrayList<String>() : list;
        selected = Math.max(0, Math.min(selected, items.size() - 1));
        scrollOffset = 0;
        invalidate();
    }

    public void setCurrentItem(int index) {
        if (items.isEmpty()) {
            selected = 0;
        } else {
            selected = Math.max(0, Math.min(index, items.size() - 1));
        }
        scrollOffset = 0;
        invalidate();
    }

    public void setListener(OnWheelSelectedListener listener) {
        this.listener = listener;
    }

    public float itemHeight() {
        return centrePaint.getTextSize() * 2.2f;
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int height = MeasureSpec.getMode(heightMeasureSpec) == MeasureSpec.EXACTLY
                ? MeasureSpec.getSize(heightMeasureSpec) : (int) (itemHeight() * VISIBLE_ITEMS);
        setMeasuredDimension(MeasureSpec.getSize(widthMeasureSpec), height);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        boolean handled = gestures.onTouchEvent(event);
        int action = event.getActionMasked();
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            settle();
        }
        return handled || super.onTouchEvent(event);
    }

    /** Moves the selection by the whole items dragged and reports it. */
    public void settle() {
        if (items.isEmpty()) {
            scrollOffset = 0;
            return;
        }
        int steps = Math.round(scrollOffset / itemHeight());
        int target = selected + steps;
        int count = items.size();
        selected = loopEnabled ? ((target % count) + count) % count : Math.max(0, Math.min(target, count - 1));
        scrollOffset = 0;
        invalidate();
        if (listener != null) {
            listener.onItemSelected(selected);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float h = itemHeight();
        float centreY = getHeight() / 2f;
        canvas.drawLine(0, centreY - h / 2, getWidth(), centreY - h / 2, linePaint);
        canvas.drawLine(0, centreY + h / 2, getWidth(), centreY + h / 2, linePaint);
        if (items.isEmpty()) {
            return;
        }
        int count = items.size();
        int shift = (int) (scrollOffset / h);
        float partial = scrollOffset - shift * h;
        for (int row = -VISIBLE_ITEMS / 2 - 1; row <= VISIBLE_ITEMS / 2 + 1; row++) {
            int index = selected + shift + row;
            if (loopEnabled) {
                index = ((index % count) + count) % count;
            } else if (index < 0 || index >= count) {
                continue;
            }
            // Rows are drawn flat at even spacing, whereas LoopView squeezes items further from
            // the centre so the wheel looks curved.
            float y = centreY + row * h - partial;
            Paint paint = Math.abs(y - centreY) < h / 2 ? centrePaint : outerPaint;
            canvas.drawText(items.get(index), getWidth() / 2f, y - (paint.descent() + paint.ascent()) / 2, paint);
        }
    }
}
