/*
 * Checks how PriceFormat stores deal objects per account in the static AppConfig.tradeObjects.
 * Also checks which one getDefaultSelfObject returns for TradeConstants.currentAccount.
 */
package app.format;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import app.bond.dealobject.DealObjectRecord;
import app.fund.dispatch.TradeConstants;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PriceFormatSelfObjectTest {

    @Test
    public void theCurrentAccountsObjectFlaggedZeroIsTheDefault() {
        // Clearing the static array first keeps rows from other tests out of the count below.
        AppConfig.tradeObjects = null;
        TradeConstants.currentAccount = "other";
        PriceFormat.updateSelfObject("0", "T9", "Other", "P9", "Part9", "会员");
        TradeConstants.currentAccount = "A1";
        // The only row belongs to another account, so A1 has no default yet.
        assertNull(PriceFormat.getDefaultSelfObject());

        String key = PriceFormat.updateSelfObject("1", "T1", "Trader", "P1", "Part", "机构投资者");
        // A row flagged 1 is not the default.
        assertNull(PriceFormat.getDefaultSelfObject());
        // The same object again only changes its flag: no second row.
        assertEquals(key, PriceFormat.updateSelfObject("0", "T1", "Trader", "P1", "Part", "机构投资者"));
        // There are two rows: the other account's and this one.
        assertEquals(2, AppConfig.tradeObjects.length);

        DealObjectRecord record = PriceFormat.getDefaultSelfObject();
        assertEquals("T1", record.message);
        assertEquals("Trader", record.name);
        assertEquals("P1", record.sequence);
        assertEquals("Part", record.date);
        // The part name is stored as a code, and getSelfPartName maps that code back to the name.
        assertEquals("103", record.operator);
        assertEquals("机构投资者", PriceFormat.getSelfPartName(record.operator));
    }
}
