/*
 * Holds one new-stock record as string fields, covering the purchase, payment, allotment and
 * winning-lot details, with getters and setters over public fields. No field is parsed or checked,
 * so prices, amounts, dates and counts stay text, and unset fields stay null.
 */
package com.android.dazhihui.ui.delegate.domain;

/**
 * Because every value is a String, callers must convert the values themselves; for example,
 * buyPrice and buyNum have to be parsed before they can be multiplied into an amount.
 */
public class NewStockData {
    public String stockCode; // 股票代码
    public String stockName; // 名称
    public String needPay; // 缴款金额
    public String buyTime; // 买入时间
    public String buyPrice; // 买入价格
    public String buyNum; // 买入数量
    public String canUseMoney; // 账户余额
    public String zqDate; // 中签日期
    public String zqNum; // 中签数量
    public String phNum; // 申购数量
    public String phTime; // 配号时间
    public String phBegin; // 配号区间
    public String newStockTip; // 有新股申购提醒
    /**
     * Holds the text "true" or "false" rather than a boolean, so a check must compare strings; any
     * other text, or null, matches neither.
     */
    public String isTradeDay; // 是否交易日：true交易日，false非交易日

    public String getBuyNum() {
        return buyNum;
    }

    public String getBuyPrice() {
        return buyPrice;
    }

    public String getBuyTime() {
        return buyTime;
    }

    public String getCanUseMoney() {
        return canUseMoney;
    }

    public String getIsTradeDay() {
        return isTradeDay;
    }

    public String getNeedPay() {
        return needPay;
    }

    /**
     * Like the other fields, newStockTip is only stored and returned; nothing here decides when a
     * reminder is shown.
     */
    public String getNewStockTip() {
        return newStockTip;
    }

    public String getPhBegin() {
        return phBegin;
    }

    public String getPhNum() {
        return phNum;
    }

    public String getPhTime() {
        return phTime;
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

    public void setBuyNum(String buyNum) {
        this.buyNum = buyNum;
    }

    public void setBuyPrice(String buyPrice) {
        this.buyPrice = buyPrice;
    }

    public void setBuyTime(String buyTime) {
        this.buyTime = buyTime;
    }

    public void setCanUseMoney(String canUseMoney) {
        this.canUseMoney = canUseMoney;
    }

    public void setIsTradeDay(String isTradeDay) {
        this.isTradeDay = isTradeDay;
    }

    public void setNeedPay(String needPay) {
        this.needPay = needPay;
    }

    public void setNewStockTip(String newStockTip) {
        this.newStockTip = newStockTip;
    }

    public void setPhBegin(String phBegin) {
        this.phBegin = phBegin;
    }

    public void setPhNum(String phNum) {
        this.phNum = phNum;
    }

    public void setPhTime(String phTime) {
        this.phTime = phTime;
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

}
