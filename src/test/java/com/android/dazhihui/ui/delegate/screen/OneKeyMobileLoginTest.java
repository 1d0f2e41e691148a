/*
 * Exercises the one-key mobile login screen. Its one-key button sends function 13048 with the
 * number TradeManager holds. A timeout during the login step, after an earlier failure, sends the
 * user to the SMS-code MobileLogin screen and finishes this one. Each test builds a fresh screen
 * through start.
 */
package com.android.dazhihui.ui.delegate.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import app.request.NetworkManager;
import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;

import com.android.dazhihui.R;
import com.android.melnero.ui.delegate.screen.MobileLogin;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;

/** The one-key mobile login: its operator request, and the fall back to the SMS-code login. */
@RunWith(RobolectricTestRunner.class)
public class OneKeyMobileLoginTest {

    @After
    public void tearDown() {
        NetworkManager.getInstance().cancelAll(); // its requests' late failures would dismiss its dialog in a later test
    }

    private static OneKeyMobileLogin start() {
        return Robolectric.buildActivity(OneKeyMobileLogin.class).setup().get();
    }

    @Test
    public void oneKeyButtonAsksForTheOperatorsOfTheStoredNumber() {
        OneKeyMobileLogin screen = start();
        screen.findViewById(R.id.btn_one_key).performClick();
        RequestPacket sent = RequestPacket.parse(screen.requestOpretor.messages[0].payload);
        assertEquals("13048", sent.funcId);
        assertEquals(TradeManager.getMobileNumber(), sent.params.get("1750"));
    }

    @Test
    public void secondFailedLoginAttemptFallsBackToTheMobileLogin() {
        OneKeyMobileLogin screen = start();
        // One failure is already counted; in this state the fallback check alone still answers
        // false.
        screen.onSendMsgAfterFail = 1;
        assertFalse(OneKeyMobileLogin.fallbackToMobileLogin(screen));
        // Puts the screen at its login step with the login request pending, so the timeout below
        // counts as the second failed login.
        screen.currentRequest = screen.loginFlag;
        screen.oneKeyLoginStep = 2;
        screen.handleTimeout(null);
        ArrayList<String> started = new ArrayList<>();
        // Drains every started intent, since MobileLogin need not be the first or last one
        // started.
        for (Intent i; (i = shadowOf(screen).getNextStartedActivity()) != null; ) {
            started.add(i.getComponent().getClassName());
        }
        assertTrue(started.contains(MobileLogin.class.getName()));
        assertTrue(screen.isFinishing());
    }
}
