/*
 * Parcelable root of the zone data that RegionTableSM reads from its intent under the Regions key.
 * It holds a group id, a default zone index and the zones.
 */
package com.android.dazhihui.ui.delegate.screen.newTrade.regionParser;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

/**
 * 地区列表, 所有的地点
 *
 */
public class Regions implements Parcelable{

	// 地区组id
	public int regionId;

	public int defaultZone;

	// 地区
	public List<RegionZone> zones;
	
	public static final Parcelable.Creator<Regions> CREATOR = new Parcelable.Creator() {
		
		@Override
		public Object createFromParcel(Parcel source) {
			return new Regions(source);
		}
		
		@Override
		public Object[] newArray(int size) {
			return new Regions[size];
		}
	};
	
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes two ints, then the zone list. The Parcel constructor reads them back in this order
	 * and rebuilds zones through RegionZone.CREATOR.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(regionId);
		dest.writeInt(defaultZone);
		dest.writeTypedList(zones);
	}
	
	public Regions() {
	}
	
	public Regions(Parcel p){
		regionId = p.readInt();
		defaultZone = p.readInt();
		zones = p.createTypedArrayList(RegionZone.CREATOR);
	}
}
