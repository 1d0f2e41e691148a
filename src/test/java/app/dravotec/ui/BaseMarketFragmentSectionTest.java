/*
 * Checks how BaseMarketFragment maps positions in its flattened list back to sections, and checks
 * the code-prefix tests in PriceFormat. The first test gives the page two titles and two adapters
 * and fills sections 0, 1 and 2 with 2, 1 and 3 rows. It then asks findPlace for (section, row)
 * pairs, where a row of -1 means the section's title.
 */
package app.dravotec.ui;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.format.PriceFormat;

import com.android.dazhihui.ui.model.stock.market.MarketHSListAdapter;
import com.android.dazhihui.ui.model.stock.market.MarketListAdapter;
import com.android.dazhihui.ui.model.stock.market.MarketStockVo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class BaseMarketFragmentSectionTest {

    /**
     * Builds n rows named S0, S1 and so on, with codes made of SZ00000 followed by the index.
     */
    private static ArrayList<MarketStockVo> rows(int n) {
        ArrayList<MarketStockVo> list = new ArrayList<>();
        for (int i = 0; i < n; i++) {
            list.add(new MarketStockVo("S" + i, "SZ00000" + i, 1));
        }
        return list;
    }

    @Test
    public void eachSectionIsItsTitleThenItsRows() {
        BaseMarketFragment page = new BaseMarketFragment();
        page.typeNames = new String[]{"涨幅榜", "跌幅榜"};
        page.adapters = new MarketListAdapter[2];
        for (int i = 0; i < 2; i++) {
            page.adapters[i] = new MarketHSListAdapter(null, 0, RuntimeEnvironment.getApplication(), null, 0);
        }
        page.setSectionData(0, rows(2));
        page.setSectionData(1, rows(1));
        // Section 2 has no title or adapter, yet the last assertion shows its rows are still
        // stored; findPlace never reaches them.
        page.setSectionData(2, rows(3));
        // Traced: position 0 is title 0, positions 1 and 2 are its two rows, 3 is title 1, 4 is
        // its only row, and 5 lies past both titled sections, so it gives null.
        assertArrayEquals(new int[]{0, -1}, page.findPlace(0));
        assertArrayEquals(new int[]{0, 1}, page.findPlace(2));
        assertArrayEquals(new int[]{1, -1}, page.findPlace(3));
        assertArrayEquals(new int[]{1, 0}, page.findPlace(4));
        assertNull(page.findPlace(5));
        assertEquals(3, page.listDataMap.get(2).size());
    }

    @Test
    public void tenderOfferCodesAreToldApartByTheirPrefix() {
        // 706001 is expected to pass the three check and 990012 the two check, while 600001 fails
        // the first and the five-character 99001 fails the second.
        assertTrue(PriceFormat.matchesThreeFormat("706001"));
        assertTrue(PriceFormat.matchesTwoFormat("990012"));
        assertFalse(PriceFormat.matchesThreeFormat("600001"));
        assertFalse(PriceFormat.matchesTwoFormat("99001"));
    }
}
