/*
 * Carries one deduction record of a plan as a Parcelable of six strings. They are written and read
 * back in the same fixed order (date, time, amount, status, serialNo, remark), so a record can go
 * into a Bundle for the detail screen.
 */
package com.android.dazhihui.ui.delegate.screen.fundauto;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One deduction record of a fund investment plan, passed to the record detail screen ("data").
 */
public class FundAutoRecordModel implements Parcelable {
    public String date;
    public String time;
    public String amount;
    public String status;
    public String serialNo;
    public String remark;

    public static final Creator<FundAutoRecordModel> CREATOR = new Creator<FundAutoRecordModel>() {
        @Override
        public FundAutoRecordModel createFromParcel(Parcel in) {
            // The reads must mirror writeToParcel in order; reordering either side swaps values,
            // for example date and time.
            FundAutoRecordModel model = new FundAutoRecordModel();
            model.date = in.readString();
            model.time = in.readString();
            model.amount = in.readString();
            model.status = in.readString();
            model.serialNo = in.readString();
            model.remark = in.readString();
            return model;
        }

        @Override
        public FundAutoRecordModel[] newArray(int size) {
            return new FundAutoRecordModel[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(date);
        dest.writeString(time);
        dest.writeString(amount);
        dest.writeString(status);
        dest.writeString(serialNo);
        dest.writeString(remark);
    }
}
