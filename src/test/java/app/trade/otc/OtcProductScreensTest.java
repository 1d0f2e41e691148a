/*
 * FundTrade logs in before each test. The history records captured when the test instance was
 * created are restored after each test, because the search test appends to them. A searched code
 * goes out in field 6002; the reply then opens OtcProductDetail with that product and adds its
 * name to the history. The detail page shows the name, computes the calculator's profit and opens
 * OtcEntrustV2 from buy. The order page first checks the account with the fund code, then asks the
 * product's balance and shows the 1078 value it gets back.
 */
package app.trade.otc;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import app.format.AppConfig;
import app.fund.FundTrade;
import app.trade.packet.RequestPacket;

import com.android.dazhihui.ui.delegate.screen.otc.OtcEntrustV2;
import com.android.dazhihui.ui.delegate.screen.otc.OtcHistorySearch;
import com.android.dazhihui.ui.delegate.screen.otc.OtcProductDetail;
import com.android.dazhihui.ui.delegate.screen.otc.model.OtcProductInfo;
import com.android.melnero.ui.widget.fundKeyBoard.PayPassView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

/** The OTC product's search, its page (with the profit calculator) and its order page. */
@RunWith(RobolectricTestRunner.class)
public class OtcProductScreensTest {
    /**
     * JUnit builds a new instance for each test, so this captures the static records as they stood
     * before that test ran.
     */
    private final String[][] history = AppConfig.historyRecords1;

    @Before
    public void setUp() throws Exception {
        FundTrade.login();
    }

    @After
    public void tearDown() {
        AppConfig.historyRecords1 = history;
        FundTrade.logout();
    }

    /**
     * Term "100" and rate "3.65%" feed the profit calculator, while fundCode "F01" is what the
     * order page's account check sends.
     */
    static OtcProductInfo product() {
        OtcProductInfo product = new OtcProductInfo();
        product.code = "S00001";
        product.name = "稳健一号";
        product.market = "";
        product.fundCode = "F01";
        product.term = "100";
        product.rate = "3.65%";
        return product;
    }

    @Test
    public void aSearchedCodeOpensItsProductAndIsKept() {
        OtcHistorySearch search = FundTrade.start(OtcHistorySearch.class, null);
        new OtcHistoryCodeListener(search).onResult("S00001");
        assertEquals("S00001", FundTrade.sent(search.searchRequest).params.get("6002"));

        search.handleResponse(search.searchRequest, FundTrade.reply("12692", new String[]{"6002", "S00001"}, new String[]{"6003", "稳健一号"}));
        Intent detail = Shadows.shadowOf(search).getNextStartedActivity();
        assertEquals(OtcProductDetail.class.getName(), detail.getComponent().getClassName());
        assertEquals("S00001", ((OtcProductInfo) detail.getParcelableExtra("product_detail")).code);
        assertEquals("稳健一号", AppConfig.historyRecords1[AppConfig.historyRecords1.length - 1][0]);
    }

    @Test
    public void theCalculatorEarnsTheYearlyRateOverTheTermAndBuyOpensTheOrder() {
        OtcProductDetail page = FundTrade.start(OtcProductDetail.class, new Intent().putExtra("product_detail", product()));
        assertEquals("稳健一号", page.nameText.getText().toString());
        PayPassView pad = new PayPassView(page, null);
        // 10000 at 3.65% a year for 100 of 365 days gives 10000 × 0.0365 × 100 / 365 = 100, shown
        // as "100.00".
        new PayPassListener(page, pad, null).onAmountChanged("10000");
        assertEquals("100.00", pad.profitView.getText().toString());

        page.buyButton.performClick();
        Intent order = Shadows.shadowOf(page).getNextStartedActivity();
        assertEquals(OtcEntrustV2.class.getName(), order.getComponent().getClassName());
    }

    @Test
    public void theOrderPageChecksTheAccountThenShowsTheBalance() {
        OtcEntrustV2 page = FundTrade.start(OtcEntrustV2.class, new Intent().putExtra("product_detail", product()));
        // The account check carries the fund code F01 in 1115, not the product code.
        RequestPacket check = FundTrade.sent(page.accountCheckRequest);
        assertEquals("F01", check.fields.get("1115"));

        // After an account-check reply with 1944 "1", the page goes on to ask the balance with the
        // product code S00001 in 6002.
        page.handleResponse(page.accountCheckRequest, FundTrade.reply("11926", new String[]{"1944", "1"}));
        assertEquals("S00001", FundTrade.sent(page.balanceRequest).fields.get("6002"));
        page.handleResponse(page.balanceRequest, FundTrade.reply("12124", new String[]{"1078", "5000.00"}));
        assertEquals("5000.00", page.remainAmountText.getText().toString());
    }
}
