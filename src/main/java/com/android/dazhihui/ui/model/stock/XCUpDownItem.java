package com.android.dazhihui.ui.model.stock;

/**
 * A self-stock sync that waits for the mobile check: the stock (code, name) and the sync action
 * (SelfSelectedStockManager.mSelfActionFlag's values). It is posted on the app's event bus.
 */
public class XCUpDownItem {
    public String code;
    public String name;
    public int actionFlag;

    public XCUpDownItem(String code, String name, int actionFlag) {
        this.code = code;
        this.name = name;
        this.actionFlag = actionFlag;
    }
}
