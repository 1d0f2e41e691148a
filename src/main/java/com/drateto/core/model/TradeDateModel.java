/*
 * Holds one date string and three string lists and passes them between Android components as a
 * Parcelable. The Parcel constructor reads the fields in exactly the order writeToParcel writes
 * them, and CREATOR sends unparceling to that constructor.
 */
package com.drateto.core.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class TradeDateModel implements Parcelable {

    public String date;
    public ArrayList<String> dates;
    public ArrayList<String> holidays;
    public ArrayList<String> tradingDays;

    public TradeDateModel() {
    }

    /**
     * The read order must match writeToParcel field for field. A list that was written as null
     * comes back null from createStringArrayList, not as an empty list.
     */
    public TradeDateModel(Parcel in) {
        this.date = in.readString();
        this.dates = in.createStringArrayList();
        this.holidays = in.createStringArrayList();
        this.tradingDays = in.createStringArrayList();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.date);
        dest.writeStringList(this.dates);
        dest.writeStringList(this.holidays);
        dest.writeStringList(this.tradingDays);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TradeDateModel> CREATOR = new Creator<TradeDateModel>() {
        @Override
        public TradeDateModel createFromParcel(Parcel in) {
            return new TradeDateModel(in);
        }

        @Override
        public TradeDateModel[] newArray(int size) {
            return new TradeDateModel[size];
        }
    };
}
