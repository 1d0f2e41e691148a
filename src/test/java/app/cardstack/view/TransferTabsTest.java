package app.cardstack.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;

import app.fund.FundTrade;
import app.trade.TradeSessionTest;
import app.trade.cancel.CancelOrderFragment;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.bank.TransferMenuNew;

import java.util.function.BooleanSupplier;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import servers.TradeServer;

/** The bank transfer screen against the trade server stand-in: its tabs read the banks it asks for, a transfer goes out as 11122. */
@RunWith(RobolectricTestRunner.class)
public class TransferTabsTest {
    TradeServer server;

    @After
    public void tearDown() throws Exception {
        FundTrade.logout();
        TradeSessionTest.stop(server);
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        for (long end = System.currentTimeMillis() + 120_000; !done.getAsBoolean() && System.currentTimeMillis() < end; ) {
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
        assertTrue(done.getAsBoolean());
    }

    @Test
    public void theTabsShowTheBanksAndABankToSecuritiesTransferReachesTheServer() throws Exception {
        server = TradeSessionTest.serve();
        Robolectric.buildActivity(Activity.class).setup();
        TradeSessionTest.login(0, server.account(), server.password(), new String[][]{{"1", "A100000001", "1"}}, server.salt());
        TransferMenuNew menu = FundTrade.start(TransferMenuNew.class, new Intent(RuntimeEnvironment.getApplication(), TransferMenuNew.class));

        await(() -> menu.bankList != null);
        assertEquals(3, menu.viewPager.getAdapter().getCount());
        assertTrue(menu.fragments.get(2) instanceof CancelOrderFragment);
        TransferFragment transferIn = (TransferFragment) menu.fragments.get(0);
        assertEquals(1, menu.bankList.size());
        await(() -> transferIn.bankSpinner.getDataList().size() == 1);

        transferIn.moneyEdit.setText("100");
        transferIn.passwordEdit.setText("123456");
        transferIn.passwordEdit2.setText("654321");
        transferIn.submitButton.performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        assertEquals("100", ((android.widget.TextView) confirm.findViewById(R.id.transfer_banker_number)).getText().toString());
        confirm.findViewById(R.id.transfer_positiveButton).performClick();
        await(() -> ShadowToast.getTextOfLatestToast() != null && ShadowToast.getTextOfLatestToast().contains("11122"));
    }
}
