/*
 * Sets the price line of the stock title view and checks which colour each sign of the change
 * gives: up, down or level.
 */
package com.android.dazhihui.ui.widget.stockchart;

import static org.junit.Assert.assertEquals;

import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The title of the stock screens: the price line and its colour by the sign of the change. */
@RunWith(RobolectricTestRunner.class)
public class StockChartHeaderTitleViewTest {

    @Test
    public void thePriceLineIsColouredByTheChange() {
        StockChartHeaderTitleView v = new StockChartHeaderTitleView(RuntimeEnvironment.getApplication());
        v.setShowPrice(true);
        // A plus sign on the change gives UP_COLOR on the price text.
        v.setPriceInfo("10.12", "+1.20%", "+0.12");
        assertEquals(View.VISIBLE, v.priceLayout.getVisibility());
        assertEquals(StockChartHeaderTitleView.UP_COLOR, v.priceText.getCurrentTextColor());

        // updatePriceInfo takes the change first
        v.updatePriceInfo("-0.12", "9.88", "-1.20%");
        // After updatePriceInfo, the minus change turns the change text DOWN_COLOR.
        assertEquals("9.88", v.priceText.getText().toString());
        assertEquals("-1.20%", v.percentText.getText().toString());
        assertEquals(StockChartHeaderTitleView.DOWN_COLOR, v.changeText.getCurrentTextColor());

        // A zero change and an all-dash line both fall back to levelColor.
        v.setPriceInfo("10.00", "0.00%", "0.00");
        assertEquals(v.levelColor, v.priceText.getCurrentTextColor());
        v.setPriceInfo("--", "--", "--");
        assertEquals(v.levelColor, v.priceText.getCurrentTextColor());
    }
}
