/*
 * Two constant tables that map display labels to codes, built by DensityUtil.toMap from label/code
 * pairs, plus a reverse lookup from an account-type code to its label.
 */
package app.bond.dealobject;

import android.util.Pair;

import java.util.Map;

import app.format.DensityUtil;

public interface DealTypeTable {
    /**
     * Keys are labels and values are codes. DealerSearchDialog fills its type spinner from these
     * keys.
     */
    Map<String, String> accountTypes = DensityUtil.toMap(new Pair[]{new Pair("自营", "1"),
            new Pair("资管", "2"),
            new Pair("机构经纪", "3"),
            new Pair("个人经纪", "4")});
    /**
     * The codes are not contiguous: "1" is followed by "101" through "106".
     */
    Map<String, String> investorTypes = DensityUtil.toMap(new Pair[]{new Pair("个人投资者", "1"),
            new Pair("交易所"
                    , "101"),
            new Pair("会员", "102"),
            new Pair("机构投资者", "103"),
            new Pair("自营交易", "104"),
            new Pair("流动性服务提供商", "105"),
            new Pair("结算公司", "106")});

    /** The accountTypes label of a code ("3" gives "机构经纪"); "" for an unknown code. */
    static String accountTypeName(String code) {
        // The lookup scans the entries one by one and compares values, so it returns the label of
        // the first entry whose code matches.
        for (Map.Entry<String, String> entry : accountTypes.entrySet()) {
            if (entry.getValue().equals(code)) {
                return entry.getKey();
            }
        }
        return "";
    }
}
