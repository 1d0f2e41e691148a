/*
 * Implements a two-page horizontal drawer over two child layouts. Page 0 scrolls the second
 * child's content right by 80% of the pager width to uncover the first child, and page 1 (the
 * default) brings it back to zero. Touch handling records down positions, decides when a
 * horizontal drag begins and feeds finger movement to dragTo. On release endDrag picks a page from
 * fling velocity or position, and setPage animates there through smoothScrollTo, the Scroller and
 * onComputeScroll. currentPage, scrollState and the motion fields are shared by these paths, and
 * endScrollRunnable reports the settled page to the main screen controller.
 */
package com.android.melnero.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Interpolator;
import android.widget.FrameLayout;
import android.widget.Scroller;

import androidx.core.view.ViewCompat;
import androidx.core.view.ViewConfigurationCompat;


import com.android.dazhihui.ui.screen.stock.MainScreen;

public class DzhDrawerPager extends FrameLayout implements DzhDrawerFrameLayout.ScrollObserver {

    public int activePointerId;
    public boolean dragEnabled;
    public DzhDrawerFrameLayout leftDrawer;
    public DrawerObserver drawerObserver;
    /**
     * Scroll phase: 0 idle, 1 finger dragging, 2 settling under the Scroller, as set by the touch
     * and scroll methods below.
     */
    public int scrollState;
    public Scroller scroller;
    public boolean isDragging;
    /**
     * Set once a gesture is judged vertical or claimed by a scrollable child, so later moves of
     * that gesture are left to the children.
     */
    public boolean isUnableToDrag;
    public int touchSlop;
    public float lastMotionX;
    public float lastMotionY;
    public float initialMotionX;
    public float initialMotionY;
    public VelocityTracker velocityTracker;
    public int minFlingVelocity;
    public int maxFlingVelocity;
    public int minDragDistance;
    public int closeEnoughDistance;
    public DzhDrawerFrameLayout rightDrawer;
    /**
     * 0 when the first child is uncovered, 1 for the default closed offset; resynced from the real
     * scroll offset on each down in onInterceptTouchEvent.
     */
    public int currentPage;
    /**
     * Width of the edge strips, just under a fifth of the pager width (truncated to int), set in
     * onLayout.
     */
    public int edgeThreshold;
    /**
     * Where the last down landed: 0 for the left strip while on page 1, 1 for the right strip
     * while on page 0, 2 elsewhere on page 0, and -1 for anything else.
     */
    public int touchRegion;
    /**
     * Quintic ease-out: (t-1)^5+1 maps 0 to 0 and 1 to 1, and already gives 0.96875 at t = 0.5, so
     * settling starts fast and slows near the end.
     */
    public static final Interpolator scrollInterpolator = new Interpolator() {
        public float getInterpolation(float t) {
            --t;
            return t * t * t * t * t + 1.0F;
        }
    };

    public DzhDrawerPager(Context context) {
        this(context, null);
    }

    public DzhDrawerPager(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DzhDrawerPager(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Starts idle, with no active pointer (-1), on page 1 and with dragging allowed.
        this.scrollState = 0;
        this.activePointerId = -1;
        this.currentPage = 1;
        this.dragEnabled = true;
        this.init();
    }

    public DzhDrawerPager(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        this.scrollState = 0;
        this.activePointerId = -1;
        this.currentPage = 1;
        this.dragEnabled = true;
        this.init();
    }

    public void init() {
        this.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
        this.setFocusable(true);
        Context context = this.getContext();
        this.scroller = new Scroller(context, scrollInterpolator);
        ViewConfiguration configuration = ViewConfiguration.get(context);

        float density = context.getResources().getDisplayMetrics().density;
        this.touchSlop = ViewConfigurationCompat.getScaledPagingTouchSlop(configuration);
        // Thresholds are in px scaled by density; at density 2.0 the fling minimum is 800 px/s,
        // the drag minimum 50 px and the close-enough gap 4 px.
        this.minFlingVelocity = (int) (400.0F * density);
        this.maxFlingVelocity = configuration.getScaledMaximumFlingVelocity();
        this.minDragDistance = (int) (25.0F * density);
        this.closeEnoughDistance = (int) (density * 2.0F);

        // 0 is the auto setting; only then is the view raised to 1 (important).
        if (ViewCompat.getImportantForAccessibility(this) == 0) {
            this.setImportantForAccessibility(1);
        }

    }

    /**
     * Does nothing before onLayout has found the second child, or when already on page 1.
     */
    public void snapToDefaultPage(boolean animate) {
        if (this.rightDrawer == null) {
            return;
        }
        if (this.currentPage != 1) {
            this.setPage(1, 0, animate);
        }

    }

    public int getCurrentPage() {
        return this.currentPage;
    }

    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    public void onDetachedFromWindow() {
        // Drops a pending end-of-scroll callback so it cannot report a settled page after the view
        // has left the window.
        this.removeCallbacks(this.endScrollRunnable);
        super.onDetachedFromWindow();
    }

    public void onFinishInflate() {
        super.onFinishInflate();
    }

    public boolean onInterceptTouchEvent(MotionEvent event) {
        if (!this.dragEnabled) {
            return false;
        }
        int action = event.getAction() & 255;
        float x;
        float y;
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            if (rightDrawer != null) {
                // An offset at or beyond -80% of the width counts as page 0 and one at or right of
                // zero as page 1; any offset in between keeps the previous value.
                if (rightDrawer.getScrollX() <= (int) (-this.getWidth() * 0.8F)) {
                    currentPage = 0;
                } else if (rightDrawer.getScrollX() >= 0) {
                    currentPage = 1;
                }
            }
            x = event.getX();
            y = event.getY();
            if (this.currentPage == 1 && x < (float) this.edgeThreshold) {
                this.touchRegion = 0;
            } else if (this.currentPage == 0 && x > (float) (getWidth() - this.edgeThreshold)) {
                this.touchRegion = 1;
            } else if (this.currentPage == 0) {
                this.touchRegion = 2;
            } else {
                this.touchRegion = -1;
            }
        }
        // Up (1) and cancel (3) end the gesture: drag state and the velocity tracker are reset and
        // nothing is intercepted.
        if (action != 3 && action != 1) {
            // Only a gesture that starts in the left strip on page 1 runs the open-drag detection.
            if (this.touchRegion == 0) {
                // After the down, a drag already running keeps intercepting and a rejected gesture
                // stays with the children.
                if (action != 0) {
                    if (this.isDragging) {
                        return true;
                    }

                    if (this.isUnableToDrag) {
                        return false;
                    }
                }

                float moveX;
                float deltaX;
                float absDeltaX;
                float moveY;
                switch (action) {
                    case 0:
                        x = event.getX();
                        this.lastMotionX = this.initialMotionX = x;
                        y = event.getY();
                        this.lastMotionY = this.initialMotionY = y;
                        this.activePointerId = event.getPointerId(0);
                        this.isUnableToDrag = false;
                        this.scroller.computeScrollOffset();
                        // If a settle animation still has more than closeEnoughDistance to go, the
                        // finger catches it and drags at once; otherwise the animation is finished
                        // and the gesture starts undecided.
                        boolean interruptScroll = this.scrollState == 2 && (float) Math.abs(this.scroller.getFinalX() - this.scroller.getCurrX()) > (float) this.closeEnoughDistance;
                        if (interruptScroll) {
                            scroller.abortAnimation();
                            isDragging = true;
                            requestDisallowIntercept(true);
                            setScrollState(1);
                        } else {
                            completeScroll(false);
                            this.isDragging = false;
                        }
                        break;
                    case 2:
                        // Without an active pointer (-1) the move is ignored.
                        int pointerId = this.activePointerId;
                        if (pointerId != -1) {
                            int index = event.findPointerIndex(pointerId);
                            if (index < 0) {
                                return false;
                            } else {
                                moveX = event.getX(index);
                                deltaX = moveX - this.lastMotionX;
                                absDeltaX = Math.abs(deltaX);
                                moveY = event.getY(index);
                                float absDeltaY = Math.abs(moveY - this.initialMotionY);
                                // A child under the finger that can scroll horizontally toward the
                                // drag gets the gesture, and the pager gives up on it.
                                if (deltaX != 0.0F && canScroll(this, false, (int) deltaX, (int) moveX, (int) moveY)) {
                                    this.lastMotionX = moveX;
                                    this.lastMotionY = moveY;
                                    this.isUnableToDrag = true;
                                    return false;
                                }

                                // A drag starts when horizontal travel from the down exceeds the
                                // slop and is more than twice the vertical travel, and only while
                                // the pager is taller than it is wide.
                                if (absDeltaX > touchSlop && absDeltaX * 0.5F > absDeltaY && getWidth() < getHeight()) {
                                    this.isDragging = true;
                                    this.requestDisallowIntercept(true);
                                    this.setScrollState(1);
                                    // Places lastMotionX one slop past the down point so the slop
                                    // is not applied: down at 10, slop 16, finger now at 40 gives
                                    // lastMotionX 26, and dragTo moves 14 px.
                                    this.lastMotionX = deltaX > 0.0F ? this.initialMotionX + (float) this.touchSlop : this.initialMotionX - (float) this.touchSlop;
                                    this.lastMotionY = moveY;
                                } else if (absDeltaY > (float) this.touchSlop) {
                                    this.isUnableToDrag = true;
                                }

                                if (this.isDragging) {
                                    this.dragTo(moveX);
                                }
                            }
                        }
                        break;
                    default:
                        break;
                    // When the active finger lifts, tracking switches to a remaining one.
                    case 6:
                        this.onSecondaryPointerUp(event);
                }

                // The tracker collects every event of a left-strip gesture so the release velocity
                // can be computed in onTouchEvent.
                if (this.velocityTracker == null) {
                    this.velocityTracker = VelocityTracker.obtain();
                }
                this.velocityTracker.addMovement(event);
            } else if (touchRegion == 1) {
                // Every touch on the visible strip of the slid content is taken over, so
                // onTouchEvent can close the drawer on release.
                return true;
            } else if (touchRegion == 2) {
                // Elsewhere on page 0 the event is handed straight to the first child, and the
                // pager intercepts only if a drag is already running.
                leftDrawer.dispatchTouchEvent(event);
            }
            return isDragging;
        } else {
            isDragging = false;
            activePointerId = -1;
            if (velocityTracker != null) {
                velocityTracker.recycle();
                velocityTracker = null;
            }
            return false;
        }
    }

    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The children are picked up once: index 0 as the first child and index 1 as the sliding
        // one.
        if (this.getChildCount() == 2) {
            if (this.leftDrawer == null) {
                this.leftDrawer = (DzhDrawerFrameLayout) this.getChildAt(0);
            }

            LayoutParams layoutParams = (LayoutParams) this.leftDrawer.getLayoutParams();
            // Recomputed on every layout so the strip follows the current width.
            this.edgeThreshold = (int) ((float) (right - left) * 0.19999999F);
            if (layoutParams.rightMargin != this.edgeThreshold) {
                // The first child's right margin equals the strip width, matching the part of the
                // sliding content that remains visible on page 0.
                layoutParams.rightMargin = this.edgeThreshold;
            }

            if (this.rightDrawer == null) {
                this.rightDrawer = (DzhDrawerFrameLayout) this.getChildAt(1);
                // Registers this pager as the scroll observer of the sliding child.
                this.rightDrawer.setScrollObserver(this);
            }

        }

        // Fails layout unless both children were found, which needs exactly two children on the
        // first pass.
        if (this.rightDrawer == null || this.leftDrawer == null) {
            throw new IllegalStateException("DzhDrawerPaper must host two direct DzhDrawerFragment as child");
        }

        super.onLayout(changed, left, top, right, bottom);
    }

    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    /**
     * Receives gestures intercepted above or not consumed by children, and turns them into drags,
     * flings and taps that close the drawer.
     */
    public boolean onTouchEvent(MotionEvent event) {
        if (!this.dragEnabled) {
            return false;
        }

        if (this.velocityTracker == null) {
            this.velocityTracker = VelocityTracker.obtain();
        }

        this.velocityTracker.addMovement(event);

        switch (event.getAction() & 255) {
            case 0:
                // Returning false on down means no further events of this gesture reach this
                // method.
                if (this.rightDrawer == null) {
                    return false;
                }

                // Stops any settle where it is, so the finger continues from the current offset.
                this.scroller.abortAnimation();

                initialMotionX = event.getX();
                this.lastMotionX = this.initialMotionX;

                this.initialMotionY = event.getY();
                this.lastMotionY = this.initialMotionY;

                this.activePointerId = event.getPointerId(0);
                break;
            case 1:
                if (isDragging) {
                    // Velocity in px per second, capped at the system maximum fling speed.
                    this.velocityTracker.computeCurrentVelocity(1000, maxFlingVelocity);
                    int velocity = (int) this.velocityTracker.getXVelocity(activePointerId);
                    this.endDrag(event.getX(event.findPointerIndex(this.activePointerId)), velocity);
                    this.activePointerId = -1;
                    this.isDragging = false;
                    this.isUnableToDrag = false;
                    if (this.velocityTracker != null) {
                        this.velocityTracker.recycle();
                        this.velocityTracker = null;
                    }
                } else {
                    // A tap on the visible strip while on page 0 closes the drawer.
                    if (this.touchRegion == 1) {
                        this.snapToDefaultPage(true);
                    }
                }
                break;
            case 2:
                float x;
                if (!this.isDragging) {
                    int index = event.findPointerIndex(this.activePointerId);
                    x = event.getX(index);
                    float absDeltaX = Math.abs(x - this.lastMotionX);
                    float y = event.getY(index);
                    float absDeltaY = Math.abs(y - this.lastMotionY);

                    // Only a leftward move past the slop and more than twice as horizontal as
                    // vertical starts a drag here, so a drag begun in this method always starts
                    // toward closing.
                    if (x - this.lastMotionX < 0.0F && absDeltaX > (float) this.touchSlop && 0.5F * absDeltaX > absDeltaY) {
                        this.isDragging = true;
                        this.requestDisallowIntercept(true);
                        // Drops the slop distance in the same way as in onInterceptTouchEvent.
                        this.lastMotionX = x - this.initialMotionX > 0.0F ? this.initialMotionX + (float) this.touchSlop : this.initialMotionX - (float) this.touchSlop;
                        this.lastMotionY = y;
                        this.setScrollState(1);
                    }
                }

                if (this.isDragging) {
                    this.dragTo(event.getX(event.findPointerIndex(this.activePointerId)));
                }
                break;
            case 3:
                if (this.isDragging) {
                    x = event.getX(event.findPointerIndex(this.activePointerId));
                    // A cancel passes zero velocity, so only the position decides the page.
                    this.endDrag(x, 0);
                    this.activePointerId = -1;
                    this.isDragging = false;
                    this.isUnableToDrag = false;
                    if (this.velocityTracker != null) {
                        this.velocityTracker.recycle();
                        this.velocityTracker = null;
                    }
                } else {
                    if (this.touchRegion == 1) {
                        this.snapToDefaultPage(true);
                    }
                }
                break;
            case 4:
            default:
                break;
            case 5:
                // A new finger becomes the active pointer and the drag reference.
                int actionIndex = event.getActionIndex();
                this.lastMotionX = event.getX(actionIndex);
                this.activePointerId = event.getPointerId(actionIndex);
                break;
            case 6:
                this.onSecondaryPointerUp(event);
                // Re-reads the reference from whichever pointer is now active, so the next move
                // does not jump.
                this.lastMotionX = event.getX(event.findPointerIndex(this.activePointerId));
        }

        // Every event is consumed while dragging is enabled.
        return true;
    }

    /**
     * When false, both touch methods return false at once and leave all events to the children.
     */
    public void setDragAble(boolean dragEnabled) {
        this.dragEnabled = dragEnabled;
    }

    public void setDrawerObserver(DrawerObserver drawerObserver) {
        this.drawerObserver = drawerObserver;
    }

    public interface DrawerObserver {
    }

    public static void setPagerScrollState(DzhDrawerPager pager, int state) {
        pager.setScrollState(state);
    }

    private void setScrollState(int scrollState) {
        if (this.scrollState == scrollState) {
            return;
        }

        this.scrollState = scrollState;
    }

    /**
     * Checks whether a descendant under (x, y) can itself scroll horizontally against dx, in which
     * case it should keep the gesture.
     */
    public boolean canScroll(View view, boolean checkV, int dx, int x, int y) {
        boolean result = true;
        if (view instanceof ViewGroup) {
            ViewGroup viewGroup = (ViewGroup) view;
            int scrollX = view.getScrollX();
            int scrollY = view.getScrollY();
            int lastIndex = viewGroup.getChildCount();
            --lastIndex;

            // Children are visited from the last drawn (topmost) first, with the point shifted by
            // this group's scroll and each child's left and top into the child's frame.
            for (int index = lastIndex; index >= 0; --index) {
                View child = viewGroup.getChildAt(index);
                if (child.getVisibility() == View.VISIBLE) {
                    int childX = x + scrollX;
                    if (childX >= child.getLeft() && childX < child.getRight()) {
                        int childY = y + scrollY;
                        if (childY >= child.getTop() && childY < child.getBottom()) {
                            if (this.canScroll(child, true, dx, childX - child.getLeft(), childY - child.getTop())) {
                                return true;
                            }
                        }
                    }
                }
            }
        }
        // The starting call passes checkV false, so the pager itself is never tested; a descendant
        // counts when it can scroll in direction -dx.
        return checkV && ViewCompat.canScrollHorizontally(view, -dx) ? result : false;
    }

    /**
     * Each call moves the sliding child to the Scroller's current position and asks for another
     * animation frame; once the Scroller is finished, completeScroll(true) ends the settle.
     */
    @Override
    public void onComputeScroll() {
        if (this.rightDrawer == null) {
            return;
        }

        if (!this.scroller.isFinished() && this.scroller.computeScrollOffset()) {
            int scrollX = this.rightDrawer.getScrollX();
            int scrollY = this.rightDrawer.getScrollY();
            int currX = this.scroller.getCurrX();
            int currY = this.scroller.getCurrY();
            if (scrollX != currX || scrollY != currY) {
                this.rightDrawer.scrollTo(currX, currY);
                this.rightDrawer.invalidate();
            }
            ViewCompat.postInvalidateOnAnimation(this.rightDrawer);
        } else {
            this.completeScroll(true);
        }
    }

    /**
     * Sets currentPage before any animation starts; values other than 0 and 1 are ignored.
     */
    public final void setPage(int toPage, int velocity, boolean animate) {
        if (this.rightDrawer == null) {
            return;
        }

        switch (toPage) {
            case 0:
                currentPage = 0;
                if (animate) {
                    // Page 0 is 80% of the width to the left in scroll terms: a width of 1000
                    // gives scrollX -800.
                    this.smoothScrollTo((int) (-(float) this.getWidth() * 0.8F), this.rightDrawer.getScrollY(), velocity);
                } else {
                    int scrollX = (int) (-(float) this.getWidth() * 0.8F);
                    int scrollY = this.rightDrawer.getScrollY();
                    this.rightDrawer.scrollTo(scrollX, scrollY);
                    this.rightDrawer.invalidate();
                }
                break;
            case 1:
                currentPage = 1;
                if (animate) {
                    this.smoothScrollTo(0, this.rightDrawer.getScrollY(), velocity);
                } else {
                    int scrollY = this.rightDrawer.getScrollY();
                    this.rightDrawer.scrollTo(0, scrollY);
                    this.rightDrawer.invalidate();
                }
                break;
        }

    }

    /**
     * Starts an animated scroll of the sliding child from its current offset, with a duration from
     * distance and release velocity.
     */
    public void smoothScrollTo(int targetX, int targetY, int velocity) {
        if (this.rightDrawer == null) {
            return;
        }

        int scrollX = this.rightDrawer.getScrollX();
        int scrollY = this.rightDrawer.getScrollY();
        int dx = targetX - scrollX;
        int dy = targetY - scrollY;

        // With nothing to move, any previous settle is finished and the state goes back to idle.
        if (dx == 0 && dy == 0) {
            this.completeScroll(false);
            this.setScrollState(0);
        } else {
            this.setScrollState(2);
            int width = this.getWidth();
            int halfWidth = width / 2;
            float fullWidth = (float) width;
            float pageOffset = Math.min(1.0F, (float) Math.abs(dx) * 1.0F / fullWidth);
            // Width 1000 and dx 800 give pageOffset 0.8, sin(0.3 * 0.4712389) ≈ 0.1409 and
            // distance ≈ 570.
            float distance = (float) halfWidth + (float) halfWidth * (float) Math.sin((float) ((double) (pageOffset - 0.5F) * 0.4712389167638204D));
            velocity = Math.abs(velocity);
            int duration;
            // At 5000 px/s that distance takes 4 * round(114.1) = 456 ms; with no velocity the
            // time grows with the fraction moved, giving 180 ms for dx 800.
            if (velocity > 0) {
                duration = 4 * Math.round(1000.0F * Math.abs(distance / (float) velocity));
            } else {
                duration = (int) (100.0F * (1.0F + (float) Math.abs(dx) * 1.0F / fullWidth));
            }
            // Every settle lasts at most 600 ms.
            duration = Math.min(duration, 600);
            this.scroller.startScroll(scrollX, scrollY, dx, dy, duration);
            ViewCompat.postInvalidateOnAnimation(this.rightDrawer);
        }
    }

    /**
     * Acts only while settling (state 2): it jumps the sliding child to the animation's end and
     * runs the end-of-scroll callback.
     */
    public final void completeScroll(boolean animate) {
        if (this.rightDrawer == null) {
            return;
        }

        boolean needsFinish = this.scrollState == 2;
        if (needsFinish) {
            // abortAnimation moves the Scroller's current position to its final one, so the
            // scrollTo below lands on the target.
            this.scroller.abortAnimation();
            int rdx = this.rightDrawer.getScrollX();
            int rdy = this.rightDrawer.getScrollY();
            int cdx = this.scroller.getCurrX();
            int cdy = this.scroller.getCurrY();
            if (rdx != cdx || rdy != cdy) {
                this.rightDrawer.scrollTo(cdx, cdy);
                this.rightDrawer.invalidate();
            }
        }

        if (needsFinish) {
            if (animate) {
                // When animate is true the callback runs on the next animation frame; otherwise it
                // runs right away.
                ViewCompat.postOnAnimation(this, this.endScrollRunnable);
            } else {
                this.endScrollRunnable.run();
            }
        }
    }

    /**
     * Moves the sliding content with the finger, by the change since the last call.
     */
    public final void dragTo(float x) {
        if (this.rightDrawer == null) {
            return;
        }

        // A finger moving right gives a negative delta, which lowers scrollX and slides the
        // content right.
        float deltaX = this.lastMotionX - x;
        this.lastMotionX = x;

        float destScrollX = (float) this.rightDrawer.getScrollX() + deltaX;
        // Clamped to [-0.8 * width, 0]: with width 1000, scrollX -790 and a further 30 px to the
        // right, the result is -800.
        if (destScrollX > 0.0F) {
            destScrollX = 0.0F;
        } else if (destScrollX < -(float) this.getWidth() * 0.8F) {
            x = -(float) this.getWidth() * 0.8F;
            destScrollX = x;
        }

        this.rightDrawer.scrollTo((int) destScrollX, this.rightDrawer.getScrollY());
        this.rightDrawer.invalidate();
    }

    /**
     * If the lifted finger was the active one, the other of the first two pointers takes over.
     */
    public final void onSecondaryPointerUp(MotionEvent event) {
        int actionIndex = event.getActionIndex();
        if (event.getPointerId(actionIndex) == this.activePointerId) {
            // Only indices 0 and 1 are considered, so with three or more fingers the replacement
            // is whichever of the first two did not lift.
            int newIndex = actionIndex == 0 ? 1 : 0;
            this.lastMotionX = event.getX(newIndex);
            this.activePointerId = event.getPointerId(newIndex);
            if (this.velocityTracker != null) {
                // Old samples from the lifted finger would otherwise skew the release velocity.
                this.velocityTracker.clear();
            }
        }
    }

    /**
     * Keeps ancestors from taking the gesture once this pager has started dragging.
     */
    public final void requestDisallowIntercept(boolean disallow) {
        ViewParent parent = this.getParent();
        if (parent != null) {
            parent.requestDisallowInterceptTouchEvent(disallow);
        }
    }

    /**
     * Chooses the page to settle on when a drag ends, from the fling or else from where the
     * content would be.
     */
    public final void endDrag(float x, int velocity) {
        if (this.rightDrawer == null) {
            return;
        }

        float deltaX = lastMotionX - x;
        // Total finger travel since the down, used to reject short flicks.
        int initialDeltaX = (int) (x - initialMotionX);
        lastMotionX = x;
        float dx = (float) this.rightDrawer.getScrollX() + deltaX;

        // A fling needs more than minDragDistance of travel and more than minFlingVelocity;
        // rightward velocity opens page 0 and leftward returns to page 1.
        if (Math.abs(initialDeltaX) > this.minDragDistance && Math.abs(velocity) > this.minFlingVelocity) {
            int page;
            if (velocity > 0) {
                page = 0;
            } else {
                page = 1;
            }
            this.setPage(page, velocity, true);
        } else {
            int page;
            // Otherwise the halfway point decides: with width 1000, a projected scrollX of -450
            // settles on page 0 and -350 on page 1.
            if (dx < -(float) this.getWidth() * 0.8F / 2.0F) {
                page = 0;
            } else {
                page = 1;
            }
            this.setPage(page, 0, true);
        }
    }

    /**
     * Marks the pager idle and, if an observer is set, tells the main screen controller which page
     * was reached.
     */
    public final Runnable endScrollRunnable = new Runnable() {
        public void run() {
            DzhDrawerPager.setPagerScrollState(DzhDrawerPager.this, 0);
            if (drawerObserver != null) {
                // The observer must be a MainScreen.DrawerCallback; any other implementation
                // throws ClassCastException here.
                MainScreen.DrawerCallback callback = (MainScreen.DrawerCallback) drawerObserver;
                MainScreen screen = callback.screen;
                // Resets the controller's drawer state, then reports 1 when page 0 was reached and
                // 2 for page 1.
                screen.controller.drawerState = 0;
                if (screen.drawerPager.getCurrentPage() == 0) {
                    screen.controller.onDrawerSettled(1);
                } else if (screen.drawerPager.getCurrentPage() == 1) {
                    screen.controller.onDrawerSettled(2);
                }
            }
        }
    };
}
