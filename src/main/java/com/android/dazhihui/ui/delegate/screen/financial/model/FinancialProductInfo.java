/*
 * Carries one financial product's seventeen text fields between screens as a Parcelable.
 * writeToParcel packs all fields into a single string array in a fixed order, and the Parcel
 * constructor unpacks them by position. The two orders must therefore stay identical, and a new
 * field has to be added at the same place in both.
 */
package com.android.dazhihui.ui.delegate.screen.financial.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One financial product row of a trade reply, passed to the detail page as the "product_detail"
 * extra. The list page reads code/name, the detail and menu pages productCode/productName: both
 * pairs hold the same reply columns.
 */
public class FinancialProductInfo implements Parcelable {
    public String code;
    public String name;
    public String productCode;
    public String productName;
    public String yearIncome;
    public String yearRate;
    public String netWorth;
    public String minAmount;
    public String buyStartPoint;
    public String level;
    public String riskLevel;
    public String status;
    public String term;
    public String saleStartDate;
    public String productEndDate;
    public String subscribeEndDate;
    public String investEndDate;

    public FinancialProductInfo() {
    }

    protected FinancialProductInfo(Parcel in) {
        // The array is read back whole, with i stepping through it; status, for example, sits at
        // index 11, so a field inserted earlier shifts every later one.
        String[] v = in.createStringArray();
        int i = 0;
        code = v[i++]; name = v[i++]; productCode = v[i++]; productName = v[i++];
        yearIncome = v[i++]; yearRate = v[i++]; netWorth = v[i++]; minAmount = v[i++];
        buyStartPoint = v[i++]; level = v[i++]; riskLevel = v[i++]; status = v[i++]; term = v[i++];
        saleStartDate = v[i++]; productEndDate = v[i++]; subscribeEndDate = v[i++];
        investEndDate = v[i];
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Null fields are written as null array elements and come back as null.
        dest.writeStringArray(new String[]{code, name, productCode, productName, yearIncome, yearRate,
                netWorth, minAmount, buyStartPoint, level, riskLevel, status, term, saleStartDate,
                productEndDate, subscribeEndDate, investEndDate});
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so 0 is returned.
        return 0;
    }

    /**
     * Android uses this to rebuild the object, e.g. for getParcelableExtra in FinancialEntrust.
     */
    public static final Creator<FinancialProductInfo> CREATOR = new Creator<FinancialProductInfo>() {
        @Override
        public FinancialProductInfo createFromParcel(Parcel in) {
            return new FinancialProductInfo(in);
        }

        @Override
        public FinancialProductInfo[] newArray(int size) {
            return new FinancialProductInfo[size];
        }
    };
}
