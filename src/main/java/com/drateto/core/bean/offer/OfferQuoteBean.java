/*
 * Describes one rights-offer record with seven string fields and passes it between Android
 * components as a Parcelable. Serialisation is positional: writeToParcel writes code, name,
 * offerId, offerName, price, startDate and endDate, and the Parcel constructor reads them back in
 * that order. Dates and price are kept as the strings received, so any format checks belong to the
 * code that fills or reads them.
 */
package com.drateto.core.bean.offer;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 配股明细表
 */
public class OfferQuoteBean implements Parcelable {
    public String code;       // 证券代码
    public String name;       // 证券简称
    public String offerId;    // 配股代码
    public String offerName;  // 配股简称
    public String price;      // 配股价
    public String startDate;  // 配股登记日期
    public String endDate;    // 配股最后交易日期

    public OfferQuoteBean() {
        super();
    }

    /**
     * Must match writeToParcel field for field; reading one string too many or too few corrupts
     * the rest of the parcel.
     */
    public OfferQuoteBean(Parcel in) {
        code = in.readString();
        name = in.readString();
        offerId = in.readString();
        offerName = in.readString();
        price = in.readString();
        startDate = in.readString();
        endDate = in.readString();
    }

    public static final Creator<OfferQuoteBean> CREATOR = new Creator<OfferQuoteBean>() {
        @Override
        public OfferQuoteBean createFromParcel(Parcel in) {
            return new OfferQuoteBean(in);
        }

        @Override
        public OfferQuoteBean[] newArray(int size) {
            return new OfferQuoteBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(name);
        dest.writeString(offerId);
        dest.writeString(offerName);
        dest.writeString(price);
        dest.writeString(startDate);
        dest.writeString(endDate);
    }

    /**
     * For logging; null fields print as null.
     */
    @Override
    public String toString() {
        return "OfferQuoteBean{" +
                "code='" + code + '\'' +
                ", name='" + name + '\'' +
                ", offerId='" + offerId + '\'' +
                ", offerName='" + offerName + '\'' +
                ", price='" + price + '\'' +
                ", startDate='" + startDate + '\'' +
                ", endDate='" + endDate + '\'' +
                '}';
    }
}
