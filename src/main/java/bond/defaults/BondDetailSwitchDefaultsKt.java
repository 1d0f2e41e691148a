/*
 * Default body for an item's display strings: it fetches the raw source item at the index and
 * returns the same object's format result for it.
 */
package bond.defaults;

import com.android.dazhihui.ui.widget.stockchart.bond.IBondDetailSwitchView;

/**
 * Default implementations for {@link IBondDetailSwitchView.IBondDetailSwitchViewData}.
 */
public final class BondDetailSwitchDefaultsKt {
    public static String[] $default$getItemDisplay(IBondDetailSwitchView.IBondDetailSwitchViewData $this, int index) {
        return $this.format($this.getItemSource(index));
    }
}
