/*
 * Builds each widget in a bare activity and drives it through its own controls, or through the
 * shared managers it listens to, then checks the views it updates. Tests that set shared singleton
 * state, such as red points, advert data or closed adverts, undo it in finally blocks so other
 * tests are unaffected. Delayed messages are advanced on the main looper's clock, except for the
 * switch thumb, whose scrolling flag is polled in real time. Some tests end by replacing the
 * content view to detach the widget; one of them checks that detaching unregisters the widget's
 * red point listener.
 */
package com.android.dazhihui.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;

import android.widget.LinearLayout;
import android.widget.TextView;

import app.stock.redpoint.RedPointManager;
import app.ui.listeners.FirstPanelSlideAction;
import app.ui.listeners.SecondPanelSlideAction;
import app.web.AdvertManager;

import c.a.b.adapter.header.TitledItem;

import com.android.dazhihui.R;
import com.android.dazhihui.common.indicator.CommonIndicatorLayout;

import com.android.dazhihui.ui.model.stock.HotVideoPushStockVo;
import com.android.dazhihui.ui.model.stock.RedPointVo;

import com.android.melnero.ui.model.stock.AdvertVo;
import com.android.melnero.ui.widget.CommonTabLayout;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The listeners of the widgets written for them, through the widgets' own controls. */
@RunWith(RobolectricTestRunner.class)
public class ListenerWidgetsTest {

    @Test
    public void bottomTabsLightTheInfoPointWhileNewsIsUnread() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DzhBottomLayout bottom = new DzhBottomLayout(activity);
        activity.setContentView(bottom);
        try {
            // Stores a news point under a test key, then notifies the listeners so the bar updates
            // from the stored points.
            RedPointManager.newsPoints.put("gB-test", new RedPointVo());
            RedPointManager.getInstance().notifyListeners(10002);
            assertEquals(View.VISIBLE, bottom.newsRedPoint.getVisibility());
            assertEquals(View.GONE, bottom.stockRedPoint.getVisibility());
        } finally {
            // Removed in finally, so a failed assertion cannot leave the point behind for other
            // tests.
            RedPointManager.newsPoints.remove("gB-test");
        }
        // With the point gone, the next notify must hide the news point again.
        RedPointManager.getInstance().notifyListeners(10002);
        assertEquals(View.GONE, bottom.newsRedPoint.getVisibility());
        // Replacing the content detaches the bar, which must take its count listener out of the
        // manager.
        activity.setContentView(new View(activity));
        assertFalse(RedPointManager.getInstance().listeners.contains(bottom.countListener));
    }

    @Test
    public void switchThumbSlidesToTheOtherEndOnEachClick() throws InterruptedException {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ScrollButton button = new ScrollButton(activity);
        // The width is fixed at 200 px, so the thumb's far end is at 200.
        activity.setContentView(button, new ViewGroup.LayoutParams(200, 40));
        // Runs pending main-looper work before the first click.
        ShadowLooper.idleMainLooper();
        button.performClick();
        // The thumb moves while the scrolling flag is set, so the test waits until it clears.
        waitWhileScrolling(button);
        assertEquals(200f, button.thumbRect.right, 0f);
        button.performClick();
        waitWhileScrolling(button);
        assertEquals(0f, button.thumbRect.left, 0f);
    }

    private static void waitWhileScrolling(ScrollButton button) throws InterruptedException {
        // Polls every 10 ms with a 120,000 ms (two-minute) cap, so a scroll that never ends fails
        // at the assertion instead of hanging.
        for (long end = System.currentTimeMillis() + 120_000; button.scrolling && System.currentTimeMillis() < end; ) {
            Thread.sleep(10);
        }
        assertFalse(button.scrolling);
    }

    @Test
    public void aTabClickSwitchesTabsAndAClickOnTheCurrentOneReselectsIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CommonTabLayout tabs = new CommonTabLayout(activity);
        StringBuilder heard = new StringBuilder();
        tabs.tabSelectListener = new CommonTabLayout.OnTabSelectListener() {
            @Override
            public void onIndexScrolled(int index) {
                heard.append("scrolled").append(index).append(' ');
            }

            @Override
            public void onIndexSelected(int index) {
                heard.append("selected").append(index);
            }
        };
        tabs.setTabTitles(new String[]{"A", "B"});
        // The first click on tab 1 switches to it and reports scrolled1. The second click, on the
        // now current tab, reports selected1.
        tabs.getChildAt(1).performClick();
        tabs.getChildAt(1).performClick();
        assertEquals("scrolled1 selected1", heard.toString());
        assertEquals(1, tabs.currentTab);
        // The clicked tab view is marked selected.
        assertEquals(true, tabs.getChildAt(1).isSelected());
    }

    private static HotVideoPushStockVo video(String owner, String period) {
        HotVideoPushStockVo vo = new HotVideoPushStockVo();
        vo.ownerName = owner;
        vo.ownerPeriod = period;
        return vo;
    }

    @Test
    public void hotVideosRollTheHeadToTheBackAndWaitItsOwnersPeriod() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        HotVideoViewFlow flow = new HotVideoViewFlow(activity);
        activity.setContentView(flow, new ViewGroup.LayoutParams(300, 200));
        // The owner periods are 800 (a number), "x" and empty, which covers a numeric period and
        // two that are not numbers.
        flow.allHotList.addAll(Arrays.asList(video("A", "800"), video("B", "x"), video("C", "")));
        // Starts one roll by hand.
        flow.handler.sendEmptyMessage(HotVideoViewFlow.MSG_ROLL);
        // After 600 ms of looper time, B is shown, A has moved to the back at index 2, and the
        // overlay is hidden.
        ShadowLooper.idleMainLooper(600, TimeUnit.MILLISECONDS);
        assertEquals("B", flow.hotDataView.getText().toString());
        assertEquals("A", flow.allHotList.get(2).getOwnerName());
        assertEquals(View.GONE, flow.overlayView.getVisibility());
        // B's period is no number: the next roll comes after 5 s
        ShadowLooper.idleMainLooper(4000, TimeUnit.MILLISECONDS);
        // At 600 + 4000 = 4600 ms in total, less than 5 s after B appeared, B is still shown.
        assertEquals("B", flow.hotDataView.getText().toString());
        // Another 1600 ms brings the total to 6200 ms, past the 5 s wait, so C is shown.
        ShadowLooper.idleMainLooper(1600, TimeUnit.MILLISECONDS);
        assertEquals("C", flow.hotDataView.getText().toString());
        activity.setContentView(new View(activity));
    }

    @Test
    public void chartVideoStripShowsTheNextOwnerAndStopsTurningWhileOpen() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        StockChartViewflow flow = new StockChartViewflow(activity);
        activity.setContentView(flow, new ViewGroup.LayoutParams(300, 60));
        // Two owners, each with a period of 1000.
        flow.videoStocks.addAll(Arrays.asList(video("A", "1000"), video("B", "1000")));
        // Marked open, so after this step the flow must not schedule the next turn.
        flow.viewOpen = true;
        flow.handler.sendEmptyMessage(StockChartViewflow.MSG_NEXT);
        // 1600 ms of looper time lets the queued step run and show B in both views.
        ShadowLooper.idleMainLooper(1600, TimeUnit.MILLISECONDS);
        assertEquals("B", flow.ownerNameView.getText().toString());
        assertEquals("B", flow.currentView.getText().toString());
        // While the strip is open, no further MSG_NEXT is queued.
        assertFalse(flow.handler.hasMessages(StockChartViewflow.MSG_NEXT));
        activity.setContentView(new View(activity));
    }

    @Test
    public void indicatorTabsTellTheClickedTabAndSelectIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        CommonIndicatorLayout indicator = new CommonIndicatorLayout(activity, null);
        activity.setContentView(indicator, new ViewGroup.LayoutParams(600, 100));
        // Each tab item is a lambda that returns its title.
        List<TitledItem> tabs = Arrays.<TitledItem>asList(() -> "沪深", () -> "港股", () -> "美股");
        indicator.setTabData(tabs);
        Object[] heard = {null, null};
        indicator.setIndicatorTabListener((position, data) -> {
            heard[0] = data;
            heard[1] = position;
        });
        // Lets the recycler lay out its children before they are looked up.
        ShadowLooper.idleMainLooper();
        // The second laid-out child holds the second tab's text.
        TextView second = (TextView) indicator.recyclerView.getChildAt(1).findViewById(R.id.text);
        assertEquals("港股", second.getText().toString());
        second.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(tabs.get(1), heard[0]);
        assertEquals(1, heard[1]);
        // The adapter's selected position follows the click.
        assertEquals(1, indicator.adapter.selectedPosition);
    }

    @Test
    public void cornerRibbonShowsItsAdvertsShortTextUnlessClosedThisRun() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdvertVo.AdvItem item = new AdvertVo.AdvItem();
        item.text = "HOT";
        AdvertVo.AdvertData data = new AdvertVo.AdvertData();
        // vs "7" followed by pcode "120" reads 7120, the key put into closedAdverts below.
        data.pcode = "120";
        data.vs = "7";
        data.advList = new ArrayList<AdvertVo.AdvItem>(Arrays.asList(item));
        AdvertVo adverts = new AdvertVo();
        adverts.data = new ArrayList<AdvertVo.AdvertData>(Arrays.asList(data));
        // The manager's current data is kept so it can be put back in finally.
        AdvertVo before = AdvertManager.getInstance().advertVo;
        AdvertManager.getInstance().advertVo = adverts;
        try {
            LeanTextView shown = new LeanTextView(activity);
            LeanTextView closed = new LeanTextView(activity);
            LinearLayout row = new LinearLayout(activity);
            row.addView(shown);
            row.addView(closed);
            activity.setContentView(row);
            shown.setAdvCode(120);
            ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
            assertEquals(View.VISIBLE, shown.getVisibility());
            // Compared after trimming, so only the advert's text counts.
            assertEquals("HOT", shown.getText().toString().trim());

            // Marking the key closed for this run must keep the second ribbon hidden, even though
            // the same advert is still there.
            AdvertManager.getInstance().closedAdverts.put("7120", true);
            closed.setAdvCode(120);
            ShadowLooper.idleMainLooper(250, TimeUnit.MILLISECONDS);
            assertEquals(View.GONE, closed.getVisibility());
        } finally {
            AdvertManager.getInstance().advertVo = before;
            AdvertManager.getInstance().closedAdverts.remove("7120");
        }
    }

    @Test
    public void bottomTabPointsFollowTheirRedPointItems() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        DzhBottomLayout bottom = new DzhBottomLayout(activity);
        // Each action is bound to the bottom bar and an item id: onUpdated shows its mark and
        // onRemoved hides it.
        FirstPanelSlideAction point = new FirstPanelSlideAction(bottom, 99001);
        SecondPanelSlideAction badge = new SecondPanelSlideAction(bottom, 99002);
        point.onUpdated();
        badge.onUpdated();
        // The first action drives red point 1 and the second drives badge 2.
        assertEquals(View.VISIBLE, bottom.redPoints[1].getVisibility());
        assertEquals(View.VISIBLE, bottom.badges[2].getVisibility());
        point.onRemoved();
        badge.onRemoved();
        assertEquals(View.GONE, bottom.redPoints[1].getVisibility());
        assertEquals(View.GONE, bottom.badges[2].getVisibility());
    }

    @Test
    public void pullDownViewParksHeaderAndFooterOutsideWhenAnUpdateEnds() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        PullDownView pull = new PullDownView(activity);
        pull.addView(new TextView(activity));
        // Called by hand because the view is built in code, not inflated; afterwards the header is
        // child 0 and the footer child 2, around the added content.
        pull.onFinishInflate();
        activity.setContentView(pull, new ViewGroup.LayoutParams(300, 400));
        ShadowLooper.idleMainLooper();
        View header = pull.getChildAt(0);
        header.setVisibility(View.VISIBLE);
        // Places the header in its pulled-open position and sets state 2 before ending the update.
        header.offsetTopAndBottom(pull.refreshViewHeight);
        pull.headerState = 2;
        pull.endUpdate();
        ShadowLooper.idleMainLooper();
        assertEquals(View.GONE, header.getVisibility());
        // The header is parked above the top, with its top at -refreshViewHeight.
        assertEquals(-pull.refreshViewHeight, header.getTop());
        // The footer is parked below the 400 px view, with its bottom at 400 + refreshViewHeight.
        assertEquals(400 + pull.refreshViewHeight, pull.getChildAt(2).getBottom());
        // The state returns to 0.
        assertEquals(0, pull.headerState);
    }

    @Test
    public void shortThreadPageThatFailsToLoadIsBlanked() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShortThreadWebview web = new ShortThreadWebview(activity);
        // An error reported with a null request and a null error must still blank the page with
        // empty data.
        web.webViewLoadListener.onReceivedError2(web, null, null);
        assertEquals("", shadowOf(web).getLastLoadDataWithBaseURL().data);
    }
}
