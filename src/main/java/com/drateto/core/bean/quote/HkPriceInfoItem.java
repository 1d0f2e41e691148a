/*
 * Holds three price-limit values for a Hong Kong quote and passes them through Parcel, writing and
 * reading lowLimit, upLimit and priceDifference in the same fixed order.
 */
package com.drateto.core.bean.quote;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 港股详细信息
 */
public class HkPriceInfoItem implements Parcelable {
    public String lowLimit; // 最低限价
    public String upLimit;  // 最高限价
    public String priceDifference; // 价格差距

    public HkPriceInfoItem() {
        super();
    }

    /**
     * Reads in the same order writeToParcel writes; any of the three values may come back null.
     */
    public HkPriceInfoItem(Parcel in) {
        lowLimit = in.readString();
        upLimit = in.readString();
        priceDifference = in.readString();
    }

    public static final Creator<HkPriceInfoItem> CREATOR = new Creator<HkPriceInfoItem>() {
        @Override
        public HkPriceInfoItem createFromParcel(Parcel in) {
            return new HkPriceInfoItem(in);
        }

        @Override
        public HkPriceInfoItem[] newArray(int size) {
            return new HkPriceInfoItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(lowLimit);
        dest.writeString(upLimit);
        dest.writeString(priceDifference);
    }

    /**
     * Unlike the other beans, the output has no class-name prefix, so it prints as
     * {lowLimit='...', upLimit='...', priceDifference='...'}.
     */
    @Override
    public String toString() {
        return "{" +
                "lowLimit='" + lowLimit + '\'' +
                ", upLimit='" + upLimit + '\'' +
                ", priceDifference='" + priceDifference + '\'' +
                '}';
    }
}
