package com.android.dazhihui.ui.model.stock;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One market entry of the market screens (a board, a ranking, a menu of child markets): its name,
 * whether it opens a menu of children, whether it is a child itself, its id (the list id the
 * requests send) and which child is selected.
 */
public class MarketVo implements Parcelable {
    public String name;
    public boolean menu;
    public boolean child;
    public int id;
    public int type;
    public int currentChild;

    public MarketVo(String name, boolean menu, boolean child, int id) {
        this.name = name;
        this.menu = menu;
        this.child = child;
        this.id = id;
    }

    public MarketVo(Parcel in) {
        name = in.readString();
        menu = in.readByte() != 0;
        child = in.readByte() != 0;
        id = in.readInt();
        type = in.readInt();
        currentChild = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeByte((byte) (menu ? 1 : 0));
        dest.writeByte((byte) (child ? 1 : 0));
        dest.writeInt(id);
        dest.writeInt(type);
        dest.writeInt(currentChild);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MarketVo> CREATOR = new Creator<MarketVo>() {
        @Override
        public MarketVo createFromParcel(Parcel in) {
            return new MarketVo(in);
        }

        @Override
        public MarketVo[] newArray(int size) {
            return new MarketVo[size];
        }
    };

    public String getName() {
        return name;
    }

    public boolean isMenu() {
        return menu;
    }

    public int getId() {
        return id;
    }

    public int getType() {
        return type;
    }

    public int getCurrentChild() {
        return currentChild;
    }

    public void setCurrentChild(int index) {
        currentChild = index;
    }
}
