/*
 * Starts single screens under Robolectric and checks that the views they bind get a non-zero size
 * and lie on the page, beside their labels or clear of headers and tab strips. A few tests also
 * check drawn colours and popups. Many tests first open a trade session through session(), and
 * tearDown logs out and ends any MainScreen opened through tab(). Chart tests open a stock detail
 * through StockNavigator, start the requested screen with StartApp.start(null, ...), and wait with
 * QuoteServerTest.await for the local quote server's replies. Shared static state, such as saved
 * accounts, the look setting, web_host and the self-selected list, is put back in finally blocks.
 */
package com.android.dazhihui.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.Rect;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.TextView;

import app.ads.AppSettings2;
import app.format.AppConfig;
import app.cardstack.view.TransferFragment;
import app.format.StockNavigator;
import app.fund.dispatch.JsonDictionaryLoader;
import app.main.client.store.db.TradeDatabase;
import app.login.listeners.DelegateMainFragment;
import app.login.listeners.MyFragment;
import app.request.QuoteServerTest;
import app.stock.chart.detail.StockChartFragment;
import app.trade.TradeSessionTest;
import app.stock.chart.detail.HomeFragment;
import app.trade.cancel.AccountFragment;
import app.ui.theme.LookFace;
import app.ui.theme.TabIds;

import com.android.dazhihui.R;
import com.android.dazhihui.StartApp;
import com.android.dazhihui.ui.delegate.screen.FundActivityNew;
import com.android.dazhihui.ui.delegate.screen.bank.TransferMenuNew;
import com.android.dazhihui.ui.delegate.screen.financial.FinancialMenuV2;
import com.android.dazhihui.ui.delegate.screen.margin.MarginCommonScreen2;
import com.android.dazhihui.ui.delegate.screen.nationaldebt.NationalDebtTradingVariety;
import com.android.dazhihui.ui.delegate.screen.otc.OtcEntrustGuoSheng;
import com.android.dazhihui.ui.delegate.screen.tenderoffer.TenderOfferFragmentActivity;
import com.android.dazhihui.ui.delegate.screen.trade.TradeCommonStock;
import com.android.dazhihui.ui.model.stock.MarketVo;
import com.android.dazhihui.ui.model.stock.SelfSelectedStockManager;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.stock.FuturesActivity;
import com.android.dazhihui.ui.screen.stock.MainScreen;
import com.android.dazhihui.ui.screen.stock.MarketListScreenActivity;
import com.android.dazhihui.ui.screen.stock.StockChartScreen;
import com.android.dazhihui.ui.widget.StockBottomFastWidget;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.ui.widget.stockchart.StockChartContainer;
import com.android.melnero.ui.delegate.screen.fund.ETFFundMenu;
import com.android.melnero.ui.delegate.screen.technology.TechnologyCommonStock;
import com.android.melnero.ui.screen.stock.klineindicator.SettingMa;
import com.android.melnero.ui.delegate.screen.vote.VoteMenu;
import com.android.melnero.ui.widget.BaseDialog;
import com.sun.net.httpserver.HttpServer;

import java.time.Duration;

import org.junit.After;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import servers.QuoteServer;
import servers.WebServer;

/** What a screen binds is given room to show, as the screen is started and laid out. */
@RunWith(RobolectricTestRunner.class)
public class ScreensShowTheirContentTest {

    /**
     * The MainScreen started by tab(), kept so tearDown can end it. It stays null in tests that
     * never open one.
     */
    private ActivityController<MainScreen> main;

    @After
    public void tearDown() {
        // Runs after every test, logged in or not, so no trade session carries into the next test.
        TradeSessionTest.logout();
        if (main != null) {
            main.pause().stop().destroy(); // left alive, its drawer is laid out again in a later test, under that test's look
        }
    }

    /**
     * Runs MainScreen through setup with the TAB_ID extra choosing the tab it shows first. The
     * controller is stored for tearDown.
     */
    private MainScreen tab(int id) {
        Intent tab = new Intent(RuntimeEnvironment.getApplication(), MainScreen.class).putExtra("TAB_ID", id);
        main = Robolectric.buildActivity(MainScreen.class, tab).setup();
        return main.get();
    }

    @Test
    public void theHeaderLeavesThePageUnderItItsHeight() {
        DelegateMainFragment trade = (DelegateMainFragment) tab(TabIds.TRADE).tabHost.currentFragment;
        // A zero list height would mean the header above took all the room in the trade tab's
        // account page.
        assertTrue(((AccountFragment) trade.childFragment).listView.getHeight() > 0);
    }

    private static void session() {
        Robolectric.buildActivity(Activity.class).setup();
        // Logs in with a fixed account number, one holder row and a fixed session key, so trade
        // screens started afterwards find a session.
        TradeSessionTest.login(0, "880001", "111111", new String[][]{{"1", "A100000001", "1"}}, "session-key-0001");
    }

    @Test
    public void aPromptShowsTheButtonsItSetsOnItsOwnPanel() {
        session();
        MainScreen screen = tab(TabIds.TRADE);
        ((AccountFragment) ((DelegateMainFragment) screen.tabHost.currentFragment).childFragment).logoutButton.performClick();
        // Idling runs the click's posted work, so the prompt fragment is attached before the
        // manager is searched.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        BaseDialog prompt = null;
        // The last BaseDialog in the list is kept, so the newest prompt is the one checked. If
        // none were found, prompt would stay null and the next line would throw.
        for (Fragment f : screen.getFragmentManager().getFragments()) {
            prompt = f instanceof BaseDialog ? (BaseDialog) f : prompt;
        }
        assertTrue(prompt.confirmButton.isShown() && prompt.cancelButton.isShown());
        // The prompt sets one confirm and one cancel button. None of the other three may show.
        assertFalse(prompt.confirm1Button.isShown() || prompt.confirm2Button.isShown() || prompt.cancel2Button.isShown());
        assertNotNull(prompt.getView().getBackground());
    }

    @Test
    public void theOrderPageLeavesItsFormTheRoomUnderTheTabs() {
        session();
        Intent buy = new Intent(RuntimeEnvironment.getApplication(), TradeCommonStock.class).putExtra("type", 0);
        TradeCommonStock screen = Robolectric.buildActivity(TradeCommonStock.class, buy).setup().get();
        assertTrue(screen.findViewById(R.id.trade_content).getHeight() > 0);
        // getLocationOnScreen fills x at [0] and y at [1], so comparing [1] checks that the two
        // tabs share a top edge.
        int[] buyTab = new int[2], queryTab = new int[2];
        screen.findViewById(R.id.tv_buy).getLocationOnScreen(buyTab);
        screen.findViewById(R.id.tv_search).getLocationOnScreen(queryTab);
        assertEquals(buyTab[1], queryTab[1]); // the five tabs stand in one row
        for (int field : new int[]{R.id.sp_account, R.id.ggt_et_code, R.id.et_price, R.id.et_num, R.id.btn_entrust}) {
            assertTrue(screen.findViewById(field).getHeight() > 0); // the form scrolls under the quote chart
        }
    }

    /** Height given and on the page, not pushed off it. */
    private static boolean onPage(View view) {
        // getGlobalVisibleRect is false when no part of the view lies in the window, for example
        // when it is pushed below the screen. The height check catches views laid out with no room
        // at all.
        return view.getHeight() > 0 && view.getGlobalVisibleRect(new Rect());
    }

    @Test
    public void aScreensHeaderOrTabLineLeavesItsContentOnThePage() {
        Activity settings = Robolectric.buildActivity(SettingMa.class).setup().get(); // a K-line indicator's settings
        // The header's left button and the first value field must both be on the page.
        assertTrue(onPage(settings.findViewById(R.id.head_menu_left)) && onPage(settings.findViewById(R.id.value1)));
        session();
        Activity debts = Robolectric.buildActivity(NationalDebtTradingVariety.class).setup().get(); // 沪市/深市 tabs over the list
        assertTrue(onPage(debts.findViewById(R.id.tv_sz)) && onPage(debts.findViewById(R.id.listView)));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the fields' grounds drawn as shown
    public void theStarMarketOrderPageStandsItsTabsInOneRowOverItsFormOfPlainFields() {
        session();
        // Started without an intent, so the screen runs on its default extras.
        TechnologyCommonStock screen = Robolectric.buildActivity(TechnologyCommonStock.class).setup().get();
        int[] buyTab = new int[2], queryTab = new int[2];
        screen.findViewById(R.id.tv_buy).getLocationOnScreen(buyTab);
        screen.findViewById(R.id.tv_search).getLocationOnScreen(queryTab);
        assertEquals(buyTab[1], queryTab[1]);
        assertTrue(onPage(screen.findViewById(R.id.trade_content)));
        for (int field : new int[]{R.id.sp_account, R.id.et_price, R.id.ll_dt}) { // the buy form's frames and its limit price: a pale field its text reads on, not a red block
            // Each field's background must be a BitmapDrawable, and its top-left pixel is read as
            // the field's ground. Green and blue must both be over 200: white (255, 255, 255)
            // passes, pure red (255, 0, 0) fails.
            int ground = ((BitmapDrawable) screen.findViewById(field).getBackground()).getBitmap().getPixel(0, 0);
            assertTrue(Color.green(ground) > 200 && Color.blue(ground) > 200);
        }
        Bitmap plus = ((BitmapDrawable) screen.findViewById(R.id.img_price_up).getBackground()).getBitmap();
        Bitmap minus = ((BitmapDrawable) screen.findViewById(R.id.img_price_down).getBackground()).getBitmap();
        int w = plus.getWidth(), h = plus.getHeight(); // the price steps show their sign: - a bar on the ground, + an upright one too
        assertTrue(plus.getPixel(0, 0) != plus.getPixel(w / 2, h / 2) && minus.getPixel(0, 0) != minus.getPixel(w / 2, h / 2));
        // At one third of the height, above the middle bar, only the plus has its upright stroke,
        // so the two images differ there. The minus image is read at the plus image's coordinates.
        assertTrue(plus.getPixel(w / 2, h / 3) != minus.getPixel(w / 2, h / 3));
    }

    @Test
    public void theEtfMenusTabStripLeavesItsPagesTheRoomUnderIt() {
        session();
        Activity etf = Robolectric.buildActivity(ETFFundMenu.class).setup().get();
        // Both the tab strip and the pager under it must have height and show in the window.
        assertTrue(onPage(etf.findViewById(R.id.magic_indicator)) && onPage(etf.findViewById(R.id.tradeTabBase_ViewPage)));
    }

    @Test
    public void theFundAndFinancialMenusShowTheirEntries() {
        session();
        JsonDictionaryLoader.DictionaryHolder.instance.loadDictionary(); // the holdings' columns, as the home page loads them
        Activity fund = Robolectric.buildActivity(FundActivityNew.class).setup().get(); // 31200 where the new fund screen is set
        // Both the first entry and the more entry must be on the page, so the whole entry list was
        // laid out.
        assertTrue(onPage(fund.findViewById(R.id.jijingoumai)) && onPage(fund.findViewById(R.id.more)));
        Activity financial = Robolectric.buildActivity(FinancialMenuV2.class).setup().get();
        assertTrue(onPage(financial.findViewById(R.id.ll_product_query)) && onPage(financial.findViewById(R.id.ll_delivery_note)));
    }

    /** The label stands on the field's row, both on the page. */
    private static boolean beside(View label, View field) {
        Rect l = new Rect(), f = new Rect();
        // The label must end at or left of the field's start, and their vertical spans must
        // overlap. For example, a label from 0 to 40 and a field from 10 to 60 overlap. A label
        // from 60 to 100 fails, since the field's bottom, 60, is not below the label's top.
        return label.getGlobalVisibleRect(l) && field.getGlobalVisibleRect(f) && l.right <= f.left && l.top < f.bottom && f.top < l.bottom;
    }

    @Test
    public void aFormStandsEachLabelBesideItsField() {
        session();
        OtcEntrustGuoSheng otc = Robolectric.buildActivity(OtcEntrustGuoSheng.class,
                new Intent(RuntimeEnvironment.getApplication(), OtcEntrustGuoSheng.class).putExtra("screenId", 16386)).setup().get(); // OTC 申购
        // Each label must stand level with, and left of, its own input.
        assertTrue(beside(otc.tv_available_funds, otc.et_available_funds) && beside(otc.tv_amount, otc.et_amount));
        TransferMenuNew bank = Robolectric.buildActivity(TransferMenuNew.class).setup().get();
        // Idling runs the main looper so the first page's views exist before they are read.
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        TransferFragment in = (TransferFragment) bank.fragments.get(0); // 银行转证券
        assertTrue(onPage(in.inquiryBalanceView) && in.inquiryBalanceView.getText().length() > 0); // the link to 余额查询
        Activity credit = Robolectric.buildActivity(MarginCommonScreen2.class,
                new Intent(RuntimeEnvironment.getApplication(), MarginCommonScreen2.class).putExtra("scode", "600000")).setup().get(); // the credit order
        // The code label sits beside the code search field, and the quantity field is still on the
        // page under them.
        assertTrue(beside(credit.findViewById(R.id.tv_code_label), credit.findViewById(R.id.tradestock_fuzzyquery)) && onPage(credit.findViewById(R.id.et_num)));
        Activity tender = Robolectric.buildActivity(TenderOfferFragmentActivity.class, new Intent(RuntimeEnvironment.getApplication(), TenderOfferFragmentActivity.class)
                .putExtra("type", 4097).putExtra("mark_type", 2)).setup().get(); // 要约收购's declaration, as TenderOfferMenu opens it
        // The quantity label must stand beside its field, and the confirm button must be reachable
        // on the page.
        assertTrue(beside(tender.findViewById(R.id.tv_number), tender.findViewById(R.id.et_number)) && onPage(tender.findViewById(R.id.btn_confirm)));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the titles' text measured as drawn
    public void aTableOfManyColumnsGivesEachTitleItsWidth() {
        Intent futures = new Intent(RuntimeEnvironment.getApplication(), FuturesActivity.class).putExtra("market_vo", new MarketVo("上期所", false, false, 1001));
        TableLayoutGroup table = Robolectric.buildActivity(FuturesActivity.class, futures).setup().get().tableLayout; // 15 columns
        for (int i = 0; i < table.headerView.getChildCount(); i++) {
            TextView title = (TextView) table.headerView.getChildAt(i);
            // measureText gives the width the whole title takes when drawn. A title wider than its
            // view would be cut.
            assertTrue(title.getText() + " cut", title.getPaint().measureText(title.getText().toString()) <= title.getWidth()); // the row scrolls sideways
        }
    }

    @Test
    public void theDrawerGivesItsEntriesTheRoomUnderItsLogo() {
        // The drawer's entry list must get height below the logo.
        assertTrue(tab(TabIds.DEFAULT).findViewById(R.id.listview_func).getHeight() > 0);
    }

    @Test
    public void theVoteMenusImageEntriesHaveASize() {
        VoteMenu menu = Robolectric.buildActivity(VoteMenu.class).setup().get();
        // Height on one image and width on the other: each would be 0 if its image entry were
        // given no size.
        assertTrue(menu.voteImage.getHeight() > 0 && menu.voteQueryImage.getWidth() > 0);
    }

    @Test
    public void theMineTabShowsItsEntries() {
        // The tab id is given as a shifted value, not a TabIds constant. The cast requires the tab
        // it opens to show a MyFragment.
        MyFragment mine = (MyFragment) tab(4 << 28).tabHost.currentFragment;
        assertTrue(mine.group2GridView.getChildAt(0).getGlobalVisibleRect(new Rect())); // on screen, not under a flat list
    }

    @Test
    public void theChartShowsTheQuoteAndItsMinuteChartAboveTheIndexBarAndDrawsWholeOnceItCame() throws Exception {
        QuoteServer server = QuoteServerTest.serve();
        try {
            StockNavigator.openStockDetail(RuntimeEnvironment.getApplication(), new StockVo("", "SH600000", 1, false), null);
            StockChartFragment page = ((StockChartScreen) StartApp.start(null, "")).chartFragment;
            StockChartContainer chart = page.chartContainer;
            // A non-zero zxj and non-null minData mark that both the quote and the minute data
            // have arrived from the local server.
            QuoteServerTest.await(() -> chart.getDataModel().zxj != 0 && chart.getDataModel().minData != null);
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100)); // the page lays itself out for its stock 100 ms after it resumes: the index bar shows
            assertTrue(chart.priceView.getHeight() > 0 && page.indexBottomWidget.isShown());
            int[] bar = new int[2];
            page.indexBottomWidget.getLocationOnScreen(bar);
            Rect price = new Rect(), volume = new Rect(); // the minute chart's price line whole and its volume above the fold
            // A visible rectangle as tall as the view means that no part of the price line is cut
            // off.
            assertTrue(chart.minChartContainer.getTreadPriceView().getGlobalVisibleRect(price) && price.height() == chart.minChartContainer.getTreadPriceView().getHeight());
            // The price chart must end at or above the index bar's top, and the volume chart must
            // start above it, so at least part of the volume shows.
            assertTrue(chart.minChartContainer.getTradeVolumnView().getGlobalVisibleRect(volume) && price.bottom <= bar[1] && volume.top < bar[1]);
            // A bitmap of the chart's size is the target. The draws must finish without throwing
            // on the data received.
            Canvas canvas = new Canvas(Bitmap.createBitmap(chart.getWidth(), chart.getHeight(), Bitmap.Config.ARGB_8888));
            chart.priceView.draw(canvas);
            chart.minChartContainer.draw(canvas); // the detail view under the price is left: its draw reads an emptied (hidden) string
        } finally {
            QuoteServerTest.stop(server);
        }
    }

    @Test
    public void theChartsHkVolatilityNoteOpensOverThePageWithItsTimesAndPrices() throws Exception {
        QuoteServer server = QuoteServerTest.serve();
        try {
            StockNavigator.openStockDetail(RuntimeEnvironment.getApplication(), new StockVo("", "SH600000", 1, false), null);
            StockChartFragment page = ((StockChartScreen) StartApp.start(null, "")).chartFragment;
            // Waiting for a quote means the page has bound its stock before its data is
            // overwritten below.
            QuoteServerTest.await(() -> page.chartContainer.getDataModel().zxj != 0);
            page.stockVo.set2997Data(new String[]{"100000", "100500", "10.00", "10.50", "9.50"}); // as a 2997 reply leaves it
            page.bottomBar.performClick(); // the 市调机制 bar
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            assertTrue(page.popupWindow.isShowing());
            TextView upper = page.popupWindow.getContentView().findViewById(R.id.up_price_content_id);
            // 10.50 is the fourth value set above, shown as the upper price.
            assertEquals("10.50", upper.getText().toString());
            assertTrue(upper.getHeight() > 0);
        } finally {
            QuoteServerTest.stop(server);
        }
    }

    @Test
    public void afterATradeLoginTheChartsBarShowsTheAccountBesideItsTabs() throws Exception {
        TradeDatabase.savedAccounts = new String[][]{{"0", "李四", "880002", "", "", "", ""}}; // an account saved by an earlier login
        Robolectric.buildActivity(Activity.class).setup();
        // This login also gives the holder's name, which the bar shows under the number.
        TradeSessionTest.login(0, "880001", "张三", "111111", new String[][]{{"1", "A100000001", "1"}}, "session-key-0001");
        QuoteServer server = QuoteServerTest.serve();
        try {
            StockNavigator.openStockDetail(RuntimeEnvironment.getApplication(), new StockVo("", "SH600000", 1, false), null);
            StockBottomFastWidget bar = ((StockChartScreen) StartApp.start(null, "")).chartFragment.bottomFastWidget;
            // The account part of the bar shows only once the chart page has found the session.
            QuoteServerTest.await(() -> bar.anchorLayout.isShown());
            Rect account = new Rect(), buy = new Rect();
            assertTrue(bar.anchorLayout.getGlobalVisibleRect(account) && bar.buyTab.getGlobalVisibleRect(buy) && buy.top == account.top); // where the index texts stood, beside the tabs
            assertEquals("880001", bar.nameText.getText().toString()); // the session's number over its holder
            assertEquals("张三", bar.accountText.getText().toString());
            bar.anchorLayout.performClick();
            assertTrue(bar.popupWindow.isShowing()); // the account list, the other saved account to switch to
            assertEquals("880002", bar.accountItems.get(0).account);
            // The list holds only the other saved account, not the one in session: exactly one
            // entry.
            assertEquals(1, bar.accountItems.size());
        } finally {
            QuoteServerTest.stop(server);
            TradeDatabase.savedAccounts = null;
        }
    }

    @Test
    public void theChartsBarShowsItsTabsAndItsSelfStockTabAddsTheStock() throws Exception {
        QuoteServer server = QuoteServerTest.serve();
        try {
            StockNavigator.openStockDetail(RuntimeEnvironment.getApplication(), new StockVo("", "SH000001", 1, false), null); // an index: its type comes with its quote
            StockBottomFastWidget bar = ((StockChartScreen) StartApp.start(null, "")).chartFragment.bottomFastWidget;
            QuoteServerTest.await(() -> bar.priceLabel.length() > 0); // the bar's index quote came
            assertEquals("分享", bar.shareText.getText().toString()); // the quote went to the index texts, not to a tab's label
            // Shown alone is not enough. The visible rectangle proves the bar gives the tab room
            // on screen.
            assertTrue(bar.customTab.isShown() && bar.customTab.getGlobalVisibleRect(new Rect())); // sized, not cut off by the bar
            bar.customTab.performClick();
            // After the click, exitSelfStock must return true for the index's code.
            assertTrue(SelfSelectedStockManager.getInstance().exitSelfStock("SH000001"));
        } finally {
            // Removed in finally so the self-selected list does not carry the index into later
            // tests.
            SelfSelectedStockManager.getInstance().removeSelfStock("SH000001");
            QuoteServerTest.stop(server);
        }
    }

    /** The colour a view is drawn on: the nearest opaque colour behind it. */
    private static int ground(View view) {
        // Walks from the view up through its parents until one has a fully opaque ColorDrawable,
        // and returns that colour. Translucent colours and other drawables are passed over.
        for (View v = view; ; v = (View) v.getParent()) {
            if (v.getBackground() instanceof ColorDrawable && ((ColorDrawable) v.getBackground()).getAlpha() == 255) {
                return ((ColorDrawable) v.getBackground()).getColor();
            }
        }
    }

    @Test
    public void theBlackLooksHomeNoticeMinuteLineAndMarketListNamesAreDrawnOffTheirPagesGround() throws Exception {
        LookFace look = AppSettings2.getInstance().lookFace; // the app's one settings object outlives the test
        // The look is set before any screen starts, so every screen below is built under the black
        // look.
        AppSettings2.getInstance().lookFace = LookFace.BLACK;
        HttpServer web = WebServer.start(0); // the home page's notices
        AppConfig.set("web_host", WebServer.address(web));
        QuoteServer server = QuoteServerTest.serve();
        try {
            HomeFragment home = (HomeFragment) tab(TabIds.DEFAULT).tabHost.currentFragment;
            // The marquee fills in once the web server's notices arrive.
            QuoteServerTest.await(() -> home.marqueeView.getChildCount() > 0);
            TextView notice = (TextView) home.marqueeView.getChildAt(0);
            // A text colour equal to its ground would leave the notice unreadable.
            assertFalse(notice.getCurrentTextColor() == ground(notice));
            StockNavigator.openStockDetail(RuntimeEnvironment.getApplication(), new StockVo("", "SH600000", 1, false), null);
            StockChartContainer chart = ((StockChartScreen) StartApp.start(null, "")).chartFragment.chartContainer;
            // The minute price line must be drawn in a colour other than the chart's ground.
            assertFalse(chart.minChartContainer.priceChart.priceLineColor == ground(chart.minChartContainer.priceChart));
            Intent list = new Intent(RuntimeEnvironment.getApplication(), MarketListScreenActivity.class).putExtra("market_vo", new MarketVo("上证A股", false, false, 1));
            MarketListScreenActivity market = Robolectric.buildActivity(MarketListScreenActivity.class, list).setup().get(); // a section title's full list
            // Waits for the market list's first row, which comes with the quote server's reply.
            QuoteServerTest.await(() -> market.listView.getChildCount() > 0);
            TextView name = (TextView) ((ViewGroup) market.listView.getChildAt(0)).getChildAt(0);
            assertEquals(market.getResources().getColor(R.color.theme_black_market_bg), ground(name)); // the light names on the black page
        } finally {
            web.stop(0);
            AppConfig.set("web_host", null);
            QuoteServerTest.stop(server);
            // Puts back the look saved at the start, so later tests sharing the settings object do
            // not run under the black look.
            AppSettings2.getInstance().lookFace = look;
        }
    }
}
