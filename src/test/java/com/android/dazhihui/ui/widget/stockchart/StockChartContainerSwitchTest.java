package com.android.dazhihui.ui.widget.stockchart;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;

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
        container.switchChart(StockChartContainer.ChartSwitchType.KLINE_CHART);

        container.setSwitchIndex(0);
        assertEquals(StockChartContainer.ChartSwitchType.MIN_CHART, container.getSwitchType());
        assertTrue(container.isFiveDayChart());
        assertEquals(View.GONE, container.minChartContainer.getVisibility());

        container.setSwitchIndex(1);
        assertFalse(container.isFiveDayShown());
        assertEquals(View.VISIBLE, container.minChartContainer.getVisibility());
    }

    @Test
    public void theFiveDayChartStaysAloneOnARefreshAndGoesWhenAKLineTabIsTapped() {
        StockChartContainer container = new StockChartContainer(RuntimeEnvironment.getApplication());
        container.setSwitchIndex(0);
        container.refreshViews();
        assertEquals(View.GONE, container.minChartContainer.getVisibility());

        container.selectTab(1);
        assertFalse(container.isFiveDayShown());
    }
}
