/*
 * Drives the sign menu, one-key signing and document-signing activities under Robolectric. Each
 * test checks the intents they start and the requests they build, reading each request back by
 * parsing its first message's payload.
 */
package galvilia.listeners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import app.net.protocol.ValidationRequest;
import app.trade.packet.RequestPacket;

import com.android.dazhihui.ui.delegate.screen.galvilia.ElecSignInfo;
import com.android.dazhihui.ui.delegate.screen.galvilia.GalviLiaHandler;
import com.android.dazhihui.ui.delegate.screen.galvilia.GalviLiaMenu;
import com.android.dazhihui.ui.delegate.screen.galvilia.GalviLiaOneKeySignActivity;
import com.android.dazhihui.ui.delegate.screen.galvilia.GalviLiaTabFragmentActivity;
import com.android.dazhihui.ui.delegate.screen.galvilia.SignDomin;
import com.android.melnero.ui.delegate.screen.galvilia.GalviLiaElecSignActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;

import java.util.ArrayList;
import java.util.Hashtable;

@RunWith(RobolectricTestRunner.class)
public class GalviLiaSignTest {

    private static RequestPacket sent(ValidationRequest request) {
        return RequestPacket.parse(request.messages[0].payload);
    }

    /**
     * Calls the list's click listener directly with the adapter's view for that position, without
     * layout or touch. Returns the intent the menu then started, or null if none.
     */
    private static Intent click(GalviLiaMenu menu, int position) {
        ListView list = menu.findViewById(com.android.dazhihui.R.id.FundMenu_ListView);
        list.getOnItemClickListener().onItemClick(list, list.getAdapter().getView(position, null, list), position, position);
        return Shadows.shadowOf(menu).getNextStartedActivity();
    }

    @Test
    public void menuOpensTheSigningAndTheOrderQueryTabs() {
        GalviLiaMenu menu = Robolectric.buildActivity(GalviLiaMenu.class).setup().get();
        // Position 5 opens GalviLiaHandler with id_Mark 12296.
        Intent signing = click(menu, 5);
        assertEquals(GalviLiaHandler.class.getName(), signing.getComponent().getClassName());
        assertEquals(12296, signing.getIntExtra("id_Mark", 0));

        Intent query = click(menu, 18);
        assertEquals(GalviLiaTabFragmentActivity.class.getName(), query.getComponent().getClassName());
        GalviLiaTabFragmentActivity tabs = Robolectric.buildActivity(GalviLiaTabFragmentActivity.class, query).setup().get();
        GalviLiaTradeFragment today = (GalviLiaTradeFragment) tabs.currentFragment;
        assertEquals(12454, today.category);
        // setTab(-1) is called after checkedIndex is set to 1, and the fragment it then shows
        // carries History_Mark true.
        tabs.checkedIndex = 1;
        tabs.setTab(-1);
        assertTrue(tabs.currentFragment.getArguments().getBoolean("History_Mark"));
    }

    @Test
    public void oneKeySignSendsTheTickedOptionsAndResendsWithTheSuitabilityAnswer() {
        Intent intent = new Intent().putExtra("SignInfo", new GalviLiaStatus("000001", "F9", "B7", false, false, false, false, false));
        GalviLiaOneKeySignActivity activity = Robolectric.buildActivity(GalviLiaOneKeySignActivity.class, intent).setup().get();
        activity.moneyCheck.setChecked(true);
        activity.oneKeyButton.performClick();
        Hashtable<String, String> params = sent(activity.signRequest).params;
        // The status's first two values come back under 1090 and 1115. Ticking only moneyCheck
        // gives 0001 under 6155 and 100 under 1737.
        assertEquals("000001", params.get("1090"));
        assertEquals("F9", params.get("1115"));
        assertEquals("0001", params.get("6155"));
        assertEquals("100", params.get("1737"));
        assertEquals("1", params.get("1396"));

        // Setting resultText and firing the dismiss listener resends the request with that text
        // under 6225 and 2 under 1396.
        activity.resultText = "S1";
        new OneKeySignDismissListener(activity).onClick(new android.app.AlertDialog.Builder(activity).create(), 0);
        assertEquals("S1", sent(activity.signRequest).params.get("6225"));
        assertEquals("2", sent(activity.signRequest).params.get("1396"));

        // The contract button fills its own request, typeOneRequest, sent as 12382.
        activity.contractButton.performClick();
        assertEquals("12382", sent(activity.typeOneRequest).functionId);
    }

    @Test
    public void elecSignListsTheDocumentsAndSignsTheTappedOne() {
        ArrayList<SignDomin> docs = new ArrayList<>();
        docs.add(new SignDomin("合同一", "C1", "", "0"));
        docs.add(new SignDomin("合同二", "C2", "", "0"));
        // The info's second and third values, F9 and A42, come back in the signing request under
        // 1115 and 1800.
        ElecSignInfo info = new ElecSignInfo("000001", "F9", "A42", "8800", "1", "", "", "", docs);
        Intent intent = new Intent().putExtra("ElecSignInfo", info).putExtra("SignType", 1);
        GalviLiaElecSignActivity activity = Robolectric.buildActivity(GalviLiaElecSignActivity.class, intent).setup().get();
        assertEquals(2, activity.container.getChildCount());
        ((TextView) activity.container.getChildAt(1)).performClick();
        RequestPacket request = sent(activity.typeOneRequest);
        assertEquals("12384", request.functionId);
        assertEquals("C2", request.params.get("1868"));
        assertEquals("F9", request.params.get("1115"));
        assertEquals("A42", request.params.get("1800"));
        assertTrue(activity.checkedSigns.contains("合同二"));
    }
}
