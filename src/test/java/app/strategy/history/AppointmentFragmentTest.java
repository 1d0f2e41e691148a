/*
 * Tests the robot's appointment page hosted in a minimal TradeBaseFragmentActivity, fed JSON
 * through HistoryFirstCallback.deliver and the select listeners. It also follows the strategy
 * chain from StrategyProtocolScreen to StrategyMenu to NewRobotMain and checks the robot's detail
 * list. setUp points the server override at a closed local port and installs an account with id
 * 8001, and tearDown restores both. day builds yyyy-MM-dd dates relative to today.
 */
package app.strategy.history;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import app.format.AppConfig;
import app.fund.dispatch.AccountInfo;
import app.trade.TradeLoginManager;
import app.ui.theme.BaseStockPage;

import com.android.dazhihui.ui.delegate.model.screen.TradeBaseFragmentActivity;
import com.android.melnero.R;
import com.android.melnero.ui.delegate.screen.newstock.NewStockFragmentActivity;
import com.android.melnero.ui.strategy.StrategyMenu;
import com.android.melnero.ui.strategy.protocol.StrategyProtocolScreen;
import com.android.melnero.ui.strategy.robot.NewRobotMain;

import java.text.SimpleDateFormat;
import java.util.Calendar;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/**
 * The robot's appointment and detail tabs, and the strategy screens that lead to the robot: the agreement's box opens
 * its submit and the strategies it answers open the menu, whose active strategy opens the robot.
 */
@RunWith(RobolectricTestRunner.class)
public class AppointmentFragmentTest {

    /** Hosts the appointment page as the robot screen's tab does. */
    public static class Host extends TradeBaseFragmentActivity {
        /**
         * Returns the appointment page for every tab index.
         */
        @Override
        public BaseStockPage createFragment(int index) {
            return new AppointmentFragment();
        }
    }

    /**
     * The account in place before the test, put back in tearDown.
     */
    private AccountInfo account;

    @Before
    public void setUp() {
        // The page's strategy server requests go to a closed local port.
        AppConfig.set("server_override", "127.0.0.1:1");
        account = TradeLoginManager.getInstance().account;
        // A fresh account with accountId and acct both set to "8001".
        AccountInfo a = new AccountInfo();
        a.accountId = "8001";
        a.acct = "8001";
        TradeLoginManager.getInstance().account = a;
    }

    @After
    public void tearDown() {
        AppConfig.set("server_override", null);
        TradeLoginManager.getInstance().account = account;
    }

    private static AppointmentFragment start() {
        // setup, then idling the looper, runs pending fragment transactions so the page appears in
        // getFragments.
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        ShadowLooper.idleMainLooper();
        // Returns the first AppointmentFragment found.
        for (Fragment f : host.getSupportFragmentManager().getFragments()) {
            if (f instanceof AppointmentFragment) {
                return (AppointmentFragment) f;
            }
        }
        // Fails the test if the host added none.
        throw new AssertionError("no appointment page");
    }

    private static String day(int addDays) {
        // Today's date shifted by addDays, formatted yyyy-MM-dd; day(-2) is two days ago and
        // day(3) three days ahead.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.DAY_OF_MONTH, addDays);
        return new SimpleDateFormat("yyyy-MM-dd").format(c.getTime());
    }

    @Test
    public void aCurrentAppointmentShowsItsTimeFrameInsteadOfTheSetForm() {
        AppointmentFragment page = start();
        assertNotNull(page.handler);
        // An end date three days ahead counts as a current appointment.
        new HistoryFirstCallback(page).deliver("{\"code\":\"0\",\"result\":{\"applyEndDate\":\"" + day(3)
                + "\",\"applyTimeFrame\":\"09:30-10:00\",\"applyTermValidity\":\"1\"}}");
        // Runs the update that the reply posts to the main looper.
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, page.setOrderLayout.getVisibility());
        assertEquals(View.VISIBLE, page.setOrderContainer.getVisibility());
        assertEquals("09:30-10:00", page.timeRangeTv.getText().toString());
    }

    @Test
    public void anExpiredOrMissingAppointmentShowsTheSetFormWithItsPrompts() {
        AppointmentFragment page = start();
        // An end date two days ago counts as expired.
        new HistoryFirstCallback(page).deliver("{\"code\":\"0\",\"result\":{\"applyEndDate\":\"" + day(-2) + "\"}}");
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, page.setOrderLayout.getVisibility());
        assertEquals(View.GONE, page.setOrderContainer.getVisibility());
        assertEquals("请选择时间段", page.timeRangeTv.getText().toString());
        assertEquals("请选择申购有效期", page.validityTv.getText().toString());

        // Leaves set-order mode first, so the form shown afterwards comes from the empty reply.
        page.setOrderMode(false);
        new HistoryFirstCallback(page).deliver("{\"code\":\"0\",\"result\":{}}");
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, page.setOrderLayout.getVisibility());
    }

    @Test
    public void aChosenValidityEndsThatFarFromToday() {
        AppointmentFragment page = start();
        // "一周" ends seven days from today.
        new DateRangeSelectListener(page).onSelected("一周");
        assertEquals("一周", page.termValidity);
        assertEquals(day(7), page.endDate);
        // The three-month end date uses Calendar.MONTH, so it follows each month's real length.
        Calendar c = Calendar.getInstance();
        c.add(Calendar.MONTH, 3);
        new DateRangeSelectListener(page).onSelected("三个月");
        assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(c.getTime()), page.endDate);
        // The time-range listener writes the chosen range straight into timeRangeTv.
        new ResultTextListener(page).onSelected("14:00-14:30");
        assertEquals("14:00-14:30", page.timeRangeTv.getText().toString());
    }

    @Test
    public void theAgreedProtocolsStrategiesOpenTheMenuAndAnActiveOneOpensTheRobot() {
        // about:blank gives the screen's web view a page that loads nothing.
        StrategyProtocolScreen protocol = Robolectric.buildActivity(StrategyProtocolScreen.class,
                new Intent().putExtra("url", "about:blank")).setup().get();
        // Send stays disabled until the agreement box is ticked.
        assertFalse(protocol.sendButton.isEnabled());
        protocol.selectLayout.performClick();
        assertTrue(protocol.agreed && protocol.sendButton.isEnabled());

        // Reply of type 1 listing two strategies, the first with icon "1" and the second with "0";
        // only the first opens the robot below.
        protocol.pHandler.handleMessage(Message.obtain(null, 1, "{\"code\":\"0\",\"result\":["
                + "{\"name\":\"打新\",\"depict\":\"新股申购\",\"icon\":\"1\"},{\"name\":\"网格\",\"depict\":\"待开通\",\"icon\":\"0\"}]}"));
        // The reply alone starts the menu.
        Intent menuIntent = Shadows.shadowOf(protocol).getNextStartedActivity();
        assertEquals(StrategyMenu.class.getName(), menuIntent.getComponent().getClassName());

        StrategyMenu menu = Robolectric.buildActivity(StrategyMenu.class, menuIntent).setup().get();
        ListView list = menu.listView;
        assertEquals(2, list.getAdapter().getCount());
        // The second row's click starts nothing.
        list.getAdapter().getView(1, null, list).performClick();
        assertEquals(null, Shadows.shadowOf(menu).getNextStartedActivity());
        list.getAdapter().getView(0, null, list).performClick();
        Intent robot = Shadows.shadowOf(menu).getNextStartedActivity();
        // Class name and the name_Mark extra are joined, so one assert checks both.
        assertEquals(NewRobotMain.class.getName() + " 打新", robot.getComponent().getClassName() + " " + robot.getStringExtra("name_Mark"));
    }

    @Test
    public void theRobotsDetailTabListsTheRecordsAndOpensTheEntrustQuery() {
        // Built directly, then idled so its tab fragments are attached.
        NewRobotMain robot = Robolectric.buildActivity(NewRobotMain.class).setup().get();
        ShadowLooper.idleMainLooper();
        HistoryFragment detail = null;
        for (Fragment f : robot.getSupportFragmentManager().getFragments()) {
            // Keeps the last HistoryFragment found.
            detail = f instanceof HistoryFragment ? (HistoryFragment) f : detail;
        }
        // Reply of type 0 with one record whose triggerStatus is "1".
        detail.handler.handleMessage(Message.obtain(null, 0, "{\"code\":\"0\",\"result\":[{\"stockName\":\"新股A\","
                + "\"stockCode\":\"732001\",\"triggerStatus\":\"1\"}]}"));
        // The empty image is hidden once the list has rows.
        assertEquals(View.GONE, detail.emptyImage.getVisibility());
        View row = detail.adapter.getView(0, null, detail.listView);
        // Name and code share stockname_tv; triggerStatus "1" becomes the state text asserted.
        assertEquals("新股A 732001 触发成功", ((TextView) row.findViewById(R.id.stockname_tv)).getText() + " "
                + ((TextView) row.findViewById(R.id.state_tv)).getText());
        // The row's button starts NewStockFragmentActivity with the mark_type extra; the 0 default
        // for a missing extra would fail the assert.
        row.findViewById(R.id.check_entrust_btn).performClick();
        Intent query = Shadows.shadowOf(robot).getNextStartedActivity();
        assertEquals(NewStockFragmentActivity.class.getName() + " 5", query.getComponent().getClassName() + " " + query.getIntExtra("mark_type", 0));
    }
}
