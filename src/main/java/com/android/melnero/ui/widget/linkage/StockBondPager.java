/*
 * Implements a horizontally swipeable ViewGroup that shows one page at a time using at most three
 * StockBondContainerGroup children laid side by side: previous at x = 0, current at one client
 * width, next at two. onInterceptTouchEvent and onTouchEvent turn horizontal drags into scrollX
 * changes through performDrag. On release they pick slot 0, 1 or 2 and pass it to scrollToPage,
 * which animates with the Scroller and rotates the three container references so the page being
 * shown becomes currentContainer. When the animation ends, computeScroll and completeScroll run
 * ScrollEndRunnable, which reports the selection to the PageChangeListener and requests a layout;
 * onLayout then re-places the rotated containers and snaps back to the middle slot so the next
 * swipe can go either way. Paging only rotates containers after rebuildContainers, because
 * construction creates just the current container.
 */
package com.android.melnero.ui.widget.linkage;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.animation.Interpolator;
import android.widget.EdgeEffect;
import android.widget.Scroller;

import androidx.core.view.ViewCompat;
import androidx.fragment.app.Fragment;

import app.stock.chart.StockDataListener;
import com.android.dazhihui.ui.widget.linkage.StockBondContainerGroup;

/**
 * F is the fragment type passed to the containers as their holder; it must be both a Fragment and
 * a StockDataListener.
 */
public class StockBondPager<F extends Fragment & StockDataListener> extends ViewGroup {
   /**
    * Ease-out curve 1 + (t - 1)^5, fast at first and flattening toward the end; for example t =
    * 0.5 gives 1 - 0.03125 = 0.96875.
    */
   public static final Interpolator SCROLL_INTERPOLATOR = new Interpolator() {
      public float getInterpolation(float input) {
         --input;
         return 1.0F + input * input * input * input * input;
      }
   };
   /**
    * -1 means no pointer is tracked; set on ACTION_DOWN and whenever another finger takes over.
    */
   public int activePointerId = -1;
   public boolean dragEnabled = true;
   public int flingDistance;
   public F holder;
   public float initialMotionX;
   public float initialMotionY;
   public float lastMotionX;
   public float lastMotionY;
   /**
    * Scroll limits in multiples of the client width. With the default extremes, multiplying by a
    * width above one pixel overflows to infinity, so performDrag never clamps and the edge effects
    * are never pulled unless these fields change.
    */
   public float leftBound = -3.4028235E38F;
   public StockBondContainerGroup<F> nextContainer;
   public boolean overScrollEnabled = true;
   /**
    * Set by scrollToPageInternal and cleared by ScrollEndRunnable; pendingNotify is the flag that
    * makes the runnable call onPageSelected.
    */
   public boolean pendingNextNotify = false;
   public boolean pendingNotify = false;
   public boolean pendingPreviousNotify = false;
   public int pageCount;
   public StockBondPager.PageChangeListener pageChangeListener;
   /**
    * Logical page index reported to listeners, kept between 0 and pageCount - 1 when containers
    * rotate; it is separate from the slot index targetPage.
    */
   public int currentPage;
   public StockBondContainerGroup<F> previousContainer;
   public StockBondContainerGroup<F> currentContainer;
   /**
    * When true, the next onLayout with more than one child snaps scrollX back to the targetPage
    * slot.
    */
   public boolean needsPopulate;
   /**
    * Slot index of the current container: 0 previous, 1 current, 2 next. Set to 1 in the
    * constructor and used as the reference in scrolling, release handling and layout.
    */
   public int targetPage;
   public Scroller scroller;
   public float rightBound;
   public final StockBondPager<F>.ScrollEndRunnable scrollEndRunnable;
   /**
    * 0 when idle, 1 while a finger drags, 2 while the Scroller animates; changes go through
    * setScrollState so the listener hears each change once.
    */
   public int scrollState;
   public int touchSlop;
   public boolean isBeingDragged;
   public boolean isUnableToDrag;
   public int closeEnoughDistance;
   public int maximumVelocity;
   public int minimumVelocity;
   public VelocityTracker velocityTracker;
   public EdgeEffect leftEdgeEffect;
   public EdgeEffect rightEdgeEffect;

   public StockBondPager(Context context) {
      this(context, (AttributeSet)null);
   }

   public StockBondPager(Context context, AttributeSet attrs) {
      this(context, attrs, 0);
   }

   public StockBondPager(Context context, AttributeSet attrs, int defStyleAttr) {
      super(context, attrs, defStyleAttr);
      this.pageCount = 1;
      this.currentPage = 0;
      this.needsPopulate = true;
      this.targetPage = 1;
      this.rightBound = Float.MAX_VALUE;
      this.scrollEndRunnable = new ScrollEndRunnable();
      this.scrollState = 0;
      this.setWillNotDraw(false);
      this.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
      this.setFocusable(true);
      Context viewContext = this.getContext();
      this.scroller = new Scroller(viewContext, SCROLL_INTERPOLATOR);
      ViewConfiguration configuration = ViewConfiguration.get(viewContext);
      float density = viewContext.getResources().getDisplayMetrics().density;
      this.touchSlop = configuration.getScaledPagingTouchSlop();
      // Minimum fling speed is 400 dp per second; on a density 2 screen that is 800 px/s, with
      // flingDistance 50 px and closeEnoughDistance 4 px.
      this.minimumVelocity = (int)(400.0F * density);
      this.maximumVelocity = configuration.getScaledMaximumFlingVelocity();
      this.leftEdgeEffect = new EdgeEffect(viewContext);
      this.rightEdgeEffect = new EdgeEffect(viewContext);
      this.flingDistance = (int)(25.0F * density);
      this.closeEnoughDistance = (int)(2.0F * density);
      // Raises the default auto accessibility importance to yes.
      if(ViewCompat.getImportantForAccessibility(this) == 0) {
         this.setImportantForAccessibility(1);
      }

      // Only the current container is created here; previous and next come from rebuildContainers.
      // Its needsLayout flag makes onLayout measure it once at page size.
      if(this.currentContainer == null) {
         this.currentContainer = new StockBondContainerGroup<>(this.getContext());
         if(this.holder != null) {
            this.currentContainer.setHolder(this.holder);
         }

         StockBondPager.PagerLayoutParams layoutParams = new StockBondPager.PagerLayoutParams();
         layoutParams.needsLayout = true;
         this.addView(this.currentContainer, layoutParams);
      }

   }

   /**
    * Width of one page; every slot position and scroll target is a multiple of it.
    */
   private int getClientWidth() {
      return this.getMeasuredWidth() - this.getPaddingLeft() - this.getPaddingRight();
   }

   /**
    * Notifies the listener only on a real change, so repeated calls with the same state are
    * silent.
    */
   private void setScrollState(int state) {
      if(this.scrollState != state) {
         this.scrollState = state;
         if(this.pageChangeListener != null) {
            this.pageChangeListener.onPageScrollStateChanged(state);
         }

      }
   }

   /**
    * Creates the next container lazily, copies the current container's look face onto it and hands
    * it the holder if one is set; currentContainer must already exist.
    */
   public final void ensureNextContainer() {
      if(this.nextContainer == null) {
         this.nextContainer = new StockBondContainerGroup<>(this.getContext());
         this.nextContainer.setCurrentLookFace(this.currentContainer.getCurrentLookFace());
         if(this.holder != null) {
            this.nextContainer.setHolder(this.holder);
         }

         StockBondPager.PagerLayoutParams layoutParams = new StockBondPager.PagerLayoutParams();
         layoutParams.needsLayout = true;
         this.addView(this.nextContainer, layoutParams);
      }

   }

   /**
    * Same as ensureNextContainer, for the previous slot.
    */
   public final void ensurePreviousContainer() {
      if(this.previousContainer == null) {
         this.previousContainer = new StockBondContainerGroup<>(this.getContext());
         this.previousContainer.setCurrentLookFace(this.currentContainer.getCurrentLookFace());
         if(this.holder != null) {
            this.previousContainer.setHolder(this.holder);
         }

         StockBondPager.PagerLayoutParams layoutParams = new StockBondPager.PagerLayoutParams();
         layoutParams.needsLayout = true;
         this.addView(this.previousContainer, layoutParams);
      }

   }

   /**
    * After this, onLayout sees three children and positions scrollX on the middle slot.
    */
   public void rebuildContainers() {
      try {
         this.ensurePreviousContainer();
         this.ensureNextContainer();
         this.requestLayout();
      } catch (Exception e) {
         // Failures while building the containers are ignored.
      }

   }

   /**
    * With overscroll disabled the answer comes from the logical page: false toward the start on
    * page 0 and toward the end on the last page. Otherwise scrollX is compared with bound times
    * width; with the default bounds the product is infinite and the int cast clamps it to
    * Integer.MIN_VALUE or MAX_VALUE, so any ordinary position can scroll. Direction 0 returns
    * false in that branch.
    */
   @Override
   public boolean canScrollHorizontally(int direction) {
      boolean canScroll = false;
      if(!this.overScrollEnabled) {
         if(direction < 0) {
            if(this.currentPage > 0) {
               canScroll = true;
            }

            return canScroll;
         } else {
            if(this.currentPage < this.pageCount - 1) {
               canScroll = true;
            }

            return canScroll;
         }
      } else {
         int width = this.getClientWidth();
         int scrollX = this.getScrollX();
         if(direction < 0) {
            if(scrollX > (int)((float)width * this.leftBound)) {
               canScroll = true;
            }
         } else if(direction > 0) {
            if(scrollX < (int)((float)width * this.rightBound)) {
               canScroll = true;
            }
         }

         return canScroll;
      }
   }

   /**
    * Runs during drawing; while the Scroller is active it moves to the animated position and asks
    * for another frame. Once finished, completeScroll(true) posts ScrollEndRunnable, but only when
    * the state was 2, so idle draws do nothing.
    */
   @Override
   public void computeScroll() {
      if(this.scroller.isFinished() || !this.scroller.computeScrollOffset()) {
         this.completeScroll(true);
      } else {
         int oldX = this.getScrollX();
         int oldY = this.getScrollY();
         int currX = this.scroller.getCurrX();
         int currY = this.scroller.getCurrY();
         if(oldX != currX || oldY != currY) {
            this.scrollTo(currX, currY);
         }

         ViewCompat.postInvalidateOnAnimation(this);
      }

   }

   /**
    * Lets both glows fade and returns true when the left one is finished, otherwise whether the
    * right one is; callers use the result to request a redraw.
    */
   public final boolean releaseEdgeEffects() {
      this.leftEdgeEffect.onRelease();
      this.rightEdgeEffect.onRelease();
      if(this.leftEdgeEffect.isFinished()) {
         return true;
      } else {
         return this.rightEdgeEffect.isFinished();
      }
   }

   public StockBondContainerGroup<F> getCurrentContainer() {
      return this.currentContainer;
   }

   public int getCurrentItem() {
      return this.currentPage;
   }

   public StockBondContainerGroup<F> getNextContainer() {
      return this.nextContainer;
   }

   public StockBondContainerGroup<F> getPreviousContainer() {
      return this.previousContainer;
   }

   @Override
   public void onAttachedToWindow() {
      super.onAttachedToWindow();
   }

   @Override
   public void onDetachedFromWindow() {
      // Drops a posted ScrollEndRunnable so it does not report a selection or request a layout
      // after the view leaves the window.
      this.scrollEndRunnable.active = false;
      this.removeCallbacks(this.scrollEndRunnable);
      super.onDetachedFromWindow();
   }

   @Override
   public void onFinishInflate() {
      super.onFinishInflate();
   }

   /**
    * Returns true only once a horizontal drag has started, after which onTouchEvent receives the
    * rest of the gesture.
    */
   @Override
   public boolean onInterceptTouchEvent(MotionEvent event) {
      // Masks off the pointer index bits; the codes below are the MotionEvent actions DOWN 0, UP
      // 1, MOVE 2, CANCEL 3 and POINTER_UP 6.
      int action = event.getAction() & 255;
      // UP or CANCEL ends the gesture: drag flags are reset and the velocity tracker is released.
      if(action != 3 && action != 1) {
         if(!this.dragEnabled) {
            return false;
         } else {
            // Once a gesture is decided, later events skip the checks and keep the same answer.
            if(action != 0) {
               if(this.isBeingDragged) {
                  return true;
               }

               if(this.isUnableToDrag) {
                  return false;
               }
            }

            switch(action) {
            case 0:
               this.lastMotionX = this.initialMotionX = event.getX();
               this.lastMotionY = this.initialMotionY = event.getY();
               this.activePointerId = event.getPointerId(0);
               this.isUnableToDrag = false;
               this.scroller.computeScrollOffset();
               // If a settle animation still has more than closeEnoughDistance to go, the touch
               // catches the page mid-flight and continues as a drag; otherwise the animation is
               // finished at once and the touch starts fresh.
               if(this.scrollState == 2 && Math.abs(this.scroller.getFinalX() - this.scroller.getCurrX()) > this.closeEnoughDistance) {
                  this.scroller.abortAnimation();
                  this.isBeingDragged = true;
                  this.requestDisallowIntercept(true);
                  this.setScrollState(1);
               } else {
                  this.completeScroll(false);
                  this.isBeingDragged = false;
               }
               break;
            case 2:
               int pointerId = this.activePointerId;
               if(pointerId == -1) {
                  break;
               }

               int pointerIndex = event.findPointerIndex(pointerId);
               if(pointerIndex < 0) {
                  return false;
               }

               float x = event.getX(pointerIndex);
               float dx = x - this.lastMotionX;
               float xDiff = Math.abs(dx);
               float y = event.getY(pointerIndex);
               float yDiff = Math.abs(y - this.initialMotionY);
               if(dx != 0.0F) {
                  // A move that starts outside the view's left or right edge and heads inward is
                  // not offered to scrollable children.
                  boolean gutterDrag = false;
                  if(this.lastMotionX < 0.0F && dx > 0.0F) {
                     gutterDrag = true;
                  } else if(this.lastMotionX > (float)(this.getWidth() - 0) && dx < 0.0F) {
                     gutterDrag = true;
                  }

                  // If a child under the finger can scroll in this direction, it keeps the gesture
                  // for the rest of it.
                  if(!gutterDrag && this.canScrollChild(this, false, (int)dx, (int)x, (int)y)) {
                     this.lastMotionX = x;
                     this.lastMotionY = y;
                     this.isUnableToDrag = true;
                     return false;
                  }
               }

               // A drag starts when the move since lastMotionX passes the slop, half of it exceeds
               // the vertical distance from the down point, and the view is taller than wide. With
               // slop 16 and xDiff 30, yDiff 14 starts a drag (15 > 14) but yDiff 16 does not.
               if(xDiff > (float)this.touchSlop && 0.5F * xDiff > yDiff && this.getWidth() < this.getHeight()) {
                  // Without overscroll, a swipe past the first or last page is refused for the
                  // rest of the gesture and parents may intercept again.
                  if(!this.overScrollEnabled && (dx > 0.0F && this.currentPage == 0 || dx < 0.0F && this.currentPage == this.pageCount - 1)) {
                     this.isUnableToDrag = true;
                     this.isBeingDragged = false;
                     this.requestDisallowIntercept(false);
                     return false;
                  }

                  this.isBeingDragged = true;
                  this.requestDisallowIntercept(true);
                  this.setScrollState(1);
                  // The drag begins from the slop boundary rather than the down point so the page
                  // does not jump by the slop distance.
                  this.lastMotionX = dx > 0.0F?this.initialMotionX + (float)this.touchSlop:this.initialMotionX - (float)this.touchSlop;
                  this.lastMotionY = y;
               } else if(yDiff > (float)this.touchSlop) {
                  this.isUnableToDrag = true;
               }

               if(this.isBeingDragged && this.performDrag(x)) {
                  ViewCompat.postInvalidateOnAnimation(this);
               }
               break;
            case 6:
               this.onSecondaryPointerUp(event);
            }

            // The tracker is fed here too so the release velocity includes events seen before the
            // drag was claimed.
            if(this.velocityTracker == null) {
               this.velocityTracker = VelocityTracker.obtain();
            }

            this.velocityTracker.addMovement(event);
            return this.isBeingDragged;
         }
      } else {
         this.isBeingDragged = false;
         this.isUnableToDrag = false;
         this.activePointerId = -1;
         if(this.velocityTracker != null) {
            this.velocityTracker.recycle();
            this.velocityTracker = null;
         }

         return false;
      }
   }

   /**
    * Places each child in its slot and measures a child at page size only while its needsLayout
    * flag is set, which also forces a populate.
    */
   @Override
   public void onLayout(boolean changed, int left, int top, int right, int bottom) {
      if(changed) {
         this.needsPopulate = true;
      }

      int childCount = this.getChildCount();
      int height = bottom - top;
      int paddingLeft = this.getPaddingLeft();
      int paddingTop = this.getPaddingTop();
      int paddingRight = this.getPaddingRight();
      int paddingBottom = this.getPaddingBottom();
      int width = right - left - paddingLeft - paddingRight;
      if(childCount == 0) {
         return;
      }

      for(int index = 0; index < childCount; ++index) {
         View child = this.getChildAt(index);
         StockBondPager.PagerLayoutParams layoutParams = (StockBondPager.PagerLayoutParams)child.getLayoutParams();
         // Previous page sits at 0, current page at one width, next page at two widths.
         int childLeft;
         if(this.currentContainer == child) {
            childLeft = width;
         } else if(this.nextContainer == child) {
            childLeft = width * 2;
         } else {
            childLeft = 0;
         }

         childLeft += paddingLeft;
         if(layoutParams.needsLayout) {
            layoutParams.needsLayout = false;
            this.needsPopulate = true;
            child.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(height - paddingTop - paddingBottom, MeasureSpec.EXACTLY));
         }

         child.layout(childLeft, paddingTop, child.getMeasuredWidth() + childLeft, child.getMeasuredHeight() + paddingTop);
      }

      // With only the current container there is nothing to re-center. With side containers
      // present, scrollX is set to the targetPage slot without animation; this is how a rotated
      // set is snapped back after ScrollEndRunnable requests a layout.
      if(childCount != 1 && this.needsPopulate) {
         this.scrollToPageInternal(this.targetPage, false, 0, false);
         this.needsPopulate = false;
      }

   }

   /**
    * Takes the size the parent offers and passes the parent's specs straight to visible children;
    * exact page sizes are applied later in onLayout.
    */
   @Override
   public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
      this.setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0, heightMeasureSpec));
      int childCount = this.getChildCount();

      for(int index = 0; index < childCount; ++index) {
         if(this.getChildAt(index).getVisibility() != View.GONE) {
            this.getChildAt(index).measure(widthMeasureSpec, heightMeasureSpec);
         }
      }

   }

   @Override
   public void onSizeChanged(int width, int height, int oldWidth, int oldHeight) {
      super.onSizeChanged(width, height, oldWidth, oldHeight);
      // Keeps the same slot in view by scaling scrollX and any running animation by new width over
      // old width; scrollX 1080 with client width going from 1080 to 1920 becomes 1920.
      if(width != oldWidth) {
         if(oldWidth > 0) {
            int widthWithMargin = width - this.getPaddingLeft() - this.getPaddingRight() + 0;
            int oldWidthWithMargin = oldWidth - this.getPaddingLeft() - this.getPaddingRight() + 0;
            int newOffset = (int)((float)this.getScrollX() / (float)oldWidthWithMargin * (float)widthWithMargin);
            this.scrollTo(newOffset, this.getScrollY());
            if(!this.scroller.isFinished()) {
               // Restarts the animation from the scaled position with only its remaining time,
               // aiming at the scaled end point.
               int remaining = this.scroller.getDuration() - this.scroller.timePassed();
               int newFinalX = (int)((float)this.scroller.getFinalX() / (float)oldWidthWithMargin * (float)widthWithMargin);
               this.scroller.startScroll(newOffset, 0, newFinalX - newOffset, 0, remaining);
            }
         } else {
            // First sizing: scrollX goes to slot 0 or slot 1 depending on targetPage.
            float pageFactor;
            if(this.targetPage == 0) {
               pageFactor = 0.0F;
            } else {
               pageFactor = 1.0F;
            }

            int scrollPos = (int)(pageFactor * (float)(width - this.getPaddingLeft() - this.getPaddingRight()));
            if(scrollPos != this.getScrollX()) {
               this.completeScroll(false);
               this.scrollTo(scrollPos, this.getScrollY());
            }
         }
      }

   }

   /**
    * MOVE drags through performDrag, UP picks a slot from distance and velocity, CANCEL snaps back
    * and pointer changes swap the tracked finger. Returns true after the early checks so the rest
    * of the gesture keeps arriving.
    */
   @Override
   @SuppressLint({"ClickableViewAccessibility"})
   public boolean onTouchEvent(MotionEvent event) {
      if(!this.dragEnabled) {
         return false;
      } else if(event.getAction() == MotionEvent.ACTION_DOWN && event.getEdgeFlags() != 0) {
         return false;
      } else {
         if(this.velocityTracker == null) {
            this.velocityTracker = VelocityTracker.obtain();
         }

         this.velocityTracker.addMovement(event);
         boolean needsInvalidate = false;
         int action = event.getAction() & 255;
         switch(action) {
         case 0:
            // A touch stops any running animation where it is.
            this.scroller.abortAnimation();
            this.lastMotionX = this.initialMotionX = event.getX();
            this.lastMotionY = this.initialMotionY = event.getY();
            this.activePointerId = event.getPointerId(0);
            break;
         case 1:
            if(this.isBeingDragged) {
               VelocityTracker tracker = this.velocityTracker;
               // Velocity in pixels per second, limited to maximumVelocity.
               tracker.computeCurrentVelocity(1000, (float)this.maximumVelocity);
               int initialVelocity = (int)tracker.getXVelocity(this.activePointerId);
               int width = this.getClientWidth();
               int scrollX = this.getScrollX();
               int totalDelta = (int)(event.getX(event.findPointerIndex(this.activePointerId)) - this.initialMotionX);
               int nextPage;
               // Swipes past the first or last logical page go back to the middle slot.
               if(totalDelta > 0 && this.currentPage == 0) {
                  nextPage = this.targetPage;
               } else if(totalDelta < 0 && this.currentPage == this.pageCount - 1) {
                  nextPage = this.targetPage;
               } else {
                  // page and pageBase choose the slot pair being dragged between: 0 and 1 when
                  // dragging right, 1 and 2 when dragging left. pageOffset is how far scrollX has
                  // moved from pageBase, in page widths.
                  int page = this.targetPage;
                  int pageBase;
                  if(totalDelta > 0 && page - 1 >= 0) {
                     --page;
                     pageBase = 0;
                  } else {
                     pageBase = this.targetPage;
                  }

                  float pageOffset = (float)scrollX / (float)width - (float)pageBase;
                  // A long and fast enough fling moves one slot in the fling direction, however
                  // far the page has moved.
                  if(Math.abs(totalDelta) > this.flingDistance && Math.abs(initialVelocity) > this.minimumVelocity) {
                     nextPage = initialVelocity > 0 ? page - 1 : page + 1;
                  } else {
                     // Otherwise the drag must cover 60 percent of a page. Dragging left at width
                     // 1000 with scrollX 1700 gives (int)(1 + 0.7 + 0.4) = 2, the next slot, while
                     // scrollX 1500 gives 1. Dragging right with scrollX 300 gives (int)(0.3 +
                     // 0.6) = 0, the previous slot.
                     nextPage = (int)((float)page + pageOffset + (page >= this.targetPage ? 0.4F : 0.6F));
                  }

                  nextPage = Math.max(0, Math.min(nextPage, 2));
               }

               // always is true, so even a return to the current slot animates back.
               this.scrollToPage(nextPage, true, true, initialVelocity);
               this.activePointerId = -1;
               this.isBeingDragged = false;
               this.isUnableToDrag = false;
               if(this.velocityTracker != null) {
                  this.velocityTracker.recycle();
                  this.velocityTracker = null;
               }

               needsInvalidate = this.releaseEdgeEffects();
            }
            break;
         case 2:
            if(!this.isBeingDragged) {
               // Reached when interception did not start a drag; the same slop boundary is used,
               // but vertical distance is measured from lastMotionY and the horizontal move need
               // only exceed it.
               int pointerIndex = event.findPointerIndex(this.activePointerId);
               float x = event.getX(pointerIndex);
               float xDiff = Math.abs(x - this.lastMotionX);
               float y = event.getY(pointerIndex);
               float yDiff = Math.abs(y - this.lastMotionY);
               boolean canDrag = true;
               if(!this.overScrollEnabled && (x - this.lastMotionX > 0.0F && this.currentPage == 0 || x - this.lastMotionX < 0.0F && this.currentPage == this.pageCount - 1)) {
                  canDrag = false;
               }

               // Dragging only starts in portrait orientation.
               if(xDiff > (float)this.touchSlop && xDiff > yDiff && canDrag && this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                  this.isBeingDragged = true;
                  this.requestDisallowIntercept(true);
                  this.lastMotionX = x - this.initialMotionX > 0.0F?this.initialMotionX + (float)this.touchSlop:this.initialMotionX - (float)this.touchSlop;
                  this.lastMotionY = y;
                  this.setScrollState(1);
                  ViewParent parent = this.getParent();
                  if(parent != null) {
                     parent.requestDisallowInterceptTouchEvent(true);
                  }
               }
            }

            if(this.isBeingDragged) {
               needsInvalidate = this.performDrag(event.getX(event.findPointerIndex(this.activePointerId)));
            }
            break;
         case 3:
            if(this.isBeingDragged) {
               // Cancel returns to the current slot without reporting a selection.
               this.scrollToPageInternal(this.targetPage, true, 0, false);
               this.activePointerId = -1;
               this.isBeingDragged = false;
               this.isUnableToDrag = false;
               if(this.velocityTracker != null) {
                  this.velocityTracker.recycle();
                  this.velocityTracker = null;
               }

               needsInvalidate = this.releaseEdgeEffects();
            }
            break;
         case 5:
            // A new finger takes over the drag from its own position.
            int actionIndex = event.getActionIndex();
            this.lastMotionX = event.getX(actionIndex);
            this.activePointerId = event.getPointerId(actionIndex);
            break;
         case 6:
            this.onSecondaryPointerUp(event);
            // Resyncs to the pointer that is now active so the next MOVE does not jump.
            this.lastMotionX = event.getX(event.findPointerIndex(this.activePointerId));
         }

         if(needsInvalidate) {
            ViewCompat.postInvalidateOnAnimation(this);
         }

         return true;
      }
   }

   /**
    * Jumps without animation. page is compared with targetPage: lower moves to the previous
    * container, higher to the next, equal does nothing.
    */
   public void setCurrentItem(int page) {
      this.scrollToPage(page, false, false, 0);
   }

   /**
    * Scrolls by the finger movement since the last event; moving the finger left gives a positive
    * delta toward the next slot. Returns true only when the position was clamped and an edge
    * effect pulled.
    */
   public final boolean performDrag(float x) {
      float deltaX = this.lastMotionX - x;
      this.lastMotionX = x;
      float scrollX = (float)this.getScrollX() + deltaX;
      float width = (float)this.getClientWidth();
      float leftLimit = this.leftBound * width;
      float rightLimit = this.rightBound * width;
      boolean needsInvalidate = true;
      if(scrollX < leftLimit) {
         // Pull strength is the overshoot as a fraction of the page width.
         this.leftEdgeEffect.onPull(Math.abs(leftLimit - scrollX) / width);
         scrollX = leftLimit;
      } else if(scrollX > rightLimit) {
         this.rightEdgeEffect.onPull(Math.abs(scrollX - rightLimit) / width);
         scrollX = rightLimit;
      } else {
         needsInvalidate = false;
      }

      // Keep the fractional part so that no movement gets lost.
      this.lastMotionX += scrollX - (float)((int)scrollX);
      this.scrollTo((int)scrollX, this.getScrollY());
      return needsInvalidate;
   }

   /**
    * When the tracked finger lifts, pointer index 1 takes over if index 0 lifted, otherwise index
    * 0; the velocity history is cleared so the switch does not read as a fling.
    */
   public final void onSecondaryPointerUp(MotionEvent event) {
      int actionIndex = event.getActionIndex();
      if(event.getPointerId(actionIndex) == this.activePointerId) {
         int newPointerIndex;
         if(actionIndex == 0) {
            newPointerIndex = 1;
         } else {
            newPointerIndex = 0;
         }

         this.lastMotionX = event.getX(newPointerIndex);
         this.activePointerId = event.getPointerId(newPointerIndex);
         if(this.velocityTracker != null) {
            this.velocityTracker.clear();
         }
      }

   }

   /**
    * Hit-tests from the topmost child down, translating x and y into each child's coordinates, and
    * returns true if a visible descendant under the point can scroll horizontally. checkView is
    * false for the starting view so the pager does not ask itself.
    */
   public boolean canScrollChild(View view, boolean checkView, int dx, int x, int y) {
      if(view instanceof ViewGroup) {
         ViewGroup group = (ViewGroup)view;
         int scrollX = view.getScrollX();
         int scrollY = view.getScrollY();

         for(int index = group.getChildCount() - 1; index >= 0; --index) {
            View child = group.getChildAt(index);
            int childX = x + scrollX;
            if(childX >= child.getLeft() && childX < child.getRight()) {
               int childY = y + scrollY;
               if(childY >= child.getTop() && childY < child.getBottom()
                     && this.canScrollChild(child, true, dx, childX - child.getLeft(), childY - child.getTop())
                     && child.getVisibility() == View.VISIBLE) {
                  return true;
               }
            }
         }
      }

      // A finger moving right (dx > 0) asks whether the view can scroll toward its start.
      return checkView && view.canScrollHorizontally(-dx);
   }

   public final void requestDisallowIntercept(boolean disallow) {
      ViewParent parent = this.getParent();
      if(parent != null) {
         parent.requestDisallowInterceptTouchEvent(disallow);
      }

   }

   /**
    * Negative pages become 0. With always false, a request for the targetPage slot is ignored;
    * dispatchSelected is true only when the slot differs, so onPageSelected fires only for a real
    * page change.
    */
   public void scrollToPage(int page, boolean smoothScroll, boolean always, int velocity) {
      if(always || this.targetPage != page) {
         if(page < 0) {
            page = 0;
         }

         boolean dispatchSelected;
         if(this.targetPage != page) {
            dispatchSelected = true;
         } else {
            dispatchSelected = false;
         }

         this.scrollToPageInternal(page, smoothScroll, velocity, dispatchSelected);
      }

   }

   /**
    * destX is 0, one or two client widths for slot 0, 1 or 2.
    */
   public final void scrollToPageInternal(int page, boolean smoothScroll, int velocity, boolean dispatchSelected) {
      int destX = this.getClientWidth();
      if(page < this.targetPage) {
         destX = 0;
      } else if(page != this.targetPage) {
         destX *= 2;
      }

      if(smoothScroll) {
         if(this.getChildCount() != 0) {
            int startX = this.getScrollX();
            int startY = this.getScrollY();
            int dx = destX - startX;
            int dy = 0 - startY;
            // Already at the destination: the settle ends immediately.
            if(dx == 0 && dy == 0) {
               this.completeScroll(false);
               this.setScrollState(0);
            } else {
               this.setScrollState(2);
               int width = this.getClientWidth();
               int halfWidth = width / 2;
               float widthF = (float)width;
               // distance is halfWidth plus halfWidth times a sine of (distanceRatio - 0.5), so
               // longer moves get a larger distance term.
               float distanceRatio = Math.min(1.0F, Math.abs(dx) * 1.0F / widthF);
               float halfWidthF = (float)halfWidth;
               double ratioOffset = distanceRatio - 0.5F;
               float distance = (float)Math.sin((float)(ratioOffset * 0.4712389167638204)) * halfWidthF + halfWidthF;
               int absVelocity = Math.abs(velocity);
               int duration;
               if(absVelocity > 0) {
                  // With a velocity the duration is four times the time to cover distance at that
                  // speed; without one it is 100 ms plus 100 ms per page width, so dx 500 at width
                  // 1000 takes 150 ms. Both are capped at 600 ms.
                  duration = Math.round(1000.0F * Math.abs(distance / (float)absVelocity)) * 4;
               } else {
                  duration = (int)(((float)Math.abs(dx) / (widthF + (float)0) + 1.0F) * 100.0F);
               }

               duration = Math.min(duration, 600);
               this.scroller.startScroll(startX, startY, dx, dy, duration);
               ViewCompat.postInvalidateOnAnimation(this);
            }
         }
      } else {
         this.completeScroll(false);
         this.scrollTo(destX, 0);
      }

      // Rotation needs all three containers; before rebuildContainers only scrollX changes.
      if(this.currentContainer != null && this.previousContainer != null && this.nextContainer != null) {
         StockBondContainerGroup<F> oldCurrent = this.currentContainer;
         StockBondContainerGroup<F> oldPrevious = this.previousContainer;
         StockBondContainerGroup<F> oldNext = this.nextContainer;
         this.pendingPreviousNotify = false;
         this.pendingNextNotify = false;
         // Moving back: previous becomes current, the old current becomes next and the old next is
         // reused as previous. The logical page drops by one, not below 0.
         if(page < this.targetPage) {
            this.currentContainer = oldPrevious;
            this.previousContainer = oldNext;
            this.nextContainer = oldCurrent;
            --this.currentPage;
            // Makes the layout requested by ScrollEndRunnable snap scrollX back to the middle
            // slot, where the new current now sits.
            this.needsPopulate = true;
            if(this.currentPage < 0) {
               this.currentPage = 0;
            }

            this.currentContainer.setCurrentPageIndex(this.currentPage);
            this.pendingPreviousNotify = true;
         } else if(page > this.targetPage) {
            this.currentContainer = oldNext;
            this.nextContainer = oldPrevious;
            this.previousContainer = oldCurrent;
            ++this.currentPage;
            this.needsPopulate = true;
            if(this.currentPage > this.pageCount - 1) {
               this.currentPage = this.pageCount - 1;
            }

            this.currentContainer.setCurrentPageIndex(this.currentPage);
            this.pendingNextNotify = true;
         }

         // A jump reports the selection at once; an animated move leaves pendingNotify for
         // ScrollEndRunnable when completeScroll ends the animation.
         if(dispatchSelected) {
            this.pendingNotify = true;
            if(!smoothScroll) {
               this.scrollEndRunnable.active = true;
               this.scrollEndRunnable.run();
            }
         }
      }

   }

   /**
    * Ends a settle animation at its current point and finishes through ScrollEndRunnable, posted
    * to the next animation frame when postEvents is true, run now otherwise. Only state 2 does
    * anything, so calling it while idle or dragging has no effect.
    */
   public final void completeScroll(boolean postEvents) {
      boolean wasScrolling;
      if(this.scrollState == 2) {
         wasScrolling = true;
      } else {
         wasScrolling = false;
      }

      if(wasScrolling) {
         this.scroller.abortAnimation();
         int oldX = this.getScrollX();
         int oldY = this.getScrollY();
         int currX = this.scroller.getCurrX();
         int currY = this.scroller.getCurrY();
         if(oldX != currX || oldY != currY) {
            this.scrollTo(currX, currY);
         }
      }

      if(wasScrolling) {
         if(postEvents) {
            this.scrollEndRunnable.active = true;
            ViewCompat.postOnAnimation(this, this.scrollEndRunnable);
         } else {
            this.scrollEndRunnable.active = true;
            this.scrollEndRunnable.run();
         }
      }

   }

   /**
    * When false both touch handlers return false, so children keep every gesture.
    */
   public void setDragAble(boolean enabled) {
      this.dragEnabled = enabled;
   }

   /**
    * Stores the fragment for containers created later and passes it to each existing container.
    */
   public void setHolder(F fragment) {
      this.holder = fragment;
      if(this.previousContainer != null) {
         this.previousContainer.setHolder(fragment);
      }

      if(this.currentContainer != null) {
         this.currentContainer.setHolder(fragment);
      }

      if(this.nextContainer != null) {
         this.nextContainer.setHolder(fragment);
      }

   }

   public void setOnPageChangeListener(StockBondPager.PageChangeListener listener) {
      this.pageChangeListener = listener;
   }

   /**
    * Controls whether swipes past the first and last logical page are refused and how
    * canScrollHorizontally answers.
    */
   public void setSupportOverScroll(boolean enabled) {
      this.overScrollEnabled = enabled;
   }

   /**
    * Every child fills the pager; needsLayout marks a child that onLayout must still measure at
    * page size.
    */
   public static class PagerLayoutParams extends LayoutParams {
      public boolean needsLayout;

      public PagerLayoutParams() {
         super(-1, -1);
      }
   }

   /**
    * Marks the state idle, calls onPageSelected with currentPage if pendingNotify is set, clears
    * the pending flags and requests a layout so onLayout re-centers on the middle slot.
    */
   public final class ScrollEndRunnable implements Runnable {
      public boolean active = false;

      @Override
      public void run() {
         StockBondPager.this.setScrollState(0);
         if(StockBondPager.this.pendingNotify) {
            if(StockBondPager.this.pageChangeListener != null) {
               StockBondPager.this.pageChangeListener.onPageSelected(StockBondPager.this.currentPage);
            }

            StockBondPager.this.pendingNotify = false;
            if(StockBondPager.this.pendingPreviousNotify) {
               StockBondPager.this.pendingPreviousNotify = false;
            }

            if(StockBondPager.this.pendingNextNotify) {
               StockBondPager.this.pendingNextNotify = false;
            }
         }

         StockBondPager.this.requestLayout();
      }
   }

   /**
    * onPageScrollStateChanged receives 0, 1 or 2 as kept in scrollState; onPageSelected receives
    * the logical currentPage.
    */
   public interface PageChangeListener {
      void onPageScrollStateChanged(int state);

      void onPageSelected(int page);
   }
}
