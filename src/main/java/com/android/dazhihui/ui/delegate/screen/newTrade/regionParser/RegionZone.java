/*
 * Parcelable zone holding a name, a code, a code array and its list of RegionItem branches. It
 * travels nested inside Regions when sent between screens.
 */
package com.android.dazhihui.ui.delegate.screen.newTrade.regionParser;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 地区 含营业部信息
 *
 */
public class RegionZone implements Parcelable{
	public String name, code;
	public String[] codeArray;
	public List<RegionItem> items;
	
	public static final Parcelable.Creator<RegionZone> CREATOR = new Parcelable.Creator() {

		@Override
		public Object createFromParcel(Parcel source) {
			return new RegionZone(source);
		}

		@Override
		public Object[] newArray(int size) {
			return new RegionZone[size];
		}
	};

	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * The write order name, code, codeArray, items must match the reads in the Parcel constructor.
	 * Items are restored through RegionItem.CREATOR.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeString(name);
		dest.writeString(code);
		dest.writeStringArray(codeArray);
		dest.writeTypedList(items);
	}
	
	public RegionZone() {}
	
	public RegionZone(Parcel p){
		name = p.readString();
		code = p.readString();
		codeArray = p.createStringArray();
		items = p.createTypedArrayList(RegionItem.CREATOR);
	}

}
