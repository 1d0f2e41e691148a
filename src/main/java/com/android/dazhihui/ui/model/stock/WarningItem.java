package com.android.dazhihui.ui.model.stock;

/**
 * One stock's price warning as the warning list shows it: the stock, and the conditions set for it
 * (a price above or below, a day rise or fall, a five-minute rise or fall, a day turnover, in
 * percent for all but the prices). A condition not set is negative.
 */
public class WarningItem {
    public String mWarningCode;
    public String mWarningName;
    public float mOverPrice = -1;
    public float mBelowPrice = -1;
    public float mDayIncrease = -1;
    public float mDayFall = -1;
    public float mDayHandOver = -1;
    public float mfiveMinIncrease = -1;
    public float mfiveMinFall = -1;
    public int mDayIncreaseNum;
    public int mDayFallNum;
    public int mDayHandOverNum;
    public int mDayLandMine;
    /** The decimals of the stock's prices. */
    public int mDecimalNum;
    public int VA;

    /** True when at least one condition is set. */
    public boolean isWarningValid() {
        return mOverPrice >= 0 || mBelowPrice >= 0 || mDayIncrease >= 0 || mDayFall >= 0
                || mDayHandOver >= 0 || mfiveMinIncrease >= 0 || mfiveMinFall >= 0;
    }

    public String getmWarningCode() {
        return mWarningCode;
    }

    public void setmWarningCode(String code) {
        mWarningCode = code;
    }

    public String getmWarningName() {
        return mWarningName;
    }

    public void setmWarningName(String name) {
        mWarningName = name;
    }

    public float getmOverPrice() {
        return mOverPrice;
    }

    public void setmOverPrice(float price) {
        mOverPrice = price;
    }

    public float getmBelowPrice() {
        return mBelowPrice;
    }

    public void setmBelowPrice(float price) {
        mBelowPrice = price;
    }

    public float getmDayIncrease() {
        return mDayIncrease;
    }

    public void setmDayIncrease(float rate) {
        mDayIncrease = rate;
    }

    public float getmDayFall() {
        return mDayFall;
    }

    public void setmDayFall(float rate) {
        mDayFall = rate;
    }

    public float getmDayHandOver() {
        return mDayHandOver;
    }

    public void setmDayHandOver(float rate) {
        mDayHandOver = rate;
    }

    public float getMfiveMinIncrease() {
        return mfiveMinIncrease;
    }

    public void setMfiveMinIncrease(float rate) {
        mfiveMinIncrease = rate;
    }

    public float getMfiveMinFall() {
        return mfiveMinFall;
    }

    public void setMfiveMinFall(float rate) {
        mfiveMinFall = rate;
    }

    public void setmDayIncreaseNum(int num) {
        mDayIncreaseNum = num;
    }

    public void setmDayFallNum(int num) {
        mDayFallNum = num;
    }

    public void setmDayHandOverNum(int num) {
        mDayHandOverNum = num;
    }

    public void setmDayLandMine(int landMine) {
        mDayLandMine = landMine;
    }

    public int getmDecimalNum() {
        return mDecimalNum;
    }

    public void setmDecimalNum(int decimals) {
        mDecimalNum = decimals;
    }

    public void setVA(int va) {
        VA = va;
    }
}
