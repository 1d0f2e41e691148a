package app.stock.detail.request;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import app.request.NetworkManager;
import app.request.QuoteServerTest;

import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.stock.linkage.StockBondLinkageScreen;
import com.android.dazhihui.ui.screen.stock.linkage.ZHFXScreen;
import com.android.dazhihui.ui.widget.linkage.HeaderPriceView;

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

import servers.QuoteServer;

/** The convertible bond page, opened as the chart's bond link opens it, on the quote server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class StockBondScreenTest {
    QuoteServer server;
    final List<NetworkManager.HubListener> hubListeners = new ArrayList<>();
    ActivityController<StockBondLinkageScreen> controller;

    @Before
    public void setUp() throws Exception {
        server = QuoteServerTest.serve();
        hubListeners.addAll(NetworkManager.getInstance().hubListeners);
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.pause().stop().destroy(); // the page lets go of the login and network listeners and its pushes
        }
        NetworkManager.getInstance().hubListeners.retainAll(hubListeners);
        QuoteServerTest.stop(server);
    }

    @Test
    public void bondPageShowsTheBondAndItsStock() throws Exception {
        StockBondLinkageScreen.start(RuntimeEnvironment.getApplication(), "SH110059", "SH600000");
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        controller = Robolectric.buildActivity(StockBondLinkageScreen.class, intent).setup();
        StockBondLinkageScreen screen = controller.get();
        StockBondScreen page = screen.page;
        StockVo bond = page.containerGroup.topContainer.getDataModel();
        StockVo stock = page.containerGroup.bottomContainer.getDataModel();
        QuoteServerTest.await(() -> "浦发银行".equals(stock.getName()) && bond.getZxj() != 0 && bond.getMinLength() > 0);

        // the bond (top) and its stock (below), each with the header the container fills from its quote
        assertEquals("浦发转债", bond.getName());
        assertEquals(108500, bond.getCp());
        assertEquals(241, bond.getMinLength());
        HeaderPriceView.DisplayData header = page.containerGroup.topContainer.headerPriceView.getDisplayData();
        page.containerGroup.topContainer.refresh();
        assertEquals("浦发转债", header.title);
        assertEquals(bond.getCurrentValue(), header.price);
        assertEquals("浦发银行", page.containerGroup.bottomContainer.headerPriceView.getDisplayData().title);
    }

    @Test
    public void moreListsEveryPairAndARowOpensItsPage() throws Exception {
        StockBondLinkageScreen.start(RuntimeEnvironment.getApplication(), "SH110059", "SH600000");
        controller = Robolectric.buildActivity(StockBondLinkageScreen.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()).setup();
        controller.get().page.moreLayout.performClick();
        Intent more = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ZHFXScreen.class.getName(), more.getComponent().getClassName());

        ActivityController<ZHFXScreen> pairsController = Robolectric.buildActivity(ZHFXScreen.class, more).setup();
        ZHFXScreen pairs = pairsController.get();
        // the pairs' table with its columns, asked for when it shows
        assertTrue(pairs.bottomGroup.headers.length > 0);
        pairs.onItemClick(0, "SH110059", "SH600000", null);
        Intent pair = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(StockBondLinkageScreen.class.getName(), pair.getComponent().getClassName());
        assertEquals("SH110059", pair.getStringExtra("bondCode"));
        assertEquals("SH600000", pair.getStringExtra("stockCode"));
        pairsController.pause().stop().destroy(); // its table stops asking
    }
}
