/*
 * Carries one search hit as eight String fields and moves it between Android components through a
 * Parcel. writeToParcel writes the fields in a fixed order, and the Parcel constructor, reached
 * through CREATOR, reads them back in that same order. toString renders the fields for logging.
 */
package com.drateto.core;

import android.os.Parcel;
import android.os.Parcelable;

public class SearchResultItem implements Parcelable {

    public String stockId;

    public String name;

    public String subtype;

    public String pinyin;

    public String market;

    /**
     * These empty-string defaults hold only for objects built with the no-arg constructor. The
     * Parcel constructor overwrites them, so a null that was written comes back as null.
     */
    public String stockType = "";

    public String hkType = "";

    public String st = "";

    public SearchResultItem() {}

    /**
     * Reads in exactly the order writeToParcel writes. Moving or adding a field on only one side
     * shifts every later value into the wrong field.
     */
    public SearchResultItem(Parcel in) {
        stockId         = in.readString();
        name            = in.readString();
        subtype         = in.readString();
        pinyin          = in.readString();
        market          = in.readString();
        stockType       = in.readString();
        hkType          = in.readString();
        st              = in.readString();
    }

    /**
     * Android finds this public static final field by name to rebuild instances; newArray returns
     * an array of nulls.
     */
    public static final Creator<SearchResultItem> CREATOR = new Creator<SearchResultItem>() {
        @Override
        public SearchResultItem createFromParcel(Parcel in) {
            return new SearchResultItem(in);
        }

        @Override
        public SearchResultItem[] newArray(int size) {
            return new SearchResultItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(stockId);
        dest.writeString(name);
        dest.writeString(subtype);
        dest.writeString(pinyin);
        dest.writeString(market);
        dest.writeString(stockType);
        dest.writeString(hkType);
        dest.writeString(st);
    }

    @Override
    public String toString() {
        final StringBuilder sb = new StringBuilder("SearchResultItem{");
        sb.append("stockID='").append(stockId).append('\'');
        sb.append(", name='").append(name).append('\'');
        sb.append(", subtype='").append(subtype).append('\'');
        sb.append(", pinyin='").append(pinyin).append('\'');
        sb.append(", market='").append(market).append('\'');
        sb.append(", stockType=").append(stockType);
        sb.append(", hkType=").append(hkType).append('\'');
        sb.append(", st='").append(st);
        sb.append('}');
        return sb.toString();
    }
}
