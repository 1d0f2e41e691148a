/*
 * Plain mutable holder pairing a menu item with a page instance, that page's class and a default
 * flag; it has no logic beyond getters and setters.
 */
package com.android.dazhihui.ui.model.stock;

import app.ui.theme.BaseStockPage;

public class MinuteMenuVo {
    /**
     * All fields are public, so code can change them without going through the setters.
     */
    public BaseStockPage fragment;
    public Class<? extends BaseStockPage> fragmentName;
    /**
     * False until set, so an entry is not the default unless a caller marks it.
     */
    public boolean ifDeafaule = false;
    public StockMinuteMenuVo.MenuItem item;

    public BaseStockPage getFragment() {
        return this.fragment;
    }

    public void setFragment(BaseStockPage fragment) {
        this.fragment = fragment;
    }

    public Class<? extends BaseStockPage> getFragmentName() {
        return this.fragmentName;
    }

    public void setFragmentName(Class<? extends BaseStockPage> fragmentName) {
        this.fragmentName = fragmentName;
    }

    public boolean isIfDeafaule() {
        return this.ifDeafaule;
    }

    public void setIfDeafaule(boolean ifDeafaule) {
        this.ifDeafaule = ifDeafaule;
    }

    public StockMinuteMenuVo.MenuItem getItem() {
        return this.item;
    }

    public void setItem(StockMinuteMenuVo.MenuItem item) {
        this.item = item;
    }
}
