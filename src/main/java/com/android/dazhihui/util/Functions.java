package com.android.dazhihui.util;

import android.app.ActivityManager;
import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.net.URLEncoder;
import java.security.MessageDigest;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Shared helpers: logging, null-safe strings, number parsing and formatting, decimal arithmetic,
 * dates, stock code and stock kind rules, statistics counting and small view helpers.
 *
 * <p>Stock codes carry a two-letter market prefix ("SH600000", "SZ000001", "BJ830799",
 * "HK00700"); trade codes are the plain digits. Stock kinds (StockVo.getType()) and market
 * types (StockVo.getMarketType()) use the numbers below; the extended status is a bit set.
 */
public class Functions {

    public static final String TAG = "Functions";

    /** Stock kinds, as StockVo.getType() reports them. */
    public static final int TYPE_INDEX = 0;
    public static final int TYPE_STOCK = 1;
    public static final int TYPE_B_STOCK = 2;
    public static final int TYPE_BOND = 3;
    public static final int TYPE_FUND = 4;
    public static final int TYPE_FUTURES = 5;
    public static final int TYPE_WARRANT = 6;
    public static final int TYPE_FOREX = 7;
    public static final int TYPE_SPOT = 8;
    public static final int TYPE_HK_STOCK = 9;
    public static final int TYPE_ETF = 10;
    public static final int TYPE_LOF = 11;
    public static final int TYPE_CONVERTIBLE = 12;
    public static final int TYPE_REPO = 13;
    public static final int TYPE_NATIONAL_DEBT = 14;
    public static final int TYPE_CONNECT = 15;
    public static final int TYPE_STAR = 16;
    public static final int TYPE_OPTION = 17;
    public static final int TYPE_US_STOCK = 18;
    public static final int TYPE_PLATE = 19;
    public static final int TYPE_NEW_STOCK = 20;
    public static final int TYPE_SUSPENDED = 21;
    public static final int TYPE_GLOBAL_INDEX = 22;
    public static final int TYPE_REIT = 42;

    /** Market types, as StockVo.getMarketType() reports them. */
    public static final int MARKET_SH = 0;
    public static final int MARKET_SZ = 1;
    public static final int MARKET_HK = 2;
    public static final int MARKET_US = 3;
    public static final int MARKET_FUTURES = 4;
    public static final int MARKET_FOREX = 5;
    public static final int MARKET_GLOBAL = 6;
    public static final int MARKET_NEEQ = 10;
    public static final int MARKET_BJ = 12;

    /** Bits of the extended status (StockVo.getStockExtendedStatus()). */
    public static final long EXT_KECHUANG = 0x1L;
    public static final long EXT_CDR = 0x2L;
    public static final long EXT_AFTER_HOURS = 0x4L;
    public static final long EXT_SH_CONNECT = 0x8L;
    public static final long EXT_SZ_CONNECT = 0x10L;
    public static final long EXT_BJ = 0x20L;
    public static final long EXT_GDR = 0x40L;
    public static final long EXT_CHUANGYE = 0x80L;

    public static boolean debug = true;
    public static boolean tradeLoggedIn;

    /** Set by the product fetch: which sources of ex-rights data are available. */
    public static boolean hasRightsSource1;
    public static boolean hasRightsSource2;
    public static boolean hasRightsSource3;
    public static boolean hasRightsSource4;

    /** Level-2 quotes switched off for the Shanghai / Shenzhen market. */
    public static boolean shLevelDisabled;
    public static boolean szLevelDisabled;

    /** News column keys shown on the home page, and the lists built from them. */
    public static String[] homeKeys = {"yw", "zx", "gg", "yb", "kx"};
    public static List<String> homeKeyList;
    public static List<String> homeWebViewVisibleList;

    private static final Map<Integer, Integer> STAT_COUNTS = new ConcurrentHashMap<>();

    // ------------------------------------------------------------------ logging

    public static void setDebug(boolean on) {
        debug = on;
    }

    public static void setTradeLoginState(boolean loggedIn) {
        tradeLoggedIn = loggedIn;
        log(TAG, "trade login state: " + loggedIn);
    }

    public static void log(String msg) {
        log(TAG, msg);
    }

    public static void log(String tag, String msg) {
        if (debug) {
            Log.d(TextUtils.isEmpty(tag) ? TAG : tag, String.valueOf(msg));
        }
    }

    public static void log(String msg, Exception e) {
        Log.e(TAG, String.valueOf(msg), e);
    }

    public static void a(String msg) {
        log(TAG, msg);
    }

    public static void a(String tag, String msg) {
        log(tag, msg);
    }

    public static void a(Throwable e) {
        logException(e);
    }

    public static void debug(String msg) {
        log(TAG, msg);
    }

    public static void debugLog(String msg) {
        log(TAG, msg);
    }

    public static void debugLog(String tag, String msg) {
        log(tag, msg);
    }

    public static void logDebug(String tag, String msg) {
        log(tag, msg);
    }

    public static void logTag(String tag, String msg) {
        log(tag, msg);
    }

    public static void logTrace(String msg) {
        log(TAG, msg);
    }

    public static void logEvent(String msg) {
        log(TAG, msg);
    }

    public static void i(String tag, String msg) {
        if (debug) {
            Log.i(TextUtils.isEmpty(tag) ? TAG : tag, String.valueOf(msg));
        }
    }

    public static void logInfo(String tag, String msg) {
        i(tag, msg);
    }

    public static void logError(String tag, String msg) {
        Log.e(TextUtils.isEmpty(tag) ? TAG : tag, String.valueOf(msg));
    }

    public static void logError(Throwable e) {
        logException(e);
    }

    public static void logException(Throwable e) {
        Log.e(TAG, e == null ? "null" : String.valueOf(e.getMessage()), e);
    }

    public static void printException(Throwable e) {
        logException(e);
    }

    // ------------------------------------------------------------------ statistics

    /**
     * Counts one user action (a click, page open or advert view) under its statistics id;
     * code names the stock or page it concerns. An id of 0 or less counts nothing.
     */
    public static void recordUserAction(String code, int id) {
        if (id <= 0) {
            return;
        }
        STAT_COUNTS.merge(id, 1, Integer::sum);
        log("Statistics", "action " + id + (TextUtils.isEmpty(code) ? "" : " code " + code));
    }

    /** How many times the action id has been counted since start. */
    public static int getStatisticsCount(int id) {
        Integer n = STAT_COUNTS.get(id);
        return n == null ? 0 : n;
    }

    public static void countEvent(String code, int id) {
        recordUserAction(code, id);
    }

    public static void countStatistics(String code, int id) {
        recordUserAction(code, id);
    }

    public static void countAdvert(String code, int id) {
        recordUserAction(code, id);
    }

    public static void logAction(String code, int id) {
        recordUserAction(code, id);
    }

    public static void logUserAction(String code, int id) {
        recordUserAction(code, id);
    }

    public static void logStockEvent(String code, int id) {
        recordUserAction(code, id);
    }

    public static void openPage(String code, int id) {
        recordUserAction(code, id);
    }

    public static void recordAction(String code, int id) {
        recordUserAction(code, id);
    }

    public static void recordClickStat(String code, int id) {
        recordUserAction(code, id);
    }

    public static void recordCount(String code, int id) {
        recordUserAction(code, id);
    }

    public static void recordEvent(String code, int id) {
        recordUserAction(code, id);
    }

    public static void recordNewsRead(String newsId, int id) {
        recordUserAction(newsId, id);
    }

    public static void recordStat(String code, int id) {
        recordUserAction(code, id);
    }

    public static void reportAdExposure(String code, int id) {
        recordUserAction(code, id);
    }

    public static void reportClick(String code, int id) {
        recordUserAction(code, id);
    }

    public static void reportCount(String code, int id) {
        recordUserAction(code, id);
    }

    public static void reportEvent(String code, int id) {
        recordUserAction(code, id);
    }

    public static void reportUserAction(String code, int id) {
        recordUserAction(code, id);
    }

    public static void sendStat(String code, int id) {
        recordUserAction(code, id);
    }

    public static void sendStatistics(String code, int id) {
        recordUserAction(code, id);
    }

    public static void setClickRecord(String code, int id) {
        recordUserAction(code, id);
    }

    public static void statisticsCount(String code, int id) {
        recordUserAction(code, id);
    }

    public static void statisticsEvent(String code, int id) {
        recordUserAction(code, id);
    }

    public static void statisticsUserAction(String code, int id) {
        recordUserAction(code, id);
    }

    public static void trackEvent(String code, int id) {
        recordUserAction(code, id);
    }

    // ------------------------------------------------------------------ null-safe strings

    /** The text itself, or "" for null. */
    public static String nonNull(String s) {
        return s == null ? "" : s;
    }

    public static String L(String s) {
        return nonNull(s);
    }

    public static String nullToEmpty(String s) {
        return nonNull(s);
    }

    public static String emptyIfNull(String s) {
        return nonNull(s);
    }

    public static String nonNullString(String s) {
        return nonNull(s);
    }

    public static String toNonNullString(String s) {
        return nonNull(s);
    }

    public static String safeString(String s) {
        return nonNull(s);
    }

    public static String toSafeString(String s) {
        return nonNull(s);
    }

    public static String safeText(String s) {
        return nonNull(s);
    }

    public static String toText(String s) {
        return nonNull(s);
    }

    public static String decode(String s) {
        return nonNull(s);
    }

    public static String decodeString(String s) {
        return nonNull(s);
    }

    public static String format(String s) {
        return nonNull(s);
    }

    public static String formatName(String s) {
        return nonNull(s);
    }

    public static String formatMessage(String s) {
        return nonNull(s);
    }

    public static String formatTitle(String s) {
        return nonNull(s);
    }

    public static String formatText(String s) {
        return nonNull(s);
    }

    public static String toEntrustId(String s) {
        return nonNull(s);
    }

    /** String.valueOf of the value, or "" for null. */
    public static String toStringValue(Object o) {
        return o == null ? "" : String.valueOf(o);
    }

    /** The text trimmed, or "" for null. */
    public static String safeTrim(String s) {
        return s == null ? "" : s.trim();
    }

    public static String trimString(String s) {
        return safeTrim(s);
    }

    public static String normalize(String s) {
        return safeTrim(s);
    }

    public static String normalizeText(String s) {
        return safeTrim(s);
    }

    public static String normalizeValue(String s) {
        return safeTrim(s);
    }

    public static String formatValue(String s) {
        return safeTrim(s);
    }

    public static String toDisplayText(String s) {
        return safeTrim(s);
    }

    public static String toSimpleText(String s) {
        return safeTrim(s);
    }

    public static String formatLabel(String s) {
        return safeTrim(s);
    }

    /** Text with every whitespace character (spaces, tabs, line breaks) removed; "" for null. */
    public static String clean(String s) {
        if (s == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder(s.length());
        for (int k = 0; k < s.length(); k++) {
            char ch = s.charAt(k);
            if (!Character.isWhitespace(ch) && ch != '\u3000') {
                sb.append(ch);
            }
        }
        return sb.toString();
    }

    public static String cleanText(String s) {
        return clean(s);
    }

    /**
     * Plain text of an html-ish server message: tags dropped, &lt;br&gt; and literal "\n" turned
     * into line breaks (or spaces when singleLine), entities for space and angle brackets decoded.
     */
    public static String toPlainText(String s, boolean singleLine) {
        if (s == null) {
            return "";
        }
        String br = singleLine ? " " : "\n";
        String t = s.replaceAll("(?i)<br\\s*/?>", br).replace("\\n", br);
        t = t.replaceAll("<[^>]*>", "");
        t = t.replace("&nbsp;", " ").replace("&lt;", "<").replace("&gt;", ">").replace("&amp;", "&");
        if (singleLine) {
            t = t.replace('\n', ' ').replace('\r', ' ');
        }
        return t.trim();
    }

    /** URL-encodes (UTF-8) a request value; null becomes "". */
    public static String encode(String s) {
        if (s == null) {
            return "";
        }
        try {
            return URLEncoder.encode(s, "UTF-8");
        } catch (IOException e) {
            logException(e);
            return s;
        }
    }

    /** A trade field value made safe for the packet: null becomes "", and the field
     *  separators '|' and '=' are not allowed inside it. */
    public static String encodeValue(String s) {
        if (s == null) {
            return "";
        }
        return s.replace("|", "").replace("=", "").trim();
    }

    /** Masks a user name for display: first character kept, the rest starred ("张三丰" -> "张**"). */
    public static String convertUserName(String name) {
        if (name == null || name.length() <= 1) {
            return name;
        }
        StringBuilder sb = new StringBuilder().append(name.charAt(0));
        for (int k = 1; k < name.length(); k++) {
            sb.append('*');
        }
        return sb.toString();
    }

    /** MD5 of the device id as lower-case hex; "" for an empty id. */
    public static String hashDeviceId(String deviceId) {
        if (TextUtils.isEmpty(deviceId)) {
            return "";
        }
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            byte[] bytes = md.digest(deviceId.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : bytes) {
                sb.append(String.format(Locale.US, "%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            logException(e);
            return deviceId;
        }
    }

    /** Splits on sep, keeping empty pieces between separators; null gives an empty list. */
    public static ArrayList<String> split(String s, String sep) {
        ArrayList<String> list = new ArrayList<>();
        if (s == null || s.length() == 0) {
            return list;
        }
        if (TextUtils.isEmpty(sep)) {
            list.add(s);
            return list;
        }
        int start = 0;
        int idx;
        while ((idx = s.indexOf(sep, start)) >= 0) {
            list.add(s.substring(start, idx));
            start = idx + sep.length();
        }
        list.add(s.substring(start));
        return list;
    }

    /**
     * Splits "a:b:c" into its fields. The result has at least two entries; a missing second
     * field is null ("host" gives {"host", null}).
     */
    public static String[] splitFields(String s) {
        if (s == null) {
            return new String[] {null, null};
        }
        String[] parts = s.split(":", -1);
        if (parts.length >= 2) {
            return parts;
        }
        return new String[] {parts[0], null};
    }

    /** Joins the fields with ':'; indexes picks which ones (null or empty: all). */
    public static String joinFields(String[] fields, int[] indexes) {
        if (fields == null) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        if (indexes == null || indexes.length == 0) {
            for (int k = 0; k < fields.length; k++) {
                if (k > 0) {
                    sb.append(':');
                }
                sb.append(nonNull(fields[k]));
            }
        } else {
            for (int k = 0; k < indexes.length; k++) {
                if (k > 0) {
                    sb.append(':');
                }
                int idx = indexes[k];
                sb.append(idx >= 0 && idx < fields.length ? nonNull(fields[idx]) : "");
            }
        }
        return sb.toString();
    }

    /** Reads the whole stream as UTF-8 text and closes it. */
    public static String readStream(InputStream in) {
        if (in == null) {
            return "";
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[4096];
        try {
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            return new String(out.toByteArray(), "UTF-8");
        } catch (IOException e) {
            logException(e);
            return "";
        } finally {
            try {
                in.close();
            } catch (IOException e) {
                logException(e);
            }
        }
    }

    public static String readAsString(InputStream in) {
        return readStream(in);
    }

    public static String readText(InputStream in) {
        return readStream(in);
    }

    // ------------------------------------------------------------------ number parsing

    private static String numberText(String s) {
        if (s == null) {
            return "";
        }
        String t = s.trim().replace(",", "");
        if (t.startsWith("+")) {
            t = t.substring(1);
        }
        if (t.endsWith("%")) {
            t = t.substring(0, t.length() - 1);
        }
        return t;
    }

    /** The text as a double; null, empty or non-numeric text gives 0. Commas, a '+' and a
     *  trailing '%' are allowed. */
    public static double parseDouble(String s) {
        String t = numberText(s);
        if (t.length() == 0) {
            return 0;
        }
        try {
            return Double.parseDouble(t);
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    public static double toDouble(String s) {
        return parseDouble(s);
    }

    public static double M(String s) {
        return parseDouble(s);
    }

    public static double parseNumber(String s) {
        return parseDouble(s);
    }

    public static float parseFloat(String s) {
        return (float) parseDouble(s);
    }

    public static float toFloat(String s) {
        return parseFloat(s);
    }

    public static float N(String s) {
        return parseFloat(s);
    }

    public static float parseFloatSafe(String s) {
        return parseFloat(s);
    }

    /** The text as a long; a decimal part is cut off; invalid text gives 0. */
    public static long toLong(String s) {
        String t = numberText(s);
        if (t.length() == 0) {
            return 0;
        }
        try {
            return Long.parseLong(t);
        } catch (NumberFormatException e) {
            return (long) parseDouble(t);
        }
    }

    /** The text as an int; a decimal part is cut off ("12.9" gives 12); invalid text gives 0. */
    public static int parseInt(String s) {
        return (int) toLong(s);
    }

    public static int toInt(String s) {
        return parseInt(s);
    }

    public static int O(String s) {
        return parseInt(s);
    }

    public static int parseIntOrZero(String s) {
        return parseInt(s);
    }

    public static int parseIntSafe(String s) {
        return parseInt(s);
    }

    public static int toIntSafe(String s) {
        return parseInt(s);
    }

    public static int parseNum(String s) {
        return parseInt(s);
    }

    public static int parseIntInfo(String s) {
        return parseInt(s);
    }

    public static int parseValue(String s) {
        return parseInt(s);
    }

    /** Seconds since 1970 from the text; invalid text gives 0. */
    public static long parseTimeSeconds(String s) {
        return toLong(s);
    }

    /** The text as a BigDecimal; text that is no number uses def (and 0 when def is none). */
    public static BigDecimal toBigDecimal(String s, String def) {
        String t = numberText(s);
        try {
            return new BigDecimal(t);
        } catch (NumberFormatException e) {
            String d = numberText(def);
            try {
                return new BigDecimal(d);
            } catch (NumberFormatException e2) {
                return BigDecimal.ZERO;
            }
        }
    }

    public static BigDecimal parseFloatOrDefault(String s, String def) {
        return toBigDecimal(s, def);
    }

    public static BigDecimal j(String s, String def) {
        return toBigDecimal(s, def);
    }

    public static BigDecimal toInteger(String s, String def) {
        return toBigDecimal(s, def).setScale(0, RoundingMode.DOWN);
    }

    /** A price text such as "12.35" scaled by 10^decimals into an integer (1235 for 2). Text that
     *  is no number uses placeholder, and 0 when that is none. */
    public static BigDecimal parsePrice(String s, String placeholder) {
        return toBigDecimal(s, placeholder);
    }

    public static BigDecimal parseScaledPrice(String s, int decimals) {
        return toBigDecimal(s, "0").movePointRight(Math.max(decimals, 0));
    }

    public static BigDecimal toScaledInteger(String s, int decimals) {
        return parseScaledPrice(s, decimals);
    }

    // ------------------------------------------------------------------ decimal arithmetic

    public static BigDecimal add(String a, String b) {
        return toBigDecimal(a, "0").add(toBigDecimal(b, "0"));
    }

    public static BigDecimal decimalSum(String a, String b) {
        return add(a, b);
    }

    public static BigDecimal subtract(String a, String b) {
        return toBigDecimal(a, "0").subtract(toBigDecimal(b, "0"));
    }

    public static BigDecimal multiply(String a, String b) {
        return toBigDecimal(a, "0").multiply(toBigDecimal(b, "0"));
    }

    public static BigDecimal computeValue(String a, String b) {
        return multiply(a, b);
    }

    public static BigDecimal multiplyDecimal(String a, String b) {
        return multiply(a, b);
    }

    /** a / b rounded half up to scale places; a zero divisor gives 0. */
    public static BigDecimal divide(String a, String b, int scale) {
        BigDecimal d = toBigDecimal(b, "0");
        if (d.signum() == 0) {
            return BigDecimal.ZERO.setScale(Math.max(scale, 0));
        }
        return toBigDecimal(a, "0").divide(d, Math.max(scale, 0), RoundingMode.HALF_UP);
    }

    public static BigDecimal divide(String a, String b) {
        return divide(a, b, 2);
    }

    public static BigDecimal divideScaled(String a, String b, int scale) {
        return divide(a, b, scale);
    }

    /** value * factor rounded half up to scale places. */
    public static BigDecimal scaleByFactor(String value, String factor, int scale) {
        return multiply(value, factor).setScale(Math.max(scale, 0), RoundingMode.HALF_UP);
    }

    /** -1, 0 or 1 as the number a is below, equal to or above b. */
    public static Integer compareNumber(String a, String b) {
        return toBigDecimal(a, "0").compareTo(toBigDecimal(b, "0"));
    }

    public static int compare(String a, String b) {
        return compareNumber(a, b);
    }

    public static int compareNumbers(String a, String b) {
        return compareNumber(a, b);
    }

    // ------------------------------------------------------------------ number formatting

    /** Fixed decimals, half up: formatDecimal("1.2345", 3) gives "1.235", "" stays "". Text that is
     *  no number is returned as it is. */
    public static String formatDecimal(String s, int decimals, int... unused) {
        if (s == null) {
            return "";
        }
        String t = numberText(s);
        if (t.length() == 0) {
            return s;
        }
        try {
            return new BigDecimal(t).setScale(Math.max(decimals, 0), RoundingMode.HALF_UP).toPlainString();
        } catch (NumberFormatException e) {
            return s;
        }
    }

    public static String formatNumber(String s, int decimals, int... unused) {
        return formatDecimal(s, decimals);
    }

    /** A price held as an integer scaled by 10^decimals: a(1235, 2) gives "12.35". */
    public static String a(long scaled, int decimals) {
        return BigDecimal.valueOf(scaled).movePointLeft(Math.max(decimals, 0)).toPlainString();
    }

    /** Digits grouped in threes from the decimal point: "1234567.5" gives "1,234,567.5". */
    public static String groupDigits(String s, int group, int... unused) {
        if (s == null) {
            return "";
        }
        String t = s.trim();
        int g = group <= 0 ? 3 : group;
        String sign = "";
        if (t.startsWith("-") || t.startsWith("+")) {
            sign = t.substring(0, 1);
            t = t.substring(1);
        }
        int dot = t.indexOf('.');
        String intPart = dot >= 0 ? t.substring(0, dot) : t;
        String frac = dot >= 0 ? t.substring(dot) : "";
        for (int k = 0; k < intPart.length(); k++) {
            if (!Character.isDigit(intPart.charAt(k))) {
                return s;
            }
        }
        StringBuilder sb = new StringBuilder();
        int len = intPart.length();
        for (int k = 0; k < len; k++) {
            if (k > 0 && (len - k) % g == 0) {
                sb.append(',');
            }
            sb.append(intPart.charAt(k));
        }
        return sign + sb + frac;
    }

    public static String formatThousands(String s) {
        return groupDigits(s, 3);
    }

    /**
     * A number with a Chinese unit: from 10^8 on "x.xx亿", from 10^4 on "x.xx万", below that
     * the number itself (whole numbers without decimals). The sign is kept.
     */
    public static String toUnitText(double v, int decimals) {
        double abs = Math.abs(v);
        String unit;
        double shown;
        if (abs >= 1.0E8d) {
            shown = v / 1.0E8d;
            unit = "亿";
        } else if (abs >= 1.0E4d) {
            shown = v / 1.0E4d;
            unit = "万";
        } else {
            if (v == Math.rint(v)) {
                return String.valueOf((long) v);
            }
            shown = v;
            unit = "";
        }
        return BigDecimal.valueOf(shown).setScale(decimals, RoundingMode.HALF_UP).toPlainString() + unit;
    }

    private static String unitTextOf(String s) {
        if (s == null) {
            return "";
        }
        String t = numberText(s);
        if (t.length() == 0) {
            return s;
        }
        try {
            return toUnitText(Double.parseDouble(t), 2);
        } catch (NumberFormatException e) {
            return s;
        }
    }

    public static String formatAmount(String s) {
        return unitTextOf(s);
    }

    public static String formatAmount(long v) {
        return toUnitText(v, 2);
    }

    public static String f(long v) {
        return toUnitText(v, 2);
    }

    public static String c(long v) {
        return toUnitText(v, 2);
    }

    public static String formatAmountText(String s) {
        return unitTextOf(s);
    }

    public static String formatCount(String s) {
        return unitTextOf(s);
    }

    public static String formatLargeNumber(String s) {
        return unitTextOf(s);
    }

    public static String formatLargeNumber(long v) {
        return toUnitText(v, 2);
    }

    public static String formatNumber(String s) {
        return unitTextOf(s);
    }

    public static String formatNumber(long v) {
        return toUnitText(v, 2);
    }

    public static String formatNumber(int v) {
        return toUnitText(v, 2);
    }

    /** With a unit as formatNumber; when keepSmall is false numbers below 10^4 keep two decimals. */
    public static String formatNumber(String s, boolean keepSmall) {
        String t = numberText(s);
        if (!keepSmall && t.length() > 0) {
            try {
                double v = Double.parseDouble(t);
                if (Math.abs(v) < 1.0E4d) {
                    return BigDecimal.valueOf(v).setScale(2, RoundingMode.HALF_UP).toPlainString();
                }
            } catch (NumberFormatException e) {
                return nonNull(s);
            }
        }
        return unitTextOf(s);
    }

    public static String formatInt(int v) {
        return toUnitText(v, 2);
    }

    public static String formatVolume(String s) {
        return unitTextOf(s);
    }

    public static String formatVolume(long v) {
        return toUnitText(v, 2);
    }

    public static String formatVolumeText(String s) {
        return unitTextOf(s);
    }

    public static String formatWithUnit(String s) {
        return unitTextOf(s);
    }

    public static String formatShareVolume(String s) {
        return unitTextOf(s);
    }

    public static String formatUnitVolume(String s) {
        return unitTextOf(s);
    }

    public static String k(String s) {
        return unitTextOf(s);
    }

    public static String shortenNumber(String s) {
        return unitTextOf(s);
    }

    public static String shortenText(String s) {
        return unitTextOf(s);
    }

    public static String normalizeAmount(String s) {
        return formatDecimal(safeTrim(s), 2);
    }

    /** Volume in shares shown in lots of 100 with a unit ("123456" gives "1234.56" -> "1234"). */
    public static String formatLotVolume(String s) {
        String t = numberText(s);
        if (t.length() == 0) {
            return nonNull(s);
        }
        try {
            return toUnitText(Double.parseDouble(t) / 100d, 2);
        } catch (NumberFormatException e) {
            return s;
        }
    }

    /** KeChuang volumes come in shares: shown with a unit and the share sign "股". */
    public static String formatKeChuangVolume(String s) {
        return unitTextOf(s) + "股";
    }

    /** Appends "%" to a number text that has none. */
    public static String formatPercent(String s) {
        if (TextUtils.isEmpty(s)) {
            return "";
        }
        return s.endsWith("%") ? s : s + "%";
    }

    /** A signed amount with unit: "+1.20万", "-300", "0". */
    public static String formatSignedNumber(long v) {
        String t = toUnitText(v, 2);
        return v > 0 ? "+" + t : t;
    }

    /** The amount with the share unit "股" when the text has no unit. */
    public static String formatUnit(String s) {
        String t = safeTrim(s);
        if (t.length() == 0) {
            return "";
        }
        char last = t.charAt(t.length() - 1);
        return Character.isDigit(last) ? t + "股" : t;
    }

    /** A number text without grouping commas and without a fraction of zeros ("1,200.00" -> "1200"). */
    public static String toPlainNumber(String s) {
        String t = numberText(s);
        if (t.length() == 0) {
            return "";
        }
        try {
            return new BigDecimal(t).stripTrailingZeros().toPlainString();
        } catch (NumberFormatException e) {
            return t;
        }
    }

    public static String normalizeNumber(String s) {
        return toPlainNumber(s);
    }

    /** A lot size ("每手股数"): the plain whole number, "0" when missing. */
    public static String getLotSize(String s) {
        String t = toPlainNumber(s);
        return t.length() == 0 ? "0" : t;
    }

    // ------------------------------------------------------------------ dates and times

    private static Date parseDate(String s, String pattern) {
        if (s == null) {
            return null;
        }
        try {
            SimpleDateFormat f = new SimpleDateFormat(pattern, Locale.CHINA);
            f.setLenient(false);
            return f.parse(s.trim());
        } catch (ParseException e) {
            return null;
        }
    }

    private static Date parseAnyDate(String s) {
        if (s == null) {
            return null;
        }
        String t = s.trim();
        String[] patterns = {"yyyyMMddHHmmss", "yyyyMMdd", "yyyy-MM-dd HH:mm:ss", "yyyy-MM-dd HH:mm",
                "yyyy-MM-dd", "yyyy/MM/dd"};
        for (String p : patterns) {
            if (p.replace("'", "").length() == t.length()) {
                Date d = parseDate(t, p);
                if (d != null) {
                    return d;
                }
            }
        }
        return null;
    }

    /** Whole days from start to end ("yyyyMMdd" or "yyyy-MM-dd"); -1 when either is no date. */
    public static int daysBetween(String start, String end) {
        Date a = parseAnyDate(start);
        Date b = parseAnyDate(end);
        if (a == null || b == null) {
            return -1;
        }
        return (int) Math.round((b.getTime() - a.getTime()) / 86400000d);
    }

    /** -1, 0 or 1 as date a is before, equal to or after date b; dates that do not parse are
     *  compared as text. */
    public static Integer compareDate(String a, String b) {
        Date da = parseAnyDate(a);
        Date db = parseAnyDate(b);
        if (da != null && db != null) {
            return Integer.signum(da.compareTo(db));
        }
        return Integer.signum(nonNull(a).compareTo(nonNull(b)));
    }

    /** Milliseconds from earlier to later, both "yyyyMMddHHmmss"; Long.MAX_VALUE when one does not
     *  parse (so "within two seconds" checks fail). */
    public static Long getTimeDiff(String later, String earlier) {
        Date a = parseDate(later, "yyyyMMddHHmmss");
        Date b = parseDate(earlier, "yyyyMMddHHmmss");
        if (a == null || b == null) {
            return Long.MAX_VALUE;
        }
        return a.getTime() - b.getTime();
    }

    public static Long timeDiff(String later, String earlier) {
        return getTimeDiff(later, earlier);
    }

    /** "yyyyMMdd" (or a date with a time) shown as "yyyy-MM-dd"; other text is returned as is. */
    public static String formatDate(String s) {
        Date d = parseAnyDate(s);
        if (d == null) {
            return nonNull(s);
        }
        return new SimpleDateFormat("yyyy-MM-dd", Locale.CHINA).format(d);
    }

    /** A date number yyyyMMdd as "yyyy-MM-dd"; a shorter number (HHmm) as "HH:mm". */
    public static String formatDate(int v) {
        if (v >= 10000000) {
            return String.format(Locale.US, "%04d-%02d-%02d", v / 10000, v / 100 % 100, v % 100);
        }
        return String.format(Locale.US, "%02d:%02d", v / 100 % 100, v % 100);
    }

    /** A K-line time number MMddHHmm as "MM-dd HH:mm"; a number without a date part as "HH:mm". */
    public static String formatDateTime(int v) {
        if (v >= 10000) {
            return String.format(Locale.US, "%02d-%02d %02d:%02d", v / 1000000, v / 10000 % 100, v / 100 % 100, v % 100);
        }
        return String.format(Locale.US, "%02d:%02d", v / 100 % 100, v % 100);
    }

    public static String formatKLineTime(int v) {
        return formatDateTime(v);
    }

    public static String formatPriceText(int v) {
        return formatDateTime(v);
    }

    /** News time "yyyy-MM-dd HH:mm:ss" shown as "HH:mm" for today, else "MM-dd HH:mm". */
    public static String formatTime(String s) {
        Date d = parseAnyDate(s);
        if (d == null) {
            return nonNull(s);
        }
        SimpleDateFormat day = new SimpleDateFormat("yyyyMMdd", Locale.CHINA);
        if (day.format(d).equals(day.format(new Date()))) {
            return new SimpleDateFormat("HH:mm", Locale.CHINA).format(d);
        }
        return new SimpleDateFormat("MM-dd HH:mm", Locale.CHINA).format(d);
    }

    /** Milliseconds since 1970 as "HH:mm:ss"; 0 or less gives "--". */
    public static String formatTimestamp(long millis) {
        if (millis <= 0) {
            return "--";
        }
        return new SimpleDateFormat("HH:mm:ss", Locale.CHINA).format(new Date(millis));
    }

    /** True when version b is newer than version a ("8.2.1" vs "8.10.0" compares 2 with 10). */
    public static boolean isNewVersion(String a, String b) {
        if (TextUtils.isEmpty(b)) {
            return false;
        }
        String[] pa = nonNull(a).trim().split("\\.");
        String[] pb = b.trim().split("\\.");
        int n = Math.max(pa.length, pb.length);
        for (int k = 0; k < n; k++) {
            int x = k < pa.length ? parseInt(pa[k]) : 0;
            int y = k < pb.length ? parseInt(pb[k]) : 0;
            if (y != x) {
                return y > x;
            }
        }
        return false;
    }

    // ------------------------------------------------------------------ android helpers

    public static int dipToPx(Context context, float dp) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp,
                context.getResources().getDisplayMetrics()) + 0.5f);
    }

    public static int dpToPx(Context context, float dp) {
        return dipToPx(context, dp);
    }

    public static int dip2px(Context context, float dp) {
        return dipToPx(context, dp);
    }

    public static int spToPx(Context context, float sp) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, sp,
                context.getResources().getDisplayMetrics()) + 0.5f);
    }

    public static int getSdkVersion() {
        return Build.VERSION.SDK_INT;
    }

    public static int getSdkLevel() {
        return Build.VERSION.SDK_INT;
    }

    /** True while one of this app's processes is in the foreground. */
    public static boolean isAppForeground(Context context) {
        ActivityManager am = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (am == null) {
            return false;
        }
        List<ActivityManager.RunningAppProcessInfo> list = am.getRunningAppProcesses();
        if (list == null) {
            return false;
        }
        String pkg = context.getPackageName();
        for (ActivityManager.RunningAppProcessInfo info : list) {
            if (info.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                    && info.processName != null && info.processName.startsWith(pkg)) {
                return true;
            }
        }
        return false;
    }

    /** Tints the image with the colour. */
    public static void tintImage(ImageView view, int color) {
        if (view != null) {
            view.setColorFilter(color, PorterDuff.Mode.SRC_IN);
        }
    }

    /** Redraws the view on the UI thread or from any other thread. */
    public static void invalidateView(View view) {
        if (view != null) {
            view.postInvalidate();
        }
    }

    public static void a(View view) {
        invalidateView(view);
    }

    /** A view whose data changed is laid out again and redrawn. */
    public static void notifyDataChanged(View view) {
        if (view != null) {
            view.requestLayout();
            view.postInvalidate();
        }
    }
}
