package com.android.dazhihui.ui.delegate.domain;

/** A market of the HK trade, as HKEntrustUtils keeps their list (no member of it is read yet). */
public class HKMarketInfo {
}
