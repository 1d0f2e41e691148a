/*
 * Robolectric tests of the bond self-object list, kept in the static AppConfig.tradeObjects and
 * filtered by TradeConstants.currentAccount. setUp saves and clears both statics, then stores T01,
 * T02 and T09 for account 310001 and T01 for 310002. An object written with "0" is the default,
 * which is T09 here. The tests drive MySelfEditActivity through its check boxes and buttons and
 * read both the adapter and the stored array.
 */
package app.bond.dealobject;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import app.fund.FundTrade;
import app.fund.dispatch.TradeConstants;
import app.format.AppConfig;
import app.format.PriceFormat;

import com.android.melnero.R;
import com.android.melnero.ui.delegate.screen.newbond.MySelfEditActivity;
import com.android.melnero.ui.delegate.screen.newbond.NewBondMenu;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

/** The bond trade menu's self objects (本方信息): listed, made default and deleted for the current account. */
@RunWith(RobolectricTestRunner.class)
public class SelfObjectsTest {

    /**
     * Both are process-wide statics, so their earlier values are kept here and put back after each
     * test.
     */
    private String[][] savedObjects;
    private String savedAccount;

    @Before
    public void setUp() {
        savedObjects = AppConfig.tradeObjects;
        savedAccount = TradeConstants.currentAccount;
        AppConfig.tradeObjects = null;
        TradeConstants.currentAccount = "310001";
        // Any investor type from DealTypeTable will do, so the first key is taken.
        String type = new ArrayList<>(DealTypeTable.investorTypes.keySet()).get(0);
        PriceFormat.updateSelfObject("1", "T01", "张三", "P01", "甲机构", type);
        PriceFormat.updateSelfObject("1", "T02", "李四", "P02", "乙机构", type);
        PriceFormat.updateSelfObject("0", "T09", "王五", "P09", "丙机构", type);
        // One object under another account, so the list and the delete can be seen to keep to
        // 310001.
        TradeConstants.currentAccount = "310002";
        PriceFormat.updateSelfObject("1", "T01", "张三", "P01", "甲机构", type);
        TradeConstants.currentAccount = "310001";
    }

    @After
    public void tearDown() {
        AppConfig.tradeObjects = savedObjects;
        TradeConstants.currentAccount = savedAccount;
    }

    @Test
    public void theMenusSelfObjectEntryOpensTheAccountsObjects() {
        ActivityController<NewBondMenu> menu = Robolectric.buildActivity(NewBondMenu.class).setup();
        menu.get().findViewById(R.id.iv_self_object_manage).performClick();
        Intent opened = shadowOf(menu.get()).getNextStartedActivity();
        assertEquals(MySelfEditActivity.class.getName(), opened.getComponent().getClassName());

        MySelfEditActivity screen = Robolectric.buildActivity(MySelfEditActivity.class, opened).setup().get();
        // Three rows, T01, T02 and T09 of 310001, without the object of 310002.
        assertEquals(3, screen.adapter.getData().size());
        DealObjectRecord first = (DealObjectRecord) screen.adapter.getData().get(0);
        assertEquals("T01", first.code);
        assertEquals("P01", first.orgCode);
        menu.destroy();
    }

    @Test
    public void anObjectMadeDefaultTakesTheFlagAndADeletedOneGoesOnlyFromThisAccount() {
        MySelfEditActivity screen = Robolectric.buildActivity(MySelfEditActivity.class).setup().get();
        tapRow(screen, 1);
        screen.confirmButton.performClick();
        assertEquals("T02", PriceFormat.getDefaultSelfObject().code);
        // Row 2 is T09, written with "0" in setUp; once T02 becomes the default, its flag reads
        // "1".
        assertEquals("1", AppConfig.tradeObjects[2][2]);

        tapRow(screen, 0);
        screen.deleteButton.performClick();
        FundTrade.confirm(screen);
        assertEquals(3, AppConfig.tradeObjects.length);
        assertEquals(2, screen.adapter.getData().size());
        // Deleting T01 of 310001 leaves three stored rows, so index 2 is now the object of 310002.
        assertEquals("310002", AppConfig.tradeObjects[2][0]);
    }

    @Test
    public void anObjectAddedWhileARowUnderTheDefaultIsTickedListsItToo() {
        String type = new ArrayList<>(DealTypeTable.investorTypes.keySet()).get(0);
        // updateSelfObject with a code that is already stored rewrites that object, as the count
        // of four at the end shows; T01 becomes the default.
        PriceFormat.updateSelfObject("1", "T09", "王五", "P09", "丙机构", type);
        PriceFormat.updateSelfObject("0", "T01", "张三", "P01", "甲机构", type); // the default, above the row ticked
        MySelfEditActivity screen = Robolectric.buildActivity(MySelfEditActivity.class).setup().get();
        tapRow(screen, 1);
        ShadowLooper.idleMainLooper(); // the default's box drawn unticked
        PriceFormat.updateSelfObject("1", "T03", "赵六", "P03", "丁机构", type); // as the add dialog keeps one
        MySelfEditActivity.refreshObjects(screen);
        ShadowLooper.idleMainLooper(); // the list binds the default's ticked box again
        // Four rows: the three from setUp and T03, so the new object is listed even though a row
        // under the default was ticked when it came.
        assertEquals(4, screen.recyclerView.getAdapter().getItemCount());
    }

    /** Ticks a row's box as a user does, on the list as last laid out. */
    private static void tapRow(MySelfEditActivity screen, int position) {
        // Idling lets the RecyclerView lay out first; before that,
        // findViewHolderForAdapterPosition can return null.
        ShadowLooper.idleMainLooper();
        screen.recyclerView.findViewHolderForAdapterPosition(position).itemView.findViewById(R.id.cb_select).performClick();
    }
}
