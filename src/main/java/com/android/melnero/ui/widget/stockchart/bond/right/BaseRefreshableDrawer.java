/*
 * Base for a pull-to-refresh list drawn on a canvas, built on the scroll drawer. scrollY may go as
 * far negative as the loading height to show a loading row when earlier pages exist. On each draw,
 * updateScrollY compares the data window's start and end positions in the total data with the last
 * ones seen. It then shifts scrollY so the visible rows stay in place when pages are added. A pull
 * fires the view's pull-down listener once per load and queues a reset on the view, with this
 * object as its own Runnable.
 */
package com.android.melnero.ui.widget.stockchart.bond.right;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import com.android.dazhihui.ui.widget.stockchart.bond.IBondDetailSwitchView;
import com.android.dazhihui.ui.widget.stockchart.bond.right.RefreshTouchListener;

/**
 * 可下拉刷新列表的基类
 * */
public abstract class BaseRefreshableDrawer<V extends View & IBondDetailSwitchView.IRefreshable, Source> extends BaseScrollDrawer implements IBondDetailSwitchView.IRefreshable, Runnable {
  public final V view;
  public final IBondDetailSwitchView.IRefreshData<Source> displayData;
  public RefreshTouchListener refreshTouchListener;
  public boolean drawLoading;// 下拉刷新时置为true，抛动时清除
  public boolean isLoading;// 数据正在加载
  public int currentFirstPosition;
  public int currentEndPosition;
  public int firstVisibleItem;
  public int lastVisibleItem;

  public int lastFirstPosition;// 上次数据在总数据中的开始下标
  public int lastEndPosition;

  public float itemHeight;
  public float loadingHeight;

  public BaseRefreshableDrawer(V view, IBondDetailSwitchView.IRefreshData<Source> displayData) {
    super(view.getContext());
    this.view = view;
    this.displayData = displayData;
  }

  @Override
  public void onDraw(Canvas canvas, Paint paint) {
    if (this.area.isEmpty()) {
      return;
    }
    this.itemHeight = getItemHeight();
    this.loadingHeight = getLoadingHeight();
    this.fixedHeight = initFixedHeight();
    updateScrollY();
    // Visible index range: with itemHeight 40, scrollY 100, area height 400 and fixedHeight 40,
    // first is 2 and last is min(count-1, (int)(2+360/40+1)) = min(count-1, 12); the extra row
    // covers one that is only partly shown at the bottom.
    this.firstVisibleItem = (this.scrollY > 0.0F ? (int) (this.scrollY / this.itemHeight) : 0);
    this.lastVisibleItem = Math.min(this.displayData.getItemCount() - 1, (int) (this.firstVisibleItem + (this.area.height() - this.fixedHeight) / this.itemHeight + 1.0F));

    if (exitDrawing(canvas, paint)) {
      return;
    }

    if (this.fixedHeight > 0.0F) {
      drawFixedPart(canvas, paint);
    }

    canvas.save();
    Rect area = this.area;
    canvas.clipRect(area.left, area.top + this.fixedHeight, area.right, area.bottom);

    if ((this.scrollY < 0.0F) && (this.displayData.getFirstPositionInTotal() > 0)) {
      drawLoading(canvas, paint);// 下拉加载前一页数据时显示loading
    }

    for (int i = this.firstVisibleItem; i <= this.lastVisibleItem; ++i) {
      // The row top is measured in scrolled content space, and rows wholly above it are skipped.
      // The area top and the fixed header height are added only when the row is drawn.
      float y = i * this.itemHeight - this.scrollY;
      if (y + this.itemHeight < 0.0F) {
        continue;
      }
      if (y > this.area.bottom) {
        break;
      }
      drawItem(canvas, paint, i, y + this.area.top + this.fixedHeight, this.itemHeight);
    }

    canvas.restore();
  }

  private void updateScrollY() {
    this.currentFirstPosition = this.displayData.getFirstPositionInTotal();
    this.currentEndPosition = this.displayData.getEndPositionInTotal();
    if ((this.lastEndPosition == this.currentEndPosition) && (this.lastFirstPosition == this.currentFirstPosition)) {// 起止下标都未变化，无需调整滚动位置
      return;
    }
    //下面分两种情况考虑
    //1.首次加载数据（上次开始和结束下标都为0）
    //2.非首次加载
    if ((this.lastFirstPosition == 0) && (this.lastEndPosition == 0)) {//首次加载，滚动到底部
      this.desireHeight = calcDesireHeight();

      // A first load starts at the bottom, so the last rows of the window are shown. desireHeight
      // is set first because getScrollRange reads it.
      this.scrollY = getScrollRange();
    } else {
      boolean changeFirst = this.currentFirstPosition != this.lastFirstPosition;//开始位置与刷新前开始位置不同
      boolean changeEnd = false;//结束位置变化且视图停在底部（或内容不足一屏）
      if (this.currentEndPosition != this.lastEndPosition) {//上次和此次的数据的结束下标不同
        if (this.scrollY <= 0.0F) {//已经在顶部
          changeEnd = (this.desireHeight - (this.area.height() - this.fixedHeight)) <= 0.0F;//高度填不满屏幕
        } else {
          changeEnd = Math.abs(this.scrollY - getScrollRange()) < 1.0F;//正好在底部
        }
      }
      if (changeFirst) {
        // When rows are prepended, scrollY rises by their height so the same rows stay on screen;
        // for example, a first position moving from 20 to 10 with itemHeight 40 adds 400.
        this.scrollY += (this.lastFirstPosition - this.currentFirstPosition) * this.itemHeight;
      }

      // Appended rows move the view only when it was pinned to the bottom or the content did not
      // fill the screen, so a list scrolled to the middle stays where it is.
      if (changeEnd) {
        this.scrollY += (this.currentEndPosition - this.lastEndPosition) * this.itemHeight;
      }

      this.desireHeight = calcDesireHeight();

      // Clamp after the height is recomputed, because a smaller window can leave scrollY past the
      // new end.
      float maxScrollY = getScrollRange();
      if (this.scrollY > maxScrollY) {
        this.scrollY = maxScrollY;
      }
    }
    this.lastFirstPosition = this.currentFirstPosition;
    this.lastEndPosition = this.currentEndPosition;
  }

  @Override
  public void fling(int velocityY) {
    this.drawLoading = false;
    super.fling(velocityY);
  }

  @Override
  public View.OnTouchListener getOnTouchListener(Context context) {
    if (this.refreshTouchListener == null) {
      this.refreshTouchListener = new RefreshTouchListener(this, context);
    }
    return this.refreshTouchListener;
  }

  /**
   * 最大滚动距离
   */
  @Override
  public final float getScrollRange() {
    return Math.max(this.desireHeight - (this.area.height() - this.fixedHeight), 0.0F);
  }

  @Override
  public float calcDesireHeight() {
    return itemHeight * this.displayData.getItemCount();
  }

  public abstract float getItemHeight();

  public abstract float getLoadingHeight();

  public abstract void drawItem(Canvas canvas, Paint paint, int index, float y, float height);

  public abstract void drawLoading(Canvas canvas, Paint paint);

  // region 接口相关
  public void onRefreshing() {
    drawLoading = true;
    // isLoading stops the listener from firing again while a load is pending; only onReset clears
    // it.
    if (!isLoading) {
      isLoading = true;

      IBondDetailSwitchView.BondDetailSwitchViewPullDownListener listener = view.getOnPullDownListener();
      if (listener != null) {
        listener.onBondDetailSwitchViewPullDown(view);
      }
      postReset(this.displayData.getFirstPositionInTotal() > 0);// 还有前面的数据时延迟复位
    }
  }

  public void onRelease() {
    postReset(false);
  }

  public void onPull() {
    postReset(true);
  }

  @Override
  public void onRefreshComplete() {
    onReset();
  }

  public boolean isEnablePullDown() {
    if (this.displayData.getFirstPositionInTotal() > 0){// 还有前一页数据可加载
      return true;
    }
    return this.firstVisibleItem == 0;// 当前显示第一个下标
  }

  @Override
  public IBondDetailSwitchView.BondDetailSwitchViewPullDownListener getOnPullDownListener() {
    return ((IBondDetailSwitchView.IRefreshable) this.view).getOnPullDownListener();
  }

  /**
   * Any pending reset is removed first so that only one is queued. With fromDown the reset runs
   * after 3000 ms; otherwise it runs on the next pass of the view's queue.
   */
  private void postReset(boolean fromDown) {
    this.view.removeCallbacks(this);
    if (fromDown) {
      this.view.postDelayed(this, 3000L);
    } else {
      this.view.post(this);
    }
  }

  public void onReset() {
    this.isLoading = false;
    // Only a list pulled above its top has to spring back. updateScrollY first takes in any new
    // data window, which may already make scrollY non-negative.
    if (this.scrollY < 0.0F) {
      updateScrollY();
      this.view.removeCallbacks(this);

      int y = (int) this.scrollY;

      this.scroller.forceFinished(true);

      if (y < 0) {// 回弹到顶部
        // lastScrollY is set to the start so that computeScroll passes only the Scroller's deltas
        // to scrollBy over the 500 ms spring-back.
        this.lastScrollY = y;
        this.scroller.startScroll(0, y, 0, -y, 500);
        this.view.invalidate();
      }
    }

    this.view.postInvalidate();
  }
  // endregion

  // region BaseListDrawer
  @Override
  public boolean scrollTo(float scrollY) {
    // The lower bound is the negative loading height, so the list can be pulled down to show the
    // loading row but no further.
    float minScrollY = -getLoadingHeight();
    float maxScrollY = getScrollRange();
    float newScrollY;
    if (scrollY < minScrollY) {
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

  @Override
  public boolean scrollBy(float scrollY) {
    float newScrollY = this.scrollY + scrollY;
    float minScrollY = -getLoadingHeight();
    float maxScrollY = getScrollRange();
    if (newScrollY < minScrollY) {//下拉到一定值时，不再继续下拉
      newScrollY = minScrollY;
    } else if (newScrollY > maxScrollY) {//不能滑动到底部之下
      newScrollY = maxScrollY;
    }

    if (Math.abs(newScrollY - this.scrollY) > 0.0F) {
      this.scrollY = newScrollY;
      return true;
    }
    return false;
  }

  @Override
  public void run() {
    // Runs through postReset. It resets only while a load is pending or the list is still pulled
    // down, so a stale callback does nothing.
    if ((this.isLoading) || (this.scrollY < 0.0F)) {
      this.view.removeCallbacks(this);
      onReset();
    }
  }
  // endregion
}
