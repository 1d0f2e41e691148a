/*
 * Carries one quote row as ten string fields and serialises them through Parcel. The Parcel
 * constructor reads them back in exactly the order writeToParcel writes them, so both lists must
 * change together. Values stay strings throughout, so no parsing, rounding or validation happens
 * here, and any field may be null.
 */
package com.drateto.core.bean.ab;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A+B股行情项
 */
public class ABQuoteItem implements Parcelable {
    public String code;
    public String name;
    public String market;
    public String subtype;
    public String lastPrice;
    public String preClosePrice;
    public String change;
    public String changeRate;
    public String premiumRateAB;
    public String premiumRateBA;

    public ABQuoteItem() {
        super();
    }

    /**
     * Reading out of order shifts values silently; for example, swapping the change and changeRate
     * reads would put the rate into change.
     */
    public ABQuoteItem(Parcel in) {
        code = in.readString();
        name = in.readString();
        market = in.readString();
        subtype = in.readString();
        lastPrice = in.readString();
        preClosePrice = in.readString();
        change = in.readString();
        changeRate = in.readString();
        premiumRateAB = in.readString();
        premiumRateBA = in.readString();
    }

    public static final Creator<ABQuoteItem> CREATOR = new Creator<ABQuoteItem>() {
        @Override
        public ABQuoteItem createFromParcel(Parcel in) {
            return new ABQuoteItem(in);
        }

        @Override
        public ABQuoteItem[] newArray(int size) {
            return new ABQuoteItem[size];
        }
    };

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(name);
        dest.writeString(market);
        dest.writeString(subtype);
        dest.writeString(lastPrice);
        dest.writeString(preClosePrice);
        dest.writeString(change);
        dest.writeString(changeRate);
        dest.writeString(premiumRateAB);
        dest.writeString(premiumRateBA);
    }

    /**
     * Renders every field quoted, such as code='...', for logs and debugging.
     */
    @Override
    public String toString() {
        return "ABQuoteItem{" +
                "code='" + code + '\'' +
                ", name='" + name + '\'' +
                ", market='" + market + '\'' +
                ", subtype='" + subtype + '\'' +
                ", lastPrice='" + lastPrice + '\'' +
                ", preClosePrice='" + preClosePrice + '\'' +
                ", change='" + change + '\'' +
                ", changeRate='" + changeRate + '\'' +
                ", premiumRateAB='" + premiumRateAB + '\'' +
                ", premiumRateBA='" + premiumRateBA + '\'' +
                '}';
    }
}
