/*
 * Turns vertical finger drags and flings on a view into scroll offsets on a BaseScrollDrawer. It
 * shares that drawer's Scroller, so a new touch can stop a fling that is still running. On DOWN it
 * takes the gesture from the parent view. On MOVE it decides whether the motion is a vertical drag
 * it keeps, or hands the gesture back to the parent when the drag is mostly sideways or pushes
 * past either end of the scroll range. UP turns the measured speed into a fling, and both UP and
 * CANCEL end the drag; onTouch always returns false.
 */
package com.android.melnero.ui.widget.stockchart.bond.right;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.Scroller;

public class ScrollTouchListener implements View.OnTouchListener {

	public final BaseScrollDrawer component;
	public final Scroller scroller;

	public float lastX;
	public float lastY;
	public boolean isDrag;

	public final int mTouchSlop;
	public VelocityTracker mVelocityTracker;
	public final int mMinimumVelocity;
	public final int mMaximumVelocity;

	public ScrollTouchListener(BaseScrollDrawer component, Context context) {
		this.component = component;
		this.scroller = component.getScroller();

		final ViewConfiguration configuration = ViewConfiguration.get(context);
		mTouchSlop = configuration.getScaledTouchSlop();
		mMinimumVelocity = configuration.getScaledMinimumFlingVelocity();
		mMaximumVelocity = configuration.getScaledMaximumFlingVelocity();
	}

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		initVelocityTrackerIfNotExists();
		// Every event, including DOWN, is fed to the tracker; it is created lazily here and
		// released in endDrag, so each gesture starts with fresh samples.
		mVelocityTracker.addMovement(event);

		final float x = event.getX();
		final float y = event.getY();

		switch (event.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			lastX = x;
			lastY = y;

			if (!scroller.isFinished()) {
				scroller.abortAnimation();
			}
			// Claims the gesture until MOVE can tell its direction; MOVE may hand it back to the
			// parent.
			requestDisallowInterceptTouchEvent(v, true);
			break;

		case MotionEvent.ACTION_MOVE:
			final float dx = x - lastX;
			final float dy = y - lastY;

			if (!isDrag) {
				// lastX and lastY are not updated before a drag starts, so dx and dy are the total
				// travel from the DOWN point, which must pass the touch slop and be mostly
				// vertical.
				if (Math.abs(dy) > mTouchSlop && Math.abs(dy) > Math.abs(dx)) {
					// An upward move (dy < 0) scrolls forward; e.g. with scrollY 300 equal to a
					// range of 300, moving up by 20 gives the gesture to the parent instead.
					if (component.getScrollY() >= component.getScrollRange() && dy < 0) {
						requestDisallowInterceptTouchEvent(v, false);
					} else if (component.getScrollY() <= 0 && dy > 0) {
						requestDisallowInterceptTouchEvent(v, false);
					} else {
						isDrag = true;
						requestDisallowInterceptTouchEvent(v, true);
					}
				} else if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy)) {
					requestDisallowInterceptTouchEvent(v, false);
				}
			}

			if (isDrag) {
				v.cancelLongPress();
				v.setPressed(false);

				// Once dragging, the last point moves with each event, so each scroll uses only
				// the change since the previous MOVE.
				lastX = x;
				lastY = y;

				// Negated so that moving the finger up 10 px raises scrollY by 10.
				component.scrollBy(-dy);
				v.invalidate();
			}
			break;

		case MotionEvent.ACTION_UP:
			// 1000 gives pixels per second, capped at the system maximum fling speed.
			mVelocityTracker.computeCurrentVelocity(1000, mMaximumVelocity);
			int initialVelocity = (int) mVelocityTracker.getYVelocity();
			if (Math.abs(initialVelocity) > mMinimumVelocity) {
				// Negated for the same reason as scrollBy; slower releases just stop without a
				// fling.
				component.fling(-initialVelocity);
				v.invalidate();
			}
			endDrag();
			break;

		case MotionEvent.ACTION_CANCEL:
			endDrag();
			break;
		}
		return false;
	}

	private void endDrag() {
		isDrag = false;
		recycleVelocityTracker();
	}

	/**
	 * 初始化速度跟踪器
	 */
	private void initVelocityTrackerIfNotExists() {
		if (mVelocityTracker == null) {
			mVelocityTracker = VelocityTracker.obtain();
		}
	}

	/**
	 * 回收速度跟踪器
	 */
	private void recycleVelocityTracker() {
		if (mVelocityTracker != null) {
			mVelocityTracker.recycle();
			mVelocityTracker = null;
		}
	}

	/**
	 * 设置父组件是否禁止拦截触摸事件
	 */
	private void requestDisallowInterceptTouchEvent(View v, boolean b) {
		v.getParent().requestDisallowInterceptTouchEvent(b);
	}
}
