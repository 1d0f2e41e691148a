/*
 * Each test sets a session key and the active-session flag, then builds a BondEntrustFragment that
 * is never committed. Its views are taken from an inflated layout, and the price and amount
 * watchers are attached by hand. The tests check several things: the order packet built from a
 * picked account and the sell side, that no order is built without an account, the
 * price-times-count money figure, and that holding rows stay paired with their data rows after
 * sorting. The static session state is cleared after each test.
 */
package app.trade.newbond;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.net.protocol.ResponsePacket;
import app.net.protocol.ValidationRequest;
import app.trade.newbond.entrust.BondEntrustFragment;
import app.trade.newbond.entrust.ClickAccountSelectListener;
import app.trade.newbond.entrust.OrderSubmitListener;
import app.trade.packet.DataPacket;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import app.trade.packet.sessionkeys.KeyHolder;
import app.trade.stockview.EntrustAdapter;

import com.android.dazhihui.R;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BondEntrustFragmentTest {

    private FragmentActivity activity;
    private BondEntrustFragment fragment;

    @Before
    public void start() {
        KeyHolder.key = new byte[16];
        TradeManager.sessionActive = true;
        activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // its onCreateView parses colours the first commit hides (Color.parseColor("")): the views come from its layout here
        fragment = new BondEntrustFragment();
        // The layout supplies every view the tests touch: the fuzzy query, direction and anonymous
        // groups, price and amount adjust views and the money text.
        android.view.View page = activity.getLayoutInflater().inflate(R.layout.fragment_quote_report, null);
        fragment.fuzzyQueryView = page.findViewById(R.id.tradestock_fuzzyquery);
        fragment.directionGroup = page.findViewById(R.id.rg_entrust_direction);
        fragment.mRgAnonymous = page.findViewById(R.id.rg_anonymous);
        fragment.priceView = page.findViewById(R.id.adjust_price_view);
        fragment.amountView = page.findViewById(R.id.adjust_amount_view);
        fragment.amountMoneyText = page.findViewById(R.id.tv_amount_money);
        // The watchers are attached here because onCreateView does not run. The money-text check
        // in the second test depends on them reacting to setText.
        fragment.priceView.setTextChangedListener(new app.trade.newbond.entrust.AmountTextWatcher(fragment));
        fragment.amountView.setTextChangedListener(new app.trade.newbond.entrust.CountTextWatcher(fragment));
    }

    @After
    public void stop() {
        // Flags the fragment's thread as stopped before the static key and session flag are reset
        // for the next test.
        fragment.threadStopped = true;
        KeyHolder.key = null;
        TradeManager.sessionActive = false;
    }

    /**
     * Decodes the first message's payload back into a RequestPacket so its params can be checked.
     */
    private static RequestPacket sent(ValidationRequest request) {
        return RequestPacket.parse(request.messages[0].payload);
    }

    @Test
    public void confirmedOrderGoesOutWithThePickedAccountAndSide() {
        // shareholderAccounts is static, so it is swapped only around the selection and restored
        // in finally, even if the listener throws.
        String[][] saved = TradeManager.shareholderAccounts;
        TradeManager.shareholderAccounts = new String[][]{{"1", "A123"}, {"2", "B456"}};
        try {
            // Picking "B456" at index 1 selects the second pair {"2", "B456"}. That is why the
            // packet is expected to carry 1021 "2" and 1019 "B456".
            new ClickAccountSelectListener(fragment).onItemSelected("B456", 1);
        } finally {
            TradeManager.shareholderAccounts = saved;
        }
        fragment.directionGroup.check(R.id.rb_sell);
        fragment.priceView.setText("100.5");
        fragment.amountView.setText("1000");
        new OrderSubmitListener(fragment).onListener();

        assertNotNull(fragment.entrustRequest);
        RequestPacket packet = sent(fragment.entrustRequest);
        // The sell radio gives 1026 "1". Price and amount travel as typed in 1041 and 1040.
        assertEquals("1", packet.params.get("1026"));
        assertEquals("2", packet.params.get("1021"));
        assertEquals("B456", packet.params.get("1019"));
        assertEquals("100.5", packet.params.get("1041"));
        assertEquals("1000", packet.params.get("1040"));
        assertEquals(1, fragment.pendingAction);
    }

    @Test
    public void noAccountNoOrderAndTheMoneyIsPriceTimesCount() {
        // No account has been picked in this test, so submitting leaves entrustRequest null.
        new OrderSubmitListener(fragment).onListener();
        assertNull(fragment.entrustRequest);

        // 0.823 × 3 = 2.469, which rounds to two places as "2.47".
        assertEquals("2.47", fragment.computeRoundedAmount("0.823", "3").toString());
        fragment.priceView.setText("2.5");
        fragment.amountView.setText("4");
        // After both setText calls the watchers show 2.5 × 4 = 10 as "10.00".
        assertEquals(View.VISIBLE, fragment.amountMoneyText.getVisibility());
        assertEquals("10.00", fragment.amountMoneyText.getText().toString());
    }

    @Test
    public void eachHoldingRowKeepsItsOwnCodeAfterTheSort() {
        // The display columns are name, 1064 and 1062. The data columns are code, 1061, account
        // and market, so each data row's first cell is the code that row 0 is checked by.
        fragment.displayColumns = new String[]{"1037", "1064", "1062"};
        fragment.dataColumns = new String[]{"1036", "1061", "1019", "1021"};
        fragment.holdingDisplayRows = new java.util.Vector<>();
        fragment.holdingDataRows = new java.util.Vector<>();
        fragment.holdingColors = new java.util.Vector<>();
        fragment.holdingAdapter = new EntrustAdapter(activity);
        fragment.emptyImage = new android.widget.ImageView(activity);
        // The same fetchRequest object is later passed to handleResponse as the request this reply
        // answers.
        fragment.fetchRequest = new ValidationRequest(new DataPacket[]{new DataPacket(new RequestPacket("22200").buildBytes())});
        RequestPacket holdings = new RequestPacket("22200");
        String[][] rows = {{"110001", "国债A", "5", "100"}, {"110002", "国债B", "10", "50"}};
        for (int i = 0; i < rows.length; i++) {
            holdings.selectRow(i);
            holdings.putField("1036", rows[i][0]);
            holdings.putField("1037", rows[i][1]);
            holdings.putField("1064", rows[i][2]);
            holdings.putField("1062", "0");
            holdings.putField("1061", rows[i][3]);
            holdings.endRow(i);
        }
        // The rows arrive as 110001 (1064 "5") then 110002 (1064 "10"). Afterwards 国债B and 110002
        // both sit at index 0, so display rows and data rows were reordered together.
        fragment.handleResponse(fragment.fetchRequest, new ResponsePacket(new DataPacket(holdings.toBytes()), 0));

        // a row's click reads its code from the data rows and its name from the shown rows
        assertEquals("国债B", fragment.holdingDisplayRows.get(0)[0]);
        assertEquals("110002", fragment.holdingDataRows.get(0)[0]);
        assertEquals("110001", fragment.holdingDataRows.get(1)[0]);
    }
}
