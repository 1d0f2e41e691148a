/*
 * Holds two parallel groups of eight quote strings, the unprefixed group and the zg-prefixed
 * group, plus conversionPremiumRate, conversionPrice and conversionValue. All 19 are plain strings
 * parcelled in declaration order. writeToParcel writes them and the Parcel constructor reads them
 * back in the same sequence, so the two must change together. toString prints each field in
 * quotes.
 */
package com.drateto.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class ConvertibleDebtItem implements Parcelable {

    /**
     * 债券
     */
    public String code;
    /**
     * The unprefixed group runs from code to dateTime, and its eight fields appear in the same
     * order as the zg group below.
     */
    public String name;
    public String market;
    public String subtype;
    public String lastPrice;
    public String preClosePrice;
    public String changeRate;
    public String dateTime;

    /**
     * 正股
      */
    public String zgCode;
    /**
     * Each zg field mirrors the unprefixed field with the same suffix, as zgLastPrice does
     * lastPrice, and the group is parcelled right after dateTime.
     */
    public String zgName;
    public String zgMarket;
    public String zgSubtype;
    public String zgLastPrice;
    public String zgPreClosePrice;
    public String zgChangeRate;
    public String zgDateTime;
    /**
     * 转股溢价率
     */
    public String conversionPremiumRate;
    /**
     * 转股价格
     */
    public String conversionPrice;
    /**
     * 转股价值
     */
    public String conversionValue;

    /**
     * Leaves every field null until assigned, so toString then prints null for each.
     */
    public ConvertibleDebtItem() {}

    /**
     * A field-for-field mirror of writeToParcel. Adding a field, for example between the two
     * groups, means inserting it at the same place in both methods.
     */
    public ConvertibleDebtItem(Parcel in) {
        code                    = in.readString();
        name                    = in.readString();
        market                  = in.readString();
        subtype                 = in.readString();
        lastPrice               = in.readString();
        preClosePrice           = in.readString();
        changeRate              = in.readString();
        dateTime                = in.readString();
        zgCode                  = in.readString();
        zgName                  = in.readString();
        zgMarket                = in.readString();
        zgSubtype               = in.readString();
        zgLastPrice             = in.readString();
        zgPreClosePrice         = in.readString();
        zgChangeRate            = in.readString();
        zgDateTime              = in.readString();
        conversionPremiumRate   = in.readString();
        conversionPrice         = in.readString();
        conversionValue         = in.readString();
    }

    /**
     * Android unparcels through this public static final field; createFromParcel hands the Parcel
     * to the constructor above.
     */
    public static final Creator<ConvertibleDebtItem> CREATOR = new Creator<ConvertibleDebtItem>() {
        @Override
        public ConvertibleDebtItem createFromParcel(Parcel in) {
            return new ConvertibleDebtItem(in);
        }

        @Override
        public ConvertibleDebtItem[] newArray(int size) {
            return new ConvertibleDebtItem[size];
        }
    };

    /**
     * Returns zero because no file descriptors are among the parcelled contents.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Null fields are written as null and read back as null, so absent values survive the round
     * trip.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(name);
        dest.writeString(market);
        dest.writeString(subtype);
        dest.writeString(lastPrice);
        dest.writeString(preClosePrice);
        dest.writeString(changeRate);
        dest.writeString(dateTime);
        dest.writeString(zgCode);
        dest.writeString(zgName);
        dest.writeString(zgMarket);
        dest.writeString(zgSubtype);
        dest.writeString(zgLastPrice);
        dest.writeString(zgPreClosePrice);
        dest.writeString(zgChangeRate);
        dest.writeString(zgDateTime);
        dest.writeString(conversionPremiumRate);
        dest.writeString(conversionPrice);
        dest.writeString(conversionValue);
    }

    /**
     * Prints all 19 fields in declaration order, each label matching its field name.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("ConvertibleDebtItem{");
        sb.append("code='").append(code).append('\'');
        sb.append(", name='").append(name).append('\'');
        sb.append(", market='").append(market).append('\'');
        sb.append(", subtype='").append(subtype).append('\'');
        sb.append(", lastPrice='").append(lastPrice).append('\'');
        sb.append(", preClosePrice='").append(preClosePrice).append('\'');
        sb.append(", changeRate='").append(changeRate).append('\'');
        sb.append(", dateTime='").append(dateTime).append('\'');
        sb.append(", zgCode='").append(zgCode).append('\'');
        sb.append(", zgName='").append(zgName).append('\'');
        sb.append(", zgMarket='").append(zgMarket).append('\'');
        sb.append(", zgSubtype='").append(zgSubtype).append('\'');
        sb.append(", zgLastPrice='").append(zgLastPrice).append('\'');
        sb.append(", zgPreClosePrice='").append(zgPreClosePrice).append('\'');
        sb.append(", zgChangeRate='").append(zgChangeRate).append('\'');
        sb.append(", zgDateTime='").append(zgDateTime).append('\'');
        sb.append(", conversionPremiumRate='").append(conversionPremiumRate).append('\'');
        sb.append(", conversionPrice='").append(conversionPrice).append('\'');
        sb.append(", conversionValue='").append(conversionValue).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
