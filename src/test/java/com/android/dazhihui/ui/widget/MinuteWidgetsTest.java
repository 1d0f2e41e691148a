/*
 * Exercises the minute-chart widget and its volume view with no network: a ticker's tick, a minute
 * packet parsed twice, and the colour chosen for each volume bar. Requests and handler messages
 * are read straight from the widget's fields. The minute packet is built by hand with
 * PacketWriter, field by field.
 */
package com.android.dazhihui.ui.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import app.net.protocol.PacketWriter;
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
        // The widget's push listener is expected to be a MinuteWidgetTicker; if it is not, the
        // cast fails the test.
        MinuteWidgetTicker ticker = (MinuteWidgetTicker) widget.pushListener;

        // While the widget is inactive, a tick only asks for the ticker and makes no realtime
        // request.
        ticker.onTick();
        assertNotNull(widget.tickerRequest);
        assertNull(widget.realtimeRequest);

        widget.isActive = true;
        // Once the widget is active, the same tick also sends the realtime request and leaves
        // message 0 queued on refreshHandler.
        ticker.onTick();
        assertTrue(widget.isActive);
        assertNotNull(widget.realtimeRequest);
        assertTrue(widget.refreshHandler.hasMessages(0));
        // Ends the refresh started by the active tick so it does not run on after the test.
        widget.stopRefresh();
    }

    @Test
    public void theSameMinutesPolledAgainKeepTheChartsPriceRange() {
        StockMinuteWidget widget = new StockMinuteWidget(Robolectric.buildActivity(Activity.class).setup().get());
        widget.type = 0;
        widget.closePrice = 1000;
        widget.stockInfo.highPrice = 1010;
        widget.stockInfo.lowPrice = 990;
        PacketWriter minutes = new PacketWriter();
        minutes.writeByte(0);
        minutes.writeByte(0);
        minutes.writeByte(0);
        minutes.writeShort(2); // sequence
        minutes.writeShort(1); // one point
        minutes.writeByte(1); // a minute apart
        minutes.writeShort(1); // one trading span
        minutes.writeShort(930);
        minutes.writeShort(1130);
        minutes.writeInt(930);
        minutes.writeInt(1005); // price
        minutes.writeInt(100); // volume
        minutes.writeInt(1002); // average
        widget.parseMinuteData(minutes.toByteArray(), true);
        // Parsing the same bytes a second time must leave the price range where the first parse
        // put it.
        widget.parseMinuteData(minutes.toByteArray(), true); // the 5-second refresh
        assertEquals(1015, widget.minutePriceView.maxValue); // the close 1000 and the high 1010: 1.5% up and down
        assertEquals(985, widget.minutePriceView.minValue);
    }

    @Test
    public void volumeBarsAreRedWhereThePriceRoseFromTheMinuteBeforeOrTheClose() {
        MinuteTradeVolumeView volumes = new MinuteTradeVolumeView(Robolectric.buildActivity(Activity.class).get());
        volumes.setClosePrice(1000);
        // Bar 0 is 1000 against the close of 1000 and, being equal, takes the rise colour. Bar 1
        // falls to 990 and takes the other colour. Bar 2 rises from 990 to 995 and takes the rise
        // colour again.
        volumes.setData(new int[]{1000, 990, 995});
        assertEquals(0xFFE83A3A, volumes.barColor(0));
        assertEquals(0xFF2FB15B, volumes.barColor(1));
        assertEquals(0xFFE83A3A, volumes.barColor(2));
    }
}
