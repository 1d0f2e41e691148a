/*
 * Mutable record for one stock in a batch entrust list. It has text fields for name, code, price,
 * quantities, account type, limits and type, plus an int index and a checked flag. All of them are
 * public and have plain accessors.
 */
package com.android.dazhihui.ui.model;

public class StockBatchEntrust {

	public String name;
	public String code;
	/**
	 * Prices, quantities and limits are kept as strings, so callers must parse them before doing
	 * arithmetic.
	 */
	public String price;
	public String avanum;
	public String num;
	public String accountType;//股东代码
	public int index;//股票序号
	public boolean ischecked;//是否被选中
	public String upperLimit;//获取最大委买数量
	public String lowerLimit;//最小委卖数量
	public String type;
	
	
	
	/**
	 * Leaves every field at its default: the Strings are null, index is 0 and ischecked is false.
	 */
	public StockBatchEntrust() {
		super();
	}

	/**
	 * Fills the six text fields given. index, ischecked, upperLimit, lowerLimit and type keep
	 * their defaults until they are set.
	 */
	public StockBatchEntrust(String name, String code, String price,
			String avanum, String num, String accountType) {
		super();
		this.name = name;
		this.code = code;
		this.price = price;
		this.avanum = avanum;
		this.num = num;
		this.accountType = accountType;
	}


	public String getAccountType() {
		return accountType;
	}

	public String getAvanum() {
		return avanum;
	}

	public String getCode() {
		return code;
	}

	public int getIndex() {
		return index;
	}

	public String getLowerLimit() {
		return lowerLimit;
	}

	public String getName() {
		return name;
	}

	public String getNum() {
		return num;
	}

	public String getPrice() {
		return price;
	}

	public String getType() {
		return type;
	}

	public String getUpperLimit() {
		return upperLimit;
	}

	/**
	 * Reads the selection flag. Only setIschecked or a direct field write changes it.
	 */
	public boolean ischecked() {
		return ischecked;
	}

	public void setAccountType(String accountType) {
		this.accountType = accountType;
	}

	public void setAvanum(String avanum) {
		this.avanum = avanum;
	}


	public void setCode(String code) {
		this.code = code;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	public void setIschecked(boolean ischecked) {
		this.ischecked = ischecked;
	}

	public void setLowerLimit(String lowerLimit) {
		this.lowerLimit = lowerLimit;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNum(String num) {
		this.num = num;
	}

	public void setPrice(String price) {
		this.price = price;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setUpperLimit(String upperLimit) {
		this.upperLimit = upperLimit;
	}

}
