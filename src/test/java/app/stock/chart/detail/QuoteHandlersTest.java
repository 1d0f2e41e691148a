/*
 * Robolectric tests for three kinds of handlers: the tip page's confirm and finish listeners, the
 * news list fragment's advert adapter, and the bond quote and deal adapters with the detail
 * dialogs their rows open. The tip tests change static return flags and the shared LocalDataStore
 * singleton, and they reset both in finally blocks so later tests start from zero. The bond tests
 * build rows with getView, click them, and read the form data behind the most recent dialog shown.
 */
package app.stock.chart.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.database.DataSetObserver;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import app.store.LocalDataStore;
import app.trade.bond.dialog.BondFormColors;
import app.trade.bond.dialog.BondQuoteDetailDialog;
import app.trade.bond.dialog.BondTradeDetailDialog;
import app.ui.theme.LookFace;

import com.android.dazhihui.ui.model.stock.bond.BondDealItem;
import com.android.melnero.ui.model.stock.bond.BondQuoteItem;
import com.android.melnero.ui.widget.stockchart.bond.BondFormView;
import com.android.melnero.ui.widget.stockchart.bond.FormViewData;

import com.android.dazhihui.ui.delegate.screen.fund.FundEntrust;
import com.android.dazhihui.ui.delegate.screen.fundnew.FundEntrustNew;
import com.android.dazhihui.ui.screen.stock.TipActivity;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The tip page's confirm, the news list's advert refresh and the bond quote history's rows. */
@RunWith(RobolectricTestRunner.class)
public class QuoteHandlersTest {

    @Test
    public void confirmingTheFundTipSetsTheFundScreensReturnFlagAndCloses() {
        // The tip page is built with fund company extras, and setup() runs its lifecycle through
        // resume, so the listener acts on a live activity.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TipActivity.class)
                .putExtra("fundcompanycode", "80000222").putExtra("fundcompanyname", "某基金");
        TipActivity tip = Robolectric.buildActivity(TipActivity.class, intent).setup().get();
        try {
            // The listener is called directly rather than through a click, so the test checks only
            // what it does: it sets both static return flags to 1 and finishes the page.
            new TipConfirmListener(tip).onListener();
            assertEquals(1, FundEntrustNew.returnFlag);
            assertEquals(1, FundEntrust.returnFlag);
            assertTrue(tip.isFinishing());
        } finally {
            // The flags are static and outlive this test, so they go back to 0 even when an
            // assertion fails; otherwise later tests would start with a return already flagged.
            FundEntrustNew.returnFlag = 0;
            FundEntrust.returnFlag = 0;
        }
    }

    @Test
    public void finishingTheFundTipStopsItShowingAgain() {
        // No extras this time: the finish listener is exercised on a plain tip page.
        TipActivity tip = Robolectric.buildActivity(TipActivity.class).setup().get();
        // The store is a singleton shared by every test, so the FIRST_WARN value written here is
        // put back to 0 in the finally block.
        LocalDataStore store = LocalDataStore.getInstance();
        try {
            new TipFinishListener(tip).onListener();
            assertEquals(1, store.getInt("FIRST_WARN", 0));
            assertTrue(tip.isFinishing());
        } finally {
            store.saveInt("FIRST_WARN", 0);
        }
    }

    @Test
    public void theNewsListRefreshesItsAdvertsWhenItIsShown() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The fragment is created but not yet attached, so its adsAdapter can be replaced before
        // any lifecycle callback runs.
        NewsListFragment news = NewsListFragment.newInstance(0, null, "要闻", false, false);
        news.adsAdapter = new ArrayAdapter<>(activity, android.R.layout.simple_list_item_1, Arrays.asList("a", "b"));
        // A one-element array lets the anonymous observer increment a counter from the enclosing
        // method, whose locals must be effectively final.
        int[] changed = new int[1];
        news.adsAdapter.registerDataSetObserver(new DataSetObserver() {
            @Override
            public void onChanged() {
                changed[0]++;
            }
        });
        // commitNow attaches and shows the fragment synchronously; the assertion expects exactly
        // one change notification, so a second notify while showing would fail it.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, news).commitNow();
        assertEquals(1, changed[0]);
    }

    @Test
    public void aBondQuoteRowShowsItsTypeAndATapShowsTheQuotesOrTheDealsDetail() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BondQuoteItem quote = new BondQuoteItem();
        // declareType 3 is expected to show as 点, and the buy trader code is set so it appears in
        // the detail form.
        quote.declareType = 3;
        quote.buyTraderCode = "T01";
        BondQuoteHistoryAdapter adapter = new BondQuoteHistoryAdapter(activity, Arrays.asList(quote), LookFace.WHITE, 100, 2);
        // A null convertView makes the adapter inflate a new row; the ListView only serves as its
        // parent.
        View row = adapter.getView(0, null, new ListView(activity));
        assertEquals("点", ((TextView) row.findViewById(com.android.melnero.R.id.type_text_view)).getText().toString());

        row.performClick();
        // ShadowDialog.getLatestDialog returns the dialog most recently shown, here the one opened
        // by the row click.
        BondQuoteDetailDialog detail = (BondQuoteDetailDialog) ShadowDialog.getLatestDialog();
        FormViewData form = ((BondFormView) detail.findViewById(com.android.melnero.R.id.form)).getData();
        // Row 0 of the form holds 买入 in column 1 and the trader code in column 7; row 1 holds 卖出
        // and "--", because no sell trader was set.
        assertEquals("T01 买入 卖出 --", form.getDetails()[0][7] + " " + form.getDetails()[0][1] + " "
                + form.getDetails()[1][1] + " " + form.getDetails()[1][7]);

        BondDealItem deal = new BondDealItem();
        deal.direction = 1;
        // The deal adapter starts empty, and the deal is added straight to its dealItems list.
        BondDealAdapter deals = new BondDealAdapter(activity, 100, 2, false);
        deals.dealItems.add(deal);
        deals.getView(0, null, new ListView(activity)).performClick();
        BondTradeDetailDialog dealDetail = (BondTradeDetailDialog) ShadowDialog.getLatestDialog();
        FormViewData dealForm = ((BondFormView) dealDetail.findViewById(com.android.melnero.R.id.form)).getData();
        // With direction 1, the cell reads 卖出 and is coloured with the buy colour that
        // BondFormColors gives for the same WHITE theme.
        assertEquals("卖出", dealForm.getDetails()[0][1]);
        assertEquals(new BondFormColors(activity, LookFace.WHITE).getBuyColor(), dealForm.getDetailColors()[0][1]);
    }

    @Test
    public void aBondQuoteRowShowsItsYieldScaledBy10000AsAPercentage() {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        BondQuoteItem quote = new BondQuoteItem();
        quote.buyPrice = 10025;
        // 12345 divided by 10000 is 1.2345, which the row shows with two decimals as 1.23%; the
        // buy price is set so the row has a price alongside the rate.
        quote.buyYieldRate = 12345;
        BondQuoteHistoryAdapter adapter = new BondQuoteHistoryAdapter(activity, Arrays.asList(quote), LookFace.WHITE, 100, 2);
        View row = adapter.getView(0, null, new ListView(activity));
        assertEquals("1.23%", ((TextView) row.findViewById(com.android.melnero.R.id.buy_rate_text_view)).getText().toString());
    }
}
