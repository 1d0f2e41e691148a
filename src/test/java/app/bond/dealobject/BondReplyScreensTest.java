/*
 * Each test starts a plain Activity, calls a bond screen's static launcher with a fixed row, takes
 * the Intent that Robolectric recorded, and builds the target screen from it. The checks pass only
 * if the launcher's Intent carries the row fields that the screen shows on creation.
 */
package app.bond.dealobject;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;

import app.trade.TradeRecord;

import com.android.dazhihui.ui.delegate.screen.newbond.clickdeal.ClickQuoteActivity;
import com.android.dazhihui.ui.delegate.screen.newbond.pricedeal.PriceQuoteActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The reply and quote screens open with the row fields the bond reply list hands them. */
@RunWith(RobolectricTestRunner.class)
public class BondReplyScreensTest {

    /**
     * Field 1036 is the code both screens show, and 6036 is what the price quote screen shows as
     * its side amount.
     */
    private static TradeRecord row() {
        TradeRecord record = new TradeRecord();
        record.fields.put("1036", "101234");
        record.fields.put("1026", "0");
        record.fields.put("1040", "100");
        record.fields.put("6036", "200");
        return record;
    }

    /**
     * The timeout stops a screen setup that never returns from hanging the run.
     */
    @Test(timeout = 60000)
    public void replyScreenShowsTheRowsBond() {
        Activity app = Robolectric.buildActivity(Activity.class).setup().get();
        ClickQuoteActivity.startReport(app, row().fields, "卖出回复");
        Intent intent = shadowOf(app).getNextStartedActivity();
        ClickQuoteActivity screen = Robolectric.buildActivity(ClickQuoteActivity.class, intent).setup().get();
        assertEquals("101234", screen.codeView.getText().toString());
    }

    @Test(timeout = 60000)
    public void priceQuoteScreenShowsTheRowsAmounts() {
        Activity app = Robolectric.buildActivity(Activity.class).setup().get();
        PriceQuoteActivity.launch(app, row().fields, "买入回复");
        Intent intent = shadowOf(app).getNextStartedActivity();
        PriceQuoteActivity screen = Robolectric.buildActivity(PriceQuoteActivity.class, intent).setup().get();
        assertEquals("101234", screen.stockCode.getText().toString());
        assertEquals("200", screen.sideAmount.getText().toString());
    }
}
