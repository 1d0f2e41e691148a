package com.android.dazhihui.ui.delegate.screen.galvilia;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One document of an e-sign reply (field 1867, four fields a document): its name, the content
 * sent back when it is signed (1868), its page url and its type (0 sign by request, 1 open the
 * page, 5 open the url outside).
 */
public class SignDomin implements Parcelable {
    public final String name;
    public final String content;
    public final String url;
    public final String type;

    public SignDomin(String name, String content, String url, String type) {
        this.name = name;
        this.content = content;
        this.url = url;
        this.type = type;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringArray(new String[]{name, content, url, type});
    }

    public static final Creator<SignDomin> CREATOR = new Creator<SignDomin>() {
        @Override
        public SignDomin createFromParcel(Parcel in) {
            String[] s = in.createStringArray();
            return new SignDomin(s[0], s[1], s[2], s[3]);
        }

        @Override
        public SignDomin[] newArray(int size) {
            return new SignDomin[size];
        }
    };
}
