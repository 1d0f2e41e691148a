/*
 * Exercises the fund query screen, which is opened from mark_id, mark_name and mark_Cancel extras.
 * FundTrade.login() runs first so the columns have names. sent() parses the first message of
 * whatever request the screen currently holds. The first query fails on start, so tests wait on
 * its finished flag before feeding replies through handleResponse or paging with
 * TableScrollListener. Each page loaded replaces queryRequest with a new request. Where a test
 * needs a known total, it sets countIndex by hand.
 */
package com.android.melnero.ui.delegate.screen.tianfufund;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import app.fund.FundTrade;
import app.net.protocol.ResponsePacket;
import app.net.protocol.ValidationRequest;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import app.trade.tianfufund.TableRowClickListener;
import app.trade.tianfufund.TableScrollListener;

import com.android.dazhihui.ui.delegate.screen.TradeLoginHandshakeTest;
import com.android.dazhihui.ui.delegate.screen.TradeText;
import com.android.dazhihui.ui.widget.TableLayoutGroup;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

@RunWith(RobolectricTestRunner.class)
public class TianfuFundQuiryTest {

    @Before
    public void login() throws Exception {
        FundTrade.login(); // the trade dictionary names the screen's columns
    }

    @After
    public void logout() {
        FundTrade.logout();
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

    /** The screen's first query failed (no server); a reply of one row, without the total count. */
    private static TianfuFundQuiry answered() throws InterruptedException {
        TianfuFundQuiry screen = start(12344, false);
        // Kept in a local because the lambda needs a fixed reference, while queryRequest may be
        // replaced.
        ValidationRequest firstRequest = screen.queryRequest;
        TradeLoginHandshakeTest.await(() -> firstRequest.finished);
        // The reply has one row with one field, under the screen's first column key, and no
        // total-count field; this is the case the tap test covers.
        RequestPacket packet = TradeManager.createRequest("12344");
        packet.startTable(1);
        packet.startRow(0);
        packet.setField(screen.columnKeys[0], "F0001");
        packet.endRow(0);
        packet.endTable(1);
        screen.handleResponse(screen.queryRequest, new ResponsePacket(new DataPacket(packet.build()), 0));
        return screen;
    }

    private static String detailOfFirstRow(TianfuFundQuiry screen) {
        TableLayoutGroup.RowData row = screen.tableLayout.getDataModel().get(0);
        // Calls the listener directly with row 0 rather than simulating a touch; the detail text
        // arrives in the started intent's "str" extra.
        new TableRowClickListener(screen).onTableRowClick(row, 0);
        Intent detail = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(TradeText.class.getName(), detail.getComponent().getClassName());
        return detail.getStringExtra("str");
    }

    @Test(timeout = 60000)
    public void anOrderRowTappedBeforeTheTotalIsKnownOpensItsDetail() throws InterruptedException {
        TianfuFundQuiry screen = answered();
        assertTrue(detailOfFirstRow(screen).contains("F0001"));
    }

    @Test
    public void cancelQueryAsksForTheFirstPageOfCancelableOrders() {
        // A cancelable 12344 query sends "0" under 1206, "20" under 1277 and "1" under 1214.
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

        // With the total set to 30, loadingDown(20) sends 1206 "20" and 1277 "10". loadingDown(30)
        // reaches the total and sends nothing, so queryRequest stays the very same object.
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

    @Test(timeout = 60000)
    public void aCancelConfirmedOnALaterPageReloadsTheFirstPage() throws InterruptedException {
        TianfuFundQuiry screen = start(12344, true);
        ValidationRequest firstPage = screen.queryRequest;
        // Loading a second page first makes the reload after the cancel visible as 1206 going from
        // "20" back to "0".
        screen.countIndex = 30;
        new TableScrollListener(screen).loadingDown(20);
        ValidationRequest nextPage = screen.queryRequest;
        // both pages' queries fail (no server) and their prompts come before the cancel's
        TradeLoginHandshakeTest.await(() -> firstPage.finished && nextPage.finished);
        // A fresh request is assigned as cancelRequest so that the reply passed next matches it by
        // identity.
        screen.cancelRequest = new ValidationRequest(new DataPacket[0]);
        screen.handleResponse(screen.cancelRequest, FundTrade.reply("12348", new String[]{"1208", "撤单成功"}));
        // Confirming the success prompt is what triggers the reload of the first page.
        FundTrade.confirm(screen);
        assertEquals("0", sent(screen.queryRequest).params.get("1206"));
    }
}
