package app.quote.parse;

import android.text.TextUtils;

import com.drateto.core.BrokerInfoItem;
import com.drateto.core.OrderQuantityItem;
import com.drateto.core.QuoteItem;
import com.drateto.util.Base93;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.trade.args.CommonHelper;
import app.format.DensityUtil;
import app.cache2.QuoteExtra;
import app.cache2.TradingHours;
import app.cache2.TradingSession;
import app.quote.kline.DecimalUtils;
import app.quote.kline.StockUtils;
import app.quote.core.model.QuoteRecord;

public class QuoteParser2 {

    public static final String[] fieldKeys = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14",
            "15", "16", "17", "18", "19", "20", "21", "22", "23", "24", "25", "26", "27", "28", "29", "30", "31", "32",
            "33", "34", "35", "36", "37", "38", "100", "101", "102", "103", "104", "", "", "", "", "",
            "", "111", "", "", "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "51", "", "", "", "", "", "", "", "", "", "",
            "", "atoq", "", "", "", "cc", "", "mref", "", "", "lyref", "bqul", "squl", "mbqul",
            "msqul", "status", "", "abqul", "asqul"};
    public static final String[] extraKeys = {"39","40","41","42","43","44","45","46","47","48","49","50","51","52","53","54","55","56","57","58","59","60","61"};
    public static final int[] indexSequence = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25,
            26, 27, 28, 29, 30, 31, 32, 33, 34, 35, 36, 37, 38, 39, 40, 41, 42, 43, 44, 45, 46, 47, 48, 49, 50, 51, 52, 53, 54, 55,
            56, 57, 58, 59, 60, 61, 62, 63};

    public static void parseQuotes(int[] types, ArrayList<QuoteItem> list, String str) {
        if (TextUtils.isEmpty(str)) return;
        if (types == null || types.length == 0) return;
        boolean match = DensityUtil.isIndexMode(types);

        String[] ss = str.split(SeparatorConstants.SEPARATOR_3);
        for (String s2 : ss) {
            QuoteItem item = new QuoteItem();
            ConcurrentHashMap<String, String> extraMap = item.c();
            String[] pairs = s2.split(SeparatorConstants.SEPARATOR_1);
            int iVal;
            if (pairs.length > 0) {
                String[] values = pairs[0].split(SeparatorConstants.SEPARATOR_2);
                if (match) {
                    if (fieldKeys.length > values.length) {
                        iVal = values.length;
                    } else {
                        iVal = fieldKeys.length;
                    }
                } else if (values.length > types.length) {
                    iVal = types.length;
                } else {
                    iVal = values.length;
                }
                for (int i = 0; i < iVal; i++) {
                    if (!match && (types[i] < 0 || types[i] >= fieldKeys.length)) {
                        continue;
                    }
                    applyValue(fieldKeys[match ? i : types[i]], item, values[i], extraMap);
                }
                QuoteParser.trimLevels(item);
                computeChanges(item);
                formatFields(item);
                normalizeMarket(item);
            }
            if (pairs.length > 1) {
                item.Y1 = pairs[1];
            }
            list.add(item);
        }
    }

    public static void formatFields(QuoteItem item) {
        if (item == null) {
            return;
        }
        try {
            item.a();
            if ("1311".equals(item.d)) {
                if (item.q != null) {
                    float rate = DecimalUtils.parseFloatSafe(item.i) * 100.0f;
                    String strVal = String.valueOf(rate);
                    double dVal = DecimalUtils.parseDoubleSafe(strVal);
                    item.Y2 = DecimalUtils.roundToScale(dVal, 99);
                }
            }

            item.h0 = DecimalUtils.roundByRuleSet(item.s, item.c_4, item.d);
            item.i0 = DecimalUtils.roundByRuleSet(item.t, item.c_4, item.d);
            item.j0 = DecimalUtils.roundByRuleSet(item.u, item.c_4, item.d);
            item.o0 = DecimalUtils.roundByRuleSet(item.y, item.c_4, item.d);
            item.r0 = DecimalUtils.roundByRuleSet(item.z, item.c_4, item.d);
            item.s0 = DecimalUtils.roundByRuleSet(item.A, item.c_4, item.d);
            item.y0 = DecimalUtils.padDecimals(item.D, 2);
            item.t0 = DecimalUtils.scaleByFactor(item.E, item.c_4, item.d);
            item.u0 = DecimalUtils.scaleByFactor(item.F, item.c_4, item.d);
            item.l0 = DecimalUtils.scaleByFactor(item.G, item.c_4, item.d);
            item.m0 = DecimalUtils.scaleByFactor(item.O, item.c_4, item.d);
            item.p2 = DecimalUtils.scaleByFactor(item.P, item.c_4, item.d);
            item.N1 = DecimalUtils.roundByRuleSet(item.J, item.c_4, item.d);
            item.P1 = DecimalUtils.roundByRuleSet(item.K, item.c_4, item.d);
            item.O1 = DecimalUtils.roundByRuleSet(item.L, item.c_4, item.d);
            item.T1 = DecimalUtils.scaleByFactor(item.M, item.c_4, item.d);
            item.W1 = DecimalUtils.scaleByFactor(item.N, item.c_4, item.d);
            item.Z1 = DecimalUtils.roundByRuleSet(item.Y, item.c_4, item.d);
            item.a2 = DecimalUtils.roundByRuleSet(item.Z, item.c_4, item.d);
            item.D2 = DecimalUtils.roundByRuleSet(item.D2, item.c_4, item.d);
            item.B2 = DecimalUtils.formatDoubleScale(item.B2, DecimalUtils.getScaleDigits(item.c_4, item.d));
            item.A3 = DecimalUtils.scaleByFactor(item.T, item.c_4, item.d);
            item.C3 = DecimalUtils.scaleByFactor(item.U, item.c_4, item.d);
            item.w3 = DecimalUtils.scaleByFactor(item.V, item.c_4, item.d);
            item.D3 = DecimalUtils.scaleByFactor(item.W, item.c_4, item.d);
            item.E3 = DecimalUtils.scaleByFactor(item.X, item.c_4, item.d);
            item.a1 = DecimalUtils.roundByRuleSet(item.c0.get("51"), item.c_4, item.d);
            item.b1 = DecimalUtils.roundByRuleSet(item.c0.get("52"), item.c_4, item.d);
            item.c1 = DecimalUtils.roundByRuleSet(item.c0.get("53"), item.c_4, item.R0);
            item.d1 = DecimalUtils.roundByRuleSet(item.c0.get("54"), item.c_4, item.R0);
            if (!TextUtils.isEmpty(item.Z2) && !TextUtils.isEmpty(item.R0)) {
                item.T0 = DecimalUtils.roundWithRules(item.c0.get("44"), item.c_4, item.d, item.R0);
            }
            item.d();
        } catch (Exception e) {
        }
    }

    public static void computeChanges(QuoteItem item) {
        if (item == null) return;
        long lVal;
        if (StockUtils.isOptionSecurity(item.a, item.d)) {
            item.k0 = item.c0.get("51");
            if (isZero(item.r)) {
                item.e = null;
                item.o = "!";
                item.q = null;
                item.p = null;
            } else if (!isZero(item.k0)) {
                lVal = Long.parseLong(item.r) -  Long.parseLong(item.k0);
                if (lVal == 0) {
                    item.o = "=";
                    item.q = "0";
                } else {
                    if (lVal > 0) {
                        item.o = "+";
                    } else {
                        item.o = "-";
                    }
                    item.q = Long.toString(lVal);
                    if (lVal > 0) {
                        item.q = CommonHelper.newBuilder("").append(item.q).toString();
                    }
                }
                double value = DecimalUtils.parseDoubleSafe(item.q) / DecimalUtils.parseDoubleSafe(item.k0) * 100;
                if (value < 0) {
                    value *= -1;
                }
                item.p = DecimalUtils.padDecimals(Double.toString(value), 2);
            } else {
                item.a1 = null;
                item.o = "=";
                item.q = null;
                item.p = null;
            }

        } else {
            item.b();
            item.k0 = item.v;
        }
        if (!TextUtils.isEmpty(item.a) && item.a.endsWith("")) {
            item.w0 = item.a(item.x1, item.r, item.v);
        }
        item.z0 = item.a(item.H0, item.r, item.v, 2);
        item.A0 = item.a(item.Q1, item.r, item.v, 2);
        item.b0 = item.a(item.D, item.r, item.v, 2);
        item.v0 = item.a(item.C0, item.r, item.v);
        item.x0 = item.a(item.D0, item.r, item.v);
        if (!TextUtils.isEmpty(item.a) && item.a.endsWith("")) {
            double value;
            if ((true != isZero(item.G)) && (true != isZero(item.D0))) {
                value = Double.parseDouble(item.G) / Double.parseDouble(item.D0) * 100;
                item.n0 = DecimalUtils.padDecimals(Double.toString(value), 2);
            } else {
                item.n0 = null;
            }
            if (true != isZero(item.v)) {
                if (item.s != null && item.t != null && item.v != null
                        && !item.s.equals("") && !item.t.equals("") && !item.v.equals("")) {
                    double high = Double.parseDouble(item.s);
                    double low = Double.parseDouble(item.t);
                    double preClose = Double.parseDouble(item.v);

                    double diff = high - low;

                    if (diff != 0) {
                        value = Math.abs(diff) / preClose * 100;
                        item.G0 = DecimalUtils.padDecimals(Double.toString(value), 2);
                    } else {
                        item.G0 = null;
                    }
                } else {
                    item.G0 = null;
                }
            } else {
                item.G0 = null;
            }
            double valA = 0f;
            if (item.H != null) {
                for (int i = 0; i < item.H.size(); i++) {
                    valA += Double.parseDouble(item.H.get(i));
                }
            }
            double valB = 0f;
            if (item.I != null) {
                for (int i = 0; i < item.I.size(); i++) {
                    valB += Double.parseDouble(item.I.get(i));
                }
            }
            double result = valA + valB;
            if (item.H == null && item.I == null) {
                item.l1 = null;
            } else if (result == 0) {
                item.l1 = null;
            } else {
                value = (valA - valB) / (valA + valB) * 100;
                item.l1 = "" + DecimalUtils.truncateDecimals(Double.toString(value), 2);
            }
        } else {
            item.n0 = DecimalUtils.padDecimals(item.n0, 2);
            item.G0 = DecimalUtils.padDecimals(item.G0, 2);
            item.l1 = DecimalUtils.padDecimals(item.l1, 2);
        }

        item.Z3 = item.a(item.r, item.c0.get("mref"));
        item.a4 = item.a(item.r, item.c0.get(""));
        item.b4 = item.a(item.r, item.c0.get(""));
        item.c4 = item.a(item.r, item.c0.get("lyref"));
        item.d();
    }

    public static int decimalScale(String code, String typeCode) {
        TradingSession session = TradingHours.getTradingSession(code);
        int power = 0;
        if (session != null) {
            power = session.power;
        }
        session = CommonHelper.lookupConcatenated(code, typeCode);
        if (session != null && session.power != 0) {
            power = session.power;
        }
        return (int) Math.pow(10, power);
    }

    // Runs the per-column conversions over the extra rows; every row yields an empty QuoteExtra.
    public static ArrayList<QuoteExtra> buildRecords(int[] types, ArrayList<QuoteItem> list) {
        if (list == null || list.isEmpty() || types == null || types.length == 0) {
            return null;
        }
        ArrayList<QuoteExtra> result = new ArrayList<>();
        boolean match = DensityUtil.isIndexMode(types);
        for (int i = 0; i < list.size(); i++) {
            QuoteItem item = list.get(i);
            String group = item.Y1;
            if (TextUtils.isEmpty(group)) {
                result.add(new QuoteExtra());
                continue;
            }
            String[] rows = group.split(SeparatorConstants.SEPARATOR_3);
            for (String row : rows) {
                QuoteExtra extra = new QuoteExtra();
                String[] parts = row.split(SeparatorConstants.SEPARATOR_2, -1);
                int len = match ? indexSequence.length : types.length;

                for (int j = 0; j < len; j++) {
                    String value = parts[j];
                    String market = item.c_4;
                    String typeCode = item.d;
                    int type = match ? j : types[j];
                    switch (type) {
                        case 3: case 4: case 7: case 8: case 11: case 12: case 15: case 16:
                            if (!TextUtils.isEmpty(market) && !TextUtils.isEmpty(typeCode)) {
                                DecimalUtils.scaleByFactor(value, market, typeCode);
                            }
                            break;
                        case 23: case 24: case 45: case 46: case 49:
                            parseJsonArray(value);
                            break;
                        case 48: case 61: case 62: case 63:
                            DecimalUtils.formatPercent(value);
                            break;
                        default:
                            break;
                    }
                }

                result.add(extra);
            }
        }
        return result.size() == 0 ? null : result;
    }

    public static String[] parseJsonArray(String raw) {
        try {
            JSONArray arr = new JSONArray(raw);
            String[] out = new String[arr.length()];
            for (int i = 0; i < arr.length(); i++) {
                out[i] = arr.get(i).toString();
            }
            return out;
        } catch (JSONException e) {
            return null;
        }
    }

    public static void computeRemainingDays(QuoteItem item) {
        long millis = System.currentTimeMillis();
        long target ;
        try {
            target = new SimpleDateFormat("").parse(item.V0).getTime();
        }catch (Exception e){
            return;
        }
        float days = (target - millis) / (1000 * 60 * 60 * 24f);
        item.k1 = String.valueOf((int) Math.ceil(days));
    }

    public static void normalizeMarket(QuoteItem item) {
        if ((item != null && item.a != null && item.a.contains(""))
                && item != null && item.d != null && item.d.equals("1400")) {
            item.l0 = "";
        }
    }

    public static void putSafe(ConcurrentHashMap<String, String> map, String key, String val) {
        if (key == null) return;
        map.put(key, val == null ? "" : val);
    }

    public static void parseBrokers(ArrayList<BrokerInfoItem> list, String str) {
        String[] brokerParts = str.split(SeparatorConstants.SEPARATOR_4);
        for (int i = 0; i < brokerParts.length; i++) {
            String[] groups = brokerParts[i].split(SeparatorConstants.SEPARATOR_3);
            for (String grp : groups) {
                String[] fields = grp.split(SeparatorConstants.SEPARATOR_2);
                BrokerInfoItem b = new BrokerInfoItem();
                if (fields.length == 3) {
                    b.a = fields[0];
                    b.b   = fields[1];
                    b.c = fields[2];
                    b.d = i;
                } else if (fields.length > 0) {
                    b.a = fields[0];
                    b.d = i;
                }
                list.add(b);
            }
        }
    }

    public static String parseFlag(String val) {
        if (!TextUtils.isEmpty(val)) {
            if (val.contains("")) {
                return "";
            } else if (val.contains("")) {
                return "";
            }
        }
        return null;
    }

    public static boolean isZero(String s) {
        return DecimalUtils.parseFloatSafe(s) == 0.0F;
    }

    public static void applyIndexedValue(int index, QuoteItem item, String val) {
        ConcurrentHashMap<String, String> fields = item.c();
        switch (index) {
            case 0:
                item.O0 = val;
                item.Z2 = parseFlag(val);
                break;
            case 1:
                item.P0 = val;
                break;
            case 2:
                item.Q0 = val;
                break;
            case 3:
                item.R0 = val;
                break;
            case 4:
                item.S0 = Base93.getDecodeNumber(val);
                break;
            case 5:
                putSafe(fields, "44", Base93.getDecodeNumber(val));
                break;
            case 6:
                item.U0 = Base93.getDecodeNumber(val);
                break;
            case 7:
                item.V0 = Base93.getDecodeNumber(val);
                break;
            case 8:
                item.W0 = Base93.getDecodeNumber(val);
                break;
            case 9:
                item.X0 = Base93.getDecodeNumber(val);
                break;
            case 10:
                item.Y0 = Base93.getDecodeNumber(val);
                break;
            case 11:
                item.Z0 = Base93.getDecodeNumber(val);
                break;
            case 12:
                putSafe(fields, "51", Base93.getDecodeNumber(val));
                break;
            case 13:
                putSafe(fields, "52", Base93.getDecodeNumber(val));
                break;
            case 14:
                putSafe(fields, "53", Base93.getDecodeNumber(val));
                break;
            case 15:
                putSafe(fields, "54", Base93.getDecodeNumber(val));
                break;
            case 16:
                item.e1 = val;
                break;
            case 17:
                item.f1 = val;
                break;
            case 18:
                item.g1 = val;
                break;
            case 19:
                item.m3 = val;
                break;
            case 20:
                item.n3 = val;
                break;
            case 21:
                item.h1 = val;
                break;
            case 22:
                item.i1 = val;
                break;
            case 23:
                item.j1 = val;
                break;
            case 24:
                item.k1 = val;
                break;
            case 25:
                item.q3 = val;
                break;
            case 26:
                item.r3 = val;
                break;
        }
    }

    public static void parseOrderQuantities(ArrayList<OrderQuantityItem> list, String str) {
        String[] segments = str.split(SeparatorConstants.SEPARATOR_4);
        for (int i = 0; i < segments.length; i++) {
            String[] items = segments[i].split(SeparatorConstants.SEPARATOR_3);
            OrderQuantityItem oq = new OrderQuantityItem();
            oq.b = new ArrayList<>();
            oq.a = new ArrayList<>();
            for (int j = 0; j < items.length; j++) {
                String[] fields = items[j].split(SeparatorConstants.SEPARATOR_2);
                if (fields.length == 3) {
                    oq.a.add(fields[0]);
                    oq.b.add(fields[2]);
                } else if (fields.length > 0 && !TextUtils.isEmpty(fields[0])) {
                    oq.a.add(fields[0]);
                    oq.b.add("");
                }
            }
            list.add(oq);
        }
    }

    public static void applyValue(String key, QuoteItem item, String val, ConcurrentHashMap<String, String> fields) {
        switch (key) {
            case "0":
                item.e0 = val;
                break;
            case "3":
                item.f0 = Base93.getDecodeNumber(val);
                break;
            case "4":
                item.g0 = val;
                break;
            case "8":
                item.s = Base93.getDecodeNumber(val);
                break;
            case "9":
                item.t = Base93.getDecodeNumber(val);
                break;
            case "10":
                item.u = Base93.getDecodeNumber(val);
                break;
            case "11":
                item.k0 = item.v = Base93.getDecodeNumber(val);
                break;
            case "12":
                item.m1 = Base93.getDecodeNumber(val);
                break;
            case "13":
                item.G = Base93.getDecodeNumber(val);
                break;
            case "14":
                item.O = Base93.getDecodeNumber(val);
                break;
            case "15":
                item.n0 = val;
                break;
            case "18":
                item.y = Base93.getDecodeNumber(val);
                break;
            case "20":
                item.p0 = Base93.getDecodeNumber(val);
                break;
            case "21":
                item.q0 = val;
                break;
            case "22":
                item.z = Base93.getDecodeNumber(val);
                break;
            case "23":
                item.A = Base93.getDecodeNumber(val);
                break;
            case "24":
                item.E = Base93.getDecodeNumber(val);
                break;
            case "25":
                item.F = Base93.getDecodeNumber(val);
                break;
            case "26":
                item.v0 = Base93.getDecodeNumber(val);
                break;
            case "27":
                item.x0 = Base93.getDecodeNumber(val);
                break;
            case "28":
                item.l(val);
                break;
            case "29":
                if (!TextUtils.isEmpty(val)) {
                    try {
                        JSONObject obj = new JSONObject(val);
                        item.s1 = obj.optString("");
                        item.t1 = obj.optString("hh");
                        item.u1 = obj.optString("");
                        item.v1 = obj.optString("");
                        item.w1 = obj.optString("");
                        item.x1 = obj.optString("");
                        item.y1 = obj.optString("");
                        item.z1 = obj.optString("");
                        item.A1 = obj.optString("");
                        item.B1 = obj.optString("");
                        item.C1 = obj.optString("");
                        item.D1 = obj.optString("");
                        item.E1 = obj.optString("");
                        item.F1 = obj.optString("");
                        item.G1 = obj.optString("");
                        item.R2 = obj.optString("");
                        item.Q2 = obj.optString("");
                        item.S2 = obj.optString("");
                        item.T2 = obj.optString("");
                        item.n(obj.optString(""));
                        item.o(obj.optString("") + "|" + obj.optString(""));
                        item.H1 = obj.optString("");

                        String val1 = obj.optString("");
                        if ("1".equals(val1)) {
                            item.K1 = "";
                        } else if ("0".equals(val1)) {
                            item.K1 = "";
                        } else {
                            item.K1 = val1;
                        }

                        val1 = obj.optString("");
                        if ("1".equals(val1)) {
                            item.L1 = "";
                        } else if ("0".equals(val1)) {
                            item.L1 = "";
                        } else {
                            item.L1 = val1;
                        }

                        val1 = obj.optString("pos");
                        if ("1".equals(val1)) {
                            item.M1 = "";
                        } else if ("0".equals(val1)) {
                            item.M1 = "";
                        } else {
                            item.M1 = val1;
                        }

                        item.y2 = obj.optString("");
                        item.z2 = obj.optString("");
                        item.c2 = obj.optString("");
                        item.d2 = obj.optString("");
                        item.b2 = obj.optString("");
                        item.e2 = obj.optString("");
                        item.I1 = obj.optString("");
                        item.J1 = obj.optString("");
                        item.D2 = obj.optString("");
                        item.G2 = obj.optString("");
                        item.H2 = obj.optString("");
                        item.I2 = obj.optString("vote", null);
                        item.J2 = obj.optString("", null);
                        item.F3 = obj.optString("", null);
                        item.L3 = obj.optString("udflag", null);
                        item.N3 = obj.optString("", null);
                        item.O3 = obj.optString("", null);
                        item.P3 = obj.optString("", null);
                        item.Q3 = obj.optString("", null);
                        item.R3 = obj.optString("", null);
                        item.S3 = obj.optString("", null);
                        item.T3 = obj.optString("", null);
                        item.U3 = obj.optString("", null);
                        item.s4 = obj.optString("", null);
                        item.t4 = obj.optString("", null);
                        item.u4 = obj.optString("", null);
                        item.i4 = obj.optString("reg", null);
                        item.j4 = obj.optString("", null);
                        item.k4 = obj.optString("", null);
                        item.l4 = obj.optString("", null);
                        item.m4 = obj.optString("", null);
                        item.v4 = obj.optString("", null);
                    } catch (Exception ignored) {}
                }
                break;
            case "30":
            case "111":
                break;
            case "31": {
                String capacity = Base93.getDecodeNumber(val);
                try {
                    Long.parseLong(capacity);
                    item.C0 = capacity;
                } catch (Exception e) {
                    item.C0 = null;
                }
                break;
            }
            case "32": {
                String shares = Base93.getDecodeNumber(val);
                try {
                    Long.parseLong(shares);
                    item.D0 = shares;
                } catch (Exception e) {
                    item.D0 = null;
                }
                break;
            }
            case "34": {
                if (item.E0 == null) {
                    item.E0 = new ArrayList<>();
                } else {
                    item.E0.clear();
                }
                String[] bidList = TextUtils.isEmpty(val) ? new String[0] : val.split(",");
                String[] bidNames = new String[bidList.length];
                String[] bidIds = new String[bidList.length];

                for (int b = 0; b < bidList.length; b++) {
                    try {
                        bidList[b] = bidList[b].trim();
                        String[] tmp = bidList[b].split("[|]", 2);
                        tmp[0] = Base93.getDecodeNumber(tmp[0]);
                        bidNames[b] = tmp[0];
                        tmp[1] = Base93.getDecodeNumber(tmp[1]);
                        bidIds[b] = tmp[1];
                    } catch (Exception ignored) {}
                }
                item.a(bidNames);
                Collections.addAll(item.E0, bidIds);
                break;
            }
            case "36": {
                if (item.F0 == null) {
                    item.F0 = new ArrayList<>();
                } else {
                    item.F0.clear();
                }
                String[] askList = TextUtils.isEmpty(val) ? new String[0] : val.split(",");
                String[] askNames = new String[askList.length];
                String[] askIds = new String[askList.length];

                for (int a = 0; a < askList.length; a++) {
                    try {
                        askList[a] = askList[a].trim();
                        String[] tmp = askList[a].split("[|]", 2);
                        tmp[0] = Base93.getDecodeNumber(tmp[0]);
                        askNames[a] = tmp[0];
                        tmp[1] = Base93.getDecodeNumber(tmp[1]);
                        askIds[a] = tmp[1];
                    } catch (Exception ignored) {}
                }
                item.b(askNames);
                Collections.addAll(item.F0, askIds);
                break;
            }
            case "37":
                item.G0 = val;
                break;
            case "38":
                item.H0 = val;
                break;
            case "39":
                item.O0 = val;
                item.Z2 = parseFlag(val);
                break;
            case "40":
                item.P0 = val;
                break;
            case "41":
                item.Q0 = val;
                break;
            case "42":
                item.R0 = val;
                break;
            case "43":
                item.S0 = Base93.getDecodeNumber(val);
                break;
            case "45":
                item.U0 = Base93.getDecodeNumber(val);
                break;
            case "46":
                item.V0 = Base93.getDecodeNumber(val);
                break;
            case "47":
                item.W0 = Base93.getDecodeNumber(val);
                break;
            case "48":
                item.X0 = Base93.getDecodeNumber(val);
                break;
            case "49":
                item.Y0 = Base93.getDecodeNumber(val);
                break;
            case "50":
                item.Z0 = Base93.getDecodeNumber(val);
                break;
            case "44":
            case "51":
            case "52":
            case "53":
            case "54":
            case "mref":
            case "lyref":
                putSafe(fields, key, Base93.getDecodeNumber(val));
                break;
            case "55":
                item.e1 = val;
                break;
            case "56":
                item.f1 = val;
                break;
            case "57":
                item.g1 = val;
                break;
            case "58":
                item.m3 = val;
                break;
            case "59":
                item.n3 = val;
                break;
            case "60":
                item.h1 = val;
                break;
            case "61":
                item.i1 = val;
                break;
            case "atoq":
                item.e(Base93.getDecodeNumber(val));
                break;
            case "cc":
                item.q2 = Base93.getDecodeNumber(val);
                break;
            case "bqul":
                item.d4 = val;
                break;
            case "squl":
                item.e4 = val;
                break;
            case "mbqul":
                item.f4 = val;
                break;
            case "msqul":
                item.g4 = val;
                break;
            case "status":
                item.h4 = val;
                break;
            case "abqul":
                item.q4 = val;
                break;
            case "asqul":
                item.r4 = val;
                break;
            default:
                // remaining keys are the shared record fields
                applyRecordValue(key, item, val);
                break;
        }
    }

    public static void applyRecordValue(String key, QuoteRecord rec, String val) {
        switch (key) {
            case "1":
                rec.a = val;
                break;
            case "2":
                rec.b = val;
                break;
            case "5":
                rec.c_4 = val;
                break;
            case "6":
                rec.d = val;
                break;
            case "7":
                rec.r = Base93.getDecodeNumber(val);
                break;
            case "17":
                rec.x = !"".equals(val) ? Base93.getDecodeNumber(val) : val;
                break;
            case "16":
                rec.w = !"".equals(val) ? Base93.getDecodeNumber(val) : val;
                break;
            case "19":
                rec.q = val;
                break;
            case "11":
                rec.v = Base93.getDecodeNumber(val);
                break;
            case "33":
                if (!TextUtils.isEmpty(val)) {
                    String[] list = val.split(",");
                    for (int i = 0; i < list.length; i++) {
                        list[i] = list[i].trim();
                        list[i] = Base93.getDecodeNumber(list[i]);
                    }
                    if (rec.B == null) {
                        rec.B = new ArrayList<>();
                    } else {
                        rec.B.clear();
                    }
                    Collections.addAll(rec.B, list);
                } else {
                    String[] list = new String[0];
                    if (rec.B == null) {
                        rec.B = new ArrayList<>();
                    } else {
                        rec.B.clear();
                    }
                    Collections.addAll(rec.B, list);
                }
                break;
            case "35":
                if (!TextUtils.isEmpty(val)) {
                    String[] list = val.split(",");
                    for (int i = 0; i < list.length; i++) {
                        list[i] = list[i].trim();
                        list[i] = Base93.getDecodeNumber(list[i]);
                    }
                    if (rec.C == null) {
                        rec.C = new ArrayList<>();
                    } else {
                        rec.C.clear();
                    }
                    Collections.addAll(rec.C, list);
                } else {
                    String[] list = new String[0];
                    if (rec.C == null) {
                        rec.C = new ArrayList<>();
                    } else {
                        rec.C.clear();
                    }
                    Collections.addAll(rec.C, list);
                }
                break;
            case "34":
                String[] brokerArr;
                String[] brokerIds;
                if (!TextUtils.isEmpty(val)) {
                    brokerArr = val.split(",");
                } else {
                    brokerArr = new String[0];
                }
                brokerIds = new String[brokerArr.length];
                for (int j = 0; j < brokerArr.length; j++) {
                    try {
                        brokerArr[j] = brokerArr[j].trim();
                        String[] pair = brokerArr[j].split("[|]", 2);
                        pair[0] = Base93.getDecodeNumber(pair[0]);
                        brokerIds[j] = pair[0];
                    } catch (Exception ignored) {}
                }
                if (rec.H == null) {
                    rec.H = new ArrayList<>();
                } else {
                    rec.H.clear();
                }
                Collections.addAll(rec.H, brokerIds);
                break;
            case "36":
                String[] brokerArrayAlt;
                String[] brokerIdsAlt;
                if (!TextUtils.isEmpty(val)) {
                    brokerArrayAlt = val.split(",");
                } else {
                    brokerArrayAlt = new String[0];
                }
                brokerIdsAlt = new String[brokerArrayAlt.length];
                for (int k = 0; k < brokerArrayAlt.length; k++) {
                    try {
                        brokerArrayAlt[k] = brokerArrayAlt[k].trim();
                        String[] tmp = brokerArrayAlt[k].split("[|]", 2);
                        tmp[0] = Base93.getDecodeNumber(tmp[0]);
                        brokerIdsAlt[k] = tmp[0];
                    } catch (Exception ignored) {}
                }
                if (rec.I == null) {
                    rec.I = new ArrayList<>();
                } else {
                    rec.I.clear();
                }
                Collections.addAll(rec.I, brokerIdsAlt);
                break;
        }
    }

    public static void storeExtraField(int index, QuoteItem item, String val) {
        switch (index) {
            case 0:
                item.L0 = val;
                break;
            case 1:
                item.M0 = val;
                break;
            case 2:
                item.N0 = val;
                break;
        }
    }
}
