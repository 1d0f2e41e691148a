package com.android.dazhihui.ui.delegate.screen.fundauto;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One periodic fund investment plan, passed between the plan screens in a Bundle ("data").
 */
public class FundAutoModel implements Parcelable {
    public String entrustNo;
    public String contractNo;
    public String fundCode;
    public String fundName;
    public String fundCompanyCode;
    public String amount;
    public String periodUnit;
    public String dayText;
    public String conditionName;
    public String maxAmount;
    public String maxCount;
    public String endDate;

    public static final Creator<FundAutoModel> CREATOR = new Creator<FundAutoModel>() {
        @Override
        public FundAutoModel createFromParcel(Parcel in) {
            FundAutoModel model = new FundAutoModel();
            model.entrustNo = in.readString();
            model.contractNo = in.readString();
            model.fundCode = in.readString();
            model.fundName = in.readString();
            model.fundCompanyCode = in.readString();
            model.amount = in.readString();
            model.periodUnit = in.readString();
            model.dayText = in.readString();
            model.conditionName = in.readString();
            model.maxAmount = in.readString();
            model.maxCount = in.readString();
            model.endDate = in.readString();
            return model;
        }

        @Override
        public FundAutoModel[] newArray(int size) {
            return new FundAutoModel[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(entrustNo);
        dest.writeString(contractNo);
        dest.writeString(fundCode);
        dest.writeString(fundName);
        dest.writeString(fundCompanyCode);
        dest.writeString(amount);
        dest.writeString(periodUnit);
        dest.writeString(dayText);
        dest.writeString(conditionName);
        dest.writeString(maxAmount);
        dest.writeString(maxCount);
        dest.writeString(endDate);
    }
}
