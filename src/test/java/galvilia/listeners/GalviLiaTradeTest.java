/*
 * Exercises the reservation and entrust screens with a sample table row. Each test builds an
 * activity from an intent, puts row() into its table data and selects it. It then fills edits,
 * fires a listener and parses the request that listener stored. This shows which values come from
 * the row and which from the form. A typed value replaces the row's under the same key, as the
 * amounts under 1186 and 1192 and the date under 1287 show.
 */
package galvilia.listeners;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import app.net.protocol.ValidationRequest;
import app.trade.packet.RequestPacket;

import com.android.dazhihui.ui.delegate.screen.galvilia.GalviLiaEntrust;
import com.android.dazhihui.ui.delegate.screen.galvilia.GalviLiaFragmentActivity;
import com.android.dazhihui.ui.delegate.screen.galvilia.GalviLiaHandler;
import com.android.dazhihui.ui.delegate.screen.galvilia.GalviLiaHandlerReservation;
import com.android.dazhihui.ui.delegate.screen.galvilia.GalviLiaReserve;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.melnero.ui.widget.BaseDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;

import java.util.Hashtable;

@RunWith(RobolectricTestRunner.class)
public class GalviLiaTradeTest {

    /**
     * Reads the params of the request's first message, parsed from its payload.
     */
    private static Hashtable<String, String> sent(ValidationRequest request) {
        return RequestPacket.parse(request.messages[0].payload).params;
    }

    /**
     * A new table on each call, so a test that adds 1027 to its copy leaves other rows unchanged.
     */
    private static Hashtable<String, String> row() {
        Hashtable<String, String> row = new Hashtable<>();
        row.put("1090", "000001");
        row.put("1042", "0");
        row.put("1800", "R42");
        row.put("1287", "20261215");
        row.put("1192", "F9");
        row.put("1186", "500");
        row.put("1115", "N7");
        return row;
    }

    @Test
    public void reservationQueryCancelsAndChangesTheReservationRow() {
        Intent intent = new Intent().putExtra("category", 12314).putExtra("title", "预约取款");
        GalviLiaFragmentActivity activity = Robolectric.buildActivity(GalviLiaFragmentActivity.class, intent).setup().get();
        GalviLiaTradeFragment page = (GalviLiaTradeFragment) activity.currentFragment;
        assertEquals(12314, page.category);

        // In the page's own category the cancel listener sends 12312 with 2 under 1026 and the
        // row's 1800 and 1186 values.
        new ReserveCancelListener(page, row()).onListener();
        Hashtable<String, String> cancel = sent(page.cancelRequest);
        assertEquals("12312", RequestPacket.parse(page.cancelRequest.messages[0].payload).functionId);
        assertEquals("2", cancel.get("1026"));
        assertEquals("R42", cancel.get("1800"));
        assertEquals("500", cancel.get("1186"));

        // reservation-cancel mode asks for the reservation's state (12316) instead
        page.tradeType = 12316;
        new ReserveCancelListener(page, row()).onListener();
        assertEquals("N7", sent(page.refreshRequest).get("1115"));

        // The modify listener starts GalviLiaReserve with id_Mark 1 and the row's 1800 value as
        // id_callARG.
        new ModifyAmountListener(page, row()).onListener();
        Intent change = Shadows.shadowOf(activity).getNextStartedActivity();
        assertEquals(GalviLiaReserve.class.getName(), change.getComponent().getClassName());
        assertEquals(1, change.getIntExtra("id_Mark", 0));
        assertEquals("R42", change.getStringExtra("id_callARG"));
    }

    @Test
    public void reservationRowShowsItsBusinessUnderItsOwnCaption() {
        Intent intent = new Intent().putExtra("category", 12520).putExtra("title", "预约查询");
        GalviLiaFragmentActivity activity = Robolectric.buildActivity(GalviLiaFragmentActivity.class, intent).setup().get();
        GalviLiaTradeFragment page = (GalviLiaTradeFragment) activity.currentFragment;
        Hashtable<String, String> row = row();
        row.put("1027", "赎回");
        // The row goes straight into the page's table data, so no query answer is needed.
        page.tableData.rows.add(row);
        page.onRowSelected(null, 0, new String[0], new String[0]);
        // Idling the main looper lets the queued dialog fragment transaction run, so
        // findFragmentByTag can find the dialog.
        ShadowLooper.idleMainLooper();
        BaseDialog dialog = (BaseDialog) activity.getFragmentManager().findFragmentByTag("");
        // Entry 4 of the dialog's table pairs the caption with the row's 1027 value.
        assertEquals("业务:", dialog.tableData[4][0]);
        assertEquals("赎回", dialog.tableData[4][1]);
    }

    @Test
    public void entrustSetsTheTreasureOnThePickedRowAndSendsNothingForOtherModes() {
        Intent intent = new Intent().putExtra("id_Mark", 12308).putExtra("name_Mark", "设置");
        GalviLiaEntrust entrust = Robolectric.buildActivity(GalviLiaEntrust.class, intent).setup().get();
        entrust.tableData.rows.add(row());
        // selectedRow 0 points the listener at the added row, whose 1800 value R42 is sent
        // alongside the typed amount and date.
        entrust.selectedRow = 0;
        entrust.stockCodeEdit.setText("000001");
        entrust.amountEdit.setText("1000");
        entrust.dateEdit.setText("20261216");
        new EntrustRequestListener(entrust).onListener();
        assertNotNull(entrust.confirmRequest);
        Hashtable<String, String> set = sent(entrust.confirmRequest);
        assertEquals("1000", set.get("1737"));
        assertEquals("R42", set.get("1800"));
        assertEquals("20261216", set.get("1598"));
        // The amount box is emptied once the request is built.
        assertTrue(entrust.amountEdit.getText().toString().isEmpty());

        // confirmRequest is reset first, so the null checks below test the mode-1 call and not the
        // request left from the first.
        entrust.confirmRequest = null;
        entrust.mode = 1;
        new EntrustRequestListener(entrust).onListener();
        assertNull(entrust.confirmRequest);
        assertNull(entrust.revokeRequest);
    }

    @Test
    public void handlerSigningAsksForTheSignStatusOnConfirm() {
        Intent intent = new Intent().putExtra("id_Mark", 12296).putExtra("name_Mark", "签约");
        GalviLiaHandler handler = Robolectric.buildActivity(GalviLiaHandler.class, intent).setup().get();
        // The initial request is already sent during setup for the id_Mark 12296 intent.
        assertEquals("12294", RequestPacket.parse(handler.initRequest.messages[0].payload).functionId);
        handler.stockCodeEdit.setText("000001");
        new DialogConfirmListener(handler).onListener();
        // The confirm listener asks with 12796, carrying the typed code under 1090.
        assertEquals("12796", RequestPacket.parse(handler.signRequest.messages[0].payload).functionId);
        assertEquals("000001", sent(handler.signRequest).get("1090"));
    }

    @Test
    public void handlerReservationSendsTheTypedAmountAndPickedDate() {
        Intent intent = new Intent().putExtra("id_Mark", 12312).putExtra("name_Mark", "预约取款");
        GalviLiaHandlerReservation reservation = Robolectric.buildActivity(GalviLiaHandlerReservation.class, intent).setup().get();
        reservation.tableData.rows.add(row());
        // With row 0 selected, the typed 800 goes under 1192 in place of the row's F9, and the
        // spinner's date under 1287 in place of the row's own. 1800 and 1186 come from the row.
        reservation.selected = 0;
        reservation.setSpinner("20261216");
        reservation.et1.setText("000001");
        reservation.et3.setText("800");
        new ReservationDialogConfirmListener(reservation).onListener();
        Hashtable<String, String> sent = sent(reservation.request1);
        assertEquals("800", sent.get("1192"));
        assertEquals("20261216", sent.get("1287"));
        assertEquals("R42", sent.get("1800"));
        assertEquals("500", sent.get("1186"));
        assertTrue(reservation.et3.getText().toString().isEmpty());
    }

    @Test
    public void reserveListsTheReservationsAndChangesThePickedOne() {
        Intent intent = new Intent().putExtra("id_Mark", 1).putExtra("name_Mark", "修改").putExtra("id_fundcode", "000001");
        GalviLiaReserve reserve = Robolectric.buildActivity(GalviLiaReserve.class, intent).setup().get();
        // In mode 1 the reserve screen queries 12314 during setup.
        assertEquals("12314", RequestPacket.parse(reserve.queryRequest.messages[0].payload).functionId);

        reserve.tableData.rows.add(row());
        // Clicking the row copies its 1287 date into dateText.
        new ReserveRowClickListener(reserve).onTableRowClick(new TableLayoutGroup.TableRow2(), 0);
        assertEquals("20261215", reserve.dateText.getText().toString());
        reserve.submitButton.performClick();
        // With the amount empty, submit builds no request.
        assertNull(reserve.reserveRequest);

        reserve.amountEdit.setText("300");
        reserve.submitButton.performClick();
        Hashtable<String, String> change = sent(reserve.reserveRequest);
        assertEquals("1", change.get("1026"));
        assertEquals("R42", change.get("1800"));
        assertEquals("20261215", change.get("1287"));
        // The typed 300 replaces the row's 500 under 1186, while 1026 is 1 and the date stays the
        // row's.
        assertEquals("300", change.get("1186"));
    }
}
