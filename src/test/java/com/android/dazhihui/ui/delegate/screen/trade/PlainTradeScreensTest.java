package com.android.dazhihui.ui.delegate.screen.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;

import com.android.dazhihui.ui.widget.DzhHeader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

/** The trade screens that only show a page under their header: each opens with its title, and its back key closes it. */
@RunWith(RobolectricTestRunner.class)
public class PlainTradeScreensTest {

    static String title(Class<? extends Activity> type, int headerId) {
        Activity screen = Robolectric.buildActivity(type).setup().get();
        return ((DzhHeader) screen.findViewById(headerId)).titleView.getText().toString();
    }

    @Test
    public void theyOpenWithTheirTitles() {
        assertEquals("微信掌厅", title(WechatPalmHallActivity.class, com.android.dazhihui.R.id.header));
        MyDailyEarning earning = Robolectric.buildActivity(MyDailyEarning.class).setup().get();
        View back = new View(earning);
        back.setTag(0);
        earning.OnChildClick(back);
        assertTrue(earning.isFinishing());
    }
}
