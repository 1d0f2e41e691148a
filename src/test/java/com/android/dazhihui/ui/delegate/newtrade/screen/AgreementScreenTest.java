/*
 * Drives the screens reached through the account analysis agreement under Robolectric. It covers
 * the agreement's sign request and reply dialog, the account diagnosis list fed by a local trade
 * server, and the portfolio page's history entry and its single page across recreation. Each test
 * logs in through FundTrade first and logs out after. The shared agreement state is cleared so
 * that a signed state from one test does not carry into the next.
 */
package com.android.dazhihui.ui.delegate.newtrade.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;

import app.fund.FundTrade;
import app.net.protocol.ParsedMessage;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import app.trade.packet2.Packet;
import app.trade.packet2.ParamBuilder;

import android.view.View;

import app.diagnosis.ui.StockDiagnosisFragment;
import app.request.QuoteServerTest;
import app.trade.TradeSessionTest;

import com.android.dazhihui.R;
import app.invest.portfolio.group.InvestGroupScreen;

import com.android.dazhihui.ui.delegate.newtrade.accountdiagnosis.AccountDiagnosisMainScreen;
import com.android.dazhihui.ui.delegate.newtrade.portfolio.ChangePosHisScreen;
import com.android.dazhihui.ui.delegate.newtrade.portfolio.PortfolioScreen;
import com.android.dazhihui.ui.delegate.newtrade.riskcontrol.RiskControlScreen;
import com.android.melnero.ui.widget.BaseDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import servers.TradeServer;

/** The account analysis agreement: signed, its answer is shown and confirming it opens the screen it was asked for. */
@RunWith(RobolectricTestRunner.class)
public class AgreementScreenTest {
    @Before
    public void login() throws Exception {
        FundTrade.login();
    }

    @After
    public void logout() {
        FundTrade.logout();
        // Static, so it would outlive the test; the signed test sets it to "1".
        ParamBuilder.agreementState = null;
    }

    @Test
    public void theSignedAgreementOpensItsScreen() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AgreementScreen.class)
                .putExtra("screenId", 2).putExtra("agreementStr", "协议正文");
        AgreementScreen screen = FundTrade.start(AgreementScreen.class, intent);
        assertEquals("协议正文", screen.textView.getText().toString());
        screen.button.performClick();
        assertEquals(12, screen.prq.packets[0].type);

        RequestPacket reply = TradeManager.createRequest("12");
        reply.params.put("1208", "signed");
        // The reply is built locally as a type 12 packet with "signed" under 1208 and handed
        // straight to handleResponse.
        screen.handleResponse(screen.prq, new ParsedMessage(new Packet(12, reply.build()), 0));
        // The dialog is added through the main looper, so the looper must run before the fragments
        // are read.
        ShadowLooper.idleMainLooper();
        String shown = null;
        // Keeps the content of the last BaseDialog found, or null if there is none.
        for (Fragment f : screen.getFragmentManager().getFragments()) {
            shown = f instanceof BaseDialog ? ((BaseDialog) f).content : shown;
        }
        assertEquals("signed", shown);
        FundTrade.confirm(screen);
        // Confirming the dialog records the agreement as signed ("1") and starts the screen for
        // screenId 2; that screen then stays open rather than finishing.
        assertEquals("1", ParamBuilder.agreementState);
        assertEquals(RiskControlScreen.class.getName(),
                Shadows.shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
        assertFalse(FundTrade.start(RiskControlScreen.class, null).isFinishing());
    }

    @Test
    public void theAccountDiagnosisListsTheHoldingsEachWithItsDiagnosis() throws Exception {
        TradeServer server = TradeSessionTest.serve();
        try {
            Robolectric.buildActivity(Activity.class).setup(); // the screen in front when the login reply comes
            TradeSessionTest.login(0, server.account(), server.password(), new String[][]{{"1", "A100000001", "1"}}, server.salt());
            AccountDiagnosisMainScreen screen = FundTrade.start(AccountDiagnosisMainScreen.class, null); // as the signed agreement opens it
            StockDiagnosisFragment page = (StockDiagnosisFragment) screen.getSupportFragmentManager().findFragmentById(R.id.trade_content);
            QuoteServerTest.await(() -> page.adapter.getCount() == 2);
            View row = page.adapter.getView(0, null, page.listView);
            assertEquals("浦发银行", ((StockDiagnosisFragment.ViewHolder) row.getTag()).nameText.getText().toString());
        } finally {
            TradeSessionTest.stop(server);
        }
    }

    @Test
    public void thePortfolioPagesRebalancingHistoryEntryOpensItsScreen() {
        PortfolioScreen screen = FundTrade.start(PortfolioScreen.class, null); // as the signed agreement opens it
        InvestGroupScreen page = (InvestGroupScreen) screen.getSupportFragmentManager().findFragmentById(R.id.trade_content);
        // A positive width shows the button was laid out, not just created, before it is clicked.
        assertTrue(page.changePosHistoryButton.getWidth() > 0);
        page.changePosHistoryButton.performClick();
        assertEquals(ChangePosHisScreen.class.getName(), Shadows.shadowOf(screen).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void thePortfolioKeepsOnePageWhenItsScreenIsRecreated() {
        ActivityController<PortfolioScreen> host = Robolectric.buildActivity(PortfolioScreen.class).setup();
        // Recreation restores the fragment manager's saved page; one fragment afterwards means the
        // screen did not add a second page on top of it.
        host.recreate();
        ShadowLooper.idleMainLooper();
        assertEquals(1, host.get().getSupportFragmentManager().getFragments().size());
        // Tears the activity down so it stops receiving lifecycle callbacks in later tests.
        host.pause().stop().destroy();
    }
}
