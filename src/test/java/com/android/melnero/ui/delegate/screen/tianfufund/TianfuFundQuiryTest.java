package com.android.melnero.ui.delegate.screen.tianfufund;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.content.Intent;

import app.net.protocol.ValidationRequest;
import app.trade.TradeSessionTest;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import app.trade.packet.sessionkeys.KeyHolder;
import app.trade.tianfufund.TableScrollListener;

import com.android.dazhihui.ui.delegate.screen.TradeLoginHandshakeTest;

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
        TradeSessionTest.logout();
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

    @Test(timeout = 60000)
    public void historyQueryPagesByTenUntilTheReportedCount() throws InterruptedException {
        TianfuFundQuiry screen = start(12346, false);
        // the first page's query fails (no server) once and the screen settles
        ValidationRequest firstRequest = screen.queryRequest;
        TradeLoginHandshakeTest.await(() -> firstRequest.finished);
        RequestPacket first = sent(firstRequest);
        assertEquals("12346", first.funcId);
        assertEquals(screen.startDateEdit.getText().toString(), first.params.get("1022"));
        assertEquals(screen.endDateEdit.getText().toString(), first.params.get("1023"));

        screen.countIndex = 30;
        TableScrollListener scroll = new TableScrollListener(screen);
        scroll.loadingDown(20);
        RequestPacket next = sent(screen.queryRequest);
        assertEquals("20", next.params.get("1206"));
        assertEquals("10", next.params.get("1277"));

        ValidationRequest last = screen.queryRequest;
        scroll.loadingDown(30);
        assertSame(last, screen.queryRequest);
    }
}
