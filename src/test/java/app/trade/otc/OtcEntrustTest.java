package app.trade.otc;

import static app.fund.FundTrade.reply;
import static app.fund.FundTrade.sent;
import static org.junit.Assert.assertEquals;

import android.content.Intent;

import app.fund.FundTrade;
import app.trade.packet.RequestPacket;

import com.android.dazhihui.ui.delegate.screen.otc.OtcEntrust;
import com.android.dazhihui.ui.delegate.screen.otc.model.OtcProductInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The OTC order: its agreements are confirmed before the order goes out. */
@RunWith(RobolectricTestRunner.class)
public class OtcEntrustTest {
    @Before
    public void login() throws Exception {
        FundTrade.login();
    }

    @After
    public void logout() {
        FundTrade.logout();
    }

    @Test
    public void confirmsTheAgreementsThenSendsThePurchase() {
        OtcProductInfo product = new OtcProductInfo();
        product.code = "880001";
        product.name = "收益凭证";
        OtcEntrust entrust = FundTrade.start(OtcEntrust.class,
                new Intent().putExtra("product_detail", product).putExtra("screenId", 16386));
        assertEquals("12382", sent(entrust.productRequest).funcId);
        entrust.handleResponse(entrust.productRequest, reply("12382", new String[]{"1115", "I01"},
                new String[]{"1800", "S7"}, new String[]{"1867", "产品合同\u0002K1\u00020\u0002"}));
        assertEquals("K1", entrust.entrustList.get(0).entrustNo);

        entrust.quantityInput.setText("1000");
        entrust.submitButton.performClick();
        FundTrade.confirm(entrust);
        RequestPacket agreements = sent(entrust.entrustRequest);
        assertEquals("12386", agreements.funcId);
        assertEquals("I01", agreements.params.get("1115"));
        assertEquals("S7", agreements.params.get("1800"));

        entrust.handleResponse(entrust.entrustRequest, reply("12386"));
        RequestPacket order = sent(entrust.submitRequest);
        assertEquals("12694", order.funcId);
        assertEquals("101", order.params.get("1026"));
        assertEquals("1000", order.params.get("1040"));
    }
}
