/*
 * Tab model that exposes its title through the TitledItem interface and carries a list type,
 * market, sort value and selected flag, all read and written through plain getters and setters.
 * The extend and count getters return fixed null or zero values.
 */
package com.android.dazhihui.ui.widget.stockchart.bond.entities;

import c.a.b.adapter.header.TitledItem;

public class BondSubTab implements TitledItem {
    public String title;
    public int listType; //表示是什么类型的列表
    public int market;
    public boolean selected;
    public int sort;

    /**
     * Only the title is set here. listType, market and sort start at 0 and selected starts false
     * until their setters are called.
     */
    public BondSubTab(String subTitle) {
        this.title = subTitle;
    }

    public int getListType() {
        return listType;
    }

    public int getMarket() {
        return market;
    }

    public int getSort() {
        return sort;
    }

    /**
     * These four getters and getCountid return constants no matter what the fields hold.
     */
    public String getExtendStockName() {
        return null;
    }

    public String getExtendStockCode() {
        return null;
    }

    public int getExtendMarketType() {
        return 0;
    }

    public String getExtendExplain() {
        return null;
    }

    public int getCountid() {
        return 0;
    }

    @Override
    public String getTitle() {
        return title;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setListType(int listType) {
        this.listType = listType;
    }

    public void setMarket(int market) {
        this.market = market;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
