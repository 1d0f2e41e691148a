/*
 * Walks the repurchase screens under Robolectric with a FundTrade login but no trade server,
 * checking which request each screen sends and which screen each step opens. startNext reads the
 * next intent an activity started, asserts its target class and starts that activity with it. This
 * lets one test follow a chain such as entry, menu and holdings. The repurchase check handler is a
 * singleton, so its request and context are cleared after each test.
 */
package com.android.dazhihui.ui.delegate.screen.alrivel;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;
import static app.fund.FundTrade.sent;
import static app.fund.FundTrade.start;

import android.content.Intent;
import android.os.Bundle;
import android.widget.ListView;

import app.alrivel.listeners.AlriVelHoldFragment;
import app.fund.FundTrade;
import app.alrivel.listeners.AlriVelMenuFragment;
import app.alrivel.listeners.EntrustDialogListener;
import app.alrivel.listeners.RepurchaseCheckHandler;
import app.trade.packet.RequestPacket;
import core.app.base.ui.trade.screen.offer.repurchase.FundInputPanel;
import core.app.base.ui.trade.screen.offer.repurchase.OfferConfirmListener;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.alrivel.n.AlriVelEntrustActivity;
import com.android.dazhihui.ui.delegate.screen.alrivel.n.AlriVelFragmentActivity;
import com.android.dazhihui.ui.delegate.screen.alrivel.n.AlriVelMain;
import com.android.dazhihui.ui.delegate.screen.alrivel.n.AlriVelQueryMenu;
import com.android.dazhihui.ui.delegate.screen.alrivel.n.AlriVelTabFragmentActivity;
import com.android.dazhihui.ui.delegate.screen.alrivel.n.AlrivelContinueActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Hashtable;

@RunWith(RobolectricTestRunner.class)
public class AlriVelScreensTest {
    @Before
    public void login() throws Exception {
        FundTrade.login();
    }

    @After
    public void logout() {
        FundTrade.logout();
        // The handler singleton would otherwise keep a finished screen and its request into the
        // next test.
        RepurchaseCheckHandler.getInstance().request = null;
        RepurchaseCheckHandler.getInstance().context = null;
    }

    private <A extends android.app.Activity> A startNext(android.app.Activity from, Class<A> expected) {
        Intent next = shadowOf(from).getNextStartedActivity();
        assertEquals(expected.getName(), next.getComponent().getClassName());
        // Started with the very intent the previous screen built, so its extras reach the new
        // screen.
        return start(expected, next);
    }

    private static Bundle name(String name) {
        Bundle bundle = new Bundle();
        bundle.putString("name_Mark", name);
        return bundle;
    }

    @Test
    public void theNewEntryAsksForTheAgreementAndASignedOneOpensTheMenuOnItsHoldings() {
        AlriVelEntrustNew entry = start(AlriVelEntrustNew.class, new Intent());
        RepurchaseCheckHandler check = RepurchaseCheckHandler.getInstance();
        assertEquals("12376", sent(check.request).funcId);
        // Opening the entry first asks for the agreement: function 12376 with 3 under 1026.
        assertEquals("3", sent(check.request).params.get("1026"));

        // No trade server runs here: the failed send dropped the screen, the reply stands for the server's.
        check.context = entry;
        // Handling a 12376 reply with this 1326 value makes the entry start AlriVelMain.
        check.handleResponse(check.request, FundTrade.reply("12376", new String[]{"1326", "A,1,0|B,2,1"}));
        AlriVelMain main = startNext(entry, AlriVelMain.class);
        AlriVelMenuFragment menu = (AlriVelMenuFragment) main.currentPage;
        // The menu page sends 12190 as soon as it opens.
        assertEquals("12190", sent(menu.request).funcId);

        // Tapping the holdings row opens the fragment host whose page sends 12194.
        menu.holdingLayout.performClick();
        AlriVelFragmentActivity holdings = startNext(main, AlriVelFragmentActivity.class);
        AlriVelHoldFragment hold = (AlriVelHoldFragment) holdings.currentPage;
        assertEquals("12194", sent(hold.request).funcId);
    }

    @Test
    public void theQueryMenuOpensTodaysEntrustsAndDealsAsTabs() {
        Intent intent = new Intent().putExtra("title", "查询");
        AlriVelQueryMenu menu = start(AlriVelQueryMenu.class, intent);
        ListView list = menu.findViewById(R.id.TradeMenu_ListView);
        // The first item is today's entrusts; it opens a tab host whose first title is that item's
        // string and whose first page sends 12284.
        shadowOf(list).performItemClick(0);
        AlriVelTabFragmentActivity tabs = startNext(menu, AlriVelTabFragmentActivity.class);
        assertEquals(menu.getString(R.string.AlriVelMenu_DRWT), tabs.titles[0]);
        assertEquals("12284", sent(((FundInputPanel) tabs.currentPage).request).funcId);
    }

    @Test
    public void anEntrustShowsTheInterestOfItsAmountAndSendsIt() {
        Hashtable<String, String> product = new Hashtable<>();
        product.put("1036", "205001");
        product.put("1037", "报价回购7天");
        product.put("1683", "0.03");
        product.put("1598", "7");
        Intent intent = new Intent().putExtra("title", "回购申报").putExtra("product", product);
        AlriVelEntrustActivity entrust = start(AlriVelEntrustActivity.class, intent);

        entrust.amountInput.setText("10000");
        // With the product's 1683 and 1598 values, an amount of 10000 shows 5.75元; clearing the
        // field shows 0.00元 instead of failing to parse.
        assertEquals("5.75元", entrust.amountText.getText().toString());
        entrust.amountInput.setText("");
        assertEquals("0.00元", entrust.amountText.getText().toString());

        entrust.amountInput.setText("20000");
        // Runs the confirm dialog's action directly; the 12192 request carries the product code
        // under 1036 and the typed amount under 1040.
        new EntrustDialogListener(entrust).onListener();
        RequestPacket packet = sent(entrust.entrustRequest);
        assertEquals("12192", packet.funcId);
        assertEquals("205001", packet.params.get("1036"));
        assertEquals("20000", packet.params.get("1040"));
    }

    @Test
    public void anAmountBegunWithItsPointShowsNoInterestYet() {
        Hashtable<String, String> product = new Hashtable<>();
        product.put("1683", "0.03");
        product.put("1598", "7");
        AlriVelEntrustActivity entrust = start(AlriVelEntrustActivity.class, new Intent().putExtra("product", product));

        entrust.amountInput.setText(".");
        // A lone point is not yet a number, so the interest stays at zero rather than the parse
        // failing.
        assertEquals("0.00元", entrust.amountText.getText().toString());
    }

    @Test
    public void aContinueChangeCarriesTheChosenHoldingAndItsEndDate() {
        AlrivelContinueActivity screen = start(AlrivelContinueActivity.class,
                new Intent().putExtra("name_Mark", "报价回购7天").putExtra("code_mark", "205001")
                        .putExtra("account", "A100000001"));
        // Opening the screen queries the holdings with 12194.
        assertEquals("12194", sent(screen.queryRequest).funcId);
        assertNotNull(screen.productText.getText());

        // With modify mode on, confirming sends modifyRequest under the screen's setupCode
        // function. It carries the code, the account, and under 1287 the end date stripped of its
        // dashes.
        screen.modifyMode = true;
        screen.orderDateText.setText("2026-12-31");
        new OfferConfirmListener(screen).onListener();
        RequestPacket packet = sent(screen.modifyRequest);
        assertEquals(String.valueOf(screen.setupCode), packet.funcId);
        assertEquals("205001", packet.params.get("1036"));
        assertEquals("A100000001", packet.params.get("1019"));
        assertEquals("20261231", packet.params.get("1287"));
    }

    @Test
    public void theTradeMenusRepurchaseEntryOpensTheRepurchaseMenuOnItsProducts() {
        AlriVelQueryMenu from = start(AlriVelQueryMenu.class, new Intent());
        // Dispatching the trade menu target 32011 opens AlriVelEntrust, whose menu page sends
        // 12190.
        app.fund.dispatch.TradeMenuTarget.startMenu(from, new app.fund.dispatch.TradeMenuTarget(32011));
        AlriVelEntrust entry = startNext(from, AlriVelEntrust.class);
        AlriVelMenuFragment menu = (AlriVelMenuFragment) entry.currentPage;
        assertEquals("12190", sent(menu.request).funcId);
    }

    @Test
    public void theAutoBalanceNoticeLinksTheAgreementFromItsFirstTitleMark() {
        com.android.dazhihui.ui.delegate.screen.alrivel.n.AlriVelAutoBalanceSetting setting =
                start(com.android.dazhihui.ui.delegate.screen.alrivel.n.AlriVelAutoBalanceSetting.class, new Intent());
        android.text.Spanned notice = (android.text.Spanned) setting.linkText.getText();
        app.alrivel.listeners.AutoBalanceLinkSpan[] links =
                notice.getSpans(0, notice.length(), app.alrivel.listeners.AutoBalanceLinkSpan.class);
        // The link span starts at the first 《 title mark, and tapping it opens BrowserActivity
        // with a nexturl extra.
        assertEquals(notice.toString().indexOf("《"), notice.getSpanStart(links[0]));
        links[0].onClick(setting.linkText);
        Intent browser = shadowOf(setting).getNextStartedActivity();
        assertEquals(com.android.dazhihui.ui.screen.BrowserActivity.class.getName(), browser.getComponent().getClassName());
        assertNotNull(browser.getStringExtra("nexturl"));
    }
}
