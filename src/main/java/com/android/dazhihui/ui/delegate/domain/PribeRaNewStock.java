/*
 * Carries one quotation record between Android components through Parcelable. writeToParcel writes
 * thirteen string fields, and the Parcel constructor reads them back in the same order; CREATOR
 * wraps that constructor. countInput, priceInput and isChecked are not parcelled, so a rebuilt
 * copy has them null, null and false.
 */
package com.android.dazhihui.ui.delegate.domain;

import android.os.Parcel;
import android.os.Parcelable;

public class PribeRaNewStock implements Parcelable {
    /**
     * Parcelable
     */
    public static final Parcelable.Creator<PribeRaNewStock> CREATOR = new Parcelable.Creator<PribeRaNewStock>() {

        @Override
        public PribeRaNewStock createFromParcel(Parcel source) {
            return new PribeRaNewStock(source);
        }

        @Override
        public PribeRaNewStock[] newArray(int size) {
            return new PribeRaNewStock[size];
        }
    };
    // 代码
    public String stockCode = "";
    // 名称
    public String stockName = "";
    // 协议价
    public String priceCap = "";
    // 浮动率
    public String priceLimit = "";
    // 份额上限
    public String purchaseCap = "";
    // 份额下限
    public String purchaseLimit = "";
    // 申请报价市场
    public String market = "";
    // 起始日
    public String issueDate = "";
    // 截至日
    public String endDate = "";
    // 申报单位
    public String unit = "";
    // 转让状态
    public String transferStatus = "";
    // 协议转让方式1：固定价格，2：最低价格，3：最高价格
    public String transferType = "";
    // 申报价
    public String purchasePrice = "";
    // 申报单位输入框
    public String countInput;
    // 申报价格输入框
    public String priceInput;
    /**
     * This selection flag, like countInput and priceInput above it, is left out of writeToParcel,
     * so it resets to false after a Parcel round trip.
     */
    public boolean isChecked = false;

    public String getCountInput() {
        return countInput;
    }

    public String getEndDate() {
        return endDate;
    }

    public String getIssueDate() {
        return issueDate;
    }

    public String getMarket() {
        return market;
    }

    public String getPriceCap() {
        return priceCap;
    }

    public String getPriceInput() {
        return priceInput;
    }

    public String getPriceLimit() {
        return priceLimit;
    }

    public String getPurchaseCap() {
        return purchaseCap;
    }

    public String getPurchaseLimit() {
        return purchaseLimit;
    }

    public String getPurchasePrice() {
        return purchasePrice;
    }

    public String getStockCode() {
        return stockCode;
    }

    public String getStockName() {
        return stockName;
    }

    public String getTransferStatus() {
        return transferStatus;
    }

    public String getTransferType() {
        return transferType;
    }

    public String getUnit() {
        return unit;
    }

    public boolean isChecked() {
        return isChecked;
    }

    public void setChecked(boolean isChecked) {
        this.isChecked = isChecked;
    }

    public void setCountInput(String countInput) {
        this.countInput = countInput;
    }

    public void setEndDate(String endDate) {
        this.endDate = endDate;
    }

    public void setIssueDate(String issueDate) {
        this.issueDate = issueDate;
    }

    public void setMarket(String market) {
        this.market = market;
    }

    public void setPriceCap(String priceCap) {
        this.priceCap = priceCap;
    }

    public void setPriceInput(String priceInput) {
        this.priceInput = priceInput;
    }

    public void setPriceLimit(String priceLimit) {
        this.priceLimit = priceLimit;
    }

    public void setPurchaseCap(String purchaseCap) {
        this.purchaseCap = purchaseCap;
    }

    public void setPurchaseLimit(String purchaseLimit) {
        this.purchaseLimit = purchaseLimit;
    }

    public void setPurchasePrice(String purchasePrice) {
        this.purchasePrice = purchasePrice;
    }

    public void setStockCode(String stockCode) {
        this.stockCode = stockCode;
    }

    public void setStockName(String stockName) {
        this.stockName = stockName;
    }

    public void setTransferStatus(String transferStatus) {
        this.transferStatus = transferStatus;
    }

    public void setTransferType(String transferType) {
        this.transferType = transferType;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the written contents include no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.stockCode);
        dest.writeString(this.stockName);
        dest.writeString(this.priceCap);
        dest.writeString(this.priceLimit);
        dest.writeString(this.purchaseCap);
        dest.writeString(this.purchaseLimit);
        dest.writeString(this.market);
        dest.writeString(this.issueDate);
        dest.writeString(this.unit);
        dest.writeString(this.transferStatus);
        dest.writeString(this.transferType);
        dest.writeString(this.purchasePrice);
        dest.writeString(this.endDate);
    }

    /**
     * Reads in exactly the write order above. Field initializers run before this body, so a field
     * that was written as null comes back null and replaces its empty-string default.
     */
    public PribeRaNewStock(Parcel source) {
        this.stockCode = source.readString();
        this.stockName = source.readString();
        this.priceCap = source.readString();
        this.priceLimit = source.readString();
        this.purchaseCap = source.readString();
        this.purchaseLimit = source.readString();
        this.market = source.readString();
        this.issueDate = source.readString();
        this.unit = source.readString();
        this.transferStatus = source.readString();
        this.transferType = source.readString();
        this.purchasePrice = source.readString();
        this.endDate = source.readString();
    }

    /**
     * Leaves every parcelled field as the empty string and the two input fields null.
     */
    public PribeRaNewStock() {
    }

}
