/*
 * Describes one function entry, with text fields, flags and two child lists, and can travel either
 * through Java serialization or as a Parcel. writeToParcel writes seven strings and then isNew and
 * isSelfSelect as a two-element boolean array. CREATOR reads them back in that same order into an
 * instance made by the no-argument constructor. Fields outside that set, such as icon, title,
 * category, isRemovable, isFixed, isMore and both child lists, come back at their field defaults
 * after parceling.
 */
package com.android.melnero.ui.model.stock;

import android.os.Parcel;
import android.os.Parcelable;

import app.stock.grid.data.GridPlaceholder;

import java.io.Serializable;
import java.util.ArrayList;

public class FunctionItemInfo implements Parcelable, Serializable{

	/**
	 * Fixed at 1L, so the serialization stream identifier is not computed automatically from the
	 * class shape.
	 */
	public static final long serialVersionUID = 1L;

	public String funname;
	public String funsubname;
	public String funid;
	public String compversion;
	public String linkurl;
	public String linktype;
	public String imgurl;
	public String mytype;
	public String shorttitle;
	public boolean isNew;
	public int icon;
	public String title;
	public boolean isSelfSelect;
	
	/**
	 * 判断是否可以删除
	 */
	public boolean isRemovable = true;

	public boolean isFixed = false;
	
	public boolean isMore = false;
	
	public int category = 300;

	public boolean isFather;
	
	/**
	 * childList is the passed list in the five-argument constructor and an empty list in the other, but mChildrenList stays null until
	 * setChildrenList.
	 */
	public ArrayList<GridPlaceholder> childList;
	public ArrayList<FunctionItemInfo> mChildrenList;
	
	public String sgamer;

	/**
	 * The list made on the first line is replaced by children straight away, so childList ends up
	 * as whatever the caller passed, null included.
	 */
	public FunctionItemInfo(String functionName, int index, int icon, ArrayList<GridPlaceholder> children, boolean isMore) {
		childList = new ArrayList<GridPlaceholder>();
		this.isMore = isMore;
		this.icon = icon;
		this.funname = functionName;
		this.childList = children;

	}

	public void setIsMore(boolean isMore) {
		this.isMore = isMore;
	}
	
	public ArrayList<GridPlaceholder> getChildList() {
		return childList;
	}



	public void setChildList(ArrayList<GridPlaceholder> childList) {
		this.childList = childList;
	}

	public ArrayList<FunctionItemInfo> getChildrenList() {
		return mChildrenList;
	}

	public void setChildrenList(ArrayList<FunctionItemInfo> childrenList) {
		this.mChildrenList = childrenList;
	}

	public String getFunname() {
		return funname;
	}
	
	public void setFunname(String funname){
		this.funname = funname;
	}

	/**
	 * Removes all whitespace from funid with the \s* pattern and writes the result back to the
	 * field, so reading it changes the stored value. For example, " 12 3 " becomes "123", and null
	 * stays null.
	 */
	public String getFunid() {
		if(funid != null){
			funid = funid.replaceAll("\\s*", "");
		}
		return funid;
	}
	
	public void setFunid(String funid){
		this.funid = funid;
	}

	public String getCompversion() {
		return compversion;
	}
	
	public void setCompversion(String compversion){
		this.compversion = compversion;
	}

	public String getLinktype() {
		return linktype;
	}
	
	public void setLinktype(String linktype){
		this.linktype = linktype;
	}

	public String getLinkurl() {
		return linkurl;
	}
	
	public void setLinkurl(String linkurl){
		this.linkurl = linkurl;
	}

	public String getImgurl() {
		return imgurl;
	}
	
	public void setImgurl(String imgurl){
		this.imgurl = imgurl;
	}

	public String getShorttitle() {
		return shorttitle;
	}
	
	public void setShorttitle(String shorttitle){
		this.shorttitle = shorttitle;
	}

	public boolean isNew() {
		return isNew;
	}
	
	public void setNew(boolean isnew){
		this.isNew = isnew;
	}
	
	public int getIcon() {
		return icon;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}
	
	public String getTitle() {
		return title;
	}
	
	public void setTitle(String title){
		this.title = title;
	}

	public boolean getSelfSelect() {
		return isSelfSelect;
	}
	
	public void setSelfSelect(boolean isselfselect){
		this.isSelfSelect = isselfselect;
	}
	
	public String getMytype() {
		return mytype;
	}
	
	public void setMytype(String mytype){
		this.mytype = mytype;
	}
	
	public String getSgamer() {
		return sgamer;
	}
	
	public void setSgamer(String sgamer){
		this.sgamer = sgamer;
	}

	public int getCategory() {
		return category;
	}
   
	public void setCategory(int category){
		this.category = category;
	}

	public boolean isFarther() {
		return isFather;
	}

	public void setFarther(boolean isFather) {
		this.isFather = isFather;
	}
	
	public boolean isFixed() {
		return isFixed;
	}

	public void setFixed(boolean isFixed) {
		this.isFixed = isFixed;
	}
	
	public String getFunSubname() {
		return funsubname;
	}
	
	public void setFunSubname(String funsubname){
		this.funsubname = funsubname;
	}
	
	public boolean isRemovable() {
		return isRemovable;
	}

	public void setRemovable(boolean isRemovable) {
		this.isRemovable = isRemovable;
	}
	
	public boolean isMore() {
		return isMore;
	}


	/**
	 * Parcelable 序列化方法
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * 序列化内容
	 */
	public static final Parcelable.Creator<FunctionItemInfo> CREATOR = new Parcelable.Creator<FunctionItemInfo>() {
		public FunctionItemInfo createFromParcel(Parcel in) {
			// Built through the no-argument constructor, so childList starts as a new empty list
			// and mChildrenList as null.
			FunctionItemInfo funinfo = new FunctionItemInfo();
			// Reads must follow writeToParcel's order exactly: funname, funid, compversion,
			// linktype, linkurl, imgurl, shorttitle. Parcel values carry no names, so any swap
			// would put a string into the wrong field.
			funinfo.setFunname(in.readString());
			funinfo.setFunid(in.readString());
			funinfo.setCompversion(in.readString());
			funinfo.setLinktype(in.readString());
			funinfo.setLinkurl(in.readString());
			funinfo.setImgurl(in.readString());
			funinfo.setShorttitle(in.readString());

			// 序列化boolean类型数据
			boolean[] boolVal = new boolean[2];
			// The length of 2 matches the array written by writeToParcel, where index 0 is isNew
			// and index 1 is isSelfSelect.
			in.readBooleanArray(boolVal);
			funinfo.setNew(boolVal[0]);
			funinfo.setSelfSelect(boolVal[1]);

			return funinfo;
		}

		public FunctionItemInfo[] newArray(int size) {
			return null;
		}
	};

	/**
	 * 序列化内容
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// Adding a field to the parcel means writing it here and reading it at the same position
		// in CREATOR.
		dest.writeString(funname);
		dest.writeString(funid);
		dest.writeString(compversion);
		dest.writeString(linktype);
		dest.writeString(linkurl);
		dest.writeString(imgurl);
		dest.writeString(shorttitle);
		boolean[] boolVal = new boolean[] { isNew, isSelfSelect };
		dest.writeBooleanArray(boolVal);
	}

	/**
	 * Starts childList as an empty list rather than null, while everything else keeps its field
	 * default, such as isRemovable true and category 300.
	 */
	public FunctionItemInfo() {
		childList = new ArrayList<GridPlaceholder>();
	}

}
