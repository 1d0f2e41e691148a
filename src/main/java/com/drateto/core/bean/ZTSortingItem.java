/*
 * Holds one row of a sorted quote list as plain string fields plus a list of strings, and moves it
 * between Android components through Parcel. writeToParcel and the Parcel constructor form a pair:
 * each writes or reads the same twelve values in the same order. A field added, removed or moved
 * in one must be mirrored in the other, or every later value is read into the wrong field.
 */
package com.drateto.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class ZTSortingItem implements Parcelable {

    public String ztDatetime; //涨停时间
    public String code;       //"600489",
    public String name;       //"中金黄金",
    public String datetime;   //": "0930",
    public String market;     //": "SHA",
    public String subtype;    //": "-",
    public String lastPrice;  //": "17.2700",
    public String preClosePrice; //": "15.7000",
    public String changeRate;   //": "10.0000",
    public List<String> buyVolumes; // 5档买盘挂单
    public String su;	// 封单量
    public String bu;   // 开板次数

    public ZTSortingItem() {
        super();
    }

    /**
     * Reads fields strictly in the order writeToParcel wrote them; buyVolumes comes back as a new
     * ArrayList, or as null when a null list was written.
     */
    public ZTSortingItem(Parcel in) {
        ztDatetime = in.readString();
        code = in.readString();
        name = in.readString();
        datetime = in.readString();
        market = in.readString();
        subtype = in.readString();
        lastPrice = in.readString();
        preClosePrice = in.readString();
        changeRate = in.readString();
        buyVolumes = in.createStringArrayList();
        su = in.readString();
        bu = in.readString();
    }

    /**
     * Required by the Parcelable contract; the framework looks it up by the name CREATOR, so it
     * must stay public static final.
     */
    public static final Creator<ZTSortingItem> CREATOR = new Creator<ZTSortingItem>() {
        @Override
        public ZTSortingItem createFromParcel(Parcel in) {
            return new ZTSortingItem(in);
        }

        @Override
        public ZTSortingItem[] newArray(int size) {
            return new ZTSortingItem[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(ztDatetime);
        dest.writeString(code);
        dest.writeString(name);
        dest.writeString(datetime);
        dest.writeString(market);
        dest.writeString(subtype);
        dest.writeString(lastPrice);
        dest.writeString(preClosePrice);
        dest.writeString(changeRate);
        // writeStringList records the list length (or a null marker) before the items, which
        // createStringArrayList in the constructor depends on.
        dest.writeStringList(buyVolumes);
        dest.writeString(su);
        dest.writeString(bu);
    }

    /**
     * Debug text only; a null field prints as the word null.
     */
    @Override
    public String toString() {
        return "ZTSortingItem{" +
                "ztDatetime='" + ztDatetime + '\'' +
                ", code='" + code + '\'' +
                ", name='" + name + '\'' +
                ", datetime='" + datetime + '\'' +
                ", market='" + market + '\'' +
                ", subtype='" + subtype + '\'' +
                ", lastPrice='" + lastPrice + '\'' +
                ", preClosePrice='" + preClosePrice + '\'' +
                ", changeRate='" + changeRate + '\'' +
                ", buyVolumes=" + buyVolumes +
                ", su='" + su + '\'' +
                ", bu='" + bu + '\'' +
                '}';
    }
}
