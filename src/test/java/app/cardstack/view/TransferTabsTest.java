/*
 * Robolectric tests of the bank transfer menu against a trade server that TradeSessionTest.serve
 * starts in each test and tearDown stops. Each test logs in to that server's account, starts
 * TransferMenuNew and drives the tab fragments through their fields and buttons. await polls,
 * idling the main looper, until a condition holds or 120 seconds pass. A transfer counts only when
 * the server's balance has moved. tearDown also clears the broker id and the cached JSON
 * dictionary that some tests set.
 */
package app.cardstack.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import app.format.AppConfig;
import app.fund.FundTrade;
import app.fund.dispatch.JsonDictionaryLoader;
import app.trade.TradeSessionTest;
import app.net.protocol.ResponsePacket;
import app.trade.cancel.CancelOrderFragment;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.bank.TransferMenuNew;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.util.Functions;

import java.math.BigDecimal;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import servers.TradeServer;

/** The bank transfer screen against the trade server stand-in: its tabs read the banks it asks for, a transfer (11122) moves the funds and is listed in the records tab (11124). */
@RunWith(RobolectricTestRunner.class)
public class TransferTabsTest {
    TradeServer server;

    @After
    public void tearDown() throws Exception {
        FundTrade.logout();
        AppConfig.set("broker_id", null);
        JsonDictionaryLoader.DictionaryHolder.instance.jsonCache = null;
        TradeSessionTest.stop(server);
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        // The condition is checked after each 20 ms sleep and looper idle; the last assert turns a
        // timeout into a failure.
        for (long end = System.currentTimeMillis() + 120_000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    /** 银证转账 opened after a login to the stand-in's customer. */
    TransferMenuNew openTransfers() throws Exception {
        Robolectric.buildActivity(Activity.class).setup();
        TradeSessionTest.login(0, server.account(), server.password(), new String[][]{{"1", "A100000001", "1"}}, server.salt());
        return FundTrade.start(TransferMenuNew.class, new Intent(RuntimeEnvironment.getApplication(), TransferMenuNew.class));
    }

    @Test
    public void aBankToSecuritiesTransferMovesTheFundsAndIsListed() throws Exception {
        server = TradeSessionTest.serve();
        // Put into the static cache before the menu starts; tearDown clears it again.
        JsonDictionaryLoader.DictionaryHolder.instance.jsonCache = Functions.readText(
                RuntimeEnvironment.getApplication().getAssets().open("jsonAWalkingDictionary.json"));
        BigDecimal funds = server.funds();
        TransferMenuNew menu = openTransfers();

        await(() -> menu.bankList != null);
        // Three tabs: transfer in at 0, transfer out at 1 and the records list at 2.
        assertEquals(3, menu.viewPager.getAdapter().getCount());
        assertTrue(menu.fragments.get(2) instanceof CancelOrderFragment);
        TransferFragment transferIn = (TransferFragment) menu.fragments.get(0);
        assertEquals(1, menu.bankList.size());
        // The spinner fills only after the bank list arrives, so it is awaited before anything is
        // typed.
        await(() -> transferIn.bankSpinner.getDataList().size() == 1);

        transfer(transferIn, "123456");
        // BigDecimal.equals also compares scale, so the server's balance must have the same scale
        // as funds plus 100.
        await(() -> funds.add(new BigDecimal("100")).equals(server.funds()));

        menu.viewPager.setCurrentItem(2);
        CancelOrderFragment records = (CancelOrderFragment) menu.fragments.get(2);
        // The table exists only once the tab has loaded, so both the null check and the row count
        // are awaited.
        await(() -> records.tableLayout != null && records.tableLayout.getDataModel().size() == 1);
        String[] cells = ((TableLayoutGroup.RowData) records.tableLayout.getDataModel().get(0)).getCells();
        // Headers and cells 2 to 5 are compared as one string; cells 0 and 1, the date and the
        // time, are left out.
        assertEquals("[转账日期, 转账时间, 业务名称, 银行名称, 转账金额, 流水号] [银行转证券, 中国工商银行, 100.00, 1]",
                Arrays.asList(records.headerNames) + " " + Arrays.asList(cells).subList(2, 6));
    }

    @Test
    public void aSecuritiesToBankTransferAfterABankToSecuritiesOneKeepsItsBank() throws Exception {
        server = TradeSessionTest.serve();
        BigDecimal funds = server.funds();
        TransferMenuNew menu = openTransfers();
        TransferFragment transferIn = (TransferFragment) menu.fragments.get(0);
        await(() -> transferIn.bankSpinner.getDataList().size() == 1);
        transfer(transferIn, "123456");
        await(() -> funds.add(new BigDecimal("100")).equals(server.funds()));

        menu.viewPager.setCurrentItem(1);
        TransferTwoFragment transferOut = (TransferTwoFragment) menu.fragments.get(1);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the 500 ms the tab waits to show its bank list again
        await(() -> transferOut.bankSpinner.getSelectedItemPosition() == 0);
        assertEquals("工商银行", transferOut.bankSpinner.getEditText().getText().toString()); // the 银行 field it shows
        transferOut(transferOut);
        // Back to the starting balance: 100 in, then 100 out.
        await(() -> funds.equals(server.funds()));
    }

    @Test
    public void aBankListWithNoRowsLeavesTheTransferOutTabUp() throws Exception {
        AppConfig.set("broker_id", "8647"); // a build whose tab picks its bank from the list it asks for
        server = TradeSessionTest.serve();
        TransferMenuNew menu = openTransfers();
        // The menu has the server's one bank before the out tab is driven directly.
        await(() -> menu.bankNames != null && menu.bankNames.length == 1);
        TransferTwoFragment transferOut = (TransferTwoFragment) menu.fragments.get(1);
        // queryBankList(-1) builds bankListRequest, and handleResponse is then given an empty
        // 11104 reply to it, one with no rows.
        transferOut.queryBankList(-1);
        transferOut.handleResponse(transferOut.bankListRequest,
                new ResponsePacket(new DataPacket(new RequestPacket("11104").toBytes()), 0));
        assertEquals(0, transferOut.bankInfoTable.length);
        AppConfig.set("broker_id", "8682"); // one that picks it by the bank codes
        transferOut.queryBankList(-1);
        transferOut.handleResponse(transferOut.bankListRequest,
                new ResponsePacket(new DataPacket(new RequestPacket("11104").toBytes()), 0));
        // Under broker 8682 the same empty reply fills bankDetailTable instead, which is also
        // empty.
        assertEquals(0, transferOut.bankDetailTable.length);
    }

    /** 100 to the bank with the bank password and the funds password, confirmed. */
    static void transferOut(TransferTwoFragment page) {
        page.moneyEdit.setText("100");
        // Here 123456 goes in passwordConfirmEdit and 111111 in passwordEdit, while transfer puts
        // the bank password in passwordEdit.
        page.passwordConfirmEdit.setText("123456");
        page.passwordEdit.setText("111111");
        page.confirmButton.performClick();
        // The confirm button opens a dialog, and its positive button sends the transfer.
        ShadowDialog.getLatestDialog().findViewById(R.id.transfer_positiveButton).performClick();
    }

    /** 100 from the bank with this bank password and the funds password, confirmed. */
    static void transfer(TransferFragment page, String bankPassword) {
        page.moneyEdit.setText("100");
        page.passwordEdit.setText(bankPassword);
        page.passwordEdit2.setText("111111");
        page.submitButton.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        // The dialog shows the amount typed, 100, before it is confirmed.
        assertEquals("100", ((android.widget.TextView) confirm.findViewById(R.id.transfer_banker_number)).getText().toString());
        confirm.findViewById(R.id.transfer_positiveButton).performClick();
    }
}
