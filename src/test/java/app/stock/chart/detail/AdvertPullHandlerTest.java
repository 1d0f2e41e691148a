/*
 * Tests three pieces of the chart detail code that need no server. The advert handler takes a
 * reply packet built by reply(); it keeps or drops the manager's advert and moves nextUrl, then
 * runs its finish callback. TabPagerHost keeps two tab views selected in step with a pager's page.
 * HomeViewFragment swaps its two views on a timer run through the paused main looper.
 */
package app.stock.chart.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.FragmentActivity;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.net.protocol.Packet;
import app.net.protocol.ScreenRequest;

import java.nio.charset.StandardCharsets;
import java.time.Duration;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The pull-up advert's reply handler, the tabs a pager's page selects, the two views that take turns. */
@RunWith(RobolectricTestRunner.class)
public class AdvertPullHandlerTest {

    /**
     * The advert manager is a singleton; clearing it keeps one test's nextUrl and advertData from
     * reaching another.
     */
    @After
    public void tearDown() {
        AdvertUpPullManager.instance = null;
    }

    /**
     * Builds a type 3005 packet. Its payload is a zero byte and then the UTF-8 JSON array of one
     * item, whose header carries service "110" and the given key, next and error.
     */
    static Packet reply(String key, String next, String error) {
        String json = "[{\"header\":{\"service\":\"110\",\"key\":\"" + key + "\",\"next\":\"" + next
                + "\",\"error\":\"" + error + "\"}}]";
        byte[] text = json.getBytes(StandardCharsets.UTF_8);
        byte[] data = new byte[text.length + 1];
        // Copying to offset 1 leaves data[0] as 0, so the JSON starts at the second byte.
        System.arraycopy(text, 0, data, 1, text.length);
        Packet packet = new Packet(3005, (byte) 0);
        packet.setPayload(data);
        return packet;
    }

    @Test
    public void theAdvertAskedForIsKeptAndTheNextOneIsAskedForNext() {
        AdvertUpPullManager manager = AdvertUpPullManager.getInstance();
        manager.nextUrl = "k1";
        boolean[] finished = {false};
        // A one-element array lets the lambda record the callback, since a captured local must
        // stay effectively final.
        AdvertPullHandler handler = new AdvertPullHandler(manager, () -> finished[0] = true);
        // The key matches nextUrl and error is "0", so the reply is kept and its next key "k2"
        // becomes the one asked for next.
        handler.handleResponse(new ScreenRequest(), reply("k1", "k2", "0"));
        assertTrue(finished[0]);
        assertEquals("k2", manager.nextUrl);
        assertEquals("k1", manager.advertData.header.key);

        // an error for the advert asked for drops the one held
        manager.nextUrl = "k2";
        handler.handleResponse(new ScreenRequest(), reply("k2", "k3", "1"));
        assertNull(manager.advertData);
        // After an error, nextUrl stays at "k2" rather than moving on to the reply's "k3".
        assertEquals("k2", manager.nextUrl);
    }

    @Test
    public void thePagersPageSelectsItsTab() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        ViewPager pager = new ViewPager(activity);
        // Two plain pages give the pager positions 0 and 1, all that tab switching needs.
        pager.setAdapter(new PagerAdapter() {
            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public boolean isViewFromObject(View view, Object object) {
                return view == object;
            }

            @Override
            public Object instantiateItem(ViewGroup container, int position) {
                View page = new View(container.getContext());
                container.addView(page);
                return page;
            }
        });
        // The pager is put in the activity's layout so that setCurrentItem moves it and fires its
        // page change listener.
        activity.setContentView(pager);
        View first = new View(activity);
        View second = new View(activity);
        // The host selects the first tab as soon as it is built, before any page change.
        TabPagerHost host = new TabPagerHost(pager, first, second);
        assertTrue(first.isSelected());
        pager.setCurrentItem(1);
        assertEquals(1, host.pageIndex);
        assertTrue(second.isSelected());
        assertFalse(first.isSelected());
    }

    @Test
    public void theHiddenViewSlidesInAndTheNextTurnIsAskedFor() {
        HomeViewFragment page = new HomeViewFragment();
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        View first = page.firstView;
        View second = page.secondView;
        // Advances the paused main looper by 2.5 s of virtual time so the scheduled swap and its
        // animation both finish.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(2500));
        assertEquals(View.GONE, first.getVisibility());
        assertEquals(View.VISIBLE, second.getVisibility());
        assertFalse(page.isAnimating);
        // After one turn, message 0 is queued again for the next swap.
        assertTrue(page.handler.hasMessages(0));
    }
}
