/*
 * Calls the bridge's minute-chart method with a code and checks that it starts the stock chart
 * screen with that code and puts that stock first in the shared stock list. The shared list is
 * copied beforehand and restored afterwards, so other tests see it unchanged.
 */
package app.ui.listeners;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import app.format.AppConfig;

import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.stock.StockChartScreen;
import com.android.dazhihui.ui.widget.MyWebView;

import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class WebJsBridgeTest {

    @Test
    public void thePageAsksForAMinuteChartAndTheStockOpens() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        WebJsBridge bridge = new WebJsBridge(activity, new MyWebView(activity));
        // A copy of the singleton's list, taken because the bridge call changes it.
        Vector<StockVo> before = new Vector<StockVo>(AppConfig.getInstance().stockList);
        try {
            bridge.jumpDZHMinuteView("SH600000");
            // Runs pending main-looper work so that any posted start has happened before the next
            // started activity is read.
            ShadowLooper.idleMainLooper();
            Intent opened = shadowOf(activity).getNextStartedActivity();
            assertEquals(StockChartScreen.class.getName(), opened.getComponent().getClassName());
            assertEquals("SH600000", opened.getStringExtra("code"));
            assertEquals("SH600000", AppConfig.getInstance().stockList.get(0).code);
        } finally {
            // Restoring in finally leaves the list as it was even when an assertion fails.
            AppConfig.getInstance().stockList.clear();
            AppConfig.getInstance().stockList.addAll(before);
        }
    }
}
