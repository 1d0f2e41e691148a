package com.android.melnero.ui.delegate.screen.tianfufund;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Intent;

import app.net.protocol.ValidationRequest;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import app.trade.packet.sessionkeys.KeyHolder;
import app.trade.tianfufund.TableScrollListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class TianfuFundQuiryTest {

    @Before
    public void login() {
        KeyHolder.key = new byte[16];
        TradeManager.sessionActive = true;
    }

    @After
    public void logout() {
        KeyHolder.key = null;
        TradeManager.sessionActive = false;
    }

    private static RequestPacket sent(ValidationRequest request) {
        return RequestPacket.parse(request.messages[0].payload);
    }

    private static TianfuFundQuiry start(int markId, boolean cancelable) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TianfuFundQuiry.class);
        intent.putExtra("mark_id", markId);
        intent.putExtra("mark_name", "query");
        intent.putExtra("mark_Cancel", cancelable);
        return Robolectric.buildActivity(TianfuFundQuiry.class, intent).setup().get();
    }

    @Test
    public void cancelQueryAsksForTheFirstPageOfCancelableOrders() {
        RequestPacket packet = sent(start(12344, true).queryRequest);
        assertEquals("12344", packet.funcId);
        assertEquals("0", packet.params.get("1206"));
        assertEquals("20", packet.params.get("1277"));
        assertEquals("1", packet.params.get("1214"));
    }
}
