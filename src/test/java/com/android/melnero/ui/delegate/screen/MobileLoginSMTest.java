/*
 * Robolectric tests for MobileLoginSM. With a session key and a connection, the verify and login
 * buttons send requests that carry the phone and the typed code. With no key, or with a short
 * phone number, nothing is sent.
 */
package com.android.melnero.ui.delegate.screen;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import app.request.NetworkManager;
import app.trade.packet.RequestPacket;
import app.trade.packet.sessionkeys.KeyHolder;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

@RunWith(RobolectricTestRunner.class)
public class MobileLoginSMTest {

    /**
     * Each test sets shared state on KeyHolder and NetworkManager, so all of it is reset here.
     */
    @After
    public void dropKey() {
        KeyHolder.key = null;
        NetworkManager.getInstance().connection = null;
        NetworkManager.getInstance().cancelAll(); // its requests' late failures would dismiss its dialog in a later test
    }

    /**
     * Decodes the payload of a request's first message, so the test can read its function id and
     * parameters.
     */
    private static RequestPacket sent(app.net.protocol.ValidationRequest request) {
        return RequestPacket.parse(request.messages[0].payload);
    }

    @Test
    public void codeThenLoginSendTheSmsRequestsWithThePhone() {
        KeyHolder.key = new byte[16];
        // The market channel is set as the connection, so requests have one to go out on.
        NetworkManager.getInstance().connection = NetworkManager.getInstance().marketChannel;
        MobileLoginSM screen = Robolectric.buildActivity(MobileLoginSM.class).setup().get();
        screen.phoneEdit.setText("13800138000");
        // The login button is enabled by the phone number alone, before the agreement box is
        // ticked.
        assertTrue(screen.loginButton.isEnabled());
        screen.agreementCheck.setChecked(true);

        screen.verifyButton.performClick();
        assertNotNull(screen.sendCodeRequest);
        assertEquals("13800138000", sent(screen.sendCodeRequest).params.get("2002"));
        assertEquals("13", sent(screen.sendCodeRequest).params.get("1205"));
        ShadowLooper.idleMainLooper();
        // After the looper runs, the verify button stays disabled.
        assertFalse(screen.verifyButton.isEnabled());

        screen.codeEdit.setText("123456");
        screen.loginButton.performClick();
        assertNotNull(screen.loginRequest);
        assertEquals("123456", sent(screen.loginRequest).params.get("2007"));
    }

    @Test
    public void nothingIsSentForAShortPhoneOrWithoutTheSessionKey() {
        NetworkManager.getInstance().connection = NetworkManager.getInstance().marketChannel;
        MobileLoginSM screen = Robolectric.buildActivity(MobileLoginSM.class).setup().get();
        screen.agreementCheck.setChecked(true);
        screen.phoneEdit.setText("13800138000");
        // no session key yet: it is asked for first, the code request waits
        assertTrue(screen.checkSendLimit(0));
        screen.verifyButton.performClick();
        assertNull(screen.sendCodeRequest);

        KeyHolder.key = new byte[16];
        // A seven-digit phone number blocks both the code request and the login, even with a key
        // set.
        screen.phoneEdit.setText("1380013");
        screen.codeEdit.setText("123456");
        screen.verifyButton.performClick();
        screen.loginButton.performClick();
        assertNull(screen.sendCodeRequest);
        assertNull(screen.loginRequest);
    }
}
