package com.android.melnero.ui.widget.stockchart.bond;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The bidding price curve's cross line: a long press shows it with the bid under it; it hides itself once let go. */
@RunWith(RobolectricTestRunner.class)
public class BondBiddingChartTest {

    @Test
    public void crossLineShowsOnPressAndHidesItself() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BondBiddingContainer container = new BondBiddingContainer(activity);
        activity.setContentView(container);
        BiddingTouchHolder holder = container.priceLayout.touchHolder;

        holder.showMoveView(true);
        assertEquals(true, holder.isMoveViewVisible());
        assertEquals(View.VISIBLE, container.priceLayout.getDetailView().getVisibility());
        assertEquals(true, container.priceLayout.getMoveManager().isPressed());

        holder.run(); // the delayed hide
        assertEquals(false, holder.isMoveViewVisible());
        assertEquals(View.GONE, container.priceLayout.getDetailView().getVisibility());
        assertEquals(false, container.priceLayout.getMoveManager().isPressed());
    }
}
