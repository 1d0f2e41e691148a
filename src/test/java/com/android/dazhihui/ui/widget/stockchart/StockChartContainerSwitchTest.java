/*
 * Works the chart container's switch between the day's minute chart, the five-day chart and the
 * K-line chart. It also draws the header and detail views at sizes and states on their edges. Each
 * test builds a fresh container on the application context. The switch tests read the switch type
 * and the minute container's visibility; the drawing tests lay a view out by hand and draw it onto
 * a bitmap canvas. Draws that might never end run on a daemon thread joined with a time limit.
 */
package com.android.dazhihui.ui.widget.stockchart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;

import com.android.dazhihui.ui.model.stock.StockVo;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The chart page's minute switch: the five-day chart in place of the day's minute chart and back. */
@RunWith(RobolectricTestRunner.class)
public class StockChartContainerSwitchTest {

    @Test
    public void switchIndexZeroShowsTheFiveDayChartAndAnyOtherTheDay() {
        StockChartContainer container = new StockChartContainer(RuntimeEnvironment.getApplication());
        // Starting on the K-line chart makes index 0 a real switch over to the minute chart.
        container.switchChart(StockChartContainer.ChartSwitchType.KLINE_CHART);

        // Index 0 means five-day: the switch type is the minute one, but the day's minute
        // container is hidden.
        container.setSwitchIndex(0);
        assertEquals(StockChartContainer.ChartSwitchType.MIN_CHART, container.getSwitchType());
        assertTrue(container.isFiveDayChart());
        assertEquals(View.GONE, container.minChartContainer.getVisibility());

        // Any other index brings back the day's minute chart.
        container.setSwitchIndex(1);
        assertFalse(container.isFiveDayShown());
        assertEquals(View.VISIBLE, container.minChartContainer.getVisibility());
    }

    @Test
    public void theFiveDayChartStaysAloneOnARefreshAndGoesWhenAKLineTabIsTapped() {
        StockChartContainer container = new StockChartContainer(RuntimeEnvironment.getApplication());
        container.setSwitchIndex(0);
        // A refresh must not show the day's minute container again while five-day is on.
        container.refreshViews();
        assertEquals(View.GONE, container.minChartContainer.getVisibility());

        // Tapping the K-line tab at index 1 turns five-day off.
        container.selectTab(1);
        assertFalse(container.isFiveDayShown());
    }

    @Test
    public void aHeaderTooLowForItsTextsIsStillDrawn() throws InterruptedException {
        StockChartContainer container = new StockChartContainer(RuntimeEnvironment.getApplication());
        container.setDataModel(new StockVo("浦发银行", "SH600000", 1, false, "10.00", "1.01%", "0.10"));
        StockChartPriceView header = container.getmPriceView();
        // The header is six pixels high, less than its texts need.
        header.layout(0, 0, 400, 6);
        Canvas canvas = new Canvas(Bitmap.createBitmap(400, 6, Bitmap.Config.ARGB_8888));
        // drawn aside, so a draw that never ends fails the case instead of hanging the run
        Thread draw = new Thread(() -> header.draw(canvas));
        // The thread is a daemon, so one still drawing after the join times out does not keep the
        // JVM from exiting.
        draw.setDaemon(true);
        draw.start();
        // Waits at most 30 s; a thread still alive after that fails the case.
        draw.join(30000);
        assertFalse(draw.isAlive());
    }

    @Test
    public void aKLineDetailTooNarrowForItsPriceIsStillDrawnAndKeepsItsSize() throws InterruptedException {
        StockChartContainer container = new StockChartContainer(RuntimeEnvironment.getApplication());
        container.getKChartContainer().setScreenIndex(0);
        KChartDetailView detail = container.kChartDetailView;
        // Four values with all-zero colours and the first label set, drawn on a 40 px wide view,
        // which is too narrow for the price.
        detail.values = new String[] {"20240102", "10.00", "0.10", "1.01%"};
        detail.valueColors = new int[4];
        detail.activeLabels = detail.labels1;
        int size = detail.valueTextSize;
        detail.layout(0, 0, 40, 300);
        Canvas canvas = new Canvas(Bitmap.createBitmap(40, 300, Bitmap.Config.ARGB_8888));
        Thread draw = new Thread(() -> detail.draw(canvas));
        draw.setDaemon(true);
        draw.start();
        draw.join(30000);
        assertFalse(draw.isAlive());
        // The text size must come through the draw unchanged.
        assertEquals(size, detail.valueTextSize);
    }

    @Test
    public void theCursorOnAMinutePastTheDaysPointsIsStillDrawn() {
        StockChartContainer container = new StockChartContainer(RuntimeEnvironment.getApplication());
        StockVo stock = new StockVo("浦发银行", "SH600000", 1, false, "10.00", "1.01%", "0.10");
        // Two minute rows but a total of one point, so screen index 1 lies past the day's points.
        stock.setMinData(new int[][] {{930, 1000, 0, 0}, {931, 1001, 0, 0}});
        stock.setMinLength(2);
        stock.setMinTotalPoint(1);
        container.setDataModel(stock);
        container.getMinChartContainer().setScreenIndex(1); // a minute past the day's points: four values
        MinChartDetailView detail = container.minChartDetailView;
        detail.layout(0, 0, 400, 40);
        Canvas canvas = new Canvas(Bitmap.createBitmap(400, 40, Bitmap.Config.ARGB_8888));
        detail.draw(canvas);
        // Index 6 is the seventh text drawn on the canvas.
        assertEquals("成交量", shadowOf(canvas).getDrawnTextEvent(6).text); // the fourth value is the volume
    }

    @Test
    public void theFiveDayCursorLineIsDrawnBeforeAMinuteIsPicked() {
        StockChartContainer container = new StockChartContainer(RuntimeEnvironment.getApplication());
        StockVo stock = new StockVo("浦发银行", "SH600000", 1, false);
        StockVo.FiveDayData day = new StockVo.FiveDayData();
        day.mMinData = new int[][] {{930, 1000, 1000, 100}};
        day.minLen = 1;
        // Only the last of the five days has data: a single minute.
        stock.getFiveDayDatas()[4] = day;
        container.setDataModel(stock);
        FiveDayMoveLineView line = container.getFiveDayChartLayout().moveLineView;
        line.layout(0, 0, 400, 300); // no minute picked yet, as after a long press on the volume chart
        // There is no assert: the case passes as long as this draw throws nothing.
        line.draw(new Canvas(Bitmap.createBitmap(400, 300, Bitmap.Config.ARGB_8888)));
    }
}
