/*
 * Holds a pair of code strings and parcels them, primaryCode first and secondaryCode second.
 */
package com.drateto.core;

import android.os.Parcel;
import android.os.Parcelable;

public class StockInfoItemBlock implements Parcelable {

	public String primaryCode;

	public String secondaryCode;

	public StockInfoItemBlock() {}

	/**
	 * Must read primaryCode then secondaryCode, the order writeToParcel writes them, or the two
	 * values swap.
	 */
	public StockInfoItemBlock(Parcel in) {
		primaryCode = in.readString();
		secondaryCode = in.readString();
	}

	/**
	 * Android uses this field to rebuild parcelled instances; newArray yields an array of nulls.
	 */
	public static final Creator<StockInfoItemBlock> CREATOR = new Creator<StockInfoItemBlock>() {
		@Override
		public StockInfoItemBlock createFromParcel(Parcel in) {
			return new StockInfoItemBlock(in);
		}

		@Override
		public StockInfoItemBlock[] newArray(int size) {
			return new StockInfoItemBlock[size];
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
