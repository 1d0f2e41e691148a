package app.dravotec.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;

import androidx.fragment.app.FragmentActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The HK/US market tab: it opens on the HK list and its tabs switch the embedded list page. */
@RunWith(RobolectricTestRunner.class)
public class MarketTabFragmentTest {

    @Test
    public void theTabsSwitchBetweenTheHkAndUsLists() {
        MarketTabFragment tab = new MarketTabFragment();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, tab).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tab.currentFragment instanceof HkStockListFragment);
        assertTrue(tab.currentFragment.isEmbedded);
        assertEquals(View.VISIBLE, tab.hkIndicator.getVisibility());

        tab.usLayout.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(tab.currentFragment instanceof UsStockListFragment);
        assertTrue(tab.currentFragment.isAdded());
        assertEquals(View.GONE, tab.hkIndicator.getVisibility());
        assertEquals(View.VISIBLE, tab.usIndicator.getVisibility());

        BaseMarketFragment hk = tab.hkFragment;
        tab.hkLayout.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertSame(hk, tab.currentFragment);
    }
}
