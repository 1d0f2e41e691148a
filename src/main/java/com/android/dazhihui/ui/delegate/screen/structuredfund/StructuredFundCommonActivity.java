package com.android.dazhihui.ui.delegate.screen.structuredfund;

import com.android.dazhihui.ui.delegate.screen.trade.TradeCommonStock;

/**
 * The structured-fund trade screen: the buy, sell, cancel, holding and query tabs of the common
 * trade screen, opened from the structured-fund pages with the same extras.
 */
public class StructuredFundCommonActivity extends TradeCommonStock {
}
