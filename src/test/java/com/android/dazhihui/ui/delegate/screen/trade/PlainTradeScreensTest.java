/*
 * Opens trade screens that mostly show a page under a header. Each is started with Robolectric's
 * buildActivity(...).setup(), and the tests check what is visible on it: the header title, text
 * passed in intent extras, and which activity a click starts. No login is set up, so the category
 * menu takes its no-session path and opens the trade login. Screens that should close are checked
 * with isFinishing after their back control is used.
 */
package com.android.dazhihui.ui.delegate.screen.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.android.dazhihui.ui.delegate.screen.TradeLogin;
import com.android.dazhihui.ui.delegate.screen.TradeText;
import com.android.dazhihui.ui.delegate.screen.TradeTextNew;
import com.android.dazhihui.ui.delegate.screen.cdr.CDRFragmentActivity;
import com.android.dazhihui.ui.delegate.screen.cdr.CDRMenu;

import com.android.dazhihui.ui.widget.DzhHeader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

/** The trade screens that only show a page under their header: each opens with its title, and its back key closes it. */
@RunWith(RobolectricTestRunner.class)
public class PlainTradeScreensTest {

    /**
     * Builds the screen with no intent extras and reads the title of the DzhHeader found under
     * headerId. A wrong id fails here with a ClassCastException or a NullPointerException, not an
     * assertion.
     */
    static String title(Class<? extends Activity> type, int headerId) {
        Activity screen = Robolectric.buildActivity(type).setup().get();
        return ((DzhHeader) screen.findViewById(headerId)).titleView.getText().toString();
    }

    @Test
    public void theyOpenWithTheirTitles() {
        assertEquals("微信掌厅", title(WechatPalmHallActivity.class, com.android.dazhihui.R.id.header));
        MyDailyEarning earning = Robolectric.buildActivity(MyDailyEarning.class).setup().get();
        // The back action goes through OnChildClick with a view tagged 0; this View exists only to
        // carry that tag.
        View back = new View(earning);
        back.setTag(0);
        earning.OnChildClick(back);
        assertTrue(earning.isFinishing());
    }

    @Test
    public void theTextScreenShowsTheTitleAndTextItIsGiven() {
        // The screen takes its header title from the "title" extra and its body text from the
        // "str" extra.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TradeTextNew.class)
                .putExtra("title", "风险揭示").putExtra("str", "股市有风险");
        TradeTextNew screen = Robolectric.buildActivity(TradeTextNew.class, intent).setup().get();
        assertEquals("风险揭示", screen.header.titleView.getText().toString());
        assertEquals("股市有风险", ((TextView) screen.findViewById(com.android.dazhihui.R.id.show)).getText().toString());
    }

    @Test
    public void theDetailScreenShowsItsTitleAndItsBackArrowCloses() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TradeText.class).putExtra("str", "明细");
        TradeText screen = Robolectric.buildActivity(TradeText.class, intent).setup().get();
        // isShown is checked as well as the text, so the title has to be visible and not just set.
        assertTrue(screen.header.titleView.isShown());
        assertEquals("详细信息", screen.header.titleView.getText().toString());
        // leftLayout is the header's back arrow; clicking it is expected to finish the screen.
        screen.header.leftLayout.performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theDepositaryReceiptMenuOpensTheRightsPageOfTheChosenKind() {
        CDRMenu menu = Robolectric.buildActivity(CDRMenu.class).setup().get();
        // The "type" extra is compared as the raw int 4098. The default of 0 passed to getIntExtra
        // makes a missing extra fail the assertion.
        menu.innovateStockIcon.performClick();
        Intent next = Shadows.shadowOf(menu).getNextStartedActivity();
        assertEquals(CDRFragmentActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(4098, next.getIntExtra("type", 0));
    }

    @Test
    public void theCategoryMenusShowTheirFunctionsAndATapOpensOne() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), TradeSingleCategoryMenu.class)
                .putExtra("screenType", 0).putExtra("name", "普通交易");
        TradeSingleCategoryMenu menu = Robolectric.buildActivity(TradeSingleCategoryMenu.class, intent).setup().get();
        assertEquals("买入", menu.category.getFunctions().get(0).getFunctionName());

        // A RecyclerView creates no item views until it is measured and laid out. It gets a
        // 1080x1920 frame first; without it, getChildAt(0) would be null.
        RecyclerView grid = menu.findViewById(com.android.dazhihui.R.id.recycelview);
        grid.measure(0, 0);
        grid.layout(0, 0, 1080, 1920);
        grid.getChildAt(0).performClick(); // no session yet: the trade login opens
        assertEquals(TradeLogin.class.getName(),
                Shadows.shadowOf(menu).getNextStartedActivity().getComponent().getClassName());

        TradeCategoryMenu all = Robolectric.buildActivity(TradeCategoryMenu.class,
                new Intent(RuntimeEnvironment.getApplication(), TradeCategoryMenu.class).putExtra("screenType", 0)).setup().get();
        assertEquals(4, all.contentLayout.getChildCount()); // 常用交易, 查询, the rights settings, the passwords
    }
}
