/*
 * Plain holder for one new-stock query result: eight public String fields, each with a getter and
 * setter that only read or assign it.
 */
package com.android.dazhihui.ui.model;

public class NewStockQueryModel {

	/**
	 * The fields are public, so code can bypass the accessors. All of them start null and hold the
	 * text as given, with no parsing, trimming or validation.
	 */
	public String beginPh;
	public String finishDate;
	public String phNum;
	public String stockCode;
	public String stockName;
	public String zqDate;
	public String zqNum;
	public String zqPrice;
	
	
	public String getBeginPh() {
		return beginPh;
	}

	public String getFinishDate() {
		return finishDate;
	}

	public String getPhNum() {
		return phNum;
	}

	public String getStockCode() {
		return stockCode;
	}

	public String getStockName() {
		return stockName;
	}

	public String getZqDate() {
		return zqDate;
	}

	public String getZqNum() {
		return zqNum;
	}

	public String getZqPrice() {
		return zqPrice;
	}

	/**
	 * The setters accept null and overwrite the old value without any check.
	 */
	public void setBeginPh(String beginPh) {
		this.beginPh = beginPh;
	}

	public void setFinishDate(String finishDate) {
		this.finishDate = finishDate;
	}

	public void setPhNum(String phNum) {
		this.phNum = phNum;
	}

	public void setStockCode(String stockCode) {
		this.stockCode = stockCode;
	}

	public void setStockName(String stockName) {
		this.stockName = stockName;
	}

	public void setZqDate(String zqDate) {
		this.zqDate = zqDate;
	}

	public void setZqNum(String zqNum) {
		this.zqNum = zqNum;
	}

	public void setZqPrice(String zqPrice) {
		this.zqPrice = zqPrice;
	}

}
