/*
 * Runs the HK order query, cancel and settings screens against a trade server session. Each test
 * starts a server, clears the network manager, creates a plain activity and logs in with two
 * accounts. The teardown logs out and stops the server. The buy helper places one order through
 * the regular order page, which gives the query and cancel screens something to list. Replies
 * arrive asynchronously, so the tests wait on screen state with await rather than reading it at
 * once.
 */
package com.android.dazhihui.ui.delegate.screen.hk;

import static com.android.dazhihui.ui.delegate.screen.TradeLoginHandshakeTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;

import app.fund.FundTrade;
import app.request.NetworkManager;
import app.trade.TradeSessionTest;
import app.trade.packet.TradeManager;
import app.trade.stockview.OrderInputFragment;

import com.android.dazhihui.ui.delegate.screen.ProtectorForm;
import com.android.dazhihui.ui.delegate.screen.trade.OrderAndCancelTest;

import java.math.BigDecimal;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowDialog;

import servers.TradeServer;

/** The HK trade screens on a session with the trade server: the order query, the cancel and the settings. */
@RunWith(RobolectricTestRunner.class)
public class HKTradeScreensTest {
    /**
     * A fresh server is started by the setup for each test and stopped in the teardown.
     */
    TradeServer server;

    @Before
    public void session() throws Exception {
        server = TradeSessionTest.serve();
        // The network manager is cleared before login, so the session starts from an empty
        // manager.
        NetworkManager.getInstance().clear();
        Robolectric.buildActivity(Activity.class).setup();
        TradeSessionTest.login(0, server.account(), server.password(),
                new String[][]{{"1", "A100000001", "上海A股"}, {"2", "0100000001", "深圳A股"}}, server.salt());
    }

    @After
    public void logout() throws Exception {
        TradeSessionTest.logout();
        TradeSessionTest.stop(server);
    }

    /** A buy of 1000 at 10.00, as the order page places it. */
    void buy() throws Exception {
        OrderInputFragment buy = OrderAndCancelTest.page(0, OrderInputFragment.class);
        buy.codeEdit.setText("600000");
        // The code is typed first, then the helper waits until the available quantity reads 9500
        // before it sends the order.
        await(() -> "9500".equals(buy.availableView.getText().toString()));
        buy.sendEntrust("10.00", "1000");
        // The available figure falls by the order's 1000, from 9500 to 8500, so the helper returns
        // only after the order has taken effect.
        await(() -> "8500".equals(buy.availableView.getText().toString()));
    }

    @Test
    public void theQueryListsTodaysOrders() throws Exception {
        buy();
        HKQuery query = Robolectric.buildActivity(HKQuery.class).setup().get();
        // The list loads asynchronously and should hold exactly the one order placed by buy.
        await(() -> query.queryList.size() == 1);
        assertEquals(1, query.footer.total);
        // describe renders one order as its name and code, side, price×quantity and status.
        assertEquals("浦发银行(600000) 买入 10.00×1000 已报", HKListScreen.OrderAdapter.describe(query.queryList.get(0)));
    }

    @Test
    public void aTappedOrderIsCancelledAfterTheConfirmAndTheListReloads() throws Exception {
        // Funds are read before the buy; once the order is cancelled they must equal this value
        // again.
        BigDecimal before = server.funds();
        buy();
        HKCancel cancel = Robolectric.buildActivity(HKCancel.class).setup().get();
        await(() -> cancel.dataList.size() == 1);
        // The first row is tapped, then FundTrade.confirm is called on the screen before the test
        // waits.
        cancel.listView.performItemClick(null, 0, 0);
        FundTrade.confirm(cancel);
        // The wait ends only when the cancel request exists and the reloaded list and its footer
        // both show zero orders.
        await(() -> cancel.dataList.isEmpty() && cancel.footer.total == 0 && cancel.cancelRequest != null);
        assertEquals(before, server.funds());
    }

    @Test
    public void theSettingsPickAnOrderTypeOpenTheProtectionAndLogOut() {
        HKSetting setting = Robolectric.buildActivity(HKSetting.class).setup().get();
        setting.findViewById(com.android.dazhihui.R.id.ll_setting).performClick();
        AlertDialog menu = (AlertDialog) ShadowDialog.getLatestDialog();
        // Picking item 1 of the order-type dialog writes that type's label into the value view and
        // closes the dialog.
        Shadows.shadowOf(menu).clickOnItem(1);
        assertEquals("竞价限价盘", setting.valueView.getText().toString());
        assertFalse(menu.isShowing());

        setting.findViewById(com.android.dazhihui.R.id.ll_protector).performClick();
        assertEquals(ProtectorForm.class.getName(), Shadows.shadowOf(setting).getNextStartedActivity().getComponent().getClassName());

        // Logout turns trading off and finishes the settings screen.
        setting.findViewById(com.android.dazhihui.R.id.btn_logout).performClick();
        assertFalse(TradeManager.isTradeEnabled());
        assertTrue(setting.isFinishing());
    }
}
