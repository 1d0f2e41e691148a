/*
 * Carries a filter choice as a bond type, a selected id and a title, and can be written into and
 * rebuilt from an Android Parcel. writeToParcel writes two ints and then a string, and the Parcel
 * constructor reads them back in that same order.
 */
package com.android.dazhihui.ui.widget.stockchart.bond.entities;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;

public class BondFilterEntity implements Parcelable {

    /**
     * The reads must stay in the same order and use the same types as the writes in writeToParcel,
     * or the fields will come back mixed up.
     */
    public BondFilterEntity(Parcel in) {
        bondType = in.readInt();
        selId = in.readInt();
        title = in.readString();
    }

    /**
     * Parcelable uses this factory to rebuild objects and arrays when unmarshalling.
     */
    public static final Creator<BondFilterEntity> CREATOR = new Creator<BondFilterEntity>() {
        @Override
        public BondFilterEntity createFromParcel(Parcel in) {
            return new BondFilterEntity(in);
        }

        @Override
        public BondFilterEntity[] newArray(int size) {
            return new BondFilterEntity[size];
        }
    };

    public BondFilterEntity(int bondType, int selId, String title) {
        this.bondType = bondType;
        this.selId = selId;
        this.title = title;
    }

    @Override
    public int describeContents() {
        // Returning 0 declares that the object holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(@NonNull Parcel dest, int flags) {
        dest.writeInt(bondType);
        dest.writeInt(selId);
        dest.writeString(title);
    }

    public int bondType;
    public int selId;
    public String title;

    public int getBondType() {
        return bondType;
    }

    public int getSelId() {
        return selId;
    }

    public String getTitle() {
        return title;
    }

    public void setBondType(int bondType) {
        this.bondType = bondType;
    }

    public void setSelId(int selId) {
        this.selId = selId;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
