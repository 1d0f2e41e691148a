/*
 * Checks QuoteHelper's percentage change text and raw change value, and how its colour conversion
 * treats the up and level colours under the white and black looks.
 */
package base.util;

import static org.junit.Assert.assertEquals;

import app.format.PriceFormat;
import app.ui.theme.LookFace;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class QuoteHelperTest {

    @Test
    public void changeIsAPercentOfTheCloseWithTwoDecimals() {
        // Change is the difference from the close as a percent of the close: (1050 - 1000) / 1000
        // gives 5.00, 975 gives -2.50, and a zero price shows "--".
        assertEquals("5.00", QuoteHelper.formatChange(1050, 1000));
        assertEquals("-2.50", QuoteHelper.formatChange(975, 1000));
        assertEquals("--", QuoteHelper.formatChange(0, 1000));
        // The raw value for the same pair is 500, which is the 5.00 percent expressed in
        // hundredths.
        assertEquals(500L, QuoteHelper.getChangeValue(1050, 1000));
    }

    @Test
    public void onlyTheLevelColourFollowsTheLook() {
        // The up colour passes through unchanged under the white look, while the level colour maps
        // to a different fixed value under each look.
        int up = PriceFormat.colorBySign(1);
        assertEquals(up, QuoteHelper.convertColor(LookFace.WHITE, up));
        int level = PriceFormat.colorBySign(0);
        assertEquals(-11184811, QuoteHelper.convertColor(LookFace.WHITE, level));
        assertEquals(-3552292, QuoteHelper.convertColor(LookFace.BLACK, level));
    }
}
