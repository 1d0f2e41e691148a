/*
 * Builds real rows and listeners from the news adapters inside a Robolectric activity. For a
 * stock's news it checks the title, the hidden summary and the subtitle made from source, type
 * text and day. For flash news it closes an advert for good and checks that the advert leaves the
 * list and that a closed-advert key is recorded.
 */
package com.android.dazhihui.ui.model.stock.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import app.core.base.ui.ads.WebHelper;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.StockNewItem;
import com.android.dazhihui.ui.model.stock.StockNewsVo;
import com.android.melnero.ui.model.stock.AdvertVo;
import com.android.melnero.ui.model.stock.KxNewsVo;

import java.util.ArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The news lists' adapters: a stock's news rows, and closing an advert in the flash news. */
@RunWith(RobolectricTestRunner.class)
public class NewsAdapterTest {

    @Test
    public void aStocksNoticeShowsItsSourceTypeAndDay() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        StockNewsVo news = new StockNewsVo();
        // Type 2 maps to "[公告]". The expected subtitle shows it without the brackets.
        news.types.put(2, "[公告]");
        StockNewItem item = new StockNewItem();
        item.id = "n1";
        item.title = "年度报告";
        item.source = "交易所";
        // Only the date part of this timestamp, 2026-12-14, appears in the subtitle.
        item.otime = "2026-12-14 18:30:00";
        item.type = 2;
        news.news.add(item);
        View row = new NewsAdapter.StockNewsAdapter(activity, news).getView(0, null, new FrameLayout(activity));
        assertEquals("年度报告", ((TextView) row.findViewById(R.id.news_title)).getText().toString());
        // No summary is set, and the summary view is expected to be gone.
        assertEquals(View.GONE, row.findViewById(R.id.news_summary).getVisibility());
        assertEquals("交易所      公告     2026-12-14", ((TextView) row.findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void closingAnAdvertForGoodDropsItAndRemembersIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        KxNewsVo news = new KxNewsVo();
        news.data = new ArrayList<>();
        KxNewsVo.KxItem advert = new KxNewsVo.KxItem();
        advert.isAdvert = true;
        advert.advertData = new AdvertVo.AdvertData();
        advert.advertData.pcode = "301";
        advert.advertData.vs = "7";
        // Close type "2" is the case under test, closing for good.
        advert.advertData.closetype = "2";
        news.data.add(advert);
        NewsAdapter.KxNewsAdapter adapter = new NewsAdapter.KxNewsAdapter(activity, "快讯", news);
        // The listener is built for this advert as an inner object of the adapter, and clicking it
        // with a null view is enough to act.
        adapter.new AdCloseClickListener(advert).onClick(null);
        assertEquals(0, adapter.getCount());
        // The key is vs then pcode, "7" + "301". Removing it checks the key was recorded and also
        // clears it from the shared singleton for later tests.
        assertTrue(WebHelper.getInstance().adStates.remove("7301"));
    }
}
