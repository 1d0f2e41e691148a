/*
 * Each switch drops the shown view and puts in the new item's at once, and a fling jumps straight
 * to the neighbouring item. ViewFlow itself keeps views on either side of the current one laid out
 * and scrolls between them, following the finger while it drags.
 */
package com.android.dazhihui.ui.widget.flip;

import android.content.Context;
import android.database.DataSetObserver;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.AdapterView;

/**
 * Stand-in for ViewFlow (a horizontal view-flipper library that the app bundles under its own
 * package and no registry serves): an AdapterView that shows one item of its adapter at a time,
 * turns to the next or previous one on a horizontal fling and, after startAutoFlow, by itself
 * every interval; a tap is an item click. A CircleFlowIndicator and a ViewSwitchListener are told
 * each switch. With setFlogTouch(true) a touch pauses the automatic flow until it ends.
 */
public class ViewFlow extends AdapterView<Adapter> {

    public interface ViewSwitchListener {
        void onSwitched(View view, int position);
    }

    public interface OnViewChangeListener {
        void onViewChanged(View view, int position);
    }

    public Adapter adapter;
    public int current;
    public View currentView;
    public CircleFlowIndicator indicator;
    public ViewSwitchListener switchListener;
    public OnViewChangeListener changeListener;
    public int flowInterval = 3000;
    public boolean autoFlowing;
    public boolean flogTouch;
    public final Handler handler = new Handler(Looper.getMainLooper());
    public final Runnable flowStep = new Runnable() {
        @Override
        public void run() {
            if (autoFlowing && adapter != null && adapter.getCount() > 1) {
                setSelection((current + 1) % adapter.getCount());
                handler.postDelayed(this, flowInterval);
            }
        }
    };
    public final DataSetObserver observer = new DataSetObserver() {
        @Override
        public void onChanged() {
            setSelection(adapter.getCount() == 0 ? 0 : Math.min(current, adapter.getCount() - 1));
        }
    };
    public final GestureDetector gestures;

    public ViewFlow(Context context) {
        this(context, null);
    }

    public ViewFlow(Context context, AttributeSet attrs) {
        super(context, attrs);
        gestures = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDown(MotionEvent e) {
                return true;
            }

            @Override
            public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
                if (adapter == null || adapter.getCount() < 2 || Math.abs(velocityX) < Math.abs(velocityY)) {
                    return false;
                }
                int count = adapter.getCount();
                setSelection(velocityX < 0 ? (current + 1) % count : (current - 1 + count) % count);
                return true;
            }

            @Override
            public boolean onSingleTapUp(MotionEvent e) {
                if (adapter != null && currentView != null && current < adapter.getCount()) {
                    performItemClick(currentView, current, adapter.getItemId(current));
                }
                return true;
            }
        });
    }

    @Override
    public Adapter getAdapter() {
        return adapter;
    }

    @Override
    public void setAdapter(Adapter adapter) {
        if (this.adapter != null) {
            this.adapter.unregisterDataSetObserver(observer);
        }
        this.adapter = adapter;
        if (adapter != null) {
            adapter.registerDataSetObserver(observer);
        }
        current = 0;
        setSelection(0);
    }

    @Override
    public View getSelectedView() {
        return currentView;
    }

    @Override
    public int getSelectedItemPosition() {
        return current;
    }

    @Override
    public void setSelection(int position) {
        removeAllViewsInLayout();
        currentView = null;
        requestLayout();
        if (adapter == null || adapter.getCount() == 0) {
            return;
        }
        current = Math.max(0, Math.min(position, adapter.getCount() - 1));
        // The view to reuse is always null here, so the adapter builds a new view on every switch,
        // unlike ViewFlow, which hands views it has removed back to the adapter.
        currentView = adapter.getView(current, null, this);
        ViewGroup.LayoutParams params = currentView.getLayoutParams();
        if (params == null) {
            params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        }
        addViewInLayout(currentView, 0, params, true);
        requestLayout();
        invalidate();
        if (indicator != null) {
            indicator.onSwitched(current, adapter.getCount());
        }
        if (switchListener != null) {
            switchListener.onSwitched(currentView, current);
        }
        if (changeListener != null) {
            changeListener.onViewChanged(currentView, current);
        }
    }

    public void setFlowIndicator(CircleFlowIndicator indicator) {
        this.indicator = indicator;
        if (indicator != null && adapter != null) {
            indicator.onSwitched(current, adapter.getCount());
        }
    }

    public void setOnViewSwitchListener(ViewSwitchListener listener) {
        this.switchListener = listener;
    }

    public void setOnViewSwitchListener(OnViewChangeListener listener) {
        this.changeListener = listener;
    }

    public void setFlowInterval(int intervalMs) {
        this.flowInterval = Math.max(1, intervalMs);
    }

    /** Same as setFlowInterval. */
    public void setFlipInterval(int intervalMs) {
        setFlowInterval(intervalMs);
    }

    public void startAutoFlow(int intervalMs) {
        setFlowInterval(intervalMs);
        stopAutoFlow();
        autoFlowing = true;
        handler.postDelayed(flowStep, flowInterval);
    }

    public void stopAutoFlow() {
        autoFlowing = false;
        handler.removeCallbacks(flowStep);
    }

    /** Same as stopAutoFlow. */
    public void stopFlowing() {
        stopAutoFlow();
    }

    public void setFlogTouch(boolean flogTouch) {
        this.flogTouch = flogTouch;
    }

    public float downX, downY;

    /** A tap reaches the page's own views (a grid's items); the flow takes the touch once it drags sideways. */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downX = event.getX();
            downY = event.getY();
            gestures.onTouchEvent(event);
        } else if (event.getActionMasked() == MotionEvent.ACTION_MOVE) {
            float dx = Math.abs(event.getX() - downX);
            return dx > ViewConfiguration.get(getContext()).getScaledTouchSlop() && dx > Math.abs(event.getY() - downY);
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (flogTouch && autoFlowing) {
            int action = event.getActionMasked();
            if (action == MotionEvent.ACTION_DOWN) {
                handler.removeCallbacks(flowStep);
            } else if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                handler.postDelayed(flowStep, flowInterval);
            }
        }
        return gestures.onTouchEvent(event);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        int width = MeasureSpec.getSize(widthMeasureSpec);
        int height = MeasureSpec.getSize(heightMeasureSpec);
        if (currentView != null) {
            ViewGroup.LayoutParams params = currentView.getLayoutParams();
            int childHeightSpec = getChildMeasureSpec(heightMeasureSpec, 0, params.height);
            currentView.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), childHeightSpec);
            if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
                height = currentView.getMeasuredHeight();
            }
        } else if (MeasureSpec.getMode(heightMeasureSpec) != MeasureSpec.EXACTLY) {
            height = 0;
        }
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (currentView != null) {
            currentView.layout(0, 0, right - left, bottom - top);
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        handler.removeCallbacks(flowStep);
    }
}
