/*
 * Base for a drawer that scrolls vertically, keeping scrollY between zero and getScrollRange. The
 * range is the content height minus the visible area below the fixed header. Flings run through an
 * Android Scroller. computeScroll, called again and again by the host view, turns the Scroller's
 * positions into scrollBy deltas, tracked through lastScrollY. Subclasses supply the fixed header
 * height and the content height, and draw into the clipped area.
 */
package com.android.melnero.ui.widget.stockchart.bond.right;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;
import android.widget.Scroller;

import com.android.dazhihui.ui.widget.stockchart.bond.BaseBondListDrawer;

public abstract class BaseScrollDrawer extends BaseBondListDrawer {
  public float scrollY;
  public float desireHeight;
  public final Scroller scroller;
  public ScrollTouchListener scrollTouchListener;
  public float fixedHeight;
  public int lastScrollY;

  public BaseScrollDrawer(Context context) {
    this.scroller = new Scroller(context);
  }

  public final Scroller getScroller() {
    return this.scroller;
  }

  @Override
  public void clear() {
    super.clear();
    this.scrollY = 0.0F;
  }

  public abstract float initFixedHeight();

  @Override
  public void onDraw(Canvas canvas, Paint paint) {
    if (exitDrawing(canvas, paint)) {
      return;
    }
    this.fixedHeight = initFixedHeight();
    if (this.fixedHeight > 0.0F) {
      drawFixedPart(canvas, paint);
    }

    canvas.save();
    Rect area = this.area;
    canvas.clipRect(area.left, area.top + this.fixedHeight, area.right, area.bottom);
    drawContent(canvas, paint);
    canvas.restore();

    // desireHeight is set after drawing, so during a draw getScrollRange uses the content height
    // from the previous frame.
    this.desireHeight = calcDesireHeight();
  }

  public float getScrollRange() {
    // For example, content 1000, area 400 and fixed header 40 give a range of 640; content shorter
    // than the visible area gives 0.
    return Math.max(this.desireHeight - (this.area.height() - this.fixedHeight), 0.0F);
  }

  public float getScrollY() {
    return this.scrollY;
  }

  public void computeScroll(View view) {
    if (this.scroller.isFinished() || !this.scroller.computeScrollOffset()) {
      return;
    }

    int scrollY = this.scroller.getCurrY();
    // Only the change since the last position is applied, so scrolling done elsewhere between
    // frames is added to, not overwritten.
    if (scrollY != this.lastScrollY) {
      scrollBy(scrollY - this.lastScrollY);
      this.lastScrollY = scrollY;
    }
    view.postInvalidate();
  }

  public boolean exitDrawing(Canvas canvas, Paint paint) {
    return this.area.isEmpty();
  }

  public abstract float calcDesireHeight();

  public void drawFixedPart(Canvas canvas, Paint paint) {
  }

  public void drawContent(Canvas canvas, Paint paint) {
  }

  public void fling(int velocityY) {
    int startY = (int) getScrollY();
    int maxY = (int) getScrollRange();
    int minY = 0;

    boolean needFling = ((startY > minY && velocityY < 0) || (startY < maxY && velocityY > 0));//在顶端向下抛动或者底部向上抛动时，不做fling处理
    if (needFling) {
      this.lastScrollY = startY;
      // The Scroller's limits match the clamped range, so a fling cannot overshoot. lastScrollY is
      // reset first so that computeScroll measures its first delta from the start.
      this.scroller.fling(0, startY, 0, velocityY, 0, 0, minY, maxY);
    }
  }

  @Override
  public View.OnTouchListener getOnTouchListener(Context context) {
    if (this.scrollTouchListener == null) {
      this.scrollTouchListener = new ScrollTouchListener(this, context);
    }
    return this.scrollTouchListener;
  }

  public boolean scrollTo(float scrollY) {
    float minScrollY = 0.0F;
    float maxScrollY = getScrollRange();
    float newScrollY;
    if (scrollY < 0.0F) {
      newScrollY = minScrollY;
    } else {
      newScrollY = Math.min(scrollY, maxScrollY);
    }

    if (Math.abs(newScrollY - this.scrollY) > 0.0F) {
      this.scrollY = newScrollY;
      return true;
    }
    return false;
  }

  public boolean scrollBy(float scrollY) {
    float maxScrollY = getScrollRange();
    float minScrollY = 0.0F;

    float newScrollY = this.scrollY + scrollY;
    if (newScrollY < 0.0F) {//不能超过最顶部
      newScrollY = minScrollY;
    } else if (newScrollY > maxScrollY) {//不能超过最底部滚动的范围（高度填不满屏幕即为0）
      newScrollY = maxScrollY;
    }

    if (Math.abs(newScrollY - this.scrollY) > 0.0F) {
      this.scrollY = newScrollY;
      return true;
    }
    return false;
  }
}
