/*
 * Opens the deal details screen with a stock passed in the name extra. It checks that the screen
 * keeps that stock and writes its name into the header. The controller is destroyed at the end,
 * and the trade session is logged out after each test.
 */
package com.android.melnero.ui.screen.stock;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import app.trade.TradeSessionTest;

import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.screen.stock.DealDeatilActivity;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

@RunWith(RobolectricTestRunner.class)
public class DealDetailScreenTest {

    @After
    public void tearDown() {
        TradeSessionTest.logout(); // the requests the screen sends on opening
    }

    @Test
    public void theDealDetailsShowTheStockTheyAreOpenedWith() {
        // The extra named "name" carries a whole StockVo with code SH600000, not just a name
        // string.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DealDeatilActivity.class)
                .putExtra("name", new StockVo("浦发银行", "SH600000", 1, false));
        // setup runs create, start and resume, so the header is filled by the time the assertions
        // run.
        ActivityController<DealDeatilActivity> controller = Robolectric.buildActivity(DealDeatilActivity.class, intent).setup();
        DealDeatilActivity screen = controller.get();
        assertEquals("SH600000", screen.stock.getCode());
        assertEquals("浦发银行", screen.headerTitleView.nameText.getText().toString());
        controller.destroy();
    }
}
