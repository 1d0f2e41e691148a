/*
 * Holds a convertible bond quote as five string fields and makes it Parcelable. The Parcel
 * constructor and writeToParcel handle code, name, lastPrice, preClosePrice and premium in that
 * same order, and that order is the only layout information the parcel carries.
 */
package com.drateto.core.bean.quote;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 可转债
 */
public class ConvertibleBoundItem implements Parcelable {
    public String code;       // "127015",
    public String name;       // "希望转债",
    public String lastPrice;        // "16.452",
    public String preClosePrice;    // "15.5204",
    public String premium;          // "5.99",

    public ConvertibleBoundItem() {
        super();
    }

    /**
     * Keep the read order identical to writeToParcel; a mismatch does not fail but silently puts
     * values into the wrong fields.
     */
    public ConvertibleBoundItem(Parcel in) {
        code = in.readString();
        name = in.readString();
        lastPrice = in.readString();
        preClosePrice = in.readString();
        premium = in.readString();
    }

    /**
     * The framework finds this by the name CREATOR when unparcelling single items or arrays.
     */
    public static final Creator<ConvertibleBoundItem> CREATOR = new Creator<ConvertibleBoundItem>() {
        @Override
        public ConvertibleBoundItem createFromParcel(Parcel in) {
            return new ConvertibleBoundItem(in);
        }

        @Override
        public ConvertibleBoundItem[] newArray(int size) {
            return new ConvertibleBoundItem[size];
        }
    };

    /**
     * Zero, because no file descriptors are written.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(name);
        dest.writeString(lastPrice);
        dest.writeString(preClosePrice);
        dest.writeString(premium);
    }

    @Override
    public String toString() {
        // market and subtype are not stored and always print as null
        return "ConvertibleBoundItem{" +
                "code='" + code + '\'' +
                ", name='" + name + '\'' +
                ", market='" + null + '\'' +
                ", subtype='" + null + '\'' +
                ", lastPrice='" + lastPrice + '\'' +
                ", preClosePrice='" + preClosePrice + '\'' +
                ", premium='" + premium + '\'' +
                '}';
    }
}
