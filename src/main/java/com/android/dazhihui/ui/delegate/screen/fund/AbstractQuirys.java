package com.android.dazhihui.ui.delegate.screen.fund;

import com.android.dazhihui.ui.delegate.screen.DelegateBaseActivity;

/**
 * The base of the fund query screens that ask for a date range: their start and end date buttons
 * (ShowFirstDialogClickListener, ShowSecondDialogClickListener) open dialog 0 and dialog 1, which
 * the screen's onCreateDialog gives.
 */
public abstract class AbstractQuirys extends DelegateBaseActivity {
}
