package com.drateto.core;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * The order queue of one price level: keys holds the keys (positions / order numbers) and
 * quantities the quantities at matching positions.
 */
public class OrderQuantityItem implements Parcelable, Cloneable {
    public ArrayList<String> keys;
    public ArrayList<String> quantities;

    public OrderQuantityItem() {
    }

    public OrderQuantityItem(Parcel in) {
        keys = in.createStringArrayList();
        quantities = in.createStringArrayList();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(keys);
        dest.writeStringList(quantities);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** A copy whose lists are new lists of the same values. */
    @Override
    public Object clone() {
        OrderQuantityItem copy = new OrderQuantityItem();
        copy.keys = keys == null ? null : new ArrayList<>(keys);
        copy.quantities = quantities == null ? null : new ArrayList<>(quantities);
        return copy;
    }

    public static final Creator<OrderQuantityItem> CREATOR = new Creator<OrderQuantityItem>() {
        @Override
        public OrderQuantityItem createFromParcel(Parcel in) {
            return new OrderQuantityItem(in);
        }

        @Override
        public OrderQuantityItem[] newArray(int size) {
            return new OrderQuantityItem[size];
        }
    };
}
