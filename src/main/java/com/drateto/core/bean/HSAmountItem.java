/*
 * Holds four quota strings, initial and remaining for the sh and sz sides, and parcels them for
 * Android components; toString quotes each one.
 */
package com.drateto.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class HSAmountItem implements Parcelable {

    /**
     * 沪股通初始额度
     */
    public String shInitialQuota;

    /**
     * 沪股通剩余额度
     */
    public String shRemainQuota;

    /**
     * 深股通初始额度
     */
    public String szInitialQuota;

    /**
     * 深股通剩余额度
     */
    public String szRemainQuota;

    public HSAmountItem() {}

    /**
     * The order is shInitialQuota, shRemainQuota, szInitialQuota, szRemainQuota, matching
     * writeToParcel. A swap on one side only crosses the sh and sz values.
     */
    public HSAmountItem(Parcel in) {
        shInitialQuota  = in.readString();
        shRemainQuota   = in.readString();
        szInitialQuota  = in.readString();
        szRemainQuota   = in.readString();
    }

    /**
     * Android rebuilds instances through this field; newArray returns an array of nulls.
     */
    public static final Creator<HSAmountItem> CREATOR = new Creator<HSAmountItem>() {
        @Override
        public HSAmountItem createFromParcel(Parcel in) {
            return new HSAmountItem(in);
        }

        @Override
        public HSAmountItem[] newArray(int size) {
            return new HSAmountItem[size];
        }
    };

    /**
     * Returns zero because no file descriptors are parcelled.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The values stay text; nothing here checks that the remaining quota does not exceed the
        // initial one.
        dest.writeString(shInitialQuota);
        dest.writeString(shRemainQuota);
        dest.writeString(szInitialQuota);
        dest.writeString(szRemainQuota);
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("HSAmountItem{");
        sb.append("shInitialQuota='").append(shInitialQuota).append('\'');
        sb.append(", shRemainQuota='").append(shRemainQuota).append('\'');
        sb.append(", szInitialQuota='").append(szInitialQuota).append('\'');
        sb.append(", szRemainQuota='").append(szRemainQuota).append('\'');
        sb.append('}');
        return sb.toString();
    }

}
