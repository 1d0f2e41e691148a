/*
 * Parcels itself as a single string array: values() lists all 36 fields in a fixed order, and the
 * Parcel constructor reads them back by position. The two orders must match exactly; a field added
 * to one and not the other shifts every later value, or throws on a short array.
 */
package com.android.dazhihui.ui.delegate.screen.otc.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One OTC product, passed between the OTC screens as the "product_detail" extra. The redeem
 * list copies the reply's columns into the fieldNNNN members under their column numbers.
 */
public class OtcProductInfo implements Parcelable {
    public String code;
    public String name;
    public String market;
    public String type;
    public String fundCode;
    public String minPurchase;
    public String increment;
    public String term;
    public String rate;
    public String status;
    public String worth;
    public String riskLevel;
    public String buyStartPoint;
    public String date1;
    public String date2;
    public String date3;
    public String date4;
    public String descriptionHead;
    public String descriptionTail;
    public String field2363;
    public String field6002;
    public String field6003;
    public String field1336;
    public String field1043;
    public String field2367;
    public String field2368;
    public String field2369;
    public String field2370;
    public String field2373;
    public String field2352;
    public String field2352Second;
    public String field1250;
    public String field1094;
    public String field2348;
    public String field2353;
    public String field1110;

    /**
     * No-argument constructor that leaves every field null.
     */
    public OtcProductInfo() {
    }

    /**
     * Null fields travel as null entries, since writeStringArray keeps nulls.
     */
    private String[] values() {
        return new String[]{code, name, market, type, fundCode, minPurchase, increment, term, rate,
                status, worth, riskLevel, buyStartPoint, date1, date2, date3, date4, descriptionHead,
                descriptionTail, field2363, field6002, field6003, field1336, field1043, field2367,
                field2368, field2369, field2370, field2373, field2352, field2352Second, field1250,
                field1094, field2348, field2353, field1110};
    }

    protected OtcProductInfo(Parcel in) {
        // i walks the array in the same order values() built it, e.g. v[0] is code, v[19] is
        // field2363 and v[35] is field1110.
        String[] v = in.createStringArray();
        int i = 0;
        code = v[i++]; name = v[i++]; market = v[i++]; type = v[i++]; fundCode = v[i++];
        minPurchase = v[i++]; increment = v[i++]; term = v[i++]; rate = v[i++]; status = v[i++];
        worth = v[i++]; riskLevel = v[i++]; buyStartPoint = v[i++];
        date1 = v[i++]; date2 = v[i++]; date3 = v[i++]; date4 = v[i++];
        descriptionHead = v[i++]; descriptionTail = v[i++];
        field2363 = v[i++]; field6002 = v[i++]; field6003 = v[i++]; field1336 = v[i++];
        field1043 = v[i++]; field2367 = v[i++]; field2368 = v[i++]; field2369 = v[i++];
        field2370 = v[i++]; field2373 = v[i++]; field2352 = v[i++]; field2352Second = v[i++];
        field1250 = v[i++]; field1094 = v[i++]; field2348 = v[i++]; field2353 = v[i++];
        // The last read needs no increment; an array shorter than 36 entries throws here or
        // earlier.
        field1110 = v[i];
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // flags is unused; every field goes out, null or not.
        dest.writeStringArray(values());
    }

    @Override
    public int describeContents() {
        // 0, because the parcel holds only strings and no file descriptors.
        return 0;
    }

    /**
     * Android builds instances through this creator, for example when OtcEntrust reads the
     * "product_detail" extra.
     */
    public static final Creator<OtcProductInfo> CREATOR = new Creator<OtcProductInfo>() {
        @Override
        public OtcProductInfo createFromParcel(Parcel in) {
            return new OtcProductInfo(in);
        }

        @Override
        public OtcProductInfo[] newArray(int size) {
            // A fresh array of size null entries.
            return new OtcProductInfo[size];
        }
    };
}
