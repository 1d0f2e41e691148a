/*
 * Tests the fund "more" menu, the LOF tab screen, the ETF buy page, and the conversion form
 * reached from menu row 1. The tap helper clicks a menu row and returns the intent that row
 * started. Tests that send orders log in inside the test and log out in finally, while the
 * menu-only tests run without a session. The conversion tests check that the fund picker's result
 * fills the form, and that each confirmed prompt sends the order again with the same entered
 * values and a count that rises.
 */
package com.android.dazhihui.ui.delegate.screen.fundnew;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import app.format.AppConfig;
import app.fund.FundTrade;
import app.fund.autoinvest.ui.FundEntrustFragment;
import app.fund.company.FundCategoryFragment;
import app.fund.company.FundTransferFragment;
import app.login.listeners.FundMenuFragment;
import app.trade.packet.RequestPacket;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.fund.LOFFundMenu;
import com.android.melnero.ui.delegate.screen.fund.FundFragmentActivity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The fund "more" menu and the LOF fund tab screen. */
@RunWith(RobolectricTestRunner.class)
public class FundMenusTest {

    /**
     * The row view comes from the adapter with a null convertView and is passed to
     * performItemClick with the position as its id. The intent returned is the next one the menu
     * started, or null if the row started nothing.
     */
    private static Intent tap(FundMoreMenu menu, int position) {
        ListView list = menu.findViewById(R.id.FundMenu_ListView);
        View row = list.getAdapter().getView(position, null, list);
        list.performItemClick(row, position, position);
        return shadowOf(menu).getNextStartedActivity();
    }

    @Test
    public void moreMenuOpensTheScreenNamedByTheTappedRow() {
        FundMoreMenu menu = Robolectric.buildActivity(FundMoreMenu.class).setup().get();
        // The menu has four rows.
        assertEquals(4, menu.menuItems.length);

        // Row 1 opens FundFragmentActivity with mark_type 32 and no id_Mark, while row 2 gives
        // mark_type 33 and id_Mark 11906.
        Intent conversion = tap(menu, 1);
        assertEquals(FundFragmentActivity.class.getName(), conversion.getComponent().getClassName());
        assertEquals(32, conversion.getExtras().getInt("mark_type"));
        assertTrue(!conversion.getExtras().containsKey("id_Mark"));

        Intent dividend = tap(menu, 2);
        assertEquals(33, dividend.getExtras().getInt("mark_type"));
        assertEquals(11906, dividend.getExtras().getInt("id_Mark"));
    }

    @Test
    public void lofMenuFoldsSplitAndMergeUnderMore() {
        LOFFundMenu menu = Robolectric.buildActivity(LOFFundMenu.class).setup().get();
        // There are four tabs: three entrust pages, then a "more" fragment.
        assertEquals(4, menu.fragments.size());
        // call, buy, sell: the entrust page's id_Mark follows the tab's name, not its place
        assertEquals(2, menu.fragments.get(0).getArguments().getInt("id_Mark"));
        assertEquals(0, menu.fragments.get(1).getArguments().getInt("id_Mark"));
        assertEquals(1, menu.fragments.get(2).getArguments().getInt("id_Mark"));
        // Only the second tab is checked for its FundEntrustFragment type.
        assertTrue(menu.fragments.get(1) instanceof FundEntrustFragment);
        // The fourth tab's "moremenu" list holds the JJFC and then the JJHB strings, in that
        // order.
        assertTrue(menu.fragments.get(3) instanceof FundMenuFragment);
        assertEquals(Arrays.asList(menu.getString(R.string.LOFFundMenu_JJFC), menu.getString(R.string.LOFFundMenu_JJHB)),
                menu.fragments.get(3).getArguments().getStringArrayList("moremenu"));
    }

    @Test(timeout = 60000)
    public void etfBuyOpensTheFundOrderPage() {
        // the extras the fund menu list's ETF buy row gives
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FundFragmentActivity.class)
                .putExtra("id_Mark", 0).putExtra("mark_type", 37)
                .putExtra("name_Mark", RuntimeEnvironment.getApplication().getString(R.string.ETFFundMenu_SingleMarketBuy));
        // Extras id_Mark 0 and mark_type 37 are expected to give the autoinvest FundMenuFragment,
        // not the login-listener class of the same simple name imported above, so the full name is
        // used here.
        FundFragmentActivity screen = Robolectric.buildActivity(FundFragmentActivity.class, intent).setup().get();
        assertTrue(screen.currentFragment instanceof app.fund.autoinvest.ui.FundMenuFragment);
        // The if_btn view must be shown on that page.
        assertTrue(screen.currentFragment.getView().findViewById(R.id.if_btn).isShown());
    }

    @Test(timeout = 60000)
    public void conversionPicksItsFundFromTheFundList() throws Exception {
        // The login happens inside the test, and finally logs out even when an assertion fails.
        FundTrade.login();
        try {
            FundFragmentActivity form = FundTrade.start(FundFragmentActivity.class, tap(FundTrade.start(FundMoreMenu.class, null), 1));
            FundTransferFragment page = (FundTransferFragment) form.currentFragment;
            // A width above 0 shows the image was laid out before it is clicked.
            assertTrue(page.gotoImage.getWidth() > 0);
            page.gotoImage.performClick();
            Intent pick = shadowOf(form).getNextStartedActivity();
            // The picker intent is started as another FundFragmentActivity, whose fragment is the
            // fund list.
            FundFragmentActivity picker = FundTrade.start(FundFragmentActivity.class, pick);
            FundCategoryFragment funds = (FundCategoryFragment) picker.currentFragment;
            funds.handleResponse(funds.request, FundTrade.reply("11916", new String[]{"1090", "161005"},
                    new String[]{"1091", "富国天惠"}, new String[]{"1094", "2.3150"}));
            // Pending main-looper tasks are run so the list has a first child row to click.
            ShadowLooper.idleMainLooper();
            funds.listView.getChildAt(0).findViewById(R.id.ll_title).performClick();
            // The picker's result code and intent are handed back to the form by hand, since the
            // test does not route results between activities.
            shadowOf(form).receiveResult(pick, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
            assertEquals("161005", page.stockCodeInput.getText().toString());
            // Picking a fund fills the code box and sends the info request with field 1090 set to
            // that code.
            assertEquals("161005", FundTrade.sent(page.infoRequest).params.get("1090"));
        } finally {
            FundTrade.logout();
        }
    }

    @Test(timeout = 60000)
    public void aConversionAskedTwiceIsSentAgainWithItsValuesEachTime() throws Exception {
        FundTrade.login();
        try {
            FundFragmentActivity form = FundTrade.start(FundFragmentActivity.class, tap(FundTrade.start(FundMoreMenu.class, null), 1));
            FundTransferFragment page = (FundTransferFragment) form.currentFragment;
            page.quantityInput.setText("100");
            page.passwordInput.setText("1234");
            // sendOrder sends the first submit with "1". Each prompt reply then carries 1396 "1"
            // and a message in 1208.
            FundTransferFragment.sendOrder(page, "1");
            for (int ask = 2; ask <= 3; ask++) {
                page.handleResponse(page.submitRequest, FundTrade.reply("11904", new String[]{"1396", "1"}, new String[]{"1208", "确认转换？"}));
                FundTrade.confirm(form);
                RequestPacket resent = FundTrade.sent(page.submitRequest);
                assertEquals("100", resent.params.get("1095"));
                assertEquals("1234", resent.params.get("1093"));
                // Each confirmed prompt sends the order again with quantity 1095 "100" and 1093
                // "1234" unchanged, while field 1396 counts up to 2 and then 3.
                assertEquals(String.valueOf(ask), resent.params.get("1396"));
            }
        } finally {
            FundTrade.logout();
        }
    }

    @Test(timeout = 60000)
    public void aConfirmedEntrustPromptSendsTheOrderAgainWithItsValues() throws Exception {
        FundTrade.login();
        // This setting makes the form send entrustRequest, and finally sets it back to null.
        AppConfig.set("useEntrustRequest", "true");
        try {
            FundFragmentActivity form = FundTrade.start(FundFragmentActivity.class, tap(FundTrade.start(FundMoreMenu.class, null), 1));
            FundTransferFragment page = (FundTransferFragment) form.currentFragment;
            page.entrustNo = "E01";
            page.quantityInput.setText("100");
            page.passwordInput.setText("1234");
            // onSuccess(null) starts the order, and the reply to entrustRequest then carries a
            // prompt in field 1208.
            page.onSuccess(null);
            page.handleResponse(page.entrustRequest, FundTrade.reply("12866", new String[]{"1208", "确认转换？"}, new String[]{"1042", "88"}));
            FundTrade.confirm(form);
            RequestPacket resent = FundTrade.sent(page.entrustRequest);
            // After confirming, the resend carries entrustNo in 6003, the quantity in 6067 and the
            // password-box text in 1040, with field 1396 set to "2".
            assertEquals("E01", resent.params.get("6003"));
            assertEquals("100", resent.params.get("6067"));
            assertEquals("1234", resent.params.get("1040"));
            assertEquals("2", resent.params.get("1396"));
        } finally {
            AppConfig.set("useEntrustRequest", null);
            FundTrade.logout();
        }
    }
}
