/*
 * Carries a date string and a gb string as a Parcelable, writing and reading both strings in one
 * fixed order. toString renders both fields in a readable form.
 */
package com.drateto.core.parser;

import android.os.Parcel;
import android.os.Parcelable;

public class GBItem implements Parcelable {
    public String date, gb;

    public GBItem() {
    }

    public GBItem(String date, String gb) {
        this.date = date;
        this.gb = gb;
    }

    /**
     * Reads date first and then gb, mirroring writeToParcel. Swapping either side would silently
     * exchange the two values instead of failing.
     */
    public GBItem(Parcel in) {
        date = in.readString();
        gb = in.readString();
    }

    public static final Creator<GBItem> CREATOR = new Creator<GBItem>() {
        @Override
        public GBItem createFromParcel(Parcel in) {
            return new GBItem(in);
        }

        @Override
        public GBItem[] newArray(int size) {
            return new GBItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(date);
        dest.writeString(gb);
    }

    /**
     * A null field prints as the text null between the quotes, because
     * StringBuilder.append(String) writes that text for null.
     */
    @Override
    public String toString() {
        return new StringBuilder()
                .append("GBItem{")
                .append("date='").append(date).append('\'')
                .append(", gb='").append(gb).append('\'')
                .append('}')
                .toString();
    }
}
