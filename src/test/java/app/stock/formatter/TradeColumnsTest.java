/*
 * Checks that TradeColumns.fillColumns colours the average-price column (index 9) by the average's
 * change against the previous close. The latest price is set above the close and the average below
 * it, so the colour has to come from the average.
 */
package app.stock.formatter;

import static org.junit.Assert.assertEquals;

import app.format.FormatUtil;

import com.android.dazhihui.ui.model.stock.StockVo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class TradeColumnsTest {

    @Test
    public void theAveragePriceIsColouredByItsOwnChange() {
        StockVo vo = new StockVo("", "SH600000", 1, false);
        // Two decimals, so integer prices read as hundredths: 990 formats as "9.90".
        vo.setmDecimalLen(2);
        vo.setCp(1000);
        vo.setZxj(1100);
        vo.setmData2939(new int[] {0, 0, 0, 0, 1100, 900, 0}); // limits 11.00 and 9.00
        vo.getApi2206Data().avgPrice = 990; // below the close, as the limit-up is above it
        // 18 slots for each output array, which fillColumns fills by index.
        String[] codes = new String[18];
        int[] colors = new int[18];
        new TradeColumns().fillColumns(vo, new String[18], codes, colors);
        assertEquals("9.90", codes[9]);
        // The expected colour is from 990 against the close of 1000, not from the latest price of
        // 1100.
        assertEquals(FormatUtil.colorOfPrice(990, 1000), colors[9]);
    }
}
