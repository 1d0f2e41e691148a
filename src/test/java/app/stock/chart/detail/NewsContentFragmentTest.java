/*
 * Tests a news channel page fed from the file cache and the special report screen its rows lead
 * to. A feed is written under the channel name, the page reads it when added, and clicking the
 * report row starts NewsSpecialReportScreen with the report's URL and marks the item read.
 * tearDown undoes the static read mark and the shared advert state so later tests start clean.
 */
package app.stock.chart.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import androidx.fragment.app.FragmentActivity;

import app.cache.FileCache;
import app.web.AdvertManager;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.ui.model.stock.NewsPersonalizedVo;
import com.android.dazhihui.ui.screen.stock.NewsSpecialReportScreen;
import com.google.gson.Gson;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** A news channel's page: the cached feed shows, a special report row opens its report. */
@RunWith(RobolectricTestRunner.class)
public class NewsContentFragmentTest {

    @After
    public void tearDown() {
        AdvertManager.getInstance().destroy();
        // lookedIds is static, and clicking n2 adds it there, so it is removed to keep "n2" unread
        // for other tests.
        NewsListFragment.lookedIds.remove("n2");
    }

    @Test
    public void theCachedFeedShowsAndAReportRowOpensTheReport() {
        // One headline in the header and two news items: n1 is plain, and n2 has type "2" and a
        // report URL.
        NewsPersonalizedVo vo = new Gson().fromJson("{\"header\":{\"bigImgNews\":[{\"id\":\"b1\",\"title\":\"头条\"}]},"
                + "\"news\":[{\"id\":\"n1\",\"type\":\"0\",\"title\":\"快讯\"},"
                + "{\"id\":\"n2\",\"type\":\"2\",\"title\":\"专题\",\"url\":\"http://localhost/report\",\"countid\":7}]}",
                NewsPersonalizedVo.class);
        // Written under the channel name, so the new page finds the feed in the cache without a
        // network call.
        FileCache.getInstance(DzhApplication.instance).writeObject("要闻测试", null, vo);
        NewsContentFragment page = NewsContentFragment.newInstance("要闻测试", true, 0);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        shadowOf(Looper.getMainLooper()).idle();
        // The list adapter holds the two news items, and the head adapter holds the one headline.
        assertEquals(2, page.adapter.getCount());
        assertEquals(1, page.headAdapter.items.size());

        // With an adapter count of 2, position 2 is the second news item (n2), so the list counts
        // one header row ahead of the items.
        page.listView.performItemClick(null, 2, 2);
        Intent report = shadowOf(host).getNextStartedActivity();
        assertEquals(NewsSpecialReportScreen.class.getName(), report.getComponent().getClassName());
        assertEquals("http://localhost/report", report.getStringExtra("url"));
        assertTrue(NewsChannelFragment.isRead("n2"));

        NewsSpecialReportScreen screen = Robolectric.buildActivity(NewsSpecialReportScreen.class, report).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // The report screen's browser points at the URL passed in the intent.
        assertEquals("http://localhost/report", screen.browserFragment.selfLink);
    }

    @Test
    public void aClickOnTheReportTitleShowsTheReportAgain() {
        Intent intent = new Intent().putExtra("url", "http://localhost/report").putExtra("names", "专题");
        NewsSpecialReportScreen screen = Robolectric.buildActivity(NewsSpecialReportScreen.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        // Moving the web view elsewhere first shows that the title click loads the report again.
        screen.browserFragment.webView.loadUrl("http://localhost/elsewhere");
        screen.browserFragment.titleView.performClick();
        // The reload adds a query string to the report URL, so only the prefix is compared.
        assertTrue(shadowOf(screen.browserFragment.webView).getLastLoadedUrl().startsWith("http://localhost/report?"));
        assertEquals(0, screen.currentTab);
    }
}
