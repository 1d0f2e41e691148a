package com.android.dazhihui.ui.delegate.screen.fund;

/**
 * The older fund order screen's return flag: the tip page sets it to 1, as it sets
 * FundEntrustNew's, when its tip is confirmed. Only the flag is held here.
 */
public class FundEntrust {
    public static int returnFlag = 0;
}
