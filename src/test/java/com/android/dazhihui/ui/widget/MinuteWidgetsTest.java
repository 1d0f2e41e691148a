package com.android.dazhihui.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import app.ui.listeners.MinuteWidgetTicker;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MinuteWidgetsTest {

    @Test
    public void aTickAsksForTheTickerAndWhileActiveStartsTheMinuteDataOver() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        StockMinuteWidget widget = new StockMinuteWidget(activity);
        widget.codes.add("SH600000");
        widget.stockCode = "SH600000";
        widget.isMinuteView = true;
        MinuteWidgetTicker ticker = (MinuteWidgetTicker) widget.pushListener;

        ticker.onTick();
        assertNotNull(widget.tickerRequest);
        assertNull(widget.realtimeRequest);

        widget.isActive = true;
        ticker.onTick();
        assertTrue(widget.isActive);
        assertNotNull(widget.realtimeRequest);
        assertTrue(widget.refreshHandler.hasMessages(0));
        widget.stopRefresh();
    }

    @Test
    public void volumeBarsAreRedWhereThePriceRoseFromTheMinuteBeforeOrTheClose() {
        MinuteTradeVolumeView volumes = new MinuteTradeVolumeView(Robolectric.buildActivity(Activity.class).get());
        volumes.setClosePrice(1000);
        volumes.setData(new int[]{1000, 990, 995});
        assertEquals(0xFFE83A3A, volumes.barColor(0));
        assertEquals(0xFF2FB15B, volumes.barColor(1));
        assertEquals(0xFFE83A3A, volumes.barColor(2));
    }
}
