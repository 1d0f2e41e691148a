/*
 * Serializable tree of bond tab settings. BondTab holds five sections, and each section holds one
 * or more lists of BondItem entries. Every class in the tree implements Serializable, which the
 * whole object graph needs in order to be serialized. Apart from BondItem's interface methods, the
 * classes are plain data with public fields and getters and setters.
 */
package com.android.dazhihui.ui.widget.stockchart.bond.entities;

import c.a.b.adapter.header.TitledItem;
import app.core.common.ui.listeners.NetUtil;

import java.io.Serializable;
import java.util.List;

public class BondTab implements Serializable {
    /**
     * Each section reference starts null and is filled only through its setter or by direct field
     * access.
     */
    public BondMainTitles bondMainTitles;
    public BondListBottom bondListBottom;
    public BondCash bondCash;
    public ConvertibleBond convertibleBond;
    public BuyBack buyBack;

    public BondCash getBondCash() {
        return bondCash;
    }

    public BondListBottom getBondListBottom() {
        return bondListBottom;
    }

    public BondMainTitles getBondMainTitles() {
        return bondMainTitles;
    }

    public BuyBack getBuyBack() {
        return buyBack;
    }

    public ConvertibleBond getConvertibleBond() {
        return convertibleBond;
    }

    public void setBondCash(BondCash bondCash) {
        this.bondCash = bondCash;
    }

    public void setBondListBottom(BondListBottom bondListBottom) {
        this.bondListBottom = bondListBottom;
    }

    public void setBondMainTitles(BondMainTitles bondMainTitles) {
        this.bondMainTitles = bondMainTitles;
    }

    public void setBuyBack(BuyBack buyBack) {
        this.buyBack = buyBack;
    }

    public void setConvertibleBond(ConvertibleBond convertibleBond) {
        this.convertibleBond = convertibleBond;
    }

    /**
     * 债券底纲项 - 现券、回购、转债
     */
    public static class BondMainTitles implements Serializable {
        public List<BondItem> bondListTabs;

        public List<BondItem> getBondListTabs() {
            return bondListTabs;
        }

        public void setBondListTabs(List<BondItem> bondListTabs) {
            this.bondListTabs = bondListTabs;
        }
    }

    /**
     * 债券底纲项
     */
    public static class BondItem implements NetUtil, TitledItem, Serializable {
        /**
         * BondItem implements NetUtil, TitledItem and Serializable. The id identifies the entry,
         * and title is returned by both getTitle and getTabTitle.
         */
        public int id;
        public String title;
        public int sort;
        public boolean selected;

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

        public int getId() {
            return id;
        }

        /**
         * Both icon getters return 0, so a BondItem supplies no tab icon.
         */
        @Override
        public int getTabSelectedIcon() {
            return 0;
        }

        @Override
        public int getTabUnselectedIcon() {
            return 0;
        }

        /**
         * Returns a constant zero whatever the fields hold.
         */
        public int getCountid() {
            return 0;
        }

        @Override
        public String getTitle() {
            return title;
        }

        @Override
        public String getTabTitle() {
            return title;
        }

        public void setId(int id) {
            this.id = id;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        /**
         * sort and selected have setters but no getters in this class, so callers read them
         * through the public fields.
         */
        public void setSort(int sort) {
            this.sort = sort;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }

    /**
     * 债券 - 底纲栏
     */
    public static class BondListBottom implements Serializable {
        public List<BondItem> bondListBottomTabs;

        public List<BondItem> getBondListBottomTabs() {
            return bondListBottomTabs;
        }

        public void setBondListBottomTabs(List<BondItem> bondListBottomTabs) {
            this.bondListBottomTabs = bondListBottomTabs;
        }
    }

    /**
     * 债券现券栏
     */
    public static class BondCash implements Serializable {
        public List<BondItem> bondCashTitles;
        public List<BondItem> bondCashSubTitleTabs;

        public List<BondItem> getBondCashSubTitleTabs() {
            return bondCashSubTitleTabs;
        }

        public List<BondItem> getBondCashTitles() {
            return bondCashTitles;
        }

        public void setBondCashSubTitleTabs(List<BondItem> bondCashSubTitleTabs) {
            this.bondCashSubTitleTabs = bondCashSubTitleTabs;
        }

        public void setBondCashTitles(List<BondItem> bondCashTitles) {
            this.bondCashTitles = bondCashTitles;
        }
    }

    /**
     * 债券可转债栏
     */
    public static class ConvertibleBond implements Serializable {
        /**
         * Each entry in convertibleTitleTabs is a BondItem.
         */
        public List<BondItem> convertibleTitleTabs;
        /**
         * A list of BondItem lists, separate from convertibleTitleTabs. This class does not keep
         * its size in step with the title tab list.
         */
        public List<List<BondItem>> convertibleSubTitle;

        public List<List<BondItem>> getConvertibleSubTitle() {
            return convertibleSubTitle;
        }

        public List<BondItem> getConvertibleTitleTabs() {
            return convertibleTitleTabs;
        }

        public void setConvertibleSubTitle(List<List<BondItem>> convertibleSubTitle) {
            this.convertibleSubTitle = convertibleSubTitle;
        }

        public void setConvertibleTitleTabs(List<BondItem> convertibleTitleTabs) {
            this.convertibleTitleTabs = convertibleTitleTabs;
        }
    }

    /**
     * 债券回购栏
     */
    public static class BuyBack implements Serializable {
        /**
         * buyBackTabs and buyBackSubTabs are independent lists, and nothing here links their sizes
         * or order.
         */
        public List<BondItem> buyBackTabs;
        public List<BondItem> buyBackSubTabs;

        public List<BondItem> getBuyBackSubTabs() {
            return buyBackSubTabs;
        }

        public List<BondItem> getBuyBackTabs() {
            return buyBackTabs;
        }

        public void setBuyBackSubTabs(List<BondItem> buyBackSubTabs) {
            this.buyBackSubTabs = buyBackSubTabs;
        }

        public void setBuyBackTabs(List<BondItem> buyBackTabs) {
            this.buyBackTabs = buyBackTabs;
        }
    }


}
