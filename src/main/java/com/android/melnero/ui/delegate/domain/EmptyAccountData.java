/*
 * Carries one record of fifteen string fields and implements Parcelable, so it can travel between
 * Android components in an Intent or Bundle. writeToParcel and the Parcel constructor must handle
 * the same fields in the same order, and CREATOR is the hook Android uses to rebuild single
 * instances and arrays. Getters and setters exist for ten fields only; the other five are reached
 * as public fields.
 */
package com.android.melnero.ui.delegate.domain;

import android.os.Parcel;
import android.os.Parcelable;

public class EmptyAccountData implements Parcelable {
	// 清仓日 	
	public String emptyPosDate;
	
	// 清仓证券代码 
	public String stockCode;
	
	// 清仓证券名称 	
	public String stockName;
	
	// 建仓日 
	public String beginBuyDate;
	
	// 持仓天数 
	public String holdPosDays;
	
	// 累计投入 
	public String cumInput;
	
	// 累计收益 
	public String cumIncome;
	
	// 盈亏
	public String profitAndLoss;
	
	// 盈亏比例
	public String profitAndLossScale;
	
	// 清仓费用 
	public String tradeCost;

	// 成交日期
	public String tradeDate;

	// 成交价格
	public String tradePrice;

	// 成交编号
	public String tradeNum;

	// 成交数量
	public String tradeVolume;

	// 盈亏
	public String getProAndLoss;

    /**
     * Leaves every field null; used when an instance is built by hand rather than from a Parcel.
     */
    public EmptyAccountData(){}

	/* Parcelable	 start*/
	public static final Creator<EmptyAccountData> CREATOR = new Creator<EmptyAccountData>() {
		// Delegates to the Parcel constructor, which reads the fields in the order writeToParcel
		// wrote them.
		public EmptyAccountData createFromParcel(Parcel in) {
			return new EmptyAccountData(in);
		}

		// Returns a null-filled array of the given size.
		public EmptyAccountData[] newArray(int size) {
			return new EmptyAccountData[size];
		}
	};

	@Override
	public int describeContents() {
		// 0 because no field is a file descriptor.
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// This order differs from the field declarations (emptyPosDate is written fourth) but
		// matches the Parcel constructor exactly. Adding, removing or moving a line here without
		// the same change there shifts every later value into the wrong field; for example,
		// dropping the stockCode write would make the constructor read stockName into stockCode.
		dest.writeString(this.stockCode);
		dest.writeString(this.stockName);
		dest.writeString(this.beginBuyDate);
		dest.writeString(this.emptyPosDate);
		dest.writeString(this.holdPosDays);
		dest.writeString(this.profitAndLoss);
		dest.writeString(this.profitAndLossScale);
		dest.writeString(this.tradeCost);
		dest.writeString(this.cumInput);
		dest.writeString(this.cumIncome);
		dest.writeString(this.tradeDate);
		dest.writeString(this.tradePrice);
		dest.writeString(this.tradeNum);
		dest.writeString(this.tradeVolume);
		dest.writeString(this.getProAndLoss);
	}

	public EmptyAccountData(Parcel in) {
		// Each readString consumes the next string in sequence, and a null written by writeString
		// comes back as null.
		this.stockCode = in.readString();
        this.stockName = in.readString();
        this.beginBuyDate = in.readString();
        this.emptyPosDate = in.readString();
        this.holdPosDays = in.readString();
		this.profitAndLoss = in.readString();
		this.profitAndLossScale = in.readString();
		this.tradeCost = in.readString();
		this.cumInput = in.readString();
		this.cumIncome = in.readString();
		this.tradeDate = in.readString();
		this.tradePrice = in.readString();
		this.tradeNum = in.readString();
		this.tradeVolume = in.readString();
		this.getProAndLoss = in.readString();
	}
	/* Parcelable	 end*/


	public String getBeginBuyDate() {
		return beginBuyDate;
	}

	public String getCumIncome() {
		return cumIncome;
	}
	
	public String getCumInput() {
		return cumInput;
	}
	
	public String getEmptyPosDate() {
		return emptyPosDate;
	}
	
	public String getHoldPosDays() {
		return holdPosDays;
	}
	
	public String getProfitAndLoss() {
		return profitAndLoss;
	}
	
	public String getProfitAndLossScale() {
		return profitAndLossScale;
	}
	
	public String getStockCode() {
		return stockCode;
	}
	
	public String getStockName() {
		return stockName;
	}

	public String getTradeCost() {
		return tradeCost;
	}
	
	/**
	 * Setters mirror the getters; tradeDate, tradePrice, tradeNum, tradeVolume and getProAndLoss
	 * have no accessors and are set directly.
	 */
	public void setBeginBuyDate(String beginBuyDate) {
		this.beginBuyDate = beginBuyDate;
	}
	
	public void setCumIncome(String cumIncome) {
		this.cumIncome = cumIncome;
	}
	
	public void setCumInput(String cumInput) {
		this.cumInput = cumInput;
	}
	
	public void setEmptyPosDate(String emptyPosDate) {
		this.emptyPosDate = emptyPosDate;
	}
	
	public void setHoldPosDays(String holdPosDays) {
		this.holdPosDays = holdPosDays;
	}
	
	public void setProfitAndLoss(String profitAndLoss) {
		this.profitAndLoss = profitAndLoss;
	}
	
	public void setProfitAndLossScale(String profitAndLossScale) {
		this.profitAndLossScale = profitAndLossScale;
	}
	
	public void setStockCode(String stockCode) {
		this.stockCode = stockCode;
	}
	
	public void setStockName(String stockName) {
		this.stockName = stockName;
	}
	
	public void setTradeCost(String tradeCost) {
		this.tradeCost = tradeCost;
	}
		
}
