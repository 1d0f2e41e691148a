package com.android.melnero.ui.strategy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import app.format.AppConfig;
import app.fund.dispatch.AccountInfo;
import app.strategy.history.HistoryFragment;
import app.trade.TradeLoginManager;

import com.android.melnero.R;
import com.android.melnero.ui.delegate.screen.newstock.NewStockFragmentActivity;
import com.android.melnero.ui.strategy.protocol.StrategyProtocolScreen;
import com.android.melnero.ui.strategy.robot.NewRobotMain;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

/**
 * The strategy screens: the agreement's box opens its submit and the strategies it answers open the menu, a
 * strategy of the menu opens the robot, whose detail tab lists the appointment records.
 */
@RunWith(RobolectricTestRunner.class)
public class StrategyScreensTest {
    private AccountInfo account;

    @Before
    public void setUp() {
        // the strategy server's requests go to a closed local port
        AppConfig.set("server_override", "127.0.0.1:1");
        account = TradeLoginManager.getInstance().account;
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

    @Test
    public void theAgreedProtocolsStrategiesOpenTheMenuAndAnActiveOneOpensTheRobot() {
        StrategyProtocolScreen protocol = Robolectric.buildActivity(StrategyProtocolScreen.class,
                new Intent().putExtra("url", "about:blank")).setup().get();
        assertFalse(protocol.sendButton.isEnabled());
        protocol.selectLayout.performClick();
        assertTrue(protocol.agreed && protocol.sendButton.isEnabled());

        protocol.pHandler.handleMessage(Message.obtain(null, 1, "{\"code\":\"0\",\"result\":["
                + "{\"name\":\"打新\",\"depict\":\"新股申购\",\"icon\":\"1\"},{\"name\":\"网格\",\"depict\":\"待开通\",\"icon\":\"0\"}]}"));
        Intent menuIntent = Shadows.shadowOf(protocol).getNextStartedActivity();
        assertEquals(StrategyMenu.class.getName(), menuIntent.getComponent().getClassName());

        StrategyMenu menu = Robolectric.buildActivity(StrategyMenu.class, menuIntent).setup().get();
        ListView list = menu.listView;
        assertEquals(2, list.getAdapter().getCount());
        list.getAdapter().getView(1, null, list).performClick();
        assertEquals(null, Shadows.shadowOf(menu).getNextStartedActivity());
        list.getAdapter().getView(0, null, list).performClick();
        Intent robot = Shadows.shadowOf(menu).getNextStartedActivity();
        assertEquals(NewRobotMain.class.getName() + " 打新", robot.getComponent().getClassName() + " " + robot.getStringExtra("name_Mark"));
    }

    @Test
    public void theRobotsDetailTabListsTheRecordsAndOpensTheEntrustQuery() {
        NewRobotMain robot = Robolectric.buildActivity(NewRobotMain.class).setup().get();
        ShadowLooper.idleMainLooper();
        HistoryFragment detail = null;
        for (Fragment f : robot.getSupportFragmentManager().getFragments()) {
            detail = f instanceof HistoryFragment ? (HistoryFragment) f : detail;
        }
        detail.handler.handleMessage(Message.obtain(null, 0, "{\"code\":\"0\",\"result\":[{\"stockName\":\"新股A\","
                + "\"stockCode\":\"732001\",\"triggerStatus\":\"1\"}]}"));
        assertEquals(View.GONE, detail.emptyImage.getVisibility());
        View row = detail.adapter.getView(0, null, detail.listView);
        assertEquals("新股A 732001 触发成功", ((android.widget.TextView) row.findViewById(R.id.stockname_tv)).getText() + " "
                + ((android.widget.TextView) row.findViewById(R.id.state_tv)).getText());
        row.findViewById(R.id.check_entrust_btn).performClick();
        Intent query = Shadows.shadowOf(robot).getNextStartedActivity();
        assertEquals(NewStockFragmentActivity.class.getName() + " 5", query.getComponent().getClassName() + " " + query.getIntExtra("mark_type", 0));
    }
}
