/*
 * Pairs an A-side quote and a B-side quote with two premium values in one Parcelable object of
 * twenty string fields. The Parcel constructor and writeToParcel run the same three blocks in the
 * same order: the nine A fields, then the nine B fields, then premiumAB and premiumBA. Parcel
 * stores values by position with no field names, so the two sequences must match exactly; changing
 * one block without the other misaligns everything after it. Any field may be null, since
 * writeString and readString carry null through unchanged.
 */
package com.drateto.core.bean.ab;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A+B股中独立的单个 A股行情 or B股行情项
 */
public class ABQuoteListItem implements Parcelable {
    /**
     * A-side fields; they mirror the B-side fields below in meaning and order and differ only by
     * suffix.
     */
    public String codeA;
    public String nameA;
    public String marketA;
    public String subtypeA;
    public String lastPriceA;
    public String preClosePriceA;
    public String changeA;
    public String changeRateA;
    public String datetimeA;

    public String codeB;
    public String nameB;
    public String marketB;
    public String subtypeB;
    public String lastPriceB;
    public String preClosePriceB;
    public String changeB;
    public String changeRateB;
    public String datetimeB;

    public String premiumAB;
    public String premiumBA;

    public ABQuoteListItem() {
        super();
    }

    /**
     * The read order here is the wire layout: A block, B block, then the two premiums.
     */
    public ABQuoteListItem(Parcel in) {
        codeA = in.readString();
        nameA = in.readString();
        marketA = in.readString();
        subtypeA = in.readString();
        lastPriceA = in.readString();
        preClosePriceA = in.readString();
        changeA = in.readString();
        changeRateA = in.readString();
        datetimeA = in.readString();

        codeB = in.readString();
        nameB = in.readString();
        marketB = in.readString();
        subtypeB = in.readString();
        lastPriceB = in.readString();
        preClosePriceB = in.readString();
        changeB = in.readString();
        changeRateB = in.readString();
        datetimeB = in.readString();

        premiumAB = in.readString();
        premiumBA = in.readString();
    }

    /**
     * Used by the framework to rebuild single items and arrays; newArray only allocates, leaving
     * every slot null.
     */
    public static final Creator<ABQuoteListItem> CREATOR = new Creator<ABQuoteListItem>() {
        @Override
        public ABQuoteListItem createFromParcel(Parcel in) {
            return new ABQuoteListItem(in);
        }

        @Override
        public ABQuoteListItem[] newArray(int size) {
            return new ABQuoteListItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Must write in the same order the Parcel constructor reads.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(codeA);
        dest.writeString(nameA);
        dest.writeString(marketA);
        dest.writeString(subtypeA);
        dest.writeString(lastPriceA);
        dest.writeString(preClosePriceA);
        dest.writeString(changeA);
        dest.writeString(changeRateA);
        dest.writeString(datetimeA);

        dest.writeString(codeB);
        dest.writeString(nameB);
        dest.writeString(marketB);
        dest.writeString(subtypeB);
        dest.writeString(lastPriceB);
        dest.writeString(preClosePriceB);
        dest.writeString(changeB);
        dest.writeString(changeRateB);
        dest.writeString(datetimeB);

        dest.writeString(premiumAB);
        dest.writeString(premiumBA);
    }

    /**
     * Prints both sides on one line, with the A fields before the B fields.
     */
    @Override
    public String toString() {
        return "ABQuoteListItem{" +
                "codeA='" + codeA + '\'' +
                ", nameA='" + nameA + '\'' +
                ", marketA='" + marketA + '\'' +
                ", subtypeA='" + subtypeA + '\'' +
                ", lastPriceA='" + lastPriceA + '\'' +
                ", preClosePriceA='" + preClosePriceA + '\'' +
                ", changeA='" + changeA + '\'' +
                ", changeRateA='" + changeRateA + '\'' +
                ", datetimeA='" + datetimeA + '\'' +
                ", codeB='" + codeB + '\'' +
                ", nameB='" + nameB + '\'' +
                ", marketB='" + marketB + '\'' +
                ", subtypeB='" + subtypeB + '\'' +
                ", lastPriceB='" + lastPriceB + '\'' +
                ", preClosePriceB='" + preClosePriceB + '\'' +
                ", changeB='" + changeB + '\'' +
                ", changeRateB='" + changeRateB + '\'' +
                ", datetimeB='" + datetimeB + '\'' +
                ", premiumAB='" + premiumAB + '\'' +
                ", premiumBA='" + premiumBA + '\'' +
                '}';
    }
}
