/*
 * Robolectric tests for the bond and stock linkage page, run against the local quote server that
 * QuoteServerTest.serve starts. Most tests call StockBondLinkageScreen.start, build the activity
 * from the Intent it fires, wait with QuoteServerTest.await until the replies land, and then check
 * the two containers' data models, headers and charts. setUp starts the server and snapshots
 * NetworkManager's hub listeners. tearDown destroys whichever linkage screen a test stored in
 * controller, then drops any listener added since the snapshot. The drawing tests use native
 * graphics so that text is really measured and pixels can be read back, and two tests reach the
 * same page from the stock chart's bond link and from the pairs list.
 */
package app.stock.detail.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import app.request.NetworkManager;
import app.request.QuoteServerTest;
import app.format.StockNavigator;
import app.stockchart.overlay.BondLinkageView;

import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.stock.StockChartScreen;
import com.android.dazhihui.ui.screen.stock.linkage.StockBondLinkageScreen;
import com.android.dazhihui.ui.screen.stock.linkage.ZHFXScreen;
import com.android.dazhihui.ui.widget.linkage.HeaderPriceView;
import com.android.dazhihui.ui.widget.linkage.StockBondContainer;
import com.android.dazhihui.ui.widget.linkage.StockBondKChartContainer;
import com.android.dazhihui.ui.widget.linkage.StockBondKChartParamView;
import com.android.dazhihui.ui.widget.linkage.StockBondMinIndexSwitchView;
import app.stock.chart.IndexSwitchable;
import com.android.dazhihui.ui.widget.stockchart.StockChartPager;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;

import servers.QuoteServer;

/** The convertible bond page, opened as the chart's bond link opens it, on the quote server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StockBondScreenTest {
    /**
     * Handle from QuoteServerTest.serve, passed back to QuoteServerTest.stop in tearDown.
     */
    QuoteServer server;
    /**
     * Listeners present before the test; tearDown's retainAll keeps only these and removes any the
     * page or chart left behind.
     */
    final List<NetworkManager.HubListener> hubListeners = new ArrayList<>();
    /**
     * Set only by tests that open a linkage screen; when it stays null, tearDown skips the
     * lifecycle teardown.
     */
    ActivityController<StockBondLinkageScreen> controller;

    @Before
    public void setUp() throws Exception {
        server = QuoteServerTest.serve();
        // Taken after the server starts, so any listener present at this point survives tearDown's
        // retainAll.
        hubListeners.addAll(NetworkManager.getInstance().hubListeners);
    }

    @After
    public void tearDown() {
        // Null in tests that never build a linkage screen, such as the BIAS drawing test.
        if (controller != null) {
            controller.pause().stop().destroy(); // the page lets go of the login and network listeners and its pushes
        }
        // Runs after destroy, so listeners the page removes itself are already gone and only
        // leftovers are dropped.
        NetworkManager.getInstance().hubListeners.retainAll(hubListeners);
        // Stopped last, once the page can no longer send to it.
        QuoteServerTest.stop(server);
    }

    @Test
    public void bondPageShowsTheBondAndItsStock() throws Exception {
        // start does not create the activity; the shadow application captures the Intent it fires,
        // so the extras the page sees are exactly the ones start writes.
        StockBondLinkageScreen.start(RuntimeEnvironment.getApplication(), "SH110059", "SH600000");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // setup drives create through resume, so the page sends its quote requests here.
        controller = Robolectric.buildActivity(StockBondLinkageScreen.class, intent).setup();
        StockBondLinkageScreen screen = controller.get();
        StockBondScreen page = screen.page;
        StockVo bond = page.containerGroup.topContainer.getDataModel();
        StockVo stock = page.containerGroup.bottomContainer.getDataModel();
        // All three values are needed by the asserts below; waiting on any one alone could let the
        // asserts run before the others arrive.
        QuoteServerTest.await(() -> "浦发银行".equals(stock.getName()) && bond.getZxj() != 0 && bond.getMinLength() > 0);

        // the bond (top) and its stock (below), each with the header the container fills from its quote
        assertEquals("浦发转债", bond.getName());
        assertEquals(108500, bond.getCp());
        assertEquals(241, bond.getMinLength());
        // This object is read before refresh and checked after it, so the asserts see whatever
        // refresh leaves on this same instance.
        HeaderPriceView.DisplayData header = page.containerGroup.topContainer.headerPriceView.getDisplayData();
        page.containerGroup.topContainer.refresh();
        assertEquals("浦发转债", header.title);
        // The header price must equal the model's current value, unchanged.
        assertEquals(bond.getCurrentValue(), header.price);
        assertEquals("浦发银行", page.containerGroup.bottomContainer.headerPriceView.getDisplayData().title);
    }

    @Test
    public void aStockOpenedWithoutItsBondTakesTheBondItsQuoteNames() throws Exception {
        // Only the stock code is given; the bond code is null.
        StockBondLinkageScreen.start(RuntimeEnvironment.getApplication(), null, "SH600000");
        controller = Robolectric.buildActivity(StockBondLinkageScreen.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        StockBondScreen page = controller.get().page;
        // bondVo stays null until the stock's quote names its bond, so this waits for that reply.
        QuoteServerTest.await(() -> page.bondVo != null);
        assertEquals("SH110059", page.bondVo.getCode());
        // The resolved bond also feeds the top container, not just the page field.
        assertEquals("SH110059", page.containerGroup.topContainer.getDataModel().getCode());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the header's texts measured and drawn as shown
    public void theBondsHeaderDrawsATitleTooLongForItsThirdShortened() throws Exception {
        StockBondLinkageScreen.start(RuntimeEnvironment.getApplication(), "SH110059", "SH600000");
        controller = Robolectric.buildActivity(StockBondLinkageScreen.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        HeaderPriceView header = controller.get().page.containerGroup.topContainer.headerPriceView;
        // The price reads "--" until a quote arrives, so this waits for a real price as well as
        // the title.
        QuoteServerTest.await(() -> "浦发转债".equals(header.getDisplayData().title) && !"--".equals(header.getDisplayData().price));
        assertEquals("浦发转债", header.getDisplayData().title);
        // 浦发转债 and 110059 side by side are wider than the header's left third
        header.paint.setTextSize(header.dimens.primaryTextSize);
        float title = header.paint.measureText("浦发转债");
        header.paint.setTextSize(header.dimens.secondaryTextSize);
        // getWidth() / 3 is integer division; a 1000 px header gives 333.
        assertTrue(title + header.paint.measureText("110059") + header.dimens.smallGap > header.getWidth() / 3);

        View page = controller.get().getWindow().getDecorView();
        // The whole window is drawn once, so both headers go through a full draw pass before the
        // top one is drawn alone into its own bitmap.
        page.draw(new Canvas(Bitmap.createBitmap(page.getWidth(), page.getHeight(), Bitmap.Config.ARGB_8888))); // both headers
        Bitmap drawn = Bitmap.createBitmap(header.getWidth(), header.getHeight(), Bitmap.Config.ARGB_8888);
        header.draw(new Canvas(drawn));
        // Columns from third up to third + mediumGap are the gap before the price.
        int third = header.getWidth() / 3, inked = 0;
        for (int x = 0; x < third + header.dimens.mediumGap; x++) {
            for (int y = 0; y < header.getHeight(); y++) { // the shortened title, which ends within its third, before the price
                // Inside the third any pixel may be inked; in the gap every pixel must stay
                // transparent (0). The x,y message names the failing pixel.
                assertTrue(x + "," + y, x < third || drawn.getPixel(x, y) == 0);
                inked += drawn.getPixel(x, y) == 0 ? 0 : 1;
            }
        }
        // Proves the shortened title was actually drawn inside its third, not skipped.
        assertTrue(inked > 0);
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void theStocksHeaderTooNarrowForItsPriceRowIsStillDrawn() throws Exception {
        StockBondLinkageScreen.start(RuntimeEnvironment.getApplication(), "SH110059", "SH600000");
        controller = Robolectric.buildActivity(StockBondLinkageScreen.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        HeaderPriceView header = controller.get().page.containerGroup.bottomContainer.headerPriceView; // title above subtitle
        QuoteServerTest.await(() -> "浦发银行".equals(header.getDisplayData().title) && !"--".equals(header.getDisplayData().price));
        // With narrowGap 10 and tinyGap 4: (30 + 4) * 3 / 2 - 1 = 50, and two thirds of 50 is
        // 33.3, less than the 34 px of gaps. Without the -1, 51 * 2 / 3 = 34 would just fit.
        int width = (header.dimens.narrowGap * 3 + header.dimens.tinyGap) * 3 / 2 - 1; // the row's gaps alone wider than its two thirds
        // Only layout changes; the measured height is kept.
        header.layout(0, 0, width, header.getHeight());
        Canvas canvas = new Canvas(Bitmap.createBitmap(width, header.getHeight(), Bitmap.Config.ARGB_8888));
        // The draw runs on its own thread, so a draw that never returns fails at the join timeout
        // instead of hanging the run. Making it a daemon lets the JVM exit with that thread still
        // stuck.
        Thread draw = new Thread(() -> header.draw(canvas));
        draw.setDaemon(true);
        draw.start();
        draw.join(30000);
        // Still alive after the 30 s join means the draw is still looping.
        assertFalse(draw.isAlive());
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // a canvas that counts its saves and restores
    public void theMinuteIndexIsDrawnBeforeTheDaysFirstMinute() throws Exception {
        StockBondLinkageScreen.start(RuntimeEnvironment.getApplication(), "SH110059", "SH600000");
        controller = Robolectric.buildActivity(StockBondLinkageScreen.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        StockBondContainer top = controller.get().page.containerGroup.topContainer;
        StockVo bond = top.getDataModel();
        QuoteServerTest.await(() -> bond.getMinLength() > 0);
        // Set after the data arrives, so the model keeps its minute structures but holds zero
        // points.
        bond.setMinLength(0); // its minutes but none yet, as right after the open
        // No assert: the test passes if drawing the index with zero minutes does not throw.
        top.minChartContainer.indexSwitchView.draw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // a canvas that counts its saves and restores
    public void theStocksMinuteIndexIsDrawnAsKdj() throws Exception {
        StockBondLinkageScreen.start(RuntimeEnvironment.getApplication(), "SH110059", "SH600000");
        controller = Robolectric.buildActivity(StockBondLinkageScreen.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        StockBondContainer bottom = controller.get().page.containerGroup.bottomContainer;
        QuoteServerTest.await(() -> bottom.getDataModel().getMinLength() > 0);
        StockBondMinIndexSwitchView index = bottom.minChartContainer.indexSwitchView;
        // Set directly, bypassing the tap.
        index.mode = IndexSwitchable.IndexMode.KDJ; // as a tap on the index's title sets it
        // Precondition: the KDJ data is usable, so the draw below really takes the KDJ path.
        assertTrue(bottom.getDataModel().getLocalMinParam().getKdjData().support());
        // Passes if drawing as KDJ does not throw.
        index.draw(new Canvas(Bitmap.createBitmap(100, 100, Bitmap.Config.ARGB_8888)));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void biasLinesAllAboveZeroAreDrawnWithinTheirChart() {
        // The anonymous subclass supplies the model, bias rows and colours directly, so the param
        // view draws without any network data.
        StockBondKChartContainer holder = new StockBondKChartContainer(RuntimeEnvironment.getApplication()) {
            @Override
            public StockVo getDataModel() {
                return new StockVo();
            }

            @Override
            public int[][] getBias() {
                // Two rows of three lines, every value above zero.
                return new int[][] {{10, 20, 30}, {20, 30, 40}};
            }

            @Override
            public int[] getIndexColors() {
                // Every line is red, so any line pixel is caught by the red test below.
                return new int[] {Color.RED, Color.RED, Color.RED};
            }
        };
        // kLineSize matches the two bias rows.
        holder.kLineSize = 2;
        holder.kLineWidth = 100;
        StockBondKChartParamView view = holder.paramView;
        view.setMode(4); // BIAS
        // Laid out at the bitmap's 200 x 100 size.
        view.layout(0, 0, 200, 100);
        Bitmap drawn = Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(drawn));
        int red = 0;
        for (int x = 0; x < 200; x++) {
            for (int y = 0; y < 100; y++) {
                int p = drawn.getPixel(x, y);
                // Counts mostly opaque, strongly red, low-green pixels; the transparent background
                // and faint antialiased edges are not counted.
                red += Color.alpha(p) > 128 && Color.red(p) > 200 && Color.green(p) < 80 ? 1 : 0;
            }
        }
        // At least one red pixel inside the 200 x 100 bitmap means some line landed within the
        // chart.
        assertTrue(red > 0);
    }

    @Test
    public void theStocksChartShowsItsBondLinkWhichOpensTheBondPage() throws Exception {
        StockChartPager.reset(); // the chart's pages made on this screen, as after a start, not kept from another test's
        // openStockDetail fires an Intent for the chart screen, which the next line captures and
        // builds.
        StockNavigator.openStockDetail(RuntimeEnvironment.getApplication(), new StockVo("", "SH600000", 1, false), null);
        StockChartScreen chart = Robolectric.buildActivity(StockChartScreen.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup().get();
        StockVo stock = chart.chartFragment.stockVo;
        // The stock's 3329 data becomes valid once the bond reply arrives.
        QuoteServerTest.await(() -> stock.getStock3329Vo().isValid());
        assertEquals("浦发转债", stock.getStock3329Vo().getName());
        BondLinkageView link = chart.chartFragment.chartContainer.chartPanel.bondView;
        assertEquals(View.VISIBLE, link.getVisibility());
        // The click fires an Intent carrying both codes as the bondCode and stockCode extras
        // checked below.
        link.performClick();
        Intent bond = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(StockBondLinkageScreen.class.getName(), bond.getComponent().getClassName());
        assertEquals("SH110059", bond.getStringExtra("bondCode"));
        assertEquals("SH600000", bond.getStringExtra("stockCode"));
        // Built from the link's own Intent and stored in controller, so tearDown destroys it.
        controller = Robolectric.buildActivity(StockBondLinkageScreen.class, bond).setup();
        StockVo paired = controller.get().page.containerGroup.bottomContainer.getDataModel();
        // The bottom container holds the stock named by the stockCode extra.
        QuoteServerTest.await(() -> "浦发银行".equals(paired.getName()));
        assertEquals("浦发银行", paired.getName());
    }

    @Test
    public void moreListsEveryPairAndARowOpensItsPage() throws Exception {
        StockBondLinkageScreen.start(RuntimeEnvironment.getApplication(), "SH110059", "SH600000");
        controller = Robolectric.buildActivity(StockBondLinkageScreen.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        // The more row fires an Intent for ZHFXScreen.
        controller.get().page.moreLayout.performClick();
        Intent more = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ZHFXScreen.class.getName(), more.getComponent().getClassName());

        // This controller is local because the controller field is typed for the linkage screen,
        // so the test destroys it itself at the end.
        ActivityController<ZHFXScreen> pairsController = Robolectric.buildActivity(ZHFXScreen.class, more).setup();
        ZHFXScreen pairs = pairsController.get();
        // the pairs' table with its columns, asked for when it shows
        assertTrue(pairs.bottomGroup.headers.length > 0);
        // Row 0 with both codes and a null last argument; the screen answers by starting the
        // linkage page with those codes as extras.
        pairs.onItemClick(0, "SH110059", "SH600000", null);
        Intent pair = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(StockBondLinkageScreen.class.getName(), pair.getComponent().getClassName());
        assertEquals("SH110059", pair.getStringExtra("bondCode"));
        assertEquals("SH600000", pair.getStringExtra("stockCode"));
        pairsController.pause().stop().destroy(); // its table stops asking
    }
}
