/*
 * Drives the bond list screen along its two start paths, and tests one of its adapters.
 * startScreen and startFromChooseFilter build the intent on a plain Activity, Robolectric replays
 * that intent into MarketBondListActivity, and the hosted fragment is found by its tag. Reply
 * packets are built byte by byte with PacketWriter and passed to handleResponse as if the server
 * had sent them. Tests that start polling end it with stopLoopRequest and finish the screen, so
 * nothing runs on after them.
 */
package com.android.dazhihui.ui.widget.stockchart.bond;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;

import app.format.AppConfig;
import app.net.protocol.Packet;
import app.net.protocol.PacketWriter;
import app.net.protocol.ScreenRequest;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.model.stock.StockVo;
import com.android.dazhihui.ui.model.stock.bond.BondDetailItem;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.ui.widget.stockchart.bond.activitys.MarketBondListActivity;
import com.android.dazhihui.ui.widget.stockchart.bond.adapters.BondConvertibleAdapter;
import com.android.dazhihui.ui.widget.stockchart.bond.fragments.MarketBondMoreListFragment;

import java.util.Vector;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MarketBondListActivityTest {

    @Test
    public void moreListShowsTheBondsOfItsMarketAndARowOpensItsChart() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // The third argument comes back as the fragment's marketType, 17.
        MarketBondListActivity.startScreen(from, 2, 17, "可转债");
        Intent intent = shadowOf(from).getNextStartedActivity();
        MarketBondListActivity screen = Robolectric.buildActivity(MarketBondListActivity.class, intent).setup().get();
        // Runs pending main-looper work so the fragment can be found by its tag.
        ShadowLooper.idleMainLooper();
        MarketBondMoreListFragment list = (MarketBondMoreListFragment) screen.getSupportFragmentManager()
                .findFragmentByTag("MarketBondMoreListFragment");
        assertNotNull(list);
        assertEquals(17, list.marketType);

        // a 3359 reply of two bonds (no optional fields)
        PacketWriter body = new PacketWriter();
        // The leading fields come first, then two counts, then each bond as a code, a name and one
        // byte.
        body.writeByte(2);
        body.writeByte(2);
        body.writeLong(0);
        body.writeInt(2);
        body.writeInt(2);
        for (String[] bond : new String[][]{{"SZ123001", "蓝标转债"}, {"SH113011", "光大转债"}}) {
            body.writeString(bond[0]);
            body.writeString(bond[1]);
            body.writeByte(1);
        }
        Packet reply = new Packet(3359, (byte) 0);
        reply.setPayload(body.toByteArray());
        list.handleResponse(new ScreenRequest(), reply);
        // Each bond in the reply becomes one table row.
        assertEquals(2, list.tableLayoutDataList.size());

        TableLayoutGroup.TableRow2 second = list.tableLayoutDataList.get(1);
        // The row click may change the app-wide stock list, so a copy is taken here and restored
        // in the finally block, even when an assertion fails.
        Vector<StockVo> before = new Vector<StockVo>(AppConfig.getInstance().stockList);
        try {
            list.mTableLayout.clickListener.onTableRowClick(second, 1);
            // The chart screen gets the clicked row's StockVo under "stock_vo"; row 1 is the
            // second bond, SH113011.
            StockVo opened = shadowOf(screen).getNextStartedActivity().getParcelableExtra("stock_vo");
            assertEquals("SH113011", opened.code);
        } finally {
            AppConfig.getInstance().stockList.clear();
            AppConfig.getInstance().stockList.addAll(before);
        }
        list.stopLoopRequest();
        screen.finish();
    }

    @Test
    public void aPollOfTheFirstPageStillLoadsTheRowsBelowIt() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        MarketBondListActivity.startScreen(from, 2, 17, "可转债");
        MarketBondListActivity screen = Robolectric.buildActivity(MarketBondListActivity.class,
                shadowOf(from).getNextStartedActivity()).setup().get();
        ShadowLooper.idleMainLooper();
        MarketBondMoreListFragment list = (MarketBondMoreListFragment) screen.getSupportFragmentManager()
                .findFragmentByTag("MarketBondMoreListFragment");

        // the first two of four bonds, asked from row 0 and asked again by the poll
        PacketWriter body = new PacketWriter();
        body.writeByte(2);
        body.writeByte(2);
        body.writeLong(0);
        // Unlike the first test, the first count is 4, so two rows arrive while two more remain.
        body.writeInt(4);
        body.writeInt(2);
        for (String[] bond : new String[][]{{"SZ123001", "蓝标转债"}, {"SH113011", "光大转债"}}) {
            body.writeString(bond[0]);
            body.writeString(bond[1]);
            body.writeByte(1);
        }
        Packet reply = new Packet(3359, (byte) 0);
        reply.setPayload(body.toByteArray());
        ScreenRequest fromTheTop = new ScreenRequest();
        // An extra of 0 marks the request as asked from row 0, the first page.
        fromTheTop.extra = 0;
        list.handleResponse(fromTheTop, reply);
        // The same first-page reply arrives again, as the poll would bring it.
        list.handleResponse(fromTheTop, reply);
        // After the poll, the table must still be set to load the rows below the first page.
        assertTrue(list.mTableLayout.continuousLoading);
        list.stopLoopRequest();
        screen.finish();
    }

    @Test
    public void theFilterListComesBackAsTheFilterListInANewProcess() {
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        MarketBondListActivity.startFromChooseFilter(from);
        Intent intent = shadowOf(from).getNextStartedActivity();
        // The static fromType is overwritten after the intent is built, and the test still expects
        // the filter fragment, so the choice has to come from the intent.
        MarketBondListActivity.fromType = MarketBondListActivity.FROM_BOND_MORE; // a new process's value
        MarketBondListActivity screen = Robolectric.buildActivity(MarketBondListActivity.class, intent).setup().get();
        assertNotNull(screen.getSupportFragmentManager().findFragmentByTag("MarketBondFilterListFragment"));
        screen.finish();
    }

    @Test
    public void aConvertiblesPriceInWhiteIsShownInTheTextColor() {
        Context context = RuntimeEnvironment.getApplication();
        BondConvertibleAdapter adapter = new BondConvertibleAdapter(context);
        BondConvertibleAdapter.ViewHolder holder = adapter.new ViewHolder(LayoutInflater.from(context).inflate(R.layout.item_bond_convertible, null));
        BondDetailItem item = new BondDetailItem();
        item.code = "SH110059";
        // As an int, -1 is 0xFFFFFFFF, which is opaque white in ARGB; the price must then be shown
        // in the text_color resource instead.
        item.colors = new int[] {-1, -1, -1};
        adapter.convert(holder, item);
        assertEquals(context.getResources().getColor(R.color.text_color), holder.tvBondPrice.getCurrentTextColor());
    }
}
