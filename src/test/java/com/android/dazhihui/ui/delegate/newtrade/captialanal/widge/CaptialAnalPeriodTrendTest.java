/*
 * Checks that the trend widget's labels come from the keys of the records last given to setItems.
 * An index past either end, or a null list, yields an empty label, and a later call drops the
 * earlier records.
 */
package com.android.dazhihui.ui.delegate.newtrade.captialanal.widge;

import static org.junit.Assert.assertEquals;

import app.capital.analysis.data.TradeRecord;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CaptialAnalPeriodTrendTest {

    @Test
    public void labelsAreThePointsDatesAndNewItemsReplaceTheOld() {
        CaptialAnalPeriodTrend trend = new CaptialAnalPeriodTrend(RuntimeEnvironment.getApplication());
        List<TradeRecord> records = new ArrayList<TradeRecord>();
        for (String day : new String[]{"20261201", "20261202"}) {
            TradeRecord r = new TradeRecord();
            r.key = day;
            records.add(r);
        }
        trend.setItems(records, false);
        assertEquals("20261202", trend.getLabel(1));
        assertEquals("", trend.getLabel(2));
        assertEquals("", trend.getLabel(-1));

        // A one-record sublist with the flag set leaves nothing at index 1, so the earlier two
        // records are gone.
        trend.setItems(records.subList(0, 1), true);
        assertEquals("", trend.getLabel(1));
        trend.setItems(null, false);
        assertEquals("", trend.getLabel(0));
    }
}
