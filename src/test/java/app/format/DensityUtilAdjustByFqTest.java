/*
 * Checks DensityUtil's price adjustment of candle bars by FQItem factors, each of which has a date
 * and a ratio. adjustByFq scales one bar by the product of the factors dated up to its day.
 * adjustForward divides each bar by the factors dated after it, and adjustBackward multiplies each
 * bar by the factors dated up to it. A bar that needs no change comes back as the same object, a
 * changed one as a copy, and in these cases the input bars keep their prices.
 */
package app.format;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;

import com.drateto.core.OHLCItem;
import com.drateto.core.parser.FQItem;

import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DensityUtilAdjustByFqTest {

    private static FQItem factor(String date, String ratio) {
        FQItem item = new FQItem();
        item.date = date;
        item.f = ratio;
        return item;
    }

    /**
     * Each price has a different number of decimals, so the tests can see that every price keeps
     * its own scale; preClose is set to check whether it is scaled at all.
     */
    private static OHLCItem bar(String day) {
        OHLCItem bar = new OHLCItem();
        bar.date = day;
        bar.close = "10.00";
        bar.open = "11.0";
        bar.high = "12";
        bar.low = "9.50";
        bar.preClose = "300";
        return bar;
    }

    @Test
    public void barIsScaledByTheFactorsUpToItsDay() {
        CopyOnWriteArrayList<FQItem> items = new CopyOnWriteArrayList<>();
        items.add(factor("20240101", "1.5"));
        items.add(factor("20240610", "2"));
        items.add(factor("20240701", "10"));
        // The bar's date carries a time after the day, and the factor dated that same day still
        // applies.
        OHLCItem bar = bar("202406101500");
        OHLCItem adjusted = DensityUtil.adjustByFq(bar, items, null);
        // 1.5 * 2 applies (the July factor is later than the bar); each price keeps its decimals.
        assertNotSame(bar, adjusted);
        assertEquals("30.00", adjusted.close);
        assertEquals("33.0", adjusted.open);
        assertEquals("36", adjusted.high);
        assertEquals("28.50", adjusted.low);
        // preClose is left as it was, unscaled.
        assertEquals("300", adjusted.preClose);
        assertEquals("10.00", bar.close);
    }

    @Test
    public void forwardDividesOlderBarsByTheLaterFactorsAndBackwardMultipliesByTheEarlierOnes() {
        CopyOnWriteArrayList<FQItem> items = new CopyOnWriteArrayList<>();
        items.add(factor("20240301", "2"));
        items.add(factor("20240601", "1.25"));
        CopyOnWriteArrayList<OHLCItem> bars = new CopyOnWriteArrayList<>();
        bars.add(bar("20240101"));
        bars.add(bar("20240401"));
        bars.add(bar("20240701"));
        // Forward, the first bar is divided by 2 × 1.25 = 2.5, giving 4.00. The second bar is
        // divided only by 1.25, giving 8.00. The last bar has no later factor.
        CopyOnWriteArrayList<OHLCItem> forward = DensityUtil.adjustForward(bars, items, null, null);
        assertEquals("4.00", forward.get(0).close);
        assertEquals("8.00", forward.get(1).close);
        assertSame(bars.get(2), forward.get(2));
        // Backward, the second bar becomes 10 × 2 = 20.00 and the third 10 × 2 × 1.25 = 25.00. The
        // first bar has no earlier factor.
        CopyOnWriteArrayList<OHLCItem> backward = DensityUtil.adjustBackward(bars, items, null, null);
        assertSame(bars.get(0), backward.get(0));
        assertEquals("20.00", backward.get(1).close);
        assertEquals("25.00", backward.get(2).close);
        assertEquals("10.00", bars.get(1).close);
    }

    @Test
    public void withoutAnApplicableFactorTheBarIsReturnedAsItIs() {
        CopyOnWriteArrayList<FQItem> items = new CopyOnWriteArrayList<>();
        items.add(factor("20240701", "2"));
        // The earlier factor's ratio is not a number and the other factor is dated after the bar,
        // so neither applies.
        items.add(factor("20230101", "x"));
        OHLCItem bar = bar("20240101");
        assertSame(bar, DensityUtil.adjustByFq(bar, items, null));
        assertSame(bar, DensityUtil.adjustByFq(bar, null, null));
        assertEquals("10.00", bar.close);
    }
}
