/*
 * Drives two widgets through Robolectric on a plain Activity: a vertical marquee that steps
 * through three data items with only two reusable item views, and the home view whose marquee
 * opens the short-thread list on a click. The first test sets the marquee's fields directly and
 * lays it out. It then advances the main looper one turn at a time and records the text of the
 * first child after each turn. The second test needs only the click and the next started activity.
 */
package com.android.dazhihui.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.dazhihui.ui.model.stock.ShortThreadVo;
import com.android.dazhihui.ui.screen.stock.ShortThreadListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.time.Duration;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MarqueeWidgetsTest {

    @Test
    public void marqueeShowsTheNextItemEachTurnAndWrapsToTheFirst() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        VerticalMarqueeLayout<String> marquee = new VerticalMarqueeLayout<String>(activity);
        // itemBinder is an instance of an inner class of the marquee, hence marquee.new; it writes
        // each data item into a recycled TextView.
        marquee.itemBinder = marquee.new MarqueeListener() {
            @Override
            public void bindItem(View itemView, String item) {
                ((TextView) itemView).setText(item);
            }
        };
        marquee.dataList = Arrays.asList("A", "B", "C");
        // There are two views for three items, so the marquee has to reuse them; each view goes
        // into the layout and into itemViews.
        for (String text : new String[]{"A", "B"}) {
            TextView item = new TextView(activity);
            item.setText(text);
            marquee.addItemView(item);
            marquee.itemViews.add(item);
        }
        activity.setContentView(marquee, new ViewGroup.LayoutParams(300, 40));
        ShadowLooper.idleMainLooper();

        marquee.startMarquee();
        StringBuilder shown = new StringBuilder();
        for (int turn = 0; turn < 4; turn++) {
            // Each turn is one interval plus 600 ms. The expected text moves on one item per turn:
            // B, C, then back to A, then B, which gives BCAB.
            ShadowLooper.idleMainLooper(marquee.interval + 600, java.util.concurrent.TimeUnit.MILLISECONDS);
            shown.append(((TextView) marquee.getChildAt(0)).getText());
            // After each step the view being shown sits at the top of the 40 px layout.
            assertEquals(0, marquee.getChildAt(0).getTop());
        }
        marquee.stopMarquee();
        assertEquals("BCAB", shown.toString());
    }

    @Test
    public void aClickOnTheHomeMarqueeOpensTheShortThreadList() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        ShortThreadHomeView home = new ShortThreadHomeView(activity);
        // The list is empty, so the click has to start the list screen with no item to pick.
        List<List<ShortThreadVo>> none = Arrays.asList();
        home.marqueeLayout.dataList = none;
        home.marqueeLayout.performClick();
        assertEquals(ShortThreadListActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
    }
}
