/*
 * Carries one entry of the up/down activity area: code, name and rate as strings plus an int type.
 * The no-argument constructor leaves the strings null, and neither constructor sets mType, so it
 * stays 0 until setType is called.
 */
package com.android.melnero.ui.model.stock;

/**
 * 用于表示上下活动区域中每一项的基本内容
 */
public class UpDownItem {

	public String mCode = null;
	public String mName = null;
	public String mRate = null;
	public int mType;
	 
	public String getCode() {
		return mCode;
	}
	
	public String getName() {
		return mName;
	}
	
	public String getRate() {
		return mRate;
	}
	
	public int getType() {
		return mType;
	}
	
	public void setCode(String code) {
		this.mCode = code;
	}

	public void setName(String name) {
		this.mName = name;
	}
	
	public void setRate(String rate) {
		this.mRate = rate;
	}
	
	public void setType(int type) {
		this.mType = type;
	}
	
	public UpDownItem(){
		
	}
	
	public UpDownItem(String code, String name, String rate) {
		this.mCode = code;
		this.mName = name;
		this.mRate = rate;
	}
	
}
