/*
 * Robolectric tests for the margin screens, run with FundTrade's login. They cover
 * MarginCommonScreen's tabs and their requests, the cancel-list look under each cancel mode,
 * picking a repay contract, the repay and interest submissions, the extension rules screen, and
 * the secure-keyboard password flow.
 */
package com.android.melnero.ui.delegate.screen.margin;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static app.fund.FundTrade.sent;
import static app.fund.FundTrade.start;

import android.app.Activity;
import android.content.Intent;
import android.widget.ListView;

import app.ads.AppSettings2;
import app.futures.contractbook.CancelListFragmentAlt;
import app.futures.contractbook.MarginQueryMenuFragment;
import app.futures.contractbook.MarginRepayFragment2;
import app.futures.contractbook.PositionFragment;
import app.format.AppConfig;
import app.fund.FundTrade;
import app.trade.packet.RequestPacket;
import app.ui.theme.StyleMode;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.margin.MarginQueryActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;


@RunWith(RobolectricTestRunner.class)
public class MarginCommonScreenTest {
    /**
     * Each test runs between FundTrade.login and FundTrade.logout.
     */
    @Before
    public void login() throws Exception {
        FundTrade.login();
    }

    @After
    public void logout() {
        // cancel_mode is cleared so that a test which sets it does not change the cancel tab of
        // later tests.
        AppConfig.set("cancel_mode", null);
        FundTrade.logout();
    }

    @Test
    public void theCreditTradeScreenShowsItsHoldingsCancelAndQueryTabs() {
        // Type 3 opens the screen on the holdings tab.
        MarginCommonScreen screen = start(MarginCommonScreen.class, new Intent().putExtra("type", 3));
        assertTrue(screen.currentFragment instanceof PositionFragment);

        // cancel_mode 1 is set before tab 2 is tapped, so that tab opens CancelListFragmentAlt,
        // which sends 12140.
        AppConfig.set("cancel_mode", "1");
        screen.tabViews[2].performClick();
        // The fragment change from the tap runs on the main looper, so the looper is idled before
        // currentFragment is read.
        ShadowLooper.idleMainLooper();
        CancelListFragmentAlt cancels = (CancelListFragmentAlt) screen.currentFragment;
        assertEquals("12140", sent(cancels.request).funcId);

        screen.tabViews[4].performClick();
        ShadowLooper.idleMainLooper();
        MarginQueryMenuFragment menu = (MarginQueryMenuFragment) screen.currentFragment;
        // The entry is found by its label rather than a fixed row, and it is clicked with a real
        // row view from the adapter.
        int entrusts = java.util.Arrays.asList(menu.menuItems).indexOf(screen.getString(R.string.MarginCommonQueryMenu_DRWT));
        menu.listView.performItemClick(menu.adapter.getView(entrusts, null, menu.listView), entrusts, entrusts);
        Intent query = shadowOf(screen).getNextStartedActivity();
        assertEquals(MarginQueryActivity.class.getName(), query.getComponent().getClassName());
        assertEquals(12138, query.getIntExtra("id_Mark", 0));

        // The started intent is passed to MarginQueryActivity, whose page sends 12138 with 1026
        // set to 2.
        MarginQueryActivity list = start(MarginQueryActivity.class, query);
        MarginRepayFragment2 page = (MarginRepayFragment2) list.currentPage;
        RequestPacket packet = sent(page.request);
        assertEquals("12138", packet.funcId);
        assertEquals("2", packet.params.get("1026"));
    }

    @Test
    public void inCancelMode0TheCancelTabIsTheCancellableOrdersList() {
        // With cancel_mode unset, type 2 opens on a MarginRepayFragment2 of category 12140 instead
        // of the alternative cancel list.
        MarginCommonScreen screen = start(MarginCommonScreen.class, new Intent().putExtra("type", 2));
        MarginRepayFragment2 cancels = (MarginRepayFragment2) screen.currentFragment;
        assertEquals(12140, cancels.category);
        assertEquals("12140", sent(cancels.request).funcId);
    }

    @Test
    public void theStyleToggleSwitchesTheLookOfTheCancelListInCancelMode1() {
        AppConfig.set("cancel_mode", "1");
        MarginCommonScreen screen = start(MarginCommonScreen.class, new Intent().putExtra("type", 2));
        CancelListFragmentAlt cancels = (CancelListFragmentAlt) screen.currentFragment;
        // OnChildClick acts on the tag of the view it receives; tag 2 is the style toggle.
        android.view.View toggle = new android.view.View(screen);
        toggle.setTag(2);
        // Two clicks check both directions: the table is hidden in the ORIGINAL style and shown in
        // the other, whatever style the test starts in.
        for (int i = 0; i < 2; i++) {
            screen.OnChildClick(toggle);
            boolean cards = AppSettings2.getInstance().styleMode == StyleMode.ORIGINAL;
            assertEquals(cards ? android.view.View.GONE : android.view.View.VISIBLE, ((android.view.View) cancels.tableLayout).getVisibility());
        }
    }

    @Test
    public void aContractPickedForARepayGoesBackWithWhatItStillNeeds() {
        Intent intent = new Intent().putExtra("id_Mark", 12370).putExtra("mark_type", 1).putExtra("hk_type", 0);
        MarginQueryActivity list = start(MarginQueryActivity.class, intent);
        MarginRepayFragment2 page = (MarginRepayFragment2) list.currentPage;
        assertEquals("12370", sent(page.request).funcId);
        // The reply gives one row: code 600000 under 1036, contract HT001 under 1911, serial 77
        // under 1221 and the amount 1200.50 under 1469.
        page.handleResponse(page.request, FundTrade.reply("12370", new String[]{"1036", "600000"}, new String[]{"1911", "HT001"},
                new String[]{"1221", "77"}, new String[]{"1463", ""}, new String[]{"1469", "1200.50"}));
        ShadowLooper.idleMainLooper();

        // Calling fillRow ends the pick: the activity finishes and returns that row's values.
        page.fillRow(null, 0, new String[0], new String[0]);
        assertTrue(list.isFinishing());
        Intent result = shadowOf(list).getResultIntent();
        // The result extras carry the reply fields 1911, 1221, 1469 and 1036, in that order.
        assertEquals("HT001", result.getStringExtra("alsocontractnum_repayment"));
        assertEquals("77", result.getStringExtra("alsoserialnum_repayment"));
        assertEquals("1200.50", result.getStringExtra("aslsosssineed_repayment"));
        assertEquals("600000", result.getStringExtra("code_repayment"));
    }

    @Test
    public void theRepayPanelRepaysAllThatIsOwedAsTheRepaymentOrder() {
        // MarginDebtQueryMenu only hosts the panel. commitNow adds the panel at once, so its views
        // exist for the lines that follow.
        androidx.fragment.app.FragmentActivity host = start(com.android.dazhihui.ui.delegate.screen.margin.MarginDebtQueryMenu.class, new Intent());
        app.client.main.ui.trade.screen.margin.FundBuyPanel panel = new app.client.main.ui.trade.screen.margin.FundBuyPanel();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, panel).commitNow();
        panel.needBackInput.setText("800.00");
        // The all button copies the needed amount, 800.00, into the repay field.
        panel.allButton.performClick();
        assertEquals("800.00", panel.repayAmountInput.getText().toString());

        // PurchaseHelper's onListener submits 12026 with 1026 set to 5 and the amount under 1041.
        new app.client.main.ui.trade.screen.margin.PurchaseHelper(panel).onListener();
        RequestPacket packet = sent(panel.submitRequest);
        assertEquals("12026", packet.funcId);
        assertEquals("5", packet.params.get("1026"));
        assertEquals("800.00", packet.params.get("1041"));
    }

    @Test
    public void anInterestRepayPicksItsContractFromTheDebtListAndSendsTheAmount() {
        com.android.dazhihui.ui.delegate.screen.margin.MarginAlsoInterest screen =
                start(com.android.dazhihui.ui.delegate.screen.margin.MarginAlsoInterest.class, new Intent());
        screen.contractButton.performClick();
        // The contract button starts MarginQueryActivity for a result, with id_Mark 12416 and
        // hk_type 2.
        Intent pick = shadowOf(screen).getNextStartedActivityForResult().intent;
        assertEquals(MarginQueryActivity.class.getName(), pick.getComponent().getClassName());
        assertEquals(12416, pick.getIntExtra("id_Mark", 0));
        assertEquals(2, pick.getIntExtra("hk_type", 0));

        // Returning serial 77 with result code 1 makes the screen query that contract, with 77
        // under 1221.
        shadowOf(screen).receiveResult(pick, 1, new Intent().putExtra("alse_serialnum", "77"));
        assertEquals("77", sent(screen.contractQueryRequest).params.get("1221"));

        screen.repayAmountInput.setText("35.20");
        // The interest submission sends 12026 with the typed amount under 1041 and the picked
        // serial under 1221.
        new app.futures.contractbook.InterestDialogListener(screen).onListener();
        RequestPacket packet = sent(screen.submitRequest);
        assertEquals("12026", packet.funcId);
        assertEquals("35.20", packet.params.get("1041"));
        assertEquals("77", packet.params.get("1221"));
    }

    @Test
    public void theExtensionRulesOpenTheExtensionScreenWithTheirExtras() {
        com.android.dazhihui.ui.delegate.screen.margin.MarginContractExtensionRuleScreen rules = start(
                com.android.dazhihui.ui.delegate.screen.margin.MarginContractExtensionRuleScreen.class,
                new Intent().putExtra("name_Mark", "合约展期"));
        // The open button starts MarginContractExtensionMain with the same name_Mark and finishes
        // the rules screen.
        rules.findViewById(R.id.open_btn).performClick();
        Intent next = shadowOf(rules).getNextStartedActivity();
        assertEquals(com.android.dazhihui.ui.delegate.screen.margin.MarginContractExtensionMain.class.getName(),
                next.getComponent().getClassName());
        assertEquals("合约展期", next.getStringExtra("name_Mark"));
        assertTrue(rules.isFinishing());
    }

    @Test
    public void thePasswordsAreTypedOnTheSecureKeyboardOneAfterAnotherAndTheLastSubmits() {
        com.android.dazhihui.ui.delegate.screen.margin.AccountPass pass = start(
                com.android.dazhihui.ui.delegate.screen.margin.AccountPass.class, new Intent().putExtra("type", 0));
        // the focus changes as the screen's fields report them
        pass.firstInput.getOnFocusChangeListener().onFocusChange(pass.firstInput, true);
        // Each focus change points the secure keyboard at the focused field and shows it.
        assertTrue(pass.keyboard.editText == pass.firstInput);
        assertEquals(android.view.View.VISIBLE, pass.keyboard.keyboardView.getVisibility());
        pass.firstInput.setText("111111");
        pass.secondInput.getOnFocusChangeListener().onFocusChange(pass.secondInput, true);
        assertTrue(pass.keyboard.editText == pass.secondInput);
        pass.secondInput.setText("222222");
        pass.thirdInput.getOnFocusChangeListener().onFocusChange(pass.thirdInput, true);
        assertTrue(pass.keyboard.editText == pass.thirdInput);
        // The third field repeats the second.
        pass.thirdInput.setText("222222");

        // onDone hides the keyboard as INVISIBLE and sends 13070 with the first field under 1324
        // and the second under 1208.
        pass.keyboard.hideListener.onDone();
        assertEquals(android.view.View.INVISIBLE, pass.keyboard.keyboardView.getVisibility());
        RequestPacket packet = sent(pass.pendingResponse);
        assertEquals("13070", packet.funcId);
        assertEquals("111111", packet.params.get("1324"));
        assertEquals("222222", packet.params.get("1208"));
    }
}
