/*
 * Robolectric tests for small quote side forms: the price warning, registration, login, about,
 * self stock editing and the futures table. Each test builds its screen with setup() and drives
 * fields, clicks and focus changes, then checks visibility, enabled state and the next started
 * activity. The self stock test swaps the manager's list and restores it, and its action flag, in
 * a finally block.
 */
package app.stock.chart.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.android.dazhihui.ui.model.stock.SelfSelectedStockManager;
import com.android.dazhihui.ui.model.stock.SelfStock;
import com.android.dazhihui.ui.model.stock.MarketVo;
import com.android.dazhihui.ui.screen.stock.AboutActivity;
import com.android.dazhihui.ui.screen.stock.FuturesActivity;
import com.android.dazhihui.ui.screen.stock.LoginScreen;
import com.android.dazhihui.ui.screen.stock.NormalRegisterScreen;
import com.android.dazhihui.ui.screen.stock.SelfStockEditScreen;
import com.android.dazhihui.ui.screen.stock.StockChartScreen;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.melnero.ui.screen.stock.AddWarningActivity;
import com.android.melnero.ui.widget.BaseDialog;

import java.util.ArrayList;
import java.util.Vector;

import app.net.protocol.Packet;
import app.request.NetworkManager;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The quote side's small forms: the price warning, registration, login, about and the self stock editor. */
@RunWith(RobolectricTestRunner.class)
public class QuoteFormsTest {

    /** The screens' requests leave the shared connection as the other quote tests expect it. */
    @After
    public void tearDown() {
        NetworkManager.getInstance().resetConnection();
        Packet.clearPendingBuffer();
    }

    @Test
    public void aWarningThresholdCountsOnlyWhileItsBoxIsTicked() {
        // The name and code say which stock the warning form is for.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), AddWarningActivity.class)
                .putExtra("name", "浦发银行").putExtra("code", "SH600000");
        AddWarningFragment form = Robolectric.buildActivity(AddWarningActivity.class, intent).setup().get().addWarningFragment;
        // Idling lets the activity attach its warning fragment before its fields are used.
        shadowOf(Looper.getMainLooper()).idle();
        // Focusing the over-price field ticks its box, and the box stays ticked after a price is
        // typed and focus moves on.
        form.overPriceEdit.requestFocus();
        assertTrue(form.checkBox.isChecked());
        form.overPriceEdit.setText("11.5");
        form.belowPriceEdit.requestFocus();
        assertTrue(form.checkBox.isChecked());
        assertTrue(form.saveButton.isEnabled());
        form.checkBox.setChecked(false);
        // setChecked alone does not recompute the button, so updateState is called to disable save
        // once the only threshold is unticked.
        form.updateState();
        assertFalse(form.saveButton.isEnabled());
    }

    @Test
    public void theRegisterFormClearsItsErrorAndChecksTheAccountWhenLeft() {
        NormalRegisterScreen screen = Robolectric.buildActivity(NormalRegisterScreen.class).setup().get();
        // Starts with the error showing so the test can see that typing hides it.
        screen.errorTip.setVisibility(View.VISIBLE);
        screen.accountInput.requestFocus();
        screen.accountInput.setText("13800000000");
        // The error becomes INVISIBLE, so it keeps its space in the layout, and the clear button
        // appears once there is text.
        assertEquals(View.INVISIBLE, screen.errorTip.getVisibility());
        assertEquals(View.VISIBLE, screen.clearButton.getVisibility());
        assertTrue(screen.edited);
        // Leaving the account field starts the account check request.
        screen.passwordInput.requestFocus();
        assertNotNull(screen.checkRequest);
        // Clearing empties the field, and with no text the clear button goes away.
        screen.clearButton.performClick();
        assertEquals(View.GONE, screen.clearButton.getVisibility());
    }

    @Test
    public void theLoginFieldsClearButtonShowsWhileItHoldsText() {
        LoginScreen screen = Robolectric.buildActivity(LoginScreen.class).setup().get();
        // Text in the account field shows its clear button, and clearing hides it again.
        screen.accountInput.setText("880001");
        assertEquals(View.VISIBLE, screen.clearButton.getVisibility());
        screen.clearButton.performClick();
        assertEquals(View.GONE, screen.clearButton.getVisibility());
    }

    @Test
    public void theAboutPageCloses() {
        AboutActivity screen = Robolectric.buildActivity(AboutActivity.class).setup().get();
        screen.closeButton.performClick();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void leavingTheSelfStockEditorAfterARemovalAsksToUploadAndUploads() {
        SelfSelectedStockManager manager = SelfSelectedStockManager.getInstance();
        // Keeps the current list so the finally block can put it back.
        Vector<SelfStock> before = manager.getRealSelfStockVecByShallowCopy();
        Vector<SelfStock> stocks = new Vector<>();
        stocks.add(new SelfStock("浦发银行", "SH600000", 0));
        stocks.add(new SelfStock("平安银行", "SZ000001", 0));
        manager.setLocalSelfStockVector(stocks);
        try {
            SelfStockEditScreen screen = Robolectric.buildActivity(SelfStockEditScreen.class).setup().get();
            assertEquals(2, screen.adapter.getCount());
            // An item click in the editor removes that stock from the manager's real list, leaving
            // one.
            screen.listView.performItemClick(screen.listView, 0, 0);
            assertEquals(1, manager.getRealSelfStockVecByShallowCopy().size());
            // Leaving after a change shows a BaseDialog, found among the fragment manager's
            // fragments, that asks to upload.
            screen.onBackPressed();
            shadowOf(Looper.getMainLooper()).idle();
            BaseDialog dialog = (BaseDialog) screen.getFragmentManager().getFragments().stream()
                    .filter(f -> f instanceof BaseDialog).findFirst().get();
            dialog.confirmButton.performClick();
            // Confirming sets the manager's action flag to 1 and closes the editor.
            assertEquals(1, SelfSelectedStockManager.mSelfActionFlag);
            assertTrue(screen.isFinishing());
        } finally {
            manager.setLocalSelfStockVector(before);
            // The flag is static, so it is reset to keep the upload mark from reaching other
            // tests.
            SelfSelectedStockManager.mSelfActionFlag = 0;
        }
    }

    @Test
    public void theFuturesTableSortsByItsPriceColumnAndARowOpensItsChart() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FuturesActivity.class)
                .putExtra("market_vo", new MarketVo("上期所", false, false, 1001));
        FuturesActivity screen = Robolectric.buildActivity(FuturesActivity.class, intent).setup().get();
        // the list starts sorted by price (sort type 1): its column turns the order, another column starts over
        screen.tableLayout.clickListener.onTableHeaderClick(2);
        // The price column was already the sort, so tapping it keeps sort type 1 and flips the
        // order index to 1.
        assertEquals(1, screen.sortType);
        assertEquals(1, screen.pageIndex);
        screen.tableLayout.clickListener.onTableHeaderClick(1);
        // A different column switches to that column's sort type, 4, and goes back to order index
        // 0.
        assertEquals(4, screen.sortType);
        assertEquals(0, screen.pageIndex);

        // One row is built by hand with its code and row type so the click has a stock to open.
        TableLayoutGroup.RowData row = new TableLayoutGroup.RowData();
        row.values = new String[]{"沪铜", "68000", "1.20%", "800"};
        row.code = "SC1CU";
        row.rowType = 7;
        ArrayList<TableLayoutGroup.RowData> rows = new ArrayList<>();
        rows.add(row);
        // The hand-made row is put in at position 0, which the row click then uses.
        screen.tableLayout.refreshData(rows, 0);
        screen.tableLayout.clickListener.onTableRowClick(screen.tableLayout.rows.get(0), 0);
        Intent chart = shadowOf(screen).getNextStartedActivity();
        assertEquals(StockChartScreen.class.getName(), chart.getComponent().getClassName());
    }
}
