package com.melnero.gpad.trade;

import com.melnero.gpad.TradeBaseActivity;

/** The pad edition's trade login through the broker's own login (Globals.loginType not "0"). */
public class PadTradeLoginGuangfa extends TradeBaseActivity {
}
