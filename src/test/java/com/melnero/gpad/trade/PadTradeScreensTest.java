/*
 * Checks two pad trade screens under Robolectric. The first deletes a saved delegate account after
 * a confirm dialog, and the second validates an authentication code before storing it in the trade
 * session. The saved account table is a static array on TradeDatabase, so each test instance keeps
 * its reference. tearDown restores that array, writes it back with save, finishes every activity
 * and resets the session manager.
 */
package com.melnero.gpad.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.widget.EditText;
import android.widget.ListView;

import app.main.client.store.db.TradeDatabase;

import com.guokaizq.dzh.R;
import com.melnero.gpad.util.ActivityUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class PadTradeScreensTest {
    /**
     * Captured when the test instance is created, before any test replaces the static array.
     */
    private final String[][] saved = TradeDatabase.savedAccounts;

    @After
    public void tearDown() {
        ActivityUtil.finishAll();
        TradeSessionManager.reset();
        TradeDatabase.savedAccounts = saved;
        // Saving after the restore writes the original accounts back through the RECORD_ACCOUNTS
        // record.
        TradeDatabase.getInstance().save(TradeDatabase.RECORD_ACCOUNTS);
    }

    private static String latestMessage() {
        return Shadows.shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString();
    }

    @Test
    public void delAccountListsSavedAccountsAndDeletesTheConfirmedOne() {
        // The third field of each row is the account number; the second row, 1002, is the one
        // deleted below.
        TradeDatabase.savedAccounts = new String[][]{{"0", "Zhang", "1001", "SH", "1"}, {"0", "Li", "1002", "SZ", "1"}};
        PadDelAccount screen = Robolectric.buildActivity(PadDelAccount.class).setup().get();
        ListView list = screen.findViewById(R.id.account_list);
        assertEquals(2, list.getAdapter().getCount());

        // getView builds a new row view for position 1; clicking it opens the confirm dialog, and
        // the dialog's positive button performs the delete.
        list.getAdapter().getView(1, null, list).performClick();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();

        // Only the 1001 row remains, and the list's adapter shrinks with it.
        assertEquals(1, TradeDatabase.savedAccounts.length);
        assertEquals("1001", TradeDatabase.savedAccounts[0][2]);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("成功删除委托账号：1002", latestMessage());
    }

    @Test
    public void authCodeRegisterRefusesUnequalOrShortCodesAndKeepsAValidOne() {
        PadAuthCodeRegister screen = Robolectric.buildActivity(PadAuthCodeRegister.class).setup().get();
        EditText code = screen.findViewById(R.id.tl_et_authentication);
        EditText confirm = screen.findViewById(R.id.tl_et_confirm);

        code.setText("123456");
        confirm.setText("123457");
        screen.findViewById(R.id.btn_to_register).performClick();
        assertEquals("认证口令与确认口令不一致。", latestMessage());
        // A mismatched pair stores nothing, and five digits fail the 6-to-10 length rule. Only the
        // matching six-digit pair reaches the session params under auth_code.
        assertNull(TradeSessionManager.getSession().params.get("auth_code"));

        code.setText("12345");
        confirm.setText("12345");
        screen.findViewById(R.id.btn_to_register).performClick();
        assertEquals("认证口令长度必须在6-10位之间。", latestMessage());

        code.setText("123456");
        confirm.setText("123456");
        screen.findViewById(R.id.btn_to_register).performClick();
        assertEquals("123456", TradeSessionManager.getSession().params.get("auth_code"));
    }
}
