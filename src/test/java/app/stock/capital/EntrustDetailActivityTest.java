/*
 * Robolectric tests for the account detail screen and its buy form. Each test reaches the screens
 * through an intent carrying "entrustName" and drives them with clicks. It then checks the
 * holdings kept by CapitalDao, the synced state kept in LocalDataStore, any dialog shown and the
 * next activity recorded by the shadow. The local account "Hand" backs most tests. Two tests
 * instead save broker accounts so that the reset path can count how many accounts stay synced.
 */
package app.stock.capital;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import app.elravel.DeleteClickListener;
import app.elravel.ElraVelEntrust;
import app.elravel.ElraVelStock;
import app.elravel.QuanShangClickListener;
import app.store.LocalDataStore;

import com.android.dazhihui.R;
import com.android.dazhihui.ui.screen.stock.profit.AddEditEntrustActivity;
import com.android.dazhihui.ui.screen.stock.profit.CapitalInitActivity;
import com.android.dazhihui.ui.screen.stock.profit.EntrustDetailActivity;
import com.android.dazhihui.ui.screen.stock.profit.EntrustListActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class EntrustDetailActivityTest {

    /**
     * Runs before every test so that the holdings and stored accounts one test leaves behind do
     * not change the exact counts another test asserts.
     */
    @Before
    public void setUp() {
        // Drops the shared store singleton so entrusts and keys saved through it by an earlier
        // test are not read back through the same instance.
        LocalDataStore.instance = null;
        // Clears any "Hand" holdings so each test starts with none; the asserts on one row and on
        // 200 shares need that.
        CapitalDao.deleteCapitalsByName("Hand");
    }

    /**
     * Builds the detail screen for "Hand"; setup() takes the activity through create, start and
     * resume so its views and lists are filled before the test touches them.
     */
    private EntrustDetailActivity open() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EntrustDetailActivity.class);
        intent.putExtra("entrustName", "Hand");
        return Robolectric.buildActivity(EntrustDetailActivity.class, intent).setup().get();
    }

    @Test
    public void listsHoldingsAndMenuAddsABuy() {
        // One holding of 600000 for "Hand", read back as one row on the detail screen.
        CapitalDao.insertCapital(new ElraVelStock("Hand", "PF", "600000", "10.00", 100, 100, 1, "0", "0"));
        EntrustDetailActivity activity = open();
        assertEquals(1, activity.stocks.size());
        // The screen adds one child view per loaded holding, so the row count follows
        // stocks.size().
        assertEquals(1, activity.rowsLayout.getChildCount());

        // The right header button opens a popup menu whose content view is a ListView of the menu
        // items.
        activity.findViewById(R.id.head_menu_right).performClick();
        ListView menu = (ListView) activity.menuWindow.getContentView();
        // Item 0 of the menu starts the add form; a null view with position and id 0 is enough for
        // the item click listener.
        menu.performItemClick(null, 0, 0);
        // The shadow records started intents instead of launching them, so the next one is the
        // intent the menu click built.
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(AddEditEntrustActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Hand", next.getStringExtra("entrustName"));
    }

    @Test
    public void buyOfAHeldStockAveragesItsCost() {
        // The buy is checked against this holding: after 100 more shares at 12, the test expects
        // 200 shares at 11.00.
        CapitalDao.insertCapital(new ElraVelStock("Hand", "PF", "600000", "10.00", 100, 100, 1, "0", "0"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddEditEntrustActivity.class);
        intent.putExtra("entrustName", "Hand");
        AddEditEntrustActivity activity = Robolectric.buildActivity(AddEditEntrustActivity.class, intent).setup().get();
        activity.codeEdit.setText("600000");
        activity.priceEdit.setText("12");
        activity.amountEdit.setText("100");
        // Saving a buy of a code already held merges it into that holding rather than adding a
        // second one.
        activity.findViewById(R.id.btn_save).performClick();

        ElraVelStock held = CapitalDao.findCapital("Hand", "600000");
        assertEquals(200, held.capitalAmount);
        // The new cost is the weighted average (100 × 10.00 + 100 × 12) / 200 = 11.00, kept as a
        // two-decimal string.
        assertEquals("11.00", held.capitalCost);
    }

    @Test
    public void aBuyWithoutPriceIsRefusedWithADialog() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddEditEntrustActivity.class);
        intent.putExtra("entrustName", "Hand");
        AddEditEntrustActivity activity = Robolectric.buildActivity(AddEditEntrustActivity.class, intent).setup().get();
        // No price is entered, so the save has a code and an amount but nothing to value them
        // with.
        activity.codeEdit.setText("600000");
        activity.amountEdit.setText("100");
        activity.findViewById(R.id.btn_save).performClick();

        // The refusal shows as a dialog; nothing is written and the form stays open for a
        // correction.
        assertTrue(ShadowAlertDialog.getLatestAlertDialog().isShowing());
        assertNull(CapitalDao.findCapital("Hand", "600000"));
        assertFalse(activity.isFinishing());
    }

    @Test
    public void cancellingTheOnlySyncedAccountResetsItAndReturnsToTheStartScreen() {
        // A broker account saved as synced; after the delete the test expects its sync state to
        // read "0".
        LocalDataStore.getInstance().saveEntrust(new ElraVelEntrust("Broker_123", "1", "", "123", "0", "0", "0"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EntrustDetailActivity.class);
        intent.putExtra("entrustName", "Broker_123");
        EntrustDetailActivity activity = Robolectric.buildActivity(EntrustDetailActivity.class, intent).setup().get();
        // Menu item 1 opens deleteDialog, and its delete button runs the reset.
        activity.findViewById(R.id.head_menu_right).performClick();
        ((ListView) activity.menuWindow.getContentView()).performItemClick(null, 1, 1);
        activity.deleteDialog.findViewById(R.id.delete).performClick();

        assertEquals("0", LocalDataStore.getInstance().getOfflineEntrust("Broker_123").stateTongbu);
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        // With no other synced account left, the screen goes back to the start screen rather than
        // the account list.
        assertEquals(CapitalInitActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void resettingASyncedAccountWhileAnotherStaysSyncedGoesBackToTheList() {
        LocalDataStore.getInstance().saveEntrust(new ElraVelEntrust("Broker_123", "1", "", "123", "0", "0", "0"));
        LocalDataStore.getInstance().saveEntrust(new ElraVelEntrust("Broker_456", "1", "", "456", "0", "0", "0"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), EntrustDetailActivity.class);
        intent.putExtra("entrustName", "Broker_123");
        EntrustDetailActivity activity = Robolectric.buildActivity(EntrustDetailActivity.class, intent).setup().get();
        // Sets the state and an empty dialog directly so DeleteClickListener can run without
        // opening the menu first.
        activity.capitalState = 2;
        activity.deleteDialog = new AlertDialog.Builder(activity).create();
        // A bare View carrying the delete id is what the listener checks to take the delete
        // branch.
        View delete = new View(activity);
        delete.setId(R.id.delete);
        new DeleteClickListener(activity).onClick(delete);

        assertEquals("0", LocalDataStore.getInstance().getOfflineEntrust("Broker_123").stateTongbu);
        // Broker_456 is still synced, so one account counts as synced after the reset.
        assertEquals(1, activity.syncedCount);
        Intent next = Shadows.shadowOf(activity).getNextStartedActivity();
        // Since a synced account remains, the reset leads to the account list instead of the start
        // screen.
        assertEquals(EntrustListActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void theMePromptsConfirmShowsTheAccountUnderMe() {
        EntrustDetailActivity activity = open();
        // The listener needs quanShangDialog to be set; an empty dialog is enough for it.
        activity.quanShangDialog = new AlertDialog.Builder(activity).create();
        View delete = new View(activity);
        delete.setId(R.id.delete);
        new QuanShangClickListener(activity).onClick(delete);
        // Confirming stores the current account name under MY_SHOW_KEY so "me" shows that account.
        assertEquals("Hand", LocalDataStore.getInstance().getData(EntrustDetailActivity.MY_SHOW_KEY));
        // Menu item 2 switches to the cancel label once the account is shown under "me".
        assertEquals("取消在“我”显示", EntrustDetailActivity.menuItems[2]);
    }
}
