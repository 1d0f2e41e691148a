package com.drateto.core;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * The order queue of one price level: a holds the keys (positions / order numbers) and b the
 * quantities at matching positions.
 */
public class OrderQuantityItem implements Parcelable, Cloneable {
    public ArrayList<String> a;
    public ArrayList<String> b;

    public OrderQuantityItem() {
    }

    public OrderQuantityItem(Parcel in) {
        a = in.createStringArrayList();
        b = in.createStringArrayList();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringList(a);
        dest.writeStringList(b);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /** A copy whose lists are new lists of the same values. */
    @Override
    public Object clone() {
        OrderQuantityItem copy = new OrderQuantityItem();
        copy.a = a == null ? null : new ArrayList<>(a);
        copy.b = b == null ? null : new ArrayList<>(b);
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
