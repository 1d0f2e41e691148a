/*
 * Turns horizontal drags and two-finger pinches over the K-line chart into calls on the attached
 * KChartContainer, while still passing touches to child views. onInterceptTouchEvent works as a
 * small state machine over touchModel. A second finger starts pinch mode, which steps zoomIn or
 * zoomOut as the gap between the fingers grows or shrinks. A move past the touch slop starts drag
 * mode, which shifts the chart by whole bar widths. A fast drag starts a Scroller fling, and
 * computeScroll replays the fling as further bar shifts on each animation frame. setHolder must
 * run before any touch arrives, since the intercept path uses chartContainer without a null check.
 */
package com.android.dazhihui.ui.widget.stockchart;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.animation.DecelerateInterpolator;
import android.widget.LinearLayout;
import android.widget.Scroller;

import androidx.core.view.ViewCompat;

public class KChartContentLayout extends LinearLayout {
    public KChartContainer chartContainer;
    /**
     * Id of the pointer whose x feeds downX; -1 while no gesture is being tracked.
     */
    public int activePointerId = -1;
    /**
     * Scroller x from the previous animation frame, so computeScroll can work with per-frame
     * deltas; it is reset to 0 before each fling, which also starts at 0.
     */
    public int lastScrollX;
    public float maxFlingVelocity;
    public float minFlingVelocity;
    /**
     * Gap between the fingers in pixels, taken when the second finger goes down or at the last
     * zoom step; each pinch step is measured against it.
     */
    public float pinchDistance = 1.0f;
    public Scroller scroller;
    // 1 = idle, 2 = pinch zoom, 3 = horizontal drag
    public int touchModel = 1;
    public int touchSlop;
    public VelocityTracker velocityTracker;
    /**
     * X of the drag anchor; it moves to the finger each time the finger has travelled at least one
     * bar width, so each shift is measured from the last one.
     */
    public float downX;

    public KChartContentLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    public KChartContentLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public KChartContentLayout(Context context) {
        super(context);
        init(context);
    }

    public final void init(Context context) {
        ViewConfiguration vc = ViewConfiguration.get(context);
        this.touchSlop = vc.getScaledTouchSlop();
        vc = ViewConfiguration.get(context);
        this.maxFlingVelocity = (float) vc.getScaledMaximumFlingVelocity();
        this.minFlingVelocity = (float) vc.getScaledMinimumFlingVelocity();
        // A factor of 5 makes the fling slow down much more sharply than the default factor of 1.
        this.scroller = new Scroller(context, new DecelerateInterpolator(5.0f));
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Gestures are tracked only in the NORMAL display model; in any other model the event goes
        // straight to LinearLayout.
        if (this.chartContainer.getDisplayModel() != KChartContainer.DisplayModel.NORMAL) {
            return super.onInterceptTouchEvent(ev);
        }
        int action = ev.getAction();
        // The tracker is created when first needed and released at the end of each up or cancel,
        // so one tracker covers one gesture.
        if (this.velocityTracker == null) {
            this.velocityTracker = VelocityTracker.obtain();
        }
        this.velocityTracker.addMovement(ev);
        // The masked values are MotionEvent action codes: 0 down, 1 up, 2 move, 3 cancel, 5
        // another pointer down, 6 a non-last pointer up.
        switch (action & 255) {
            case 0:
                // A new touch stops any fling still running, so the chart does not keep sliding
                // under the finger.
                this.scroller.abortAnimation();
                this.downX = ev.getX();
                this.activePointerId = ev.getPointerId(0);
                break;
            case 1:
                this.activePointerId = -1;
                // Ending a drag or a pinch returns true and takes the up event from the children;
                // a plain tap falls through to super.
                if (this.touchModel == 2 || this.touchModel == 3) {
                    if (this.touchModel == 3) {
                        // Velocity is in pixels per second and is capped at an eighth of the
                        // system maximum; for example, a maximum of 8000 caps it at 1000.
                        this.velocityTracker.computeCurrentVelocity(1000, this.maxFlingVelocity / 8.0f);
                        int vX = (int) this.velocityTracker.getXVelocity();
                        if (((float) Math.abs(vX)) > this.minFlingVelocity) {
                            if (!this.scroller.isFinished()) {
                                this.scroller.abortAnimation();
                            }
                            this.lastScrollX = 0;
                            // Only x moves, and its bounds are the full int range, so the fling
                            // runs until the scroller's own deceleration stops it.
                            this.scroller.fling(0, 0, vX, 0, Integer.MIN_VALUE, Integer.MAX_VALUE, 0, 0);
                            ViewCompat.postInvalidateOnAnimation(this);
                        }
                    }
                    // Lets the parent intercept again; this was blocked when the drag or pinch
                    // began.
                    getParent().requestDisallowInterceptTouchEvent(false);
                    this.touchModel = 1;
                    this.chartContainer.resetTouchState();
                    if (this.velocityTracker != null) {
                        this.velocityTracker.recycle();
                        this.velocityTracker = null;
                    }
                    return true;
                }
                this.chartContainer.resetTouchState();
                if (this.velocityTracker != null) {
                    this.velocityTracker.recycle();
                    this.velocityTracker = null;
                    break;
                }
                break;
            case 2:
                if (this.touchModel != 2) {
                    // Drag mode starts only once the finger is more than touchSlop pixels from
                    // downX horizontally and canHandleDrag accepts the point; entering it resets
                    // the container's touch state and stops ancestors from intercepting.
                    if (this.touchModel != 3 && Math.abs(ev.getX() - this.downX) > ((float) this.touchSlop) && canHandleDrag(ev)) {
                        this.touchModel = 3;
                        this.chartContainer.resetTouchState();
                        getParent().requestDisallowInterceptTouchEvent(true);
                    }
                    if (this.touchModel == 3) {
                        if (canHandleDrag(ev)) {
                            // Integer division gives whole bars; for example, with 12 px bars an
                            // offset of 30 px shifts 2 bars and an offset of 10 px shifts none.
                            this.chartContainer.moveKLines(((int) (ev.getX() - this.downX)) / this.chartContainer.getKLineWidth());
                        }
                        // After an offset of at least one bar the anchor moves to the current x;
                        // with 12 px bars and a 30 px offset, the next offset is measured from
                        // here, not from where the 2 shifted bars ended.
                        if (Math.abs(ev.getX() - this.downX) >= ((float) this.chartContainer.getKLineWidth())) {
                            this.downX = ev.getX();
                            break;
                        }
                    }
                } else {
                    float distance = spanBetweenPointers(ev);
                    float span = distance - this.pinchDistance;
                    // One zoom step is taken for a change in gap of more than 50 and less than 200
                    // px, and the new gap then becomes the baseline; for example, a baseline of
                    // 100 and a gap of 160 give a span of 60 and one zoomIn. A change of 200 px or
                    // more in a single event steps nothing.
                    if (span > 50.0f && span < 200.0f) {
                        this.chartContainer.zoomIn();
                        this.pinchDistance = distance;
                        break;
                    } else if (span < -50.0f && span > -200.0f) {
                        this.chartContainer.zoomOut();
                        this.pinchDistance = distance;
                        break;
                    }
                }
                break;
            case 3:
                this.activePointerId = -1;
                if (this.touchModel == 2 || this.touchModel == 3) {
                    getParent().requestDisallowInterceptTouchEvent(false);
                    this.touchModel = 1;
                }
                this.chartContainer.resetTouchState();
                if (this.velocityTracker != null) {
                    this.velocityTracker.recycle();
                    this.velocityTracker = null;
                    break;
                }
                break;
            case 5:
                float dis = spanBetweenPointers(ev);
                this.pinchDistance = dis;
                // Fingers 10 px apart or closer do not start a pinch, although their gap is still
                // stored as the baseline.
                if (dis > 10.0f) {
                    getParent().requestDisallowInterceptTouchEvent(true);
                    this.touchModel = 2;
                    break;
                }
                break;
            case 6:
                int pointerIndex = ev.getActionIndex();
                // If the lifted finger is the tracked one, tracking moves to the other of the
                // first two pointers and the anchor jumps to that pointer's x, so the remaining
                // finger does not cause a sudden shift.
                if (ev.getPointerId(pointerIndex) == this.activePointerId) {
                    int newPointerIndex = pointerIndex == 0 ? 1 : 0;
                    this.downX = ev.getX(newPointerIndex);
                    this.activePointerId = ev.getPointerId(newPointerIndex);
                }
                // Lifting one finger of a pinch continues the gesture as a drag with the remaining
                // finger.
                if (this.touchModel == 2) {
                    this.touchModel = 3;
                    break;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    // In landscape a drag is always allowed; otherwise it must start inside the K-line view.
    public final boolean canHandleDrag(MotionEvent event) {
        boolean canDrag = false;
        // Configuration value 2 is landscape. In portrait the point must lie strictly inside
        // kChartView's bounds, and the container must accept a scroll by the offset from downX.
        if (getResources().getConfiguration().orientation != 2) {
            KChartContainer container = this.chartContainer;
            float x = event.getX();
            float y = event.getY();
            View chartView = container.kChartView;
            boolean insideChart = chartView != null && x > chartView.getLeft() && x < container.kChartView.getRight()
                    && y > container.kChartView.getTop() && y < container.kChartView.getBottom();
            if (insideChart && this.chartContainer.canScrollBy(event.getX() - this.downX)) {
                canDrag = true;
            }
            return canDrag;
        }
        canDrag = true;
        return canDrag;
    }

    public final float spanBetweenPointers(MotionEvent ev) {
        // Euclidean distance between the first two pointers; for example, points at (0, 0) and
        // (30, 40) give 50. With a single pointer it returns 0.
        if (ev.getPointerCount() > 1) {
            float dx = ev.getX(0) - ev.getX(1);
            float dy = ev.getY(0) - ev.getY(1);
            return (float) Math.sqrt((double) (dy * dy + dx * dx));
        }
        return 0.0f;
    }

    @Override
    public void computeScroll() {
        // Runs on each animation frame while a fling is active and turns the frame's pixel delta
        // into whole bars; lastScrollX advances even when canScrollBy refuses, so a refused frame
        // is not retried.
        if (this.chartContainer != null && !this.scroller.isFinished() && this.scroller.computeScrollOffset()) {
            int scrollX = this.scroller.getCurrX();
            int dis = scrollX - this.lastScrollX;
            if (this.chartContainer.canScrollBy((float) dis)) {
                this.chartContainer.moveKLines(dis / this.chartContainer.getKLineWidth());
            }
            this.lastScrollX = scrollX;
            ViewCompat.postInvalidateOnAnimation(this);
        }
    }

    public void setHolder(KChartContainer holder) {
        this.chartContainer = holder;
    }

    public int getTouchModel() {
        return this.touchModel;
    }
}
