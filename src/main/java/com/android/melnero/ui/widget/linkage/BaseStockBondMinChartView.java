/*
 * Base for minute-chart views that turn a horizontal drag into a selected data index and share it
 * through the container. While the container is not in normal display mode, touches are consumed.
 * Down shows a progress indicator, move maps the finger's x to an index and pushes it with
 * setScreenIndex, and up or cancel schedules runnable to clear the selection 1.5 s later. A later
 * move cancels that pending clear.
 */
package com.android.melnero.ui.widget.linkage;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import androidx.fragment.app.Fragment;

import app.stock.chart.MinChartContainer2;
import app.stock.chart.StockRequestListener;

import com.android.dazhihui.ui.model.stock.StockVo;

public abstract class BaseStockBondMinChartView<F extends Fragment & StockRequestListener> extends BaseStockBondView {
    /**
     * Selected data index; -1 means no selection.
     */
    public int currentPosition = -1;
    public StockVo dataModel;
    public MinChartContainer2<F> holder;
    public int lastTouchX;
    /**
     * Hides the move view, clears the selection, redraws and reports -1 to the container, in that
     * order.
     */
    public final Runnable runnable = new Runnable() {
        @Override
        public void run() {
            BaseStockBondMinChartView.this.holder.setMoveViewVisibility(View.GONE);
            BaseStockBondMinChartView.this.currentPosition = -1;
            BaseStockBondMinChartView.this.postInvalidate();
            BaseStockBondMinChartView.this.holder.setScreenIndex(BaseStockBondMinChartView.this.currentPosition);
        }
    };

    public BaseStockBondMinChartView(Context context) {
        super(context);
    }

    public BaseStockBondMinChartView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseStockBondMinChartView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Without a container, or in normal display mode, touches fall through to the default View
     * handling.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int position;
        this.lastTouchX = (int) event.getX();
        MinChartContainer2<F> minChartContainer2 = this.holder;
        if (minChartContainer2 == null || minChartContainer2.getDisplayModel() == MinChartContainer2.DisplayMode.NORMAL) {
            return super.onTouchEvent(event);
        }
        // Action codes follow MotionEvent: 0 down, 1 up, 2 move, 3 cancel.
        int action = event.getAction() & 0xff;
        if (action == 0) {
            getParent().requestDisallowInterceptTouchEvent(true);
            ((StockRequestListener) this.holder.getHolder().getHolder()).setProgressVisible(true);
            return true;
        } else if (action == 2) {
            getParent().requestDisallowInterceptTouchEvent(true);
            // A new drag cancels any pending selection clear.
            removeCallbacks(this.runnable);
            this.dataModel = this.holder.getDataModel();
            if (this.dataModel == null) {
                return true;
            }
            // Index is x times total points over width: x 300, 240 points and width 720 give 100;
            // while refreshing, the container's right distance is first taken off the width.
            int index = this.lastTouchX * this.dataModel.getMinTotalPoint();
            int touchedPosition = index / getWidth();
            if (this.holder.isRefreshing()) {
                touchedPosition = index / (getWidth() - this.holder.getRightDistance());
            }
            if (touchedPosition < 0) {
                position = 0;
            } else {
                position = touchedPosition;
            }
            // The container is only notified when the index changes.
            if (position == this.currentPosition) {
                return true;
            }
            this.currentPosition = position;
            this.holder.setScreenIndex(this.currentPosition);
            return true;
        } else if (action != 1 && action != 3) {
            return true;
        } else {
            // Up or cancel: the selection stays visible for 1500 ms before runnable clears it.
            postDelayed(this.runnable, 1500);
            ((StockRequestListener) this.holder.getHolder().getHolder()).setProgressVisible(false);
            return true;
        }
    }

    /**
     * Stores the index and redraws without notifying the container.
     */
    public void setCurrentPosition(int currentPosition2) {
        this.currentPosition = currentPosition2;
        postInvalidate();
    }

    public void setHolder(MinChartContainer2<F> holder2) {
        this.holder = holder2;
    }

    public MinChartContainer2<F> getHolder() {
        return this.holder;
    }

    public StockVo getDataModel() {
        return this.dataModel;
    }

    public void setDataModel(StockVo dataModel) {
        this.dataModel = dataModel;
    }

    public int getLastTouchX() {
        return this.lastTouchX;
    }

    public int getCurrentPosition() {
        return this.currentPosition;
    }
}
