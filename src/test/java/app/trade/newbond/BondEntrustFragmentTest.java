package app.trade.newbond;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.view.View;

import androidx.fragment.app.FragmentActivity;

import app.net.protocol.ValidationRequest;
import app.trade.newbond.entrust.BondEntrustFragment;
import app.trade.newbond.entrust.ClickAccountSelectListener;
import app.trade.newbond.entrust.OrderSubmitListener;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import app.trade.packet.sessionkeys.KeyHolder;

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
        android.view.View page = activity.getLayoutInflater().inflate(R.layout.fragment_quote_report, null);
        fragment.fuzzyQueryView = page.findViewById(R.id.tradestock_fuzzyquery);
        fragment.directionGroup = page.findViewById(R.id.rg_entrust_direction);
        fragment.mRgAnonymous = page.findViewById(R.id.rg_anonymous);
        fragment.priceView = page.findViewById(R.id.adjust_price_view);
        fragment.amountView = page.findViewById(R.id.adjust_amount_view);
        fragment.amountMoneyText = page.findViewById(R.id.tv_amount_money);
        fragment.priceView.setTextChangedListener(new app.trade.newbond.entrust.AmountTextWatcher(fragment));
        fragment.amountView.setTextChangedListener(new app.trade.newbond.entrust.CountTextWatcher(fragment));
    }

    @After
    public void stop() {
        fragment.threadStopped = true;
        KeyHolder.key = null;
        TradeManager.sessionActive = false;
    }

    private static RequestPacket sent(ValidationRequest request) {
        return RequestPacket.parse(request.messages[0].payload);
    }

    @Test
    public void confirmedOrderGoesOutWithThePickedAccountAndSide() {
        String[][] saved = TradeManager.shareholderAccounts;
        TradeManager.shareholderAccounts = new String[][]{{"1", "A123"}, {"2", "B456"}};
        try {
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
        assertEquals("1", packet.params.get("1026"));
        assertEquals("2", packet.params.get("1021"));
        assertEquals("B456", packet.params.get("1019"));
        assertEquals("100.5", packet.params.get("1041"));
        assertEquals("1000", packet.params.get("1040"));
        assertEquals(1, fragment.pendingAction);
    }

    @Test
    public void noAccountNoOrderAndTheMoneyIsPriceTimesCount() {
        new OrderSubmitListener(fragment).onListener();
        assertNull(fragment.entrustRequest);

        assertEquals("2.47", fragment.computeRoundedAmount("0.823", "3").toString());
        fragment.priceView.setText("2.5");
        fragment.amountView.setText("4");
        assertEquals(View.VISIBLE, fragment.amountMoneyText.getVisibility());
        assertEquals("10.00", fragment.amountMoneyText.getText().toString());
    }
}
