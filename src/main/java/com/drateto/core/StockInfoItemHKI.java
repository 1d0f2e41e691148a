/*
 * Holds a primaryCode and secondaryCode pair and parcels it as two strings in that order. The
 * layout is the same as StockInfoItemBlock's, but the two are separate types.
 */
package com.drateto.core;

import android.os.Parcel;
import android.os.Parcelable;

public class StockInfoItemHKI implements Parcelable {
	public String primaryCode;
	public String secondaryCode;
	
	/**
	 * Leaves both codes null until a caller assigns them.
	 */
	public StockInfoItemHKI() {
		
	}

    /**
     * The read order must mirror writeToParcel, or the two codes come back swapped.
     */
    public StockInfoItemHKI(Parcel in) {
        primaryCode     = in.readString();
        secondaryCode   = in.readString();
    }

    public static final Creator<StockInfoItemHKI> CREATOR = new Creator<StockInfoItemHKI>() {
        @Override
        public StockInfoItemHKI createFromParcel(Parcel in) {
            return new StockInfoItemHKI(in);
        }

        @Override
        public StockInfoItemHKI[] newArray(int size) {
            return new StockInfoItemHKI[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(primaryCode);
        parcel.writeString(secondaryCode);
    }
}
