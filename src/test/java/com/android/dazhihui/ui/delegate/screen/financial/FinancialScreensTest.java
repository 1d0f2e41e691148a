/*
 * Tests the financial product screens, each started after FundTrade.login with the extras its menu
 * or product page would pass. A test either checks the request a screen sent and answers it
 * through handleResponse, or checks the activity it launched through startedScreen. The cases
 * cover the detail page and its calculator, search and its history cache, the menu entries that
 * open fragments, list paging, and the home page's follow-up requests. The search test fills
 * AppConfig.productCache, so @After clears that cache before logging out.
 */
package com.android.dazhihui.ui.delegate.screen.financial;

import static app.fund.FundTrade.reply;
import static app.fund.FundTrade.sent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import app.format.AppConfig;
import app.fund.FundTrade;
import app.net.protocol.ResponsePacket;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import financial.query.EntrustFragment;
import financial.query.EntrustQueryScreen;
import financial.query.FinancialProductFragment;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.screen.financial.model.FinancialProductInfo;
import com.android.melnero.ui.widget.fundKeyBoard.PayPassView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** The financial product pages: detail and its calculator, search, the menus and the product list. */
@RunWith(RobolectricTestRunner.class)
public class FinancialScreensTest {
    @Before
    public void login() throws Exception {
        // Every screen here sends trade requests, so a session is needed.
        FundTrade.login();
    }

    @After
    public void logout() {
        // The search test writes to the shared productCache, and clearing it keeps that entry out
        // of later tests.
        AppConfig.productCache = null;
        FundTrade.logout();
    }

    /**
     * getNextStartedActivity removes the intent it returns, so each call reads the next launch. If
     * nothing was started, getComponent is called on null and the call throws.
     */
    private static String startedScreen(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @Test
    public void detailShowsTheProgressAndTheCalculatorAndOpensTheOrder() {
        FinancialProductInfo product = new FinancialProductInfo();
        product.code = product.productCode = "970001";
        // With a term of 73 and a yearRate of 0.05, an amount of 10000 gives 10000 × 0.05 × 73 /
        // 365 = 100.00, which matches the calculator result checked below.
        product.term = "73";
        product.yearRate = "0.05";
        product.saleStartDate = "20200101";
        product.subscribeEndDate = "20200201";
        product.productEndDate = "20990101";
        product.investEndDate = "20990101";
        FinancialProductDetail detail = FundTrade.start(FinancialProductDetail.class,
                new Intent().putExtra("product_detail", product));
        // The dates set above are expected to put the progress bar at 50.
        assertEquals(50, detail.progressBar.getProgress());
        // The rate 0.05 is shown as a percentage with two decimals.
        assertEquals("5.00%", detail.yearRateText.getText().toString());

        detail.calculatorButton.performClick();
        // The keypad is found in the most recent dialog, and its amount callback is called
        // directly instead of by typing.
        PayPassView pad = (PayPassView) ShadowDialog.getLatestDialog().findViewById(R.id.pay_View);
        pad.payClickListener.onAmountChanged("10000");
        assertEquals("100.00", pad.profitView.getText().toString());

        detail.buyButton.performClick();
        assertEquals(FinancialEntrust.class.getName(), startedScreen(detail));
    }

    @Test
    public void searchOpensTheProductOfTheCodeAndKeepsItInTheHistory() {
        // With isFuzzy false, the searched code goes out unchanged in field 6002.
        FinancialHistorySearch search = FundTrade.start(FinancialHistorySearch.class, new Intent().putExtra("isFuzzy", false));
        search.searchView.searchListener.onResult("970001");
        assertEquals("970001", sent(search.request).params.get("6002"));
        search.handleResponse(search.request, reply("12604", new String[]{"6002", "970001"}, new String[]{"6003", "稳健一号"}));
        assertEquals(FinancialProductDetail.class.getName(), startedScreen(search));
        // The result is stored in the history with the name, from field 6003, at index 1 of the
        // first entry.
        assertEquals("稳健一号", AppConfig.productCache[0][1]);
    }

    @Test
    public void cancelEntryOpensTheCancelList() {
        // as the financial menus' cancel entry opens it
        Intent intent = new Intent().putExtra("id_Mark", 12616).putExtra("mark_type", 1).putExtra("name_Mark", "委托撤单");
        // Extras id_Mark 12616 and mark_type 1 should give the cancel list, with id_Mark passed on
        // as its category argument.
        FinancialFragmentActivity page = FundTrade.start(FinancialFragmentActivity.class, intent);
        assertTrue(page.currentFragment instanceof EntrustQueryScreen);
        assertEquals(12616, page.currentFragment.getArguments().getInt("category"));
    }

    @Test
    public void subscribeEntryLooksTheCodeUpAndOrdersIt() {
        // as the financial menus' 理财认购 entry opens it
        Intent intent = new Intent().putExtra("id_Mark", 12604).putExtra("mark_type", 2).putExtra("type", 2);
        // Extras id_Mark 12604, mark_type 2 and type 2 should give the entrust fragment.
        FinancialFragmentActivity page = FundTrade.start(FinancialFragmentActivity.class, intent);
        EntrustFragment entrust = (EntrustFragment) page.currentFragment;
        // Setting the code text is enough to send the code lookup; no button is involved.
        entrust.codeInput.setText("970001");
        RequestPacket query = sent(entrust.codeRequest);
        assertEquals("970001", query.params.get("6002"));
        assertEquals("1", query.params.get("1395"));
        // Field 6003 fills the name view, and field 1115 is carried into the order.
        entrust.handleResponse(entrust.codeRequest, reply("12604", new String[]{"6003", "稳健一号"}, new String[]{"1115", "C01"}));
        assertEquals("稳健一号", entrust.nameView.getText().toString());

        entrust.amountInput.setText("5000");
        entrust.submitButton.performClick();
        FundTrade.confirm(page);
        RequestPacket order = sent(entrust.entrustRequest);
        assertEquals("12606", order.funcId);
        assertEquals("5000", order.params.get("1040"));
        assertEquals("C01", order.params.get("1115"));
        // Once the order has been sent, the code box is cleared for the next entry.
        assertEquals("", entrust.codeInput.getText().toString());
    }

    @Test
    public void productQueryListsTheProductsAndItsCodeBoxOpensTheSearch() {
        FinancialQuery query = FundTrade.start(FinancialQuery.class, null);
        FinancialProductFragment products = (FinancialProductFragment) query.getSupportFragmentManager().getFragments().get(0);
        // The product fragment sends its list query as soon as the screen starts.
        assertEquals("12604", sent(products.queryRequest).funcId);
        query.codeText.performClick();
        // A tap on the code box opens the search screen.
        assertEquals(FinancialHistorySearch.class.getName(), startedScreen(query));
    }

    @Test
    public void productQueryKeepsItsListWhenTheNextPageIsEmpty() {
        FinancialQuery query = FundTrade.start(FinancialQuery.class, null);
        FinancialProductFragment products = (FinancialProductFragment) query.getSupportFragmentManager().getFragments().get(0);
        // With pageSize 1, a one-row reply counts as a full page, so pulling from the end asks for
        // the next page with field 1206 set to "1".
        products.pageSize = 1; // a full page: more may follow
        products.handleResponse(products.queryRequest, reply("12604", new String[]{"6002", "970001"}));
        products.refreshListView.startRefresh(PullToRefreshBase.Mode.PULL_FROM_END);
        assertEquals("1", sent(products.queryRequest).params.get("1206"));
        // The reply is built by hand as an empty table, to stand for a next page with no rows.
        RequestPacket empty = TradeManager.createRequest("12604");
        empty.startTable(0);
        empty.endTable(0);
        products.handleResponse(products.queryRequest, new ResponsePacket(new DataPacket(empty.build()), 0));
        // After the empty page, the list that is already loaded stays visible.
        assertEquals(View.VISIBLE, products.refreshListView.getVisibility());
    }

    @Test
    public void homeAsksTheBalanceAndTheHoldingsOfItsProducts() {
        // The product code in the reply to the first request is reused in field 6002 of the
        // balance request, and the holdings request is sent with function 12610 and field 1277 set
        // to "30".
        FinancialMenuV2 home = FundTrade.start(FinancialMenuV2.class, null);
        home.handleResponse(home.vr, reply("12604", new String[]{"6002", "970001"}));
        assertEquals("970001", sent(home.accountVR).params.get("6002"));
        assertEquals("12610", sent(home.orderVR).funcId);
        assertEquals("30", sent(home.orderVR).params.get("1277"));
    }
}
