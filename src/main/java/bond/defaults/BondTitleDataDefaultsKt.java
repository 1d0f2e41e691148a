/*
 * Static default bodies for the title-data interface, taking the implementing object as $this. The
 * right detail data is null, and its update ignores all three colors, so callers of the default
 * must handle a null result.
 */
package bond.defaults;

import com.android.melnero.ui.model.stock.DetailDisplayData;
import com.android.melnero.ui.widget.stockchart.bond.BondListViewTitleDrawer;

/**
 * Default implementations for {@link BondListViewTitleDrawer.BondTitleData}.
 */
public final class BondTitleDataDefaultsKt {
    public static DetailDisplayData $default$getRightDetailData(BondListViewTitleDrawer.BondTitleData $this) {
        return null;
    }

    public static void $default$updateRightDetailData(BondListViewTitleDrawer.BondTitleData $this, int normalColor, int lowColor, int highColor) {
    }
}
