package com.android.dazhihui.ui.delegate.screen.financial;

import static app.fund.FundTrade.reply;
import static app.fund.FundTrade.sent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import app.fund.FundTrade;
import app.trade.packet.RequestPacket;

import com.android.dazhihui.ui.delegate.screen.financial.model.FinancialProductInfo;
import com.android.dazhihui.ui.delegate.screen.otc.OtcInstitutionGuoSheng;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The financial product order and the account opening it offers. */
@RunWith(RobolectricTestRunner.class)
public class FinancialEntrustTest {
    @Before
    public void login() throws Exception {
        FundTrade.login();
    }

    @After
    public void logout() {
        FundTrade.logout();
    }

    private static FinancialEntrust open(String status) {
        FinancialProductInfo product = new FinancialProductInfo();
        product.code = product.productCode = "970001";
        product.name = product.productName = "稳健一号";
        product.status = status;
        // as the product page's buy button opens it
        return FundTrade.start(FinancialEntrust.class, new Intent().putExtra("product_detail", product));
    }

    @Test
    public void ordersTheProductAndResendsAfterAConfirmedPrompt() {
        FinancialEntrust entrust = open("可认购");
        RequestPacket query = sent(entrust.productRequest);
        assertEquals("970001", query.params.get("6002"));
        assertEquals("1", query.params.get("1395"));
        entrust.handleResponse(entrust.productRequest, reply("12604", new String[]{"1115", "C01"},
                new String[]{"1800", "A9"}, new String[]{"1867", "风险揭示书\u0002P1\u00020\u0002"}));
        assertEquals("P1", entrust.itemList.get(0).code);

        entrust.amountInput.setText("5000");
        entrust.submitButton.performClick();
        FundTrade.confirm(entrust);
        RequestPacket order = sent(entrust.entrustRequest);
        assertEquals("12606", order.funcId);
        assertEquals("5000", order.params.get("1040"));
        assertEquals("2", order.params.get("1026"));
        assertEquals("C01", order.params.get("1115"));
        assertEquals("1", order.params.get("1396"));

        entrust.handleResponse(entrust.entrustRequest, reply("12606", new String[]{"1208", "超出风险等级，是否继续？"}));
        FundTrade.confirm(entrust);
        assertEquals("2", sent(entrust.entrustRequest).params.get("1396"));
    }

    @Test
    public void withoutAnAccountItOffersTheOpeningThatOpensThePickedInstitution() {
        FinancialEntrust entrust = open("可申购");
        assertEquals("2", sent(entrust.productRequest).params.get("1395"));
        entrust.handleResponse(entrust.productRequest, reply("12604", new String[]{"1115", "C01"}));
        entrust.amountInput.setText("5000");
        entrust.submitButton.performClick();
        FundTrade.confirm(entrust);
        Intent intent = shadowOf(entrust).getNextStartedActivity();
        assertEquals(OtcInstitutionGuoSheng.class.getName(), intent.getComponent().getClassName());

        OtcInstitutionGuoSheng opening = FundTrade.start(OtcInstitutionGuoSheng.class, intent);
        assertEquals("2", sent(opening.listRequest).params.get("1011"));
        opening.handleResponse(opening.listRequest, reply("12902", new String[]{"1115", "G01"}, new String[]{"1089", "国盛"}));
        opening.submitButton.performClick();
        RequestPacket open = sent(opening.openRequest);
        assertEquals("12900", open.funcId);
        assertEquals("G01", open.params.get("6110"));
        assertEquals("1", open.params.get("1026"));
        assertTrue(opening.requesting);
    }
}
