package app.invest.portfolio.group;

import static org.junit.Assert.assertEquals;
import static app.fund.FundTrade.sent;

import androidx.fragment.app.FragmentActivity;

import app.fund.FundTrade;
import app.store.PortfolioDatabase;
import app.trade.portfolio.listener.model.PositionItem;

import com.android.dazhihui.ui.delegate.screen.fundnew.FundMoreMenu;

import java.util.ArrayList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The investment portfolio page: the account's assets first, then its holdings become portfolio one. */
@RunWith(RobolectricTestRunner.class)
public class InvestGroupScreenTest {

    @Before
    public void login() throws Exception {
        FundTrade.login();
    }

    @After
    public void logout() {
        FundTrade.logout();
        PortfolioDatabase.getInstance().close();
        PortfolioDatabase.instance = null;
    }

    @Test
    public void theAssetsReplyAsksForTheHoldingsWhichBecomePortfolioOne() {
        FragmentActivity host = FundTrade.start(FundMoreMenu.class, null);
        InvestGroupScreen page = new InvestGroupScreen();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, page).commitNow();
        assertEquals("11104", sent(page.quoteRequest).funcId);

        page.handleResponse(page.quoteRequest, FundTrade.reply("11104", new String[]{"1087", "100000"}, new String[]{"1064", "5000"}));
        assertEquals("5000", page.accountProfitView.getText().toString());
        assertEquals("5%", page.accountRateView.getText().toString());
        assertEquals("11146", sent(page.accountRequest).funcId);

        page.handleResponse(page.accountRequest, FundTrade.reply("11146", new String[]{"1036", "600000"},
                new String[]{"1037", "浦发银行"}, new String[]{"1021", "1"}, new String[]{"1060", "1000"},
                new String[]{"1181", "10"}, new String[]{"1062", "8"}));
        ArrayList<PositionItem> kept = PortfolioDatabase.getInstance().getPositions(null, "1");
        assertEquals(1, kept.size());
        assertEquals("0.1000", kept.get(0).ratio);
        assertEquals(1, page.positionAdapter.getCount());
        assertEquals(1, page.transferAdapter.getCount());
        assertEquals("2000", page.settingProfitView.getText().toString());
    }
}
