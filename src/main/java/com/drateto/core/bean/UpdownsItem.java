/*
 * Holds three counts as strings, upCount, downCount and sameCount, and parcels them in that order;
 * toString prints each in quotes.
 */
package com.drateto.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class UpdownsItem implements Parcelable {

    /**
     * 上涨数量
     */
    public String upCount;
    /**
     * 下跌数量
     */
    public String downCount;
    /**
     * 平盘数量
     */
    public String sameCount;

    public UpdownsItem() {}

    /**
     * Reads in the order writeToParcel writes. The counts are never parsed, so non-numeric text
     * round-trips unchanged.
     */
    public UpdownsItem(Parcel in) {
        upCount     = in.readString();
        downCount   = in.readString();
        sameCount   = in.readString();
    }

    /**
     * Android looks up this field to rebuild instances; newArray yields an array of nulls.
     */
    public static final Creator<UpdownsItem> CREATOR = new Creator<UpdownsItem>() {
        @Override
        public UpdownsItem createFromParcel(Parcel in) {
            return new UpdownsItem(in);
        }

        @Override
        public UpdownsItem[] newArray(int size) {
            return new UpdownsItem[size];
        }
    };
    /**
     * Returns zero because no file descriptors are among the contents.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(upCount);
        dest.writeString(downCount);
        dest.writeString(sameCount);
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("UpdownsItem{");
        sb.append("upCount='").append(upCount).append('\'');
        sb.append(", downCount='").append(downCount).append('\'');
        sb.append(", sameCount='").append(sameCount).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
