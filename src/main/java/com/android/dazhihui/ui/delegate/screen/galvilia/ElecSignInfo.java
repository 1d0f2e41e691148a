package com.android.dazhihui.ui.delegate.screen.galvilia;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

/**
 * An e-sign reply (12376/12382/12796) as the sign screens read it: the fund code (1090), the fund
 * company (1115), the call argument sent back as 1800, the account (1864), the sign type (1819),
 * the protocol url (1021), the prompt (1865), the raw document list (1867) and its documents.
 */
public class ElecSignInfo implements Parcelable {
    public final String fundCode;
    public final String fundCompany;
    public final String callArg;
    public final String accountNum;
    public final String signType;
    public final String protocolUrl;
    public final String promptText;
    public final String document;
    public final ArrayList<SignDomin> signList;
    // the names the sign screens read the same fields under
    public final String productCode;
    public final String clientNum;
    public final String fileName;
    public final String accountType;

    public ElecSignInfo(String fundCode, String fundCompany, String callArg, String accountNum, String signType,
                        String protocolUrl, String promptText, String document, ArrayList<SignDomin> signList) {
        this.fundCode = productCode = fundCode;
        this.fundCompany = clientNum = fundCompany;
        this.callArg = fileName = callArg;
        this.accountNum = accountNum;
        this.signType = signType;
        this.protocolUrl = accountType = protocolUrl;
        this.promptText = promptText;
        this.document = document;
        this.signList = signList;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeStringArray(new String[]{fundCode, fundCompany, callArg, accountNum, signType, protocolUrl, promptText, document});
        dest.writeTypedList(signList);
    }

    public static final Creator<ElecSignInfo> CREATOR = new Creator<ElecSignInfo>() {
        @Override
        public ElecSignInfo createFromParcel(Parcel in) {
            String[] s = in.createStringArray();
            return new ElecSignInfo(s[0], s[1], s[2], s[3], s[4], s[5], s[6], s[7], in.createTypedArrayList(SignDomin.CREATOR));
        }

        @Override
        public ElecSignInfo[] newArray(int size) {
            return new ElecSignInfo[size];
        }
    };
}
