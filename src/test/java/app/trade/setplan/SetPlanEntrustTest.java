/*
 * Robolectric tests of SetPlanEntrust, opened with a screenId extra that selects its behaviour. A
 * login is set up before each test through KeyHolder.key and TradeManager.sessionActive, and
 * undone after it. Requests the screen builds are parsed back with RequestPacket.parse from their
 * first message payload, and their fields are checked. Other tests fill the views, feed a plan
 * table, or drive the agreement listeners, then check the form.
 */
package app.trade.setplan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import app.net.protocol.ValidationRequest;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import app.trade.packet.sessionkeys.KeyHolder;
import app.trade.setplan.listener.ProtocolCheckListener;
import app.trade.setplan.listener.SetPlanItemClickListener;

import com.android.dazhihui.ui.delegate.screen.otc.TradeBrowser;
import com.android.dazhihui.ui.delegate.screen.setplan.SetPlanEntrust;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;

import java.util.ArrayList;

@RunWith(RobolectricTestRunner.class)
public class SetPlanEntrustTest {

    @Before
    public void login() {
        KeyHolder.key = new byte[16];
        TradeManager.sessionActive = true;
    }

    @After
    public void logout() {
        // Both values are static, so they are reset after every test.
        KeyHolder.key = null;
        TradeManager.sessionActive = false;
    }

    private static RequestPacket sent(ValidationRequest request) {
        // The first message's payload is the packet text, which is parsed back into fields.
        return RequestPacket.parse(request.messages[0].payload);
    }

    private static SetPlanEntrust start(int screenId) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SetPlanEntrust.class);
        intent.putExtra("screenId", screenId);
        return Robolectric.buildActivity(SetPlanEntrust.class, intent).setup().get();
    }

    @Test
    public void startListsThePlansAndACodeWaitsForTheAccount() {
        SetPlanEntrust screen = start(20481);
        assertNotNull(screen.listRequest);
        assertEquals("0", sent(screen.listRequest).params.get("1206"));
        assertEquals("20", sent(screen.listRequest).params.get("1277"));

        // Typing a code sends initRequest and keeps the code in pendingCode; no code request is
        // sent until the account is known.
        screen.codeEdit.setText("123456");
        assertNotNull(screen.initRequest);
        assertEquals("123456", screen.pendingCode);
        assertNull(screen.codeRequest);
    }

    @Test
    public void buyByAmountShowsTheTotalAndAShortCodeSendsNothing() {
        SetPlanEntrust screen = start(20483);
        screen.priceView.setText("1.5");
        screen.amountEdit.setText("3");
        assertEquals(View.VISIBLE, screen.totalAmountView.getVisibility());
        // 1.5 × 3 = 4.5, shown with two decimals.
        assertEquals("4.50", screen.totalAmountView.getText().toString());
        screen.amountEdit.setText("");
        // Clearing the amount hides the total again.
        assertEquals(View.GONE, screen.totalAmountView.getVisibility());

        // A three-digit code is too short, so the submit builds no entrust request.
        screen.codeEdit.setText("123");
        screen.submitButton.performClick();
        assertNull(screen.entrustRequest);
    }

    @Test
    public void theAgreementBoxStaysOffUntilEveryAgreementWasRead() {
        SetPlanEntrust screen = start(20481);
        // One read flag per agreement. While any flag is false, the listener unticks the box.
        screen.protocolRead = new boolean[]{true, false};
        CheckBox box = new CheckBox(screen);
        box.setOnCheckedChangeListener(new ProtocolCheckListener(screen, box));
        box.setChecked(true);
        assertFalse(box.isChecked());

        screen.protocolRead[1] = true;
        box.setChecked(true);
        // Once every flag is true, the tick stays.
        assertEquals(true, box.isChecked());
    }

    @Test
    public void aLinkAgreementOpensInTheTradeBrowserWithItsSchemeAndCountsAsRead() {
        SetPlanEntrust screen = start(20481);
        SetPlanEntrust.PlanProtocolItem item = new SetPlanEntrust.PlanProtocolItem();
        item.type = "1";
        item.url = "127.0.0.1/plan.html";
        screen.protocolList = new ArrayList<>();
        screen.protocolList.add(item);
        screen.protocolRead = new boolean[1];
        // Tapping row 0 marks protocolRead[0] and starts TradeBrowser for this link item.
        new SetPlanItemClickListener(screen, screen.new ProtocolAdapter()).onItemClick(null, null, 0, 0);

        assertEquals(true, screen.protocolRead[0]);
        Intent opened = Shadows.shadowOf(screen).getNextStartedActivity();
        assertEquals(TradeBrowser.class.getName(), opened.getComponent().getClassName());
        // The browser is built from the started intent so the URL it received can be read.
        TradeBrowser browser = Robolectric.buildActivity(TradeBrowser.class, opened).setup().get();
        assertEquals("http://127.0.0.1/plan.html", browser.getIntent().getStringExtra("nexturl"));
    }

    @Test
    public void aChangeRowWithoutItsFeeFillsTheFormAndItsBalance() {
        SetPlanEntrust screen = start(20486);
        RequestPacket plans = new RequestPacket("12702");
        // A one-row plan table is built in memory and passed to showPlans.
        plans.selectRow(0);
        plans.putField("6002", "000001");
        plans.putField("2363", "稳健定投");
        plans.putField("1065", "100");
        plans.putField("1110", "3");
        plans.putField("6003", "P01");
        plans.endRow(0);
        screen.showPlans(plans);
        screen.tableLayout.listView.performItemClick(null, 0, 0);
        // The tapped row fills planNo with P01 and the amount with 100; the balance shows the same
        // value as a decimal, 100.0.
        assertEquals("P01", screen.planNo);
        assertEquals("100", screen.amountView.getText().toString());
        assertEquals("100.0", screen.balanceView.getText().toString());
    }
}
