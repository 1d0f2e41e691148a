/*
 * Runs the margin panels RepaymentPanel, CreditAssetPanel and CollateralTransferPanel against a
 * TradeServer with a logged-in session. Each panel builds its form into a bare LinearLayout on a
 * TradeBaseActivity, not inside a frame. Answers arrive after a query, so the assertions wait with
 * TradeJobsTest.await until the expected text or list appears. shown scans every dialog
 * ShadowDialog recorded, because after a repayment's answer the panel asks the amounts again.
 */
package com.melnero.gpad.trade.panel;

import static com.android.dazhihui.ui.delegate.screen.trade.TradeJobsTest.await;
import static org.junit.Assert.assertEquals;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import app.trade.TradeSessionTest;
import app.trade.packet.RequestPacket;

import com.melnero.gpad.TradeBaseActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import servers.TradeServer;

/** The margin frame's panels against the trade server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PadMarginPanelsTest {
    private TradeServer server;
    private TradeBaseActivity activity;
    private LinearLayout container;

    @Before
    public void setUp() throws Exception {
        server = TradeSessionTest.serve();
        // The base activity hosts the panels' dialogs and requests; the container is created on it
        // after login.
        activity = Robolectric.buildActivity(TradeBaseActivity.class).setup().get();
        TradeSessionTest.login(0, server.account(), server.password(), new String[][]{{"1", "A100000001", "1"}, {"2", "0100000001", "1"}}, server.salt());
        container = new LinearLayout(activity);
    }

    @After
    public void tearDown() throws Exception {
        TradeSessionTest.logout();
        TradeSessionTest.stop(server);
    }

    private ViewGroup form() {
        // A panel's form is the container's first child.
        return (ViewGroup) container.getChildAt(0);
    }

    /** Whether a message dialog with this text was shown. */
    private static boolean shown(String text) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof AlertDialog && text.equals(Shadows.shadowOf((AlertDialog) dialog).getMessage().toString())) {
                return true;
            }
        }
        return false;
    }

    @Test
    public void cashRepaymentAsksTheAmountsAndSendsTheAmountAsTheCreditOrder() throws Exception {
        RepaymentPanel panel = new RepaymentPanel(container, activity, RepaymentPanel.CASH);
        panel.show();
        // the amounts (12124, no code): nothing is owed, so nothing can be repaid
        await(() -> "0.00".equals(panel.needView.getText().toString()));
        // The cash page hides the row that holds the code input.
        assertEquals(View.GONE, ((View) panel.codeInput.getParent()).getVisibility());

        panel.amountInput.setText("1000");
        // The submit button is the form's last child. Its click opens a confirm dialog, and that
        // dialog's positive button sends the order.
        form().getChildAt(form().getChildCount() - 1).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // its answer is shown, then the amounts are asked again
        await(() -> shown("还款金额有误：可还0.00元。"));
    }

    @Test
    public void theStockPageInPlaceLooksTheCodeUpAndShowsHowManyCanBeReturned() throws Exception {
        RepaymentPanel panel = new RepaymentPanel(container, activity, RepaymentPanel.CASH);
        panel.show();
        // switchPage turns the same panel to the stock page in place: the code row is shown and
        // the owed-amount row is hidden.
        panel.switchPage(RepaymentPanel.STOCK);
        assertEquals(View.VISIBLE, ((View) panel.codeInput.getParent()).getVisibility());
        assertEquals(View.GONE, ((View) panel.needView.getParent()).getVisibility());

        panel.codeInput.setText("600000");
        // Typing the code starts a lookup; both the available count and the name come from the
        // server's answer.
        await(() -> "0".equals(panel.availableView.getText().toString())); // no shares owed to return
        assertEquals("浦发银行", panel.nameView.getText().toString());
    }

    @Test
    public void creditAssetsShowTheAccountsLimits() throws Exception {
        CreditAssetPanel panel = new CreditAssetPanel(container, activity);
        panel.show();
        // Waits until the form's first child is a ListView with rows, because the list appears
        // only once the answer has arrived.
        await(() -> form().getChildAt(0) instanceof ListView && ((ListView) form().getChildAt(0)).getAdapter().getCount() > 0);
        ListView list = (ListView) form().getChildAt(0);
        // The list has one row per entry in FIELDS, each shown as a label and its value; rows 0, 1
        // and 3 are checked here.
        assertEquals(CreditAssetPanel.FIELDS.length, list.getAdapter().getCount());
        assertEquals("融资当前额度：200000.00", list.getAdapter().getItem(0));
        assertEquals("融资已用额度：0.00", list.getAdapter().getItem(1));
        assertEquals("融券当前额度：100000.00", list.getAdapter().getItem(3));

        // The collateral panel is shown in the same container, so form() now returns its form.
        new CollateralTransferPanel(container, activity).show(); // what a transfer takes (12350): the holdings
        await(() -> form().getChildAt(0) instanceof ListView && ((ListView) form().getChildAt(0)).getAdapter().getCount() == 2);
        // Each holding row is the code and the name joined by two spaces.
        assertEquals("600000  浦发银行", ((ListView) form().getChildAt(0)).getAdapter().getItem(0));
    }
}
