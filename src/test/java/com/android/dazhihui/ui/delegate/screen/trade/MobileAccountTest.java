/*
 * Tests the phone-account manager screen and the phone-change screen under Robolectric, against
 * the static fields of TradeDatabase. The @Before seeds those fields with one bound phone and one
 * saved trade account, and the @After nulls them again. Each test drives a screen with clicks and
 * then finds the dialog it raised through the dialog helper. That helper drains the main looper
 * before it scans the fragments, so dialogs shown through posted transactions are already there.
 * Logging off is checked both through the manager's own dialogs and by handing handleResponse a
 * JSON reply while useUnifiedSync is set.
 */
package com.android.dazhihui.ui.delegate.screen.trade;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Fragment;
import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import app.format.AppConfig;
import app.main.client.store.db.TradeDatabase;
import app.net.protocol.BinaryResponse;
import app.net.protocol.SignedRequest;

import com.android.dazhihui.R;
import com.android.melnero.ui.widget.BaseDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.Shadows;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** The phone account the trade accounts are bound to: its manager screen and its change screen. */
@RunWith(RobolectricTestRunner.class)
public class MobileAccountTest {

    @Before
    public void boundPhone() {
        // The manager's first row shows this number, and the change screen later refuses it as
        // "not new".
        TradeDatabase.mobileAccount = new String[]{"13800000001", "1234"};
        // One saved account, so that logging off has something to clear; the logoff test expects
        // this field to become null.
        TradeDatabase.savedAccounts = new String[][]{{"0", "broker", "880001"}};
    }

    @After
    public void forget() {
        // These fields are static and outlive the test, so they are nulled here; otherwise later
        // tests would start with this phone bound.
        TradeDatabase.mobileAccount = null;
        TradeDatabase.savedAccounts = null;
    }

    static BaseDialog dialog(Activity screen, String text) {
        // Drains the main looper so dialogs committed through posted fragment transactions are
        // listed. It returns the first BaseDialog whose content contains text, skips dialogs with
        // null content, and returns null when none matches.
        ShadowLooper.idleMainLooper();
        for (Fragment f : screen.getFragmentManager().getFragments()) {
            if (f instanceof BaseDialog && ((BaseDialog) f).content != null && ((BaseDialog) f).content.contains(text)) {
                return (BaseDialog) f;
            }
        }
        return null;
    }

    @Test
    public void theManagerShowsThePhoneAndLoggingItOffForgetsTheBoundAccounts() {
        MobileAccountManagerScreen screen = Robolectric.buildActivity(MobileAccountManagerScreen.class).setup().get();
        ListView list = screen.findViewById(R.id.listview);
        // Rows are built straight from the adapter, so positions 0 and 1 exist however the list is
        // laid out. Row 0 carries the phone and starts the change flow; row 1 logs off.
        View first = screen.adapter.getView(0, null, list);
        assertEquals("13800000001", ((TextView) first.findViewById(R.id.tv_mobile)).getText().toString());

        first.performClick(); // 修改手机账户: asked, then the change screen opens
        // A missing prompt makes dialog return null, so this line then fails with a
        // NullPointerException rather than an assertion message.
        dialog(screen, "修改手机账户会").confirmListener.onListener();
        assertEquals(MobileModifyScreen.class.getName(),
                Shadows.shadowOf(screen).getNextStartedActivity().getComponent().getClassName());

        screen.adapter.getView(1, null, list).performClick(); // 注销手机账户
        dialog(screen, "手机账户注销会").confirmListener.onListener();
        // Both fields are checked before the success dialog is confirmed, so it is the confirm of
        // the question dialog that clears them.
        assertNull(TradeDatabase.mobileAccount);
        assertNull(TradeDatabase.savedAccounts);
        dialog(screen, "手机账户注销成功").confirmListener.onListener();
        assertTrue(screen.isFinishing());
    }

    @Test
    public void theChangeScreenTakesOnlyANewElevenDigitPhoneAndAsksFirst() {
        MobileModifyScreen screen = Robolectric.buildActivity(MobileModifyScreen.class).setup().get();
        // Any text in the captcha field shows the clear button; clicking it further down empties
        // the field and hides the button again.
        screen.captchaEdit.setText("5678");
        assertEquals(View.VISIBLE, screen.clearButton.getVisibility());

        // Three submits step through the checks. "1380000" has 7 digits and fails the length
        // check. "13800000001" is the number bound in @Before and is refused as not new. Only
        // "13900000002" reaches the confirm dialog.
        screen.phoneEdit.setText("1380000");
        screen.submitButton.performClick();
        // The toast text begins with two full-width spaces, and assertEquals compares them too.
        assertEquals("　　请输入11位手机号！", ShadowToast.getTextOfLatestToast());
        screen.phoneEdit.setText("13800000001");
        screen.submitButton.performClick();
        assertEquals("　　请输入新手机号！", ShadowToast.getTextOfLatestToast());
        screen.phoneEdit.setText("13900000002");
        screen.submitButton.performClick();
        assertTrue(dialog(screen, "确认修改手机号吗？") != null);

        screen.clearButton.performClick();
        assertEquals("", screen.captchaEdit.getText().toString());
        assertEquals(View.GONE, screen.clearButton.getVisibility());
    }

    @Test
    public void aLogoffReplyWithErrorNumberZeroIsTakenAsDone() {
        // AppConfig is global, so the finally block sets the key back to null for the tests that
        // follow.
        AppConfig.set("useUnifiedSync", "true");
        try {
            MobileAccountManagerScreen screen = Robolectric.buildActivity(MobileAccountManagerScreen.class).setup().get();
            // The screen's request field and the argument passed below are the same object, as
            // they would be if the screen had sent the request itself.
            screen.request = new SignedRequest("X300021");
            screen.handleResponse(screen.request, new BinaryResponse("{\"error_no\":\"0\",\"error_info\":\"\"}".getBytes()));
            assertTrue(dialog(screen, "注销后将解除手机号绑定") != null);
        } finally {
            AppConfig.set("useUnifiedSync", null);
        }
    }
}
