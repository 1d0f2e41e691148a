/*
 * FundTrade logs in before each test and out after. show attaches a fragment carrying a "category"
 * argument to a FundMoreMenu host. The institution page lists institutions by status, sends one
 * open request for the chosen institution, and ignores a second confirm while that request is
 * pending. The revoke page sends 12716 with the order number, its cancel clears that number, and
 * under category 11000 it builds nothing. The today's-query tab sends 12702 as soon as it opens.
 * The product-info screen's first two tabs carry filters "1" and "3".
 */
package app.trade.otc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static app.fund.FundTrade.sent;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import app.fund.FundTrade;
import app.net.protocol.ValidationRequest;
import app.trade.packet.RequestPacket;

import com.android.dazhihui.ui.delegate.screen.fundnew.FundMoreMenu;
import com.android.dazhihui.ui.delegate.screen.otc.OtcFragmentActivity;
import com.android.dazhihui.ui.delegate.screen.otc.OtcTabFragmentActivity;

import java.util.Arrays;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The OTC institution account page (open an account) and the OTC revoke page. */
@RunWith(RobolectricTestRunner.class)
public class OtcPagesTest {

    @Before
    public void login() throws Exception {
        FundTrade.login();
    }

    @After
    public void logout() {
        FundTrade.logout();
    }

    /**
     * setArguments has to run before the fragment is added. commitNow then creates the views
     * synchronously before returning.
     */
    private <F extends Fragment> F show(F fragment, int category) {
        Bundle args = new Bundle();
        args.putInt("category", category);
        fragment.setArguments(args);
        FragmentActivity activity = FundTrade.start(FundMoreMenu.class, null);
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        return fragment;
    }

    @Test
    public void institutionPageListsByStatusAndOpensTheChosenInstitution() {
        OtcInstitutionFragment page = show(new OtcInstitutionFragment(), 12902);
        // Checking the unopened radio sends the list query at once, with 1011 "2" and the
        // request's extra set to "Unopen".
        page.unopenRadio.setChecked(true);
        RequestPacket list = sent(page.request);
        assertEquals("2", list.params.get("1011"));
        assertEquals("Unopen", page.request.extra);

        page.institutionCodes.addAll(Arrays.asList("A01", "B02"));
        page.institutionNames.addAll(Arrays.asList("甲", "乙"));
        // Selecting index 1 in the names makes confirm take "B02", the code at the same index of
        // institutionCodes.
        page.institutionDropdown.setData(page.institutionNames, 1, false);
        OpenAccountConfirmListener confirm = new OpenAccountConfirmListener(page);
        confirm.onListener();
        RequestPacket open = sent(page.openRequest);
        assertEquals("12900", open.funcId);
        assertEquals("B02", open.params.get("6110"));
        // While requesting is true, a second confirm leaves openRequest as the same object, so no
        // second open request is built.
        assertTrue(page.requesting);
        ValidationRequest first = page.openRequest;
        confirm.onListener();
        assertSame(first, page.openRequest);
    }

    @Test
    public void revokeSendsTheCancelOfItsCategory() {
        // as OtcMenuV2's cancel entry opens it: the cancel page's key 0x1002 and its category
        android.content.Intent intent = new android.content.Intent().putExtra("mark_type", 4098).putExtra("id_Mark", 12714);
        OtcRevokeFragment page = (OtcRevokeFragment) FundTrade.start(OtcFragmentActivity.class, intent).currentFragment;
        page.orderNo = "88";
        // The order number set on the page goes out as 1800 of the 12716 request.
        new RevokeConfirmListener(page).onListener();
        RequestPacket revoke = sent(page.revokeRequest);
        assertEquals("12716", revoke.funcId);
        assertEquals("88", revoke.params.get("1800"));

        // Cancel clears orderNo. revokeRequest is then reset so the next assertion can tell
        // whether a new request was built.
        new RevokeCancelListener(page).onListener();
        assertNull(page.orderNo);
        page.revokeRequest = null;
        // Under category 11000 the confirm builds no revoke request.
        page.category = 11000;
        new RevokeConfirmListener(page).onListener();
        assertNull(page.revokeRequest);
    }

    @Test
    public void queryTabsOpenTodaysOrdersAtOnce() {
        // as OtcMenuV2's today's query entry opens it
        android.content.Intent intent = new android.content.Intent().putExtra("name_Mark", "当日查询");
        // The name_Mark extra makes today's tab the current fragment. That tab has category 12702
        // and query type 2 and has already sent its query when start returns.
        OtcTabFragmentActivity tabs = FundTrade.start(OtcTabFragmentActivity.class, intent);
        TradeQueryFragment today = (TradeQueryFragment) tabs.currentFragment;
        assertEquals(12702, today.getArguments().getInt("category"));
        assertEquals(2, today.queryConfig.queryType);
        assertEquals("12702", sent(today.request).funcId);
    }

    @Test
    public void productInfoTabsListTheAppliedProductsFirst() {
        // Started with no Intent extras, the screen still builds its tabs with their category and
        // filter arguments.
        com.android.dazhihui.ui.delegate.screen.otc.OtcProductQueryGuoSheng screen =
                FundTrade.start(com.android.dazhihui.ui.delegate.screen.otc.OtcProductQueryGuoSheng.class, null);
        android.os.Bundle first = screen.fragments.get(0).getArguments();
        assertEquals(12692, first.getInt("category"));
        assertEquals("1", first.getString("filter"));
        assertEquals("3", screen.fragments.get(1).getArguments().getString("filter"));
    }
}
