/*
 * Parcelable pair of a branch's display name and its code, which RegionTableSM returns as
 * depart_hz and depart.
 */
package com.android.dazhihui.ui.delegate.screen.newTrade.regionParser;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 营业部信息
 *
 */
public class RegionItem implements Parcelable{
	public String name, code;

	public static final Parcelable.Creator<RegionItem> CREATOR = new Parcelable.Creator() {

		@Override
		public Object createFromParcel(Parcel source) {
			return new RegionItem(source);
		}

		@Override
		public Object[] newArray(int size) {
			return new RegionItem[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Fields are written name first, then code. The Parcel constructor must read them back in that
	 * same order.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeString(code);
	}

	public RegionItem() {
		
	}
	
	public RegionItem(Parcel p){
		name = p.readString();
		code = p.readString();
	}

}
