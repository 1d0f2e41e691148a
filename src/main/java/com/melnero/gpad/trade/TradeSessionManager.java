/*
 * A single static session is shared by all callers, and reset replaces it, so references taken
 * earlier still point to the old object.
 */
package com.melnero.gpad.trade;

import com.melnero.gpad.trade.data.model.TradeSession;

/** Holds the pad edition's current trade session. */
public class TradeSessionManager {
    private static TradeSession session = new TradeSession();

    public static TradeSession getSession() {
        return session;
    }

    public static void reset() {
        session = new TradeSession();
    }
}
