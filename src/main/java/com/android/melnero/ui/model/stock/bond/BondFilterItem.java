/*
 * Holds one condition of the bond filter: a title, an id, the condition's choose type, its
 * selection state and an optional list of child items of the same class. Through MultiItem it
 * reports an item type. Through Parcelable it can be passed between Android components.
 * writeToParcel and the Parcel constructor form one round trip, so the two must write and read the
 * same fields in the same order. The child list travels with its parent, each child written and
 * rebuilt through these same two methods.
 */
package com.android.melnero.ui.model.stock.bond;

import android.os.Parcel;
import android.os.Parcelable;

import c.a.b.adapter.expand.MultiItem;

import java.util.List;

/**
 * 债券过滤器-条件
 */
public class BondFilterItem implements MultiItem, Parcelable {
    /**
     * The two constant groups overlap: INDUSTRY_TYPE and TYPE_TITLE are both 0, and CITY_TYPE and
     * TYPE_CONTENT are both 1, so a bare int does not show which group it was taken from.
     */
    public static final int INDUSTRY_TYPE = 0;// 行业反查公告
    public static final int TYPE_TITLE = 0;
    public static final int CITY_TYPE = 1;//城投调整
    public static final int TYPE_CONTENT = 1;
    public static final int ENTERPRISE_TYPE = 2;// 企业评级调整
    public static final int BOND_TYPE = 3;      // 债券资质调整
    public static final int SURPLUSVALUE_TYPE = 4;// 剩余时间溢价率
    public static final int LEVEL_TYPE = 5;// 主体评级
    public static final int BONDLEVEL_TYPE = 6;// 债项评级
    public static final int MUNICIPAL_TYPE = 7; // 同地市债
    public static final int MARKET_TYPE = 8;// 交易市场
    /**
     * 选择类型
     */
    public int chooseType;
    /**
     * 选中
     */
    public boolean isSelected;
    /**
     * item类型
     */
    public int itemType;

    public void setItemType(int itemType) {
        this.itemType = itemType;
    }

    /**
     * 标题
     */
    public String title;

    public String getTitle() {
        return title;
    }

    /**
     * 选中
     */
    public boolean isSelected() {
        return isSelected;
    }

    /**
     * 选中
     */
    public void setSelected(boolean selected) {
        isSelected = selected;
    }

    /**
     * @param id         id
     * @param title      标题
     * @param itemType   item类型
     * @param chooseType 选择类型
     */
    public BondFilterItem(int id, String title, int itemType, int chooseType) {
        this.id = id;
        this.title = title;
        this.itemType = itemType;
        this.chooseType = chooseType;
    }

    /**
     * id
     */
    public int id;

    public int getId() {
        return id;
    }

    /**
     * item类型
     *
     * @param itemType item类型
     * @param title    标题
     */
    public BondFilterItem(int itemType, String title) {
        // This form leaves id and chooseType at 0, the same number as INDUSTRY_TYPE. itemList
        // stays null until setItemList is called.
        this.itemType = itemType;
        this.title = title;
    }

    /**
     * Child items of this entry; writeToParcel packs them recursively, and each child carries its
     * own list in turn.
     */
    public List<BondFilterItem> itemList;

    /**
     * 设置数据列表
     *
     * @param itemList 数据列表
     */
    public void setItemList(List<BondFilterItem> itemList) {
        this.itemList = itemList;
    }

    /**
     * 获取数据列表
     */
    public List<BondFilterItem> getItemList() {
        return itemList;
    }


    /**
     * 获取itemType
     */
    @Override
    public int getItemType() {
        return itemType;
    }

    public int getChooseType() {
        return chooseType;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public BondFilterItem(Parcel in) {
        // Reads fields in exactly the order writeToParcel writes them, list first; any change on
        // one side must be made on the other. A null list, written by writeTypedList as a -1
        // length, comes back as null.
        itemList = in.createTypedArrayList(BondFilterItem.CREATOR);
        itemType = in.readInt();
        this.id = in.readInt();
        this.chooseType = in.readInt();
        title = in.readString();
        isSelected = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeTypedList(itemList);
        dest.writeInt(itemType);
        dest.writeInt(id);
        dest.writeInt(chooseType);
        dest.writeString(title);
        // Stored as one byte, 1 for true and 0 for false; the constructor maps any non-zero byte
        // back to true.
        dest.writeByte((byte) (isSelected ? 1 : 0));
    }

    public static final Creator<BondFilterItem> CREATOR = new Creator<BondFilterItem>() {
        @Override
        public BondFilterItem createFromParcel(Parcel in) {
            return new BondFilterItem(in);
        }

        @Override
        public BondFilterItem[] newArray(int size) {
            return new BondFilterItem[size];

        }
    };
}
