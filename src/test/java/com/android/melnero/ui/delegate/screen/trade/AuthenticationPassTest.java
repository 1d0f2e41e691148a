/*
 * Changes the password through AuthenticationPass against a TradeServer that each test starts and
 * logs into with the server's account, password and salt. change() fills the three inputs and taps
 * the submit button. prompts() gathers the dialog texts so the test can wait until the expected
 * prompt appears. tearDown logs out and stops the server the test started.
 */
package com.android.melnero.ui.delegate.screen.trade;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.app.Fragment;
import android.content.Intent;

import app.fund.FundTrade;
import app.trade.TradeSessionTest;

import com.android.dazhihui.ui.delegate.screen.trade.TradeJobsTest;
import com.android.melnero.R;
import com.android.melnero.ui.widget.BaseDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import servers.TradeServer;

/** The password change page against the trade server stand-in: 13070 checks the old password. */
@RunWith(RobolectricTestRunner.class)
public class AuthenticationPassTest {
    TradeServer server;

    @After
    public void tearDown() throws Exception {
        FundTrade.logout();
        TradeSessionTest.stop(server);
    }

    /** The words of the prompts shown, the last first. */
    static String prompts(Activity screen) {
        StringBuilder words = new StringBuilder();
        for (Fragment f : screen.getFragmentManager().getFragments()) {
            // Each dialog's text is inserted at the front with a trailing space, so the newest
            // comes first; dialogs "A" then "B" give "B A ".
            words.insert(0, f instanceof BaseDialog ? ((BaseDialog) f).content + " " : "");
        }
        return words.toString();
    }

    static void change(AuthenticationPass page, String oldPassword, String newPassword) {
        page.oldPwdInput.setText(oldPassword);
        page.newPwdInput.setText(newPassword);
        page.confirmInput.setText(newPassword);
        page.findViewById(R.id.btn).performClick();
    }

    @Test
    public void aChangeIsRefusedFromAWrongOldPasswordAndTakenFromTheRightOne() throws Exception {
        server = TradeSessionTest.serve();
        // A current activity has to exist before login runs.
        Robolectric.buildActivity(Activity.class).setup();
        TradeSessionTest.login(0, server.account(), server.password(), new String[][]{{"1", "A100000001", "1"}}, server.salt());
        AuthenticationPass page = FundTrade.start(AuthenticationPass.class, new Intent(RuntimeEnvironment.getApplication(), AuthenticationPass.class));
        assertEquals(server.account(), page.accountInput.getText().toString()); // the session's account

        change(page, "222222", "333333");
        // The wrong old password must give exactly one prompt. The second wait uses startsWith
        // because the earlier prompt stays behind the newest one.
        TradeJobsTest.await(() -> prompts(page).equals("原密码错误。 "));
        change(page, server.password(), "333333");
        TradeJobsTest.await(() -> prompts(page).startsWith("密码修改成功。 "));
    }
}
