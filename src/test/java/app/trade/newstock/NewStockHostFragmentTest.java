package app.trade.newstock;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.os.Bundle;

import androidx.fragment.app.Fragment;

import app.ads.AppSettings2;
import app.net.protocol.ValidationRequest;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import app.trade.packet.sessionkeys.KeyHolder;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.delegate.model.screen.TradeTabBaseActivity;
import com.android.dazhihui.ui.widget.TableLayoutGroup;

import java.util.ArrayList;
import java.util.Hashtable;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class NewStockHostFragmentTest {

    /** The robot's three tabs as its tab screen (NewRobotTabActivity) lays them out: apply, cancel, detail. */
    public static class Host extends TradeTabBaseActivity {
        @Override
        public int getTabArrayId() {
            return R.array.TradeNewRobotMenu;
        }

        @Override
        public void initFragments(ArrayList<Fragment> fragments) {
            fragments.add(new NewStockHostFragment());
            fragments.add(new RobotCancelFragment());
            Bundle detail = new Bundle();
            detail.putInt("category", 18006);
            FilteredQueryFragment query = new FilteredQueryFragment();
            query.setArguments(detail);
            fragments.add(query);
        }

        @Override
        public String getHeaderTitle() {
            return getString(R.string.TradeMenu_NewRobot);
        }
    }

    private String[][] accounts;

    @Before
    public void login() {
        accounts = TradeManager.shareholderAccounts;
        KeyHolder.key = new byte[16];
        TradeManager.sessionActive = true;
    }

    @After
    public void logout() {
        KeyHolder.key = null;
        TradeManager.sessionActive = false;
        TradeManager.shareholderAccounts = accounts;
    }

    private static RequestPacket sent(ValidationRequest request) {
        return RequestPacket.parse(request.messages[0].payload);
    }

    private static NewStockHostFragment start() {
        Host host = Robolectric.buildActivity(Host.class).setup().get();
        ShadowLooper.idleMainLooper();
        for (Fragment f : host.getSupportFragmentManager().getFragments()) {
            if (f instanceof NewStockHostFragment) {
                return (NewStockHostFragment) f;
            }
        }
        throw new AssertionError("no apply page");
    }

    @Test
    public void aClickedRowFillsTheFormAndTheOrderGoesToTheRobot() {
        NewStockHostFragment page = start();
        assertNotNull(page.quotaRequest);
        page.quotaMarket3 = "8000";
        Hashtable<String, String> row = new Hashtable<>();
        row.put("1036", "732123");
        row.put("1037", "New Co");
        row.put("1021", "3");
        row.put("2323", "12000");
        row.put("1116", "9.80");
        row.put("1285", "20261215");
        page.tableData.rows.add(row);
        page.tableLayout.clickListener.onTableRowClick(new TableLayoutGroup.TableRow2(), 0);

        assertEquals("732123", page.stockCode);
        assertEquals("8000", page.maxAmount);
        assertEquals("10:30", page.timeText.getText().toString());

        TradeManager.shareholderAccounts = new String[][]{{"3", "A123456", ""}};
        page.holderAccount = "A123456";
        page.priceEdit.setText("1000");
        AppSettings2.getInstance().sessionParam = "S1";
        new SubmitListener(page).onListener();
        AppSettings2.getInstance().sessionParam = null;
        RequestPacket order = sent(page.applyRequest);
        assertEquals("732123", order.params.get("1036"));
        assertEquals("A123456", order.params.get("1019"));
        assertEquals("103000", order.params.get("6107"));
        assertEquals("", page.codeEdit.getText().toString());
    }

    @Test
    public void theLimitIsTheSmallerOfTheStocksLimitAndTheQuota() {
        NewStockHostFragment page = new NewStockHostFragment();
        assertEquals("500", page.calcMaxAmount("500", "8000"));
        assertEquals("8000", page.calcMaxAmount("12000", "8000"));
        assertNull(page.calcMaxAmount("12000", ""));
        assertNull(page.calcMaxAmount("n/a", "8000"));
    }
}
