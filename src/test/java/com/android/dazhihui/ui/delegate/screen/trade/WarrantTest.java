/*
 * Checks that the warrant exercise screen, opened with TYPE 2, sends its pre-check with the
 * account kind of whichever account is picked last in the drop-down. Each test starts with a
 * session key installed and the trade session marked active. Afterwards the broker id and key are
 * cleared and the session is logged out, so no later test inherits them.
 */
package com.android.dazhihui.ui.delegate.screen.trade;

import static org.junit.Assert.assertEquals;

import android.content.Intent;

import app.format.AppConfig;
import app.trade.TradeSessionTest;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import app.trade.packet.sessionkeys.KeyHolder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The warrant and tax exercise screen. */
@RunWith(RobolectricTestRunner.class)
public class WarrantTest {

    @Before
    public void login() {
        KeyHolder.key = new byte[16];
        TradeManager.sessionActive = true;
    }

    @After
    public void logout() {
        AppConfig.set("broker_id", null);
        KeyHolder.key = null;
        TradeSessionTest.logout();
    }

    @Test
    public void theLastAccountOfferedIsTheOneTheExerciseAsksWith() {
        AppConfig.set("broker_id", "8617"); // this broker keeps the accounts of kinds 9, 10, 17 and 21 out
        // Each row starts with the account kind. After the first row is left out, the drop-down
        // offers A100 and then B200, so the last entry is of kind 2.
        TradeManager.setAccounts(new String[][]{{"9", "X900", "1"}, {"1", "A100", "1"}, {"2", "B200", "1"}});
        Warrant screen = Robolectric.buildActivity(Warrant.class, new Intent(RuntimeEnvironment.getApplication(),
                Warrant.class).putExtra("TYPE", 2)).setup().get();
        // The index is size minus one, so the test keeps picking the last entry however many
        // accounts survive the broker filter.
        screen.accountDropDown.setCurrentItem(screen.accountDropDown.getDataList().size() - 1);
        screen.codeEdit.setText("580001");
        screen.countEdit.setText("100");
        // Lets the main looper run whatever it has queued for up to two seconds, so the pre-check
        // request exists before it is read below.
        ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
        // Field 1021 of the first message must be "2", the kind of B200, the last account offered.
        assertEquals("2", RequestPacket.parse(screen.preCheckRequest.messages[0].payload).params.get("1021"));
    }
}
