/*
 * Holds one trade record as a time string, a number string and an int type, read and written
 * through plain getters and setters.
 */
package com.android.melnero.ui.model.stock;

public class LargeTradeElem {

	public String mTime;
	public String mNum;
	public int mType;

	/**
	 * Leaves both strings null and type 0.
	 */
	public LargeTradeElem(){
			
	}
	
	public LargeTradeElem(String time,String num,int type){
		mTime = time;
		mNum = num;
		mType = type;
	}
	public String getNum() {
		return mNum;
	}

	public String getTime() {
		return mTime;
	}

	public int getType() {
		return mType;
	}

	public void setNum(String num) {
		mNum = num;
	}

	public void setTime(String time) {
		mTime = time;
	}

	public void setType(int type) {
		mType = type;
	}
}
