package com.android.dazhihui.ui.delegate.screen.margin;

/**
 * Verification of the margin collateral account: needVerify is set at trade login, true unless
 * the logged-in account is a futures account.
 */
public class MarColVerify {
    public static boolean needVerify;
}
