/*
 * Checks three views directly through their fields, using only the application context. The
 * refresh layout and the pull view must return to rest after a refresh or a release. The card
 * view's shadow drawable sets the padding around its content. The card checks trace exact pixel
 * values from the elevation and the corner radius.
 */
package com.android.dazhihui.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Rect;
import android.view.View;
import android.widget.LinearLayout;

import app.ui.cardview.RoundRectDrawableWithShadow;
import app.ui.cardview.SCardView2;

import com.android.melnero.ui.widget.LoadAndRefreshView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The refresh layout's reset to idle after a refresh, and a card's room for its shadow. */
@RunWith(RobolectricTestRunner.class)
public class RefreshAndCardTest {

    @Test
    public void aFinishedRefreshPutsHeaderFooterAndStatesBack() {
        DzhRefreshLayout layout = new DzhRefreshLayout(RuntimeEnvironment.getApplication());
        layout.addView(new View(RuntimeEnvironment.getApplication()));
        layout.headerView.setVisibility(View.VISIBLE);
        layout.footerView.setVisibility(View.VISIBLE);
        // The footer text is first set to a non-idle tip, so its reset to the idle text can be
        // seen.
        layout.footerTipText.setText(layout.footerTips[2]);
        layout.refreshState = 2;
        layout.loadState = 2;
        // Both states start at 2; finishing must put the load state back to 0 and both texts back
        // to their idle pull prompts.
        layout.finishRefresh(1);
        assertEquals(View.GONE, layout.headerView.getVisibility());
        assertEquals(View.GONE, layout.footerView.getVisibility());
        assertEquals("上拉加载更多", layout.footerTipText.getText().toString());
        assertEquals("下拉刷新", layout.headerTipText.getText().toString());
        assertEquals(0, layout.loadState);
    }

    @Test
    public void aHeaderLetGoJustBelowItsRestScrollsBackToRest() {
        LoadAndRefreshView view = new LoadAndRefreshView(RuntimeEnvironment.getApplication(), null);
        view.scrollHeaderTo(-view.headerHeight + 2, false, null); // pulled down, dragged back to 2 px
        // A release only 2 px below rest must still end at rest, with the header's top margin at
        // minus its height.
        view.scrollHeaderTo(-view.headerHeight, true, null); // the release
        assertEquals(-view.headerHeight, ((LinearLayout.LayoutParams) view.headerView.getLayoutParams()).topMargin);
    }

    @Test
    public void aCardsPaddingKeepsRoomForTheShadowAndCorners() {
        SCardView2 card = new SCardView2(RuntimeEnvironment.getApplication());
        // The elevation of 9 is expected to come down to the even value 8.
        card.setMaxCardElevation(9); // to even pixels: 8
        card.setRadius(10);
        RoundRectDrawableWithShadow background = (RoundRectDrawableWithShadow) card.getCardBackground();
        assertEquals(8f, background.rawMaxShadowSize, 0);
        Rect padding = new Rect();
        // Left and right: 8 + 2.93 = 10.93. Top and bottom: 12 + 2.93 = 14.93. These come out as
        // 11 and 15.
        background.getPadding(padding);
        // 8 across and 12 down, with (1 - cos 45°) of the 10 px corner: 2.93
        assertEquals(new Rect(11, 15, 11, 15), padding);
        assertEquals(15, card.getPaddingTop());
        card.setPreventCornerOverlap(false);
        // With corner overlap prevention off, the 2.93 corner share drops out and the top padding
        // is the shadow's 12 alone.
        assertEquals(12, card.getPaddingTop());
        // Room for the shadow and the corner radius on each side: 2 × (8 + 10) = 36 px.
        assertTrue(card.getMinimumWidth() >= 2 * (8 + 10));
    }
}
