/*
 * Covers both ends of the auto-invest plans. The plans fragment, hosted as a trade tab, sends its
 * list query, shows a returned plan, and sends a close order built from that plan's fields after
 * the prompt is confirmed. Its bottom bar starts FundAddInvestmentActivity. That screen looks up a
 * typed fund code, then after confirmation queries the fund company account. Only after the
 * account reply does it send the plan order. FundTrade's login and logout wrap every test, so each
 * test starts with a fresh session and dictionary.
 */
package app.fund.autoinvest.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Fragment;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import app.fund.FundTrade;
import app.trade.packet.RequestPacket;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.model.screen.TradeTabBaseActivity;
import com.android.dazhihui.ui.delegate.screen.fund.FundAddInvestmentActivity;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

/** The auto-invest plans: the list closes a plan, its bottom bar opens the new plan screen, which submits one. */
@RunWith(RobolectricTestRunner.class)
public class FundAutoInvestTest {

    /**
     * A minimal tab screen that puts the plans fragment first and a blank fragment second, so the
     * fragment runs inside the real tab host.
     */
    public static class Host extends TradeTabBaseActivity {
        FundAutoInvestFragment plans = new FundAutoInvestFragment();

        @Override
        public int getTabArrayId() {
            return R.array.TradeFundOpenTabMenu;
        }

        @Override
        public void initFragments(ArrayList<androidx.fragment.app.Fragment> fragments) {
            fragments.add(plans);
            fragments.add(new androidx.fragment.app.Fragment());
        }

        @Override
        public String getHeaderTitle() {
            return "基金定投";
        }
    }

    @Before
    public void login() throws Exception {
        FundTrade.login();
    }

    @After
    public void logout() {
        FundTrade.logout();
    }

    @Test
    public void aListedPlanIsClosedAndTheBottomBarOpensTheNewPlanScreen() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        FundAutoInvestFragment plans = host.plans;
        // Lets the fragment's first request leave the main looper before it is read back.
        ShadowLooper.idleMainLooper();
        assertEquals("12086", FundTrade.sent(plans.request).funcId);
        // The reply row's fields, keyed by field number, become the listed plan. The close order
        // later must echo 1090, 1115, 1042 and 1038 from this row.
        plans.handleResponse(plans.request, FundTrade.reply("12086", new String[]{"1090", "000001"}, new String[]{"1091", "华夏成长"},
                new String[]{"1115", "80"}, new String[]{"1042", "T01"}, new String[]{"1038", "20261201"}));
        ListView list = plans.mListView;
        // Runs the pending layout so the list has child views with measured heights.
        ShadowLooper.idleMainLooper();
        View lines = list.getChildAt(0).findViewById(R.id.ll_show);
        assertTrue(lines.getHeight() > 0);
        // Tapping the visible part of the first row expands its hidden ll_gone section.
        lines.performClick();
        assertEquals(View.VISIBLE, list.getChildAt(0).findViewById(R.id.ll_gone).getVisibility());
        // A row is built straight from the adapter, and its action button starts the close flow
        // for item 0.
        View row = list.getAdapter().getView(0, null, list);
        row.findViewById(R.id.img_action).performClick();
        // The close request is only sent once the prompt's confirm listener runs.
        FundTrade.confirm(host);
        RequestPacket close = FundTrade.sent(plans.modifyAutoRequest);
        assertEquals("12084", close.funcId);
        assertEquals("80", close.params.get("1115"));
        assertEquals("000001", close.params.get("1090"));
        assertEquals("20261201", close.params.get("1038"));
        assertEquals("T01", close.params.get("1042"));

        // Opening a new plan does not depend on the closed plan; the bar simply starts the new
        // plan screen.
        plans.bottomLayout.performClick();
        assertEquals(FundAddInvestmentActivity.class.getName(), shadowOf(host).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aNewPlanChecksTheFundCompanyAccountThenGoesOut() {
        FundAddInvestmentActivity screen = Robolectric.buildActivity(FundAddInvestmentActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), FundAddInvestmentActivity.class)).setup().get();
        // Setting six digits in the code field sends the fund info query at once, without a
        // button.
        screen.fundCodeEdit.setText("000001");
        assertEquals("000001", FundTrade.sent(screen.fundInfoRequest).params.get("1090"));
        // The 1115 value from this reply is kept and reused as the company field of the later
        // account query.
        screen.handleResponse(screen.fundInfoRequest, FundTrade.reply("11916", new String[]{"1115", "80"}, new String[]{"1091", "华夏成长"}));
        assertEquals("华夏成长", screen.fundNameText.getText().toString());

        // Picking the single-day option is what makes field 1398 come out as "3" in the plan order
        // below.
        screen.singleDayView.performClick();
        // The dates are typed with dashes and go out with the dashes removed, as fields 1022 and
        // 1023.
        screen.startDateText.setText("2026-12-16");
        screen.endDateText.setText("2027-12-16");
        screen.amountEdit.setText("500");
        // The add button raises a prompt, and the account check is only sent after it is
        // confirmed.
        screen.addButton.performClick();
        FundTrade.confirm(screen);
        RequestPacket account = FundTrade.sent(screen.accountRequest);
        assertEquals("11924", account.funcId);
        assertEquals("80", account.params.get("1115"));

        // The account reply alone triggers the plan order; nothing else is clicked in between.
        screen.handleResponse(screen.accountRequest, FundTrade.reply("11924", new String[]{"1944", "1"}));
        RequestPacket plan = FundTrade.sent(screen.submitRequest);
        assertEquals("12082", plan.funcId);
        assertEquals("3", plan.params.get("1398"));
        assertEquals("20261216", plan.params.get("1022"));
        assertEquals("20271216", plan.params.get("1023"));
        assertEquals("500", plan.params.get("1093"));
    }
}
