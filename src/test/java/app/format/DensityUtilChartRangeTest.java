/*
 * Checks DensityUtil.calcRange, which gives a chart's price range as min, max, spread and percent
 * around a reference price. Also checks DensityUtil.countItems, which gives how many points a
 * chart type expects.
 */
package app.format;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.drateto.core.OHLCItem;

import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DensityUtilChartRangeTest {

    private static OHLCItem bar(String close) {
        OHLCItem item = new OHLCItem();
        item.closePrice = close;
        return item;
    }

    @Test
    public void minuteRangeIsSymmetricAroundTheReference() {
        CopyOnWriteArrayList<OHLCItem> bars = new CopyOnWriteArrayList<>();
        bars.add(bar("10.5"));
        bars.add(bar("9.2"));
        // Empty and non-numeric closes are skipped, so only 10.5 and 9.2 count.
        bars.add(bar(""));
        bars.add(bar("x"));
        // The farthest close is 0.8 below 10: the range is 9.2 .. 10.8, 8 percent.
        assertArrayEquals(new float[]{9.2f, 10.8f, 0.8f, 8f}, DensityUtil.calcRange(bars, 10f), 1e-4f);
        // No bars, or a zero reference, give no spread and no ratio.
        assertArrayEquals(new float[]{10f, 10f, 0f, 0f}, DensityUtil.calcRange(null, 10f), 0f);
        // A zero reference gives a ratio of 0 rather than dividing by zero.
        assertEquals(0f, DensityUtil.calcRange(bars, 0f)[3], 0f);
    }

    @Test
    public void pointCountFollowsSessionsAndDays() {
        assertEquals(241, DensityUtil.countItems("bk", null, "ChartTypeOneDay"));
        // Five days hold five times the points of one day: 5 × 241 = 1205.
        assertEquals(1205, DensityUtil.countItems("bk", null, "ChartTypeFiveDay"));
        // Day charts have no fixed point count and give 0.
        assertEquals(0, DensityUtil.countItems("bk", null, "ChartTypeDay"));
        // Hong Kong hours: 09:30-12:00 and 13:00-16:00 give 151 + 180.
        assertEquals(331, DensityUtil.countItems("hk", new String[][]{{"0930", "1200"}, {"1300", "1600"}}, "ChartTypeOneDay"));
    }
}
