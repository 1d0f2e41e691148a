/*
 * Carries one periodic investment plan as a Parcelable of twenty-four string fields, so a plan can
 * be put in a Bundle and read back on another screen. writeToParcel writes the fields in
 * declaration order, and CREATOR reads them back in that same order. The two lists must stay
 * aligned: a Parcel holds no field names, so any shift moves every later value into the wrong
 * field.
 */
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
    public String investment;
    public String investedAmount;
    public String startDate;
    public String serialNo;
    public String ksrq;
    public String mjzds;
    public String tzrq;
    public String tzfe;
    public String wjcs;
    public String ylfs;
    public String zhzfe;
    /**
     * Any new field must be added at the same position in both writeToParcel and createFromParcel.
     */
    public String fscs;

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
            model.investment = in.readString();
            model.investedAmount = in.readString();
            model.startDate = in.readString();
            model.serialNo = in.readString();
            model.ksrq = in.readString();
            model.mjzds = in.readString();
            model.tzrq = in.readString();
            model.tzfe = in.readString();
            model.wjcs = in.readString();
            model.ylfs = in.readString();
            model.zhzfe = in.readString();
            model.fscs = in.readString();
            return model;
        }

        @Override
        public FundAutoModel[] newArray(int size) {
            return new FundAutoModel[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Unset fields are allowed, because writeString and readString carry null through and an
        // unset field comes back null.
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
        dest.writeString(investment);
        dest.writeString(investedAmount);
        dest.writeString(startDate);
        dest.writeString(serialNo);
        dest.writeString(ksrq);
        dest.writeString(mjzds);
        dest.writeString(tzrq);
        dest.writeString(tzfe);
        dest.writeString(wjcs);
        dest.writeString(ylfs);
        dest.writeString(zhzfe);
        dest.writeString(fscs);
    }
}
