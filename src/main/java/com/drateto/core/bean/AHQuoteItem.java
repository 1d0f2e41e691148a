/*
 * Holds two parallel sets of quote strings, one with an A suffix and one with an H suffix, plus a
 * shared name, premiumAH and premiumHA. Instances travel between Android components through a
 * Parcel: writeToParcel and the Parcel constructor share one field order, and toString prints
 * every field quoted.
 */
package com.drateto.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

public class AHQuoteItem implements Parcelable {

    /**
     * This is the only name without a suffix; nameH is a separate field and sits after codeH in
     * the parcel.
     */
    public String name;

    public String codeA;

    public String lastPriceA;

    public String preClosePriceA;

    public String datetimeA;

    public String codeH;

    public String nameH;

    public String lastPriceH;

    public String preClosePriceH;

    public String datetimeH;

    /**
     * Parcelled as given; nothing here computes premiumAH or premiumHA from the prices.
     */
    public String premiumAH;

    public String premiumHA;

    public String changeRateA;

    public String changeRateH;

    public AHQuoteItem() {}

    /**
     * Reads all 14 fields in declaration order, the same order writeToParcel writes. A field added
     * to one method but not the other misaligns everything after it.
     */
    public AHQuoteItem(Parcel in) {
        name            = in.readString();
        codeA           = in.readString();
        lastPriceA      = in.readString();
        preClosePriceA  = in.readString();
        datetimeA       = in.readString();
        codeH           = in.readString();
        nameH           = in.readString();
        lastPriceH      = in.readString();
        preClosePriceH  = in.readString();
        datetimeH       = in.readString();
        premiumAH       = in.readString();
        premiumHA       = in.readString();
        changeRateA     = in.readString();
        changeRateH     = in.readString();
    }

    /**
     * Android rebuilds instances through this field; newArray yields an array of nulls.
     */
    public static final Creator<AHQuoteItem> CREATOR = new Creator<AHQuoteItem>() {
        @Override
        public AHQuoteItem createFromParcel(Parcel in) {
            return new AHQuoteItem(in);
        }

        @Override
        public AHQuoteItem[] newArray(int size) {
            return new AHQuoteItem[size];
        }
    };

    /**
     * Returns zero because no file descriptors are among the parcelled contents.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeString(codeA);
        dest.writeString(lastPriceA);
        dest.writeString(preClosePriceA);
        dest.writeString(datetimeA);
        dest.writeString(codeH);
        dest.writeString(nameH);
        dest.writeString(lastPriceH);
        dest.writeString(preClosePriceH);
        dest.writeString(datetimeH);
        dest.writeString(premiumAH);
        dest.writeString(premiumHA);
        dest.writeString(changeRateA);
        dest.writeString(changeRateH);
    }

    /**
     * A null field prints as null inside the quotes, for example name='null'.
     */
    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("AHQuoteItem{");
        sb.append("name='").append(name).append('\'');
        sb.append(", codeA='").append(codeA).append('\'');
        sb.append(", lastPriceA='").append(lastPriceA).append('\'');
        sb.append(", preClosePriceA='").append(preClosePriceA).append('\'');
        sb.append(", datetimeA='").append(datetimeA).append('\'');
        sb.append(", codeH='").append(codeH).append('\'');
        sb.append(", nameH='").append(nameH).append('\'');
        sb.append(", lastPriceH='").append(lastPriceH).append('\'');
        sb.append(", preClosePriceH='").append(preClosePriceH).append('\'');
        sb.append(", datetimeH='").append(datetimeH).append('\'');
        sb.append(", premiumAH='").append(premiumAH).append('\'');
        sb.append(", premiumHA='").append(premiumHA).append('\'');
        sb.append(", changeRateA='").append(changeRateA).append('\'');
        sb.append(", changeRateH='").append(changeRateH).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
