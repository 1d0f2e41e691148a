/*
 * Bundles six string fields and one boolean flag into a deprecated Parcelable record. The Parcel
 * constructor and writeToParcel mirror each other field by field, and toString prints every field
 * on one line.
 */
package com.drateto.core.request;

import android.os.Parcel;
import android.os.Parcelable;

@Deprecated
public class DataItem implements Parcelable {
    public String status;
    public String time;
    public String number;
    public String price;
    public String tag;
    public String type;
    public boolean boolTag;

    public DataItem() {
    }

    /**
     * The field order here is a contract with writeToParcel. A new field must go in at the same
     * position on both sides, or every later value shifts into the wrong field.
     */
    public DataItem(Parcel in) {
        status = in.readString();
        time = in.readString();
        number = in.readString();
        price = in.readString();
        tag = in.readString();
        type = in.readString();
        // The flag travels as a single byte, 1 for true and 0 for false. Any nonzero byte reads
        // back as true.
        boolTag = in.readByte() != 0;
    }

    public static final Creator<DataItem> CREATOR = new Creator<DataItem>() {
        @Override
        public DataItem createFromParcel(Parcel in) {
            return new DataItem(in);
        }

        @Override
        public DataItem[] newArray(int size) {
            return new DataItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(status);
        dest.writeString(time);
        dest.writeString(number);
        dest.writeString(price);
        dest.writeString(tag);
        dest.writeString(type);
        dest.writeByte((byte) (boolTag ? 1 : 0));
    }

    @Override
    public String toString() {
        return new StringBuilder()
                .append("{")
                .append("status='").append(status).append('\'')
                .append(", time='").append(time).append('\'')
                .append(", number='").append(number).append('\'')
                .append(", price='").append(price).append('\'')
                .append(", tag='").append(tag).append('\'')
                .append(", type='").append(type).append('\'')
                .append(", boolTag=").append(boolTag)
                .append('}')
                .toString();
    }
}
