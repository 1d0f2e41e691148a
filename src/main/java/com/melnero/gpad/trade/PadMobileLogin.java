package com.melnero.gpad.trade;

import com.melnero.gpad.TradeBaseActivity;

/** The pad edition's trade login through the phone number (extra chuancai_mode). */
public class PadMobileLogin extends TradeBaseActivity {
}
