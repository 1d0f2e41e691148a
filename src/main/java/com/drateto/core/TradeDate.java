/*
 * Describes one calendar date as three strings (date, isTrade and description) and parcels them
 * for passing between Android components; toString quotes each value for logs.
 */
package com.drateto.core;

import android.os.Parcel;
import android.os.Parcelable;

public class TradeDate implements Parcelable {

    public String date;
    /**
     * This is a String rather than a boolean. Nothing here parses it, and the parcel carries
     * whatever text was set, including null.
     */
    public String isTrade;
    public String description;

    public TradeDate() {}

    /**
     * Reads date, isTrade and description in the order writeToParcel writes them, so both sides
     * must change together.
     */
    public TradeDate(Parcel in) {
        date        = in.readString();
        isTrade     = in.readString();
        description = in.readString();
    }

    public static final Creator<TradeDate> CREATOR = new Creator<TradeDate>() {
        @Override
        public TradeDate createFromParcel(Parcel in) {
            return new TradeDate(in);
        }

        @Override
        public TradeDate[] newArray(int size) {
            return new TradeDate[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(date);
        dest.writeString(isTrade);
        dest.writeString(description);
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("TradeDate{");
        sb.append("date='").append(date).append('\'');
        sb.append(", isTrade='").append(isTrade).append('\'');
        sb.append(", description='").append(description).append('\'');
        sb.append('}');
        return sb.toString();
    }
}
