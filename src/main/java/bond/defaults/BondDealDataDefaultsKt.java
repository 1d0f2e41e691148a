/*
 * Static default bodies for the deal-data interface, each taking the implementing object as $this.
 * A display range change recalculates max and min for the new index range, while average, time and
 * volume return 0 and deal time returns null.
 */
package bond.defaults;

import com.android.melnero.ui.model.stock.DealTime;
import com.android.dazhihui.ui.widget.stockchart.bond.BaseBondTouchView;

/**
 * Default implementations for {@link BaseBondTouchView.IBondDealData}.
 */
public final class BondDealDataDefaultsKt {
    /**
     * The new begin and end indexes go straight to calcMaxAndMin on the same object.
     */
    public static void $default$onDisplayRangeChange(BaseBondTouchView.IBondDealData $this, int newBeginDisplayDataIndex, int newEndDisplayDataIndex) {
        $this.calcMaxAndMin(newBeginDisplayDataIndex, newEndDisplayDataIndex);
    }

    public static int $default$getAverage(BaseBondTouchView.IBondDealData $this, int index) {
        return 0;
    }

    public static DealTime $default$getDealTime(BaseBondTouchView.IBondDealData $this) {
        return null;
    }

    public static long $default$getTime(BaseBondTouchView.IBondDealData $this, int index) {
        return 0L;
    }

    public static long $default$getVolume(BaseBondTouchView.IBondDealData $this, int index) {
        return 0L;
    }
}
