package com.android.dazhihui.ui.widget.stockchart.bond;

/**
 * Data a bond drawer shows, built from a source of type T (such as a BondVo).
 */
public interface IViewData<T> {
}
