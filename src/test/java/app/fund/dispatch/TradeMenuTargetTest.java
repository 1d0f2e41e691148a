/*
 * Checks where TradeMenuTarget sends fund menu entries. Each test launches an entry from a bare
 * activity and builds the started intent's screen. Replies are then fed through the screen's
 * handleResponse in the order the screen sends its requests. For the fund home, a reply to the
 * first request triggers the holdings request, and each holding becomes a list row. With isFundV2
 * set, the home instead uses an init request followed by a paged request, listed with columns from
 * the dictionary. Without a session, the ETF entry no longer opens its tabs. Config flags set by a
 * test are cleared after it.
 */
package app.fund.dispatch;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import app.format.AppConfig;
import app.fund.FundTrade;
import app.fund.autoinvest.ui.FundAutoInvestFragment;
import app.trade.packet.TradeManager;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.FundActivityNew;
import com.android.dazhihui.ui.delegate.screen.fund.FundAutoInvestmentMain;
import com.android.melnero.ui.delegate.screen.fund.ETFFundMenu;
import com.android.melnero.ui.delegate.screen.fund.FundFragmentActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

/** The trade menu's fund entries: the new fund home screen and its holdings, the ETF tabs. */
@RunWith(RobolectricTestRunner.class)
public class TradeMenuTargetTest {
    @Before
    public void login() throws Exception {
        FundTrade.login();
        // The new fund screen is switched on for every test here and cleared in logout.
        AppConfig.set("isNewFundScreen", "true");
    }

    @After
    public void logout() {
        // Passing null clears the flag, so later tests do not see it.
        AppConfig.set("isNewFundScreen", null);
        FundTrade.logout();
    }

    /**
     * Starts the entry for functionId from a bare activity and returns the intent it launched.
     */
    private static Intent open(int functionId) {
        Activity menu = Robolectric.buildActivity(Activity.class).setup().get();
        TradeMenuTarget.startMenu(menu, new TradeMenuTarget(functionId));
        return shadowOf(menu).getNextStartedActivity();
    }

    @Test
    public void theFundEntryOpensTheFundHomeWhoseHoldingsRedeemOnTheirButton() {
        // Entry 31200 opens FundActivityNew while isNewFundScreen is set.
        Intent intent = open(31200);
        assertEquals(FundActivityNew.class.getName(), intent.getComponent().getClassName());
        FundActivityNew home = Robolectric.buildActivity(FundActivityNew.class, intent).setup().get();
        // The home sends 11104 first; the holdings query 11906 goes out only after that reply.
        assertEquals("11104", FundTrade.sent(home.totalRequest).funcId);
        home.handleResponse(home.totalRequest, FundTrade.reply("11104", new String[]{"1415", "1"}));
        assertEquals("11906", FundTrade.sent(home.holdingsRequest).funcId);
        home.handleResponse(home.holdingsRequest, FundTrade.reply("11906", new String[]{"1090", "000001"},
                new String[]{"1091", "华夏成长"}, new String[]{"1060", "1000"}, new String[]{"1115", "80"}));

        RecyclerView list = home.recyclerView;
        assertEquals(1, list.getAdapter().getItemCount());
        // The holder is created and bound by hand, so the row exists without a layout pass.
        RecyclerView.ViewHolder row = list.getAdapter().createViewHolder(list, 0);
        list.getAdapter().bindViewHolder(row, 0);
        // The row's tv_hq button opens the redeem screen with the row's fund code in the codes
        // extra.
        row.itemView.findViewById(R.id.tv_hq).performClick();
        Intent redeem = shadowOf(home).getNextStartedActivity();
        assertEquals(FundFragmentActivity.class.getName(), redeem.getComponent().getClassName());
        assertEquals("000001", redeem.getStringExtra("codes"));
    }

    @Test
    public void theFundHomeOfTheSecondFundSystemListsTheHoldingsItsPagesBring() {
        AppConfig.set("isFundV2", "true");
        try {
            // the holdings page's columns as a broker's downloaded dictionary names them
            JsonDictionaryLoader.DictionaryHolder.instance.jsonCache = JsonDictionaryLoader.DictionaryHolder.instance.jsonCache
                    .replace("\"11907\":", "\"12697\":[{\"flag_id\":\"header\",\"info\":\"基金代码,基金名称\"},"
                            + "{\"flag_id\":\"field\",\"info\":\"1090,1091\"}], \"11907\":");
            // With the 12697 column entry inserted into the cached dictionary, the V2 home can
            // list the paged rows.
            FundActivityNew home = Robolectric.buildActivity(FundActivityNew.class, open(31200)).setup().get();
            // A reply to the V2 init request triggers the paged request 12696.
            home.handleResponse(home.initRequest, FundTrade.reply("12710", new String[]{"1415", "1"}));
            assertEquals("12696", FundTrade.sent(home.pagedRequest).funcId);
            home.handleResponse(home.pagedRequest, FundTrade.reply("12696", new String[]{"1090", "000001"},
                    new String[]{"1091", "华夏成长"}));
            // The one row in the paged reply becomes one list item.
            assertEquals(1, home.recyclerView.getAdapter().getItemCount());
        } finally {
            // Cleared in finally, so a failed assertion does not leave the V2 flow on for other
            // tests.
            AppConfig.set("isFundV2", null);
        }
    }

    @Test
    public void theFundHomesAutoInvestButtonOpensThePlans() {
        FundActivityNew home = Robolectric.buildActivity(FundActivityNew.class, open(31200)).setup().get();
        // The auto-invest button starts the plans screen, whose first fragment sends the plan
        // query 12086.
        home.dingtouLayout.performClick();
        Intent intent = shadowOf(home).getNextStartedActivity();
        FundAutoInvestmentMain plans = Robolectric.buildActivity(FundAutoInvestmentMain.class, intent).setup().get();
        ShadowLooper.idleMainLooper();
        assertEquals("12086", FundTrade.sent(((FundAutoInvestFragment) plans.fragments.get(0)).request).funcId);
    }

    @Test
    public void theEtfEntryOpensTheEtfTabsAndWithoutALoginTheLogin() {
        assertEquals(ETFFundMenu.class.getName(), open(31801).getComponent().getClassName());
        // With the session marked inactive, 31801 starts a screen other than the ETF tabs.
        TradeManager.sessionActive = false;
        assertFalse(ETFFundMenu.class.getName().equals(open(31801).getComponent().getClassName()));
    }
}
