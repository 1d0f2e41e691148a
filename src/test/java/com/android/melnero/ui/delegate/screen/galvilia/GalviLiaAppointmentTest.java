/*
 * Robolectric test of GalviLiaAppointment started with a session: it sends function 12092 and
 * fills its date field with eight characters.
 */
package com.android.melnero.ui.delegate.screen.galvilia;

import static org.junit.Assert.assertEquals;

import app.trade.packet.RequestPacket;
import app.trade.packet.TradeManager;
import app.trade.packet.sessionkeys.KeyHolder;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class GalviLiaAppointmentTest {

    /**
     * A session key and an active session are set before each test and cleared after it, because
     * this state is shared across tests.
     */
    @Before
    public void login() {
        KeyHolder.key = new byte[16];
        TradeManager.sessionActive = true;
    }

    @After
    public void logout() {
        KeyHolder.key = null;
        TradeManager.sessionActive = false;
    }

    @Test
    public void opensWithTheBankListQueryAndADateToDrawOn() {
        GalviLiaAppointment screen = Robolectric.buildActivity(GalviLiaAppointment.class).setup().get();
        assertEquals("12092", RequestPacket.parse(screen.queryRequest.messages[0].payload).funcId);
        assertEquals(8, screen.dateEdit.getText().length());
    }
}
