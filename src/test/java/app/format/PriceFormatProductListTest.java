/*
 * Feeds one reply packet with two rows to PriceFormat's two product parsers. Then checks the
 * display formatters for rates, net worth and the buy button label.
 */
package app.format;

import static org.junit.Assert.assertEquals;

import app.trade.packet.RequestPacket;

import com.android.dazhihui.ui.delegate.screen.financial.model.FinancialProductInfo;
import com.android.dazhihui.ui.delegate.screen.otc.model.OtcProductInfo;

import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PriceFormatProductListTest {

    @Test
    public void replyRowsBecomeProductsAndRatesShowAsPercent() {
        RequestPacket reply = new RequestPacket("12610");
        reply.setRowCount(2);
        reply.startRow(0);
        // toProductList trims the spaces around the code.
        reply.putField("6002", " 880001 ");
        reply.putField("6003", "Steady 1");
        reply.putField("1336", "R2");
        reply.startRow(1);
        // The second row holds only its code, so its other fields are missing.
        reply.putField("6002", "880002");

        List<FinancialProductInfo> products = PriceFormat.toProductList(reply);
        assertEquals(2, products.size());
        assertEquals("880001", products.get(0).productCode);
        assertEquals("Steady 1", products.get(0).name);
        assertEquals("R2", products.get(0).riskLevel);
        // A missing field gives an empty string, not null.
        assertEquals("", products.get(1).productName);

        List<OtcProductInfo> otc = PriceFormat.parseProducts(reply);
        assertEquals("880002", otc.get(1).code);

        // The rate is a fraction: 0.0525 × 100 = 5.25, shown with a percent sign. An empty rate
        // shows as "--".
        assertEquals("5.25%", PriceFormat.formatIncome("0.0525"));
        assertEquals("--", PriceFormat.formatIncome(""));
        // Net worth is shown with four decimals.
        assertEquals("1.2000", PriceFormat.formatNetWorth("1.2"));
        assertEquals("认购", PriceFormat.buyButtonText("可认购"));
        assertEquals("买入", PriceFormat.buyButtonText("不可申认购"));
    }
}
