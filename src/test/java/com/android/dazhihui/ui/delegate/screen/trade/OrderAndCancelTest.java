package com.android.dazhihui.ui.delegate.screen.trade;

import static com.android.dazhihui.ui.delegate.screen.TradeLoginHandshakeTest.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Fragment;
import android.content.Intent;

import app.format.AppConfig;
import app.net.protocol.RequestListener;
import app.net.protocol.Requestable;
import app.net.protocol.Response;
import app.net.protocol.ResponsePacket;
import app.net.protocol.ValidationRequest;
import app.request.NetworkManager;
import app.fund.dispatch.AccountInfo;
import app.fund.dispatch.TradeConstants;
import app.trade.TradeLoginManager;
import app.trade.packet.DataPacket;
import app.trade.packet.IdleLogoutTask;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import app.main.client.store.db.TradeDatabase;
import app.trade.stockview.EntrustFragment;
import app.trade.stockview.OrderInputFragment;

import com.android.dazhihui.util.Functions;
import com.android.melnero.ui.widget.BaseDialog;

import java.math.BigDecimal;
import java.util.concurrent.atomic.AtomicReference;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import servers.TradeServer;

/**
 * From a session, the order page places orders with the trade server and shows what it answers; the
 * cancellable orders (11132) and a cancel (11114) go through the app's trade requests.
 */
@RunWith(RobolectricTestRunner.class)
public class OrderAndCancelTest {
    TradeServer server;
    TradeLoginManager login = TradeLoginManager.getInstance();
    AccountInfo account = login.account;
    String[][] savedAccounts = TradeDatabase.savedAccounts;

    @Before
    public void session() throws Exception {
        server = TradeServer.start();
        AppConfig.set("trade_host", "127.0.0.1");
        AppConfig.set("trade_port", String.valueOf(server.port()));
        // what a login reply gives: the session key and the shareholder accounts, for the account that logged in
        AccountInfo account = new AccountInfo();
        account.accountNo = server.account();
        account.password = server.password();
        login.account = account;
        TradeLoginManager.sessionKey = server.salt();
        TradeConstants.userCode = account.accountNo;
        TradeConstants.branchCode = account.branch;
        TradeManager.setAccounts(new String[][]{{"1", "A100000001", "上海A股"}, {"2", "0100000001", "深圳A股"}});
        login.onLoginSuccess();
    }

    @After
    public void logout() throws Exception {
        NetworkManager.getInstance().clear();
        TradeManager.clearSession();
        IdleLogoutTask.stopRunning();
        login.accountList = null;
        login.account = account;
        TradeLoginManager.loggedIn = false;
        Functions.setTradeLoginState(false);
        TradeLoginManager.sessionKey = null;
        TradeConstants.userCode = null;
        TradeConstants.branchCode = null;
        TradeDatabase.savedAccounts = savedAccounts;
        DataPacket.resetSession();
        AppConfig.set("trade_host", null);
        AppConfig.set("trade_port", null);
        server.close();
    }

    static OrderInputFragment orderPage(int type) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TradeCommonStock.class).putExtra("type", type);
        TradeCommonStock screen = Robolectric.buildActivity(TradeCommonStock.class, intent).setup().get();
        for (androidx.fragment.app.Fragment f : screen.getSupportFragmentManager().getFragments()) {
            if (f instanceof EntrustFragment) {
                return (OrderInputFragment) ((EntrustFragment) f).childPage;
            }
        }
        throw new AssertionError("no order page");
    }

    /** Sends one trade request the way the trade pages do and gives back the parsed reply. */
    static RequestPacket send(RequestPacket packet) throws InterruptedException {
        AtomicReference<RequestPacket> reply = new AtomicReference<>();
        ValidationRequest request = new ValidationRequest(new DataPacket[]{new DataPacket(packet.build())});
        request.setListener(new RequestListener() {
            public void handleResponse(Requestable r, Response response) {
                reply.set(RequestPacket.parse(((ResponsePacket) response).message.data));
            }
            public void handleTimeout(Requestable r) { }
            public void netException(Requestable r, Exception e) { }
        });
        NetworkManager.getInstance().sendRequest(request);
        await(() -> reply.get() != null);
        return reply.get();
    }

    static int find(RequestPacket list, String entrustNo) {
        for (int i = 0; i < list.getRowCount(); i++) {
            if (entrustNo.equals(list.getValue(i, "1042"))) {
                return i;
            }
        }
        return -1;
    }

    @Test
    public void aBuyIsListedThenCancelledAndItsFundsFreed() throws Exception {
        BigDecimal before = server.funds();
        OrderInputFragment buy = orderPage(0);
        buy.codeEdit.setText("600000");
        await(() -> "浦发银行".equals(buy.nameView.getText().toString()));
        buy.sendEntrust("10.00", "1000");
        await(() -> buy.countEdit.getText().length() == 0);
        assertEquals(before.subtract(new BigDecimal("10000.00")), server.funds());

        RequestPacket list = send(TradeManager.createRequest("11132"));
        int row = find(list, "1");
        assertTrue("the buy is cancellable", row >= 0);
        assertEquals("0", list.getValue(row, "1026"));
        assertEquals("A100000001", list.getValue(row, "1019"));

        RequestPacket cancel = TradeManager.createRequest("11114");
        for (String key : new String[]{"1036", "1026", "1042", "1019", "1003", "1800"}) {
            cancel.params.put(key, list.getValue(row, key));
        }
        assertTrue(send(cancel).isSuccess());
        assertEquals(-1, find(send(TradeManager.createRequest("11132")), "1"));
        assertEquals(before, server.funds());
    }

    @Test
    public void aSellBeyondTheHoldingIsRefusedWithTheServersMessage() throws Exception {
        OrderInputFragment sell = orderPage(1);
        sell.codeEdit.setText("600000");
        await(() -> "1000".equals(sell.availableView.getText().toString()));
        sell.sendEntrust("10.50", "1500");
        AtomicReference<String> shown = new AtomicReference<>();
        await(() -> {
            for (Fragment f : sell.getActivity().getFragmentManager().getFragments()) {
                if (f instanceof BaseDialog && ((BaseDialog) f).content != null && ((BaseDialog) f).content.contains("可卖")) {
                    shown.set(((BaseDialog) f).content);
                }
            }
            return shown.get() != null;
        });
        assertEquals("可用股份不足：浦发银行可卖1000股，委托1500股。", shown.get());
        assertFalse(send(TradeManager.createRequest("11132")).hasRows());
    }
}
