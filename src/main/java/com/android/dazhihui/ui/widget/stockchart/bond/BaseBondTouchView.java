package com.android.dazhihui.ui.widget.stockchart.bond;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.android.melnero.ui.model.stock.DealTime;
import com.android.dazhihui.ui.widget.stockchart.bond.left.MoveManager;

/**
 * A bond chart view inside BondTouchLayout: it shares the layout's touch holder and zoom/scroll
 * state with its sibling charts.
 */
public abstract class BaseBondTouchView<C extends ViewGroup & IBondContainer<C>> extends BaseBondView<C> {

    /**
     * The series a bond chart draws. id 1 is the price, id 2 the volume.
     */
    public interface IBondDealData {
        long getMax(int id);

        long getMin(int id);

        int getItemCount();

        /**
         * Slots on the x axis, the whole session; at least getItemCount.
         */
        int getTotalCount();

        long getPrice(int index, int type);

        void calcMaxAndMin(int beginIndex, int endIndex);

        default void onDisplayRangeChange(int newBeginDisplayDataIndex, int newEndDisplayDataIndex) {
            calcMaxAndMin(newBeginDisplayDataIndex, newEndDisplayDataIndex);
        }

        default int getAverage(int index) {
            return 0;
        }

        default DealTime getDealTime() {
            return null;
        }

        default long getTime(int index) {
            return 0L;
        }

        default long getVolume(int index) {
            return 0L;
        }
    }

    public IBondTouchHolder touchHolder;
    public MoveManager moveManager;

    public BaseBondTouchView(Context context) {
        super(context);
    }

    public BaseBondTouchView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseBondTouchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setBondContainer(C container, IBondTouchHolder touchHolder, MoveManager moveManager) {
        setContainer(container);
        this.touchHolder = touchHolder;
        this.moveManager = moveManager;
    }
}
