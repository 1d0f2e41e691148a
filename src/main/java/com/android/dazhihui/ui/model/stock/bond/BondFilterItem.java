package com.android.dazhihui.ui.model.stock.bond;

import java.util.List;

/**
 * A row of the bond filter list (Bond3361): a title row (item type 0) naming a condition, then
 * a row of its options (item type 1, itemList); an option carries its id, title and the condition
 * it chooses for (chooseType), and whether it is selected.
 */
public class BondFilterItem {
    public int id;
    public String title;
    public int itemType;
    public int chooseType;
    public boolean selected;
    public List<BondFilterItem> itemList;

    public BondFilterItem(int itemType, String title) {
        this.itemType = itemType;
        this.title = title;
    }

    public BondFilterItem(int id, String title, int itemType, int chooseType) {
        this(itemType, title);
        this.id = id;
        this.chooseType = chooseType;
    }

    public int getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public int getItemType() {
        return itemType;
    }

    public int getChooseType() {
        return chooseType;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public List<BondFilterItem> getItemList() {
        return itemList;
    }

    public void setItemList(List<BondFilterItem> itemList) {
        this.itemList = itemList;
    }
}
