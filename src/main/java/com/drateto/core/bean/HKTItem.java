/*
 * Holds a snapshot of eight strings, a datetime plus sh-, sz- and shSz-prefixed amount fields, and
 * parcels them in declaration order between Android components. The Parcel constructor and
 * writeToParcel must keep the same order; toString prints every value in quotes.
 */
package com.drateto.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class HKTItem implements Parcelable {

    /**
     * 更新时间
     */
    public String datetime;

    /**
     * 沪股通初始额度
     */
    public String shInitAmount;

    /**
     * 沪股通剩余额度
     */
    public String shRemainingAmount;

    /**
     * 沪股通净流入
     */
    public String shInflowAmount;

    /**
     * 深股通初始额度
     */
    public String szInitAmount;

    /**
     * 深股通剩余额度
     */
    public String szRemainingAmount;

    /**
     * 深股通净流入
     */
    public String szInflowAmount;

    /**
     * 沪深港通净流入
     */
    public String shSzInflowAmount;

    /**
     * All fields start null; nothing here fills in defaults.
     */
    public HKTItem() {}

    /**
     * Reads datetime first, then the three sh fields, the three sz fields and shSzInflowAmount,
     * exactly as writeToParcel writes them.
     */
    public HKTItem(Parcel in) {
        datetime            = in.readString();
        shInitAmount        = in.readString();
        shRemainingAmount   = in.readString();
        shInflowAmount      = in.readString();
        szInitAmount        = in.readString();
        szRemainingAmount   = in.readString();
        szInflowAmount      = in.readString();
        shSzInflowAmount    = in.readString();
    }

    /**
     * Android finds this field to unparcel instances; newArray returns an array of nulls.
     */
    public static final Creator<HKTItem> CREATOR = new Creator<HKTItem>() {
        @Override
        public HKTItem createFromParcel(Parcel in) {
            return new HKTItem(in);
        }

        @Override
        public HKTItem[] newArray(int size) {
            return new HKTItem[size];
        }
    };

    /**
     * Returns zero because the contents include no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The amounts stay text and nothing here parses them or does arithmetic, so
        // shSzInflowAmount is parcelled as set rather than derived from the two inflow fields.
        dest.writeString(datetime);
        dest.writeString(shInitAmount);
        dest.writeString(shRemainingAmount);
        dest.writeString(shInflowAmount);
        dest.writeString(szInitAmount);
        dest.writeString(szRemainingAmount);
        dest.writeString(szInflowAmount);
        dest.writeString(shSzInflowAmount);
    }

    @Override
    public String toString() {
        // A null amount prints as null inside the quotes.
        final StringBuilder sb = new StringBuilder("HKTItem{");
        sb.append("datetime='").append(datetime).append('\'');
        sb.append(", shInitAmount='").append(shInitAmount).append('\'');
        sb.append(", shRemainingAmount='").append(shRemainingAmount).append('\'');
        sb.append(", shInflowAmount='").append(shInflowAmount).append('\'');
        sb.append(", szInitAmount='").append(szInitAmount).append('\'');
        sb.append(", szRemainingAmount='").append(szRemainingAmount).append('\'');
        sb.append(", szInflowAmount='").append(szInflowAmount).append('\'');
        sb.append(", shSzInflowAmount='").append(shSzInflowAmount).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
