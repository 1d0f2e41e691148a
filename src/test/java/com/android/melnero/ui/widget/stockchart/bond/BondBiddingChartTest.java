/*
 * Drives the bond bidding price curve and the bond detail tabs directly. The first test shows the
 * cross line through the touch holder, then runs the holder as its delayed hide. The detail view
 * and the move manager's pressed state must follow each step. The second test sets the tab
 * drawer's bounds and taps its right and left halves to switch between deal and quote modes. It
 * then draws the tabs in a 20-pixel-wide box on a daemon thread and fails if drawing has not ended
 * within 30 seconds.
 */
package com.android.melnero.ui.widget.stockchart.bond;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.view.View;

import com.android.dazhihui.ui.widget.stockchart.bond.BondContainer;
import com.android.dazhihui.ui.widget.stockchart.bond.BondDetailSwitchView;
import com.android.dazhihui.ui.widget.stockchart.bond.IBondDetailSwitchView.BondDetailSwitchViewMode;
import com.android.dazhihui.ui.widget.stockchart.bond.right.OtherDetailSwitchDrawer;
import com.android.melnero.ui.widget.stockchart.bond.right.TitleMenuDrawer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The bidding price curve's cross line: a long press shows it with the bid under it; it hides itself once let go. */
@RunWith(RobolectricTestRunner.class)
public class BondBiddingChartTest {

    @Test
    public void crossLineShowsOnPressAndHidesItself() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BondBiddingContainer container = new BondBiddingContainer(activity);
        // Setting the container as content attaches it to the activity's window.
        activity.setContentView(container);
        BiddingTouchHolder holder = container.priceLayout.touchHolder;

        // Showing the cross line should also show the detail view and set the move manager
        // pressed.
        holder.showMoveView(true);
        assertEquals(true, holder.isMoveViewVisible());
        assertEquals(View.VISIBLE, container.priceLayout.getDetailView().getVisibility());
        assertEquals(true, container.priceLayout.getMoveManager().isPressed());

        holder.run(); // the delayed hide
        assertEquals(false, holder.isMoveViewVisible());
        assertEquals(View.GONE, container.priceLayout.getDetailView().getVisibility());
        assertEquals(false, container.priceLayout.getMoveManager().isPressed());
    }

    @Test
    public void detailTabsSelectTheTitleTappedAndDrawWhenNarrow() throws InterruptedException {
        BondDetailSwitchView<BondContainer> view = new BondDetailSwitchView<>(RuntimeEnvironment.getApplication());
        // The view's component is cast to reach its center drawer, the title tabs.
        TitleMenuDrawer tabs = ((OtherDetailSwitchDrawer<BondContainer>) view.component).center; // 申报, 成交
        // With bounds 400 wide and 40 high, x 390 lands in the right title and x 160 in the left.
        tabs.set(0, 0, 400, 40);
        tabs.handleClick(view, 390, 20);
        assertEquals(BondDetailSwitchViewMode.DEAL, view.getDetailMode());
        tabs.handleClick(view, 160, 20); // within 申报's half
        assertEquals(BondDetailSwitchViewMode.QUOTE, view.getDetailMode());

        tabs.set(0, 0, 20, 40); // narrower than its paddings and spacing
        // Drawing runs on its own thread, so a loop that never ends fails through the join timeout
        // instead of hanging the run. Being a daemon, the thread does not keep the JVM alive.
        Thread draw = new Thread(() -> tabs.onDraw(new Canvas(Bitmap.createBitmap(20, 40, Bitmap.Config.ARGB_8888)), new Paint()));
        draw.setDaemon(true);
        draw.start();
        draw.join(30000);
        assertFalse(draw.isAlive());
    }
}
