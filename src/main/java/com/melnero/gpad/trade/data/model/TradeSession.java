package com.melnero.gpad.trade.data.model;

import java.util.HashMap;
import java.util.Map;

/** The trade login's session: the values the login answered, by field number. */
public class TradeSession {
    public final Map<String, Object> params = new HashMap<>();
}
