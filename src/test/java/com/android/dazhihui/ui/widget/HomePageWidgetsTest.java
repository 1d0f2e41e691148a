/*
 * Drives the marquee and the refresh layout through direct calls, without an activity. The marquee
 * does not flip with one notice, flips with two, and passes a tapped child's notice to its click
 * listener. The refresh layout is fed down, move and up events through a helper. A pull of half
 * the header height must not fire the load listener. A pull of twice the height fires it once with
 * 0 and keeps the layout refreshing until finishRefresh. With top pull disabled, nothing fires.
 */
package com.android.dazhihui.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The home page's notice marquee and pull-to-refresh layout.
 */
@RunWith(RobolectricTestRunner.class)
public class HomePageWidgetsTest {

    @Test
    public void marqueeFlipsOnlySeveralNoticesAndReportsTheTappedOne() {
        VerticalMarqueeView marquee = new VerticalMarqueeView(RuntimeEnvironment.getApplication());
        final List<String> tapped = new ArrayList<>();
        marquee.setOnItemClick(tapped::add);

        // With a single notice there is nothing to flip to.
        marquee.setNotices(Arrays.asList("only"));
        assertFalse(marquee.isFlipping());

        marquee.setNotices(Arrays.asList("first", "second"));
        assertEquals(2, marquee.getChildCount());
        assertTrue(marquee.isFlipping());
        // Tapping the second child reports the second notice, so the children follow the list's
        // order.
        marquee.getChildAt(1).performClick();
        assertEquals(Arrays.asList("second"), tapped);
    }

    @Test
    public void pullPastTheHeaderRefreshesOnceUntilFinished() {
        DzhRefreshLayout layout = new DzhRefreshLayout(RuntimeEnvironment.getApplication());
        layout.addView(new View(RuntimeEnvironment.getApplication()));
        final List<Integer> pulls = new ArrayList<>();
        layout.setOnLoadListener(pulls::add);
        layout.setEnablePullFromTop(true);

        // Half the header height is not far enough to start a refresh.
        pull(layout, layout.headerHeight / 2);
        assertTrue(pulls.isEmpty());
        pull(layout, layout.headerHeight * 2);
        // A second long pull while still refreshing must not fire again, so the list holds a
        // single 0.
        pull(layout, layout.headerHeight * 2);
        assertEquals(Arrays.asList(0), pulls);
        assertEquals("正在刷新...", layout.headerTipText.getText().toString());

        // Finishing hides the header, and after that the next long pull fires again.
        layout.finishRefresh(1);
        assertEquals(View.GONE, layout.headerView.getVisibility());
        pull(layout, layout.headerHeight * 2);
        assertEquals(Arrays.asList(0, 0), pulls);
    }

    @Test
    public void noPullWithoutTopPullEnabled() {
        DzhRefreshLayout layout = new DzhRefreshLayout(RuntimeEnvironment.getApplication());
        final List<Integer> pulls = new ArrayList<>();
        layout.setOnLoadListener(pulls::add);
        layout.setEnablePullFromTop(false);
        pull(layout, layout.headerHeight * 2);
        assertTrue(pulls.isEmpty());
    }

    /**
     * One gesture: a down at the origin, then a move and an up at distance pixels below it, 10 ms
     * apart.
     */
    private static void pull(DzhRefreshLayout layout, float distance) {
        long t = SystemClock.uptimeMillis();
        layout.onTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 0, 0, 0));
        layout.onTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 0, distance, 0));
        layout.onTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 0, distance, 0));
    }
}
