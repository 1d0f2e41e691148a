/*
 * Holds one price and volume pair as strings and parcels it, price first; toString prints both in
 * quotes.
 */
package com.drateto.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class MorePriceItem implements Parcelable {

    /**
     * 价格
     */
    public String price;

    /**
     * 量
     */
    public String volume;

    public MorePriceItem() {}

    /**
     * Reads price then volume, the order writeToParcel writes them. Reversing one side swaps the
     * two values.
     */
    public MorePriceItem(Parcel in) {
        price   = in.readString();
        volume  = in.readString();
    }

    /**
     * Android unparcels through this field; newArray gives an array of nulls.
     */
    public static final Creator<MorePriceItem> CREATOR = new Creator<MorePriceItem>() {
        @Override
        public MorePriceItem createFromParcel(Parcel in) {
            return new MorePriceItem(in);
        }

        @Override
        public MorePriceItem[] newArray(int size) {
            return new MorePriceItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(price);
        dest.writeString(volume);
    }

    @Override
    public String toString() {
        // Null values appear as null inside the quotes, for example price='null'.
        final StringBuilder sb = new StringBuilder("MorePriceItem{");
        sb.append("price='").append(price).append('\'');
        sb.append(", volume='").append(volume).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
