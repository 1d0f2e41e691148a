package com.android.dazhihui.util;

import app.push.AppContext;
import com.android.dazhihui.ui.model.stock.StockVo;
import android.content.Intent;
import androidx.core.content.pm.ShortcutInfoCompat;
import androidx.core.content.pm.ShortcutManagerCompat;
import androidx.core.graphics.drawable.IconCompat;
import android.app.ActivityManager;
import android.content.Context;
import android.graphics.PorterDuff;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.util.TypedValue;
import android.view.View;
import android.widget.ImageView;

import com.android.dazhihui.ui.model.DispatchAddr;
import com.android.melnero.ui.model.stock.AdvertVo;

import app.format.AppConfig;
import app.core.main.ui.support.redpoint.AdvertStatRequest;
import app.stock.redpoint.RedPointItem;
import app.stock.redpoint.RedPointManager;

import org.json.JSONException;
import org.json.JSONObject;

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
import java.util.regex.Matcher;
import java.util.regex.Pattern;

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

    public static void info(String tag, String msg) {
        if (debug) {
            Log.i(TextUtils.isEmpty(tag) ? TAG : tag, String.valueOf(msg));
        }
    }

    public static void logInfo(String tag, String msg) {
        info(tag, msg);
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

    /** Records the exposure of each red point item shown (its value under its key). */
    public static void reportRedPointItems(List<RedPointManager.RedPointItem> items) {
        for (RedPointManager.RedPointItem item : items) {
            recordUserAction(item.value, item.key);
        }
    }

    /** Records the exposure of each advert item shown (its count id under its advert place). */
    public static void reportAdverts(List<RedPointItem> items) {
        for (RedPointItem shown : items) {
            if (!TextUtils.isEmpty(shown.item.countid)) {
                reportAdExposure(shown.advert.pcode, Integer.parseInt(shown.item.countid));
            }
        }
    }

    /** Records the exposure of an advert's items (each item's count id under the advert's place). */
    public static void reportAdvertShow(AdvertVo.AdvertData advert) {
        if (advert == null || advert.advList == null) {
            return;
        }
        for (AdvertVo.AdvItem item : advert.advList) {
            if (item != null && !TextUtils.isEmpty(item.countid)) {
                reportAdExposure(advert.pcode, Integer.parseInt(item.countid));
            }
        }
    }

    /** Records a click on an advert's item (its count id under the advert's place). */
    public static void reportAdvertClick(AdvertVo.AdvertData advert, AdvertVo.AdvItem item) {
        if (advert != null && item != null && !TextUtils.isEmpty(item.countid)) {
            reportClick(advert.pcode, Integer.parseInt(item.countid));
        }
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

    /** An advert statistic (shown or clicked), logged with the others. */
    public static void sendStat(AdvertStatRequest request, boolean now) {
        log("Statistics", "advert " + request.pcode + " item " + request.countid
                + (request.type == 1 ? " clicked" : " shown") + (request.sourceType == 1 ? " rtb" : ""));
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

    public static double parseNumber(String s) {
        return parseDouble(s);
    }

    public static float parseFloat(String s) {
        return (float) parseDouble(s);
    }

    public static float toFloat(String s) {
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

    /** A value field as the plain number text it holds ("1,200.00" -> "1200"); "" for null. */
    public static String parseValue(String s) {
        return toPlainNumber(s);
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

    /** The value times the factor as a whole number, rounded half up ("30" seconds and "1000"
     *  give 30000). */
    public static BigDecimal toInteger(String s, String factor) {
        return multiply(s, factor).setScale(0, RoundingMode.HALF_UP);
    }

    /** A price or volume text scaled by the decimal factor text ("12.35" and "100" give 1235). */
    public static BigDecimal parsePrice(String s, String factor) {
        return multiply(s, factor);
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

    /** A price held as an integer scaled by 10^decimals: formatScaled(1235, 2) gives "12.35". */
    public static String formatScaled(long scaled, int decimals) {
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

    /**
     * Whether a 2939 quote's trailing long (its flags, TradeEntrustFragment's lastTimestamp) is set: the
     * technology board's figures then shorten their volumes (HoldingItem.selected, TechnologyMarketView).
     */
    public static boolean formatTimestamp(long flags) {
        return flags != 0;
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

    // ------------------------------------------------------------------ stock codes

    private static boolean isLetter(char ch) {
        return (ch >= 'A' && ch <= 'Z') || (ch >= 'a' && ch <= 'z');
    }

    /** True when the code starts with a two-letter market prefix followed by more text. */
    public static boolean hasMarketPrefix(String code) {
        return code != null && code.length() > 2 && isLetter(code.charAt(0)) && isLetter(code.charAt(1));
    }

    /** The code without its two-letter market prefix ("SH600000" -> "600000"), trimmed; "" for
     *  null. A code without a prefix is returned trimmed. */
    public static String stripMarketPrefix(String code) {
        String t = safeTrim(code);
        return hasMarketPrefix(t) ? t.substring(2) : t;
    }

    public static String removeMarketPrefix(String code) {
        return stripMarketPrefix(code);
    }

    public static String stripMarketCode(String code) {
        return stripMarketPrefix(code);
    }

    public static String trimMarketPrefix(String code) {
        return stripMarketPrefix(code);
    }

    public static String stripMarket(String code) {
        return stripMarketPrefix(code);
    }

    public static String toShortCode(String code) {
        return stripMarketPrefix(code);
    }

    public static String getPlainCode(String code) {
        return stripMarketPrefix(code);
    }

    public static String extractCode(String code) {
        return stripMarketPrefix(code);
    }

    public static String displayCode(String code) {
        return stripMarketPrefix(code);
    }

    public static String getDisplayCode(String code) {
        return stripMarketPrefix(code);
    }

    public static String parseCode(String code) {
        return stripMarketPrefix(code);
    }

    public static String formatStockCode(String code) {
        return stripMarketPrefix(code);
    }

    /** A trade-side code field (1036/1090) made safe: trimmed, "" for null. */
    public static String normalizeCode(String code) {
        return safeTrim(code);
    }

    public static String formatCode(String code) {
        return safeTrim(code);
    }

    public static String trimStockCode(String code) {
        return safeTrim(code);
    }

    public static String trimCode(String code) {
        return safeTrim(code);
    }

    public static String getRealCode(String code) {
        return safeTrim(code);
    }

    public static String formatTradeStockCode(String code) {
        return safeTrim(code);
    }

    /** The two-letter market prefix of the code, upper case; "" when it has none. */
    public static String getMarketPrefix(String code) {
        String t = safeTrim(code);
        return hasMarketPrefix(t) ? t.substring(0, 2).toUpperCase(Locale.US) : "";
    }

    /** The market of a plain A-share / BJ code by its leading digits: "SH", "SZ" or "BJ"; "" when
     *  the digits say nothing. */
    public static String guessMarketPrefix(String plain) {
        String t = safeTrim(plain);
        if (t.length() < 3) {
            return "";
        }
        char a = t.charAt(0);
        char b = t.charAt(1);
        if (a == '6' || a == '9' || a == '5') {
            return "SH";
        }
        if (a == '0' && b == '1') {
            return "SH";
        }
        if (a == '2' && b == '0' && t.charAt(2) == '4') {
            return "SH";
        }
        if (t.startsWith("110") || t.startsWith("113") || t.startsWith("118") || t.startsWith("100")) {
            return "SH";
        }
        if (a == '0' || a == '1' || a == '2' || a == '3') {
            return "SZ";
        }
        if (a == '4' || a == '8') {
            return "BJ";
        }
        return "";
    }

    /**
     * The quote prefix for a trade account type (field 1021): "1" and "3" Shanghai (the trade
     * pages read 3 as Shanghai), "2" Shenzhen, "4" and "5" the share transfer system (SO), "9"
     * Beijing; "" for others.
     */
    public static String prefixOfAccountType(String accountType) {
        String t = safeTrim(accountType);
        if ("1".equals(t) || "3".equals(t) || "11".equals(t) || "13".equals(t)) {
            return "SH";
        }
        if ("2".equals(t) || "12".equals(t) || "14".equals(t)) {
            return "SZ";
        }
        if ("4".equals(t) || "5".equals(t)) {
            return "SO";
        }
        if ("9".equals(t)) {
            return "BJ";
        }
        return "";
    }

    /**
     * The full quote code ("SH600000") of a plain trade code: the market comes from the account
     * type, and where that names none, from the code's digits. A code that already has a prefix
     * is returned upper case.
     */
    public static String buildFullCode(String code, String accountType) {
        String t = safeTrim(code);
        if (t.length() == 0) {
            return "";
        }
        if (hasMarketPrefix(t)) {
            return t.toUpperCase(Locale.US);
        }
        String prefix = prefixOfAccountType(accountType);
        if (prefix.length() == 0) {
            prefix = guessMarketPrefix(t);
        }
        return prefix + t;
    }

    public static String buildCode(String code, String market) {
        return buildFullCode(code, market);
    }

    public static String buildMarketCode(String code, String market) {
        return buildFullCode(code, market);
    }

    public static String buildQuoteKey(String code, String market) {
        return buildFullCode(code, market);
    }

    public static String buildStockCode(String code, String market) {
        return buildFullCode(code, market);
    }

    public static String buildStockParam(String code, String market) {
        return buildFullCode(code, market);
    }

    public static String getMarketCode(String code, String market) {
        return buildFullCode(code, market);
    }

    public static String getStockCode(String code, String market) {
        return buildFullCode(code, market);
    }

    public static String toFullCode(String code, String market) {
        return buildFullCode(code, market);
    }

    public static String toMarketStockCode(String code, String market) {
        return buildFullCode(code, market);
    }

    public static String resolveStockCode(String code, String market) {
        return buildFullCode(code, market);
    }

    public static String resolvePrice(String code, String market) {
        return buildFullCode(code, market);
    }

    /** The code as the quote and push servers key it: upper case with its market prefix. */
    public static String toQuoteCode(String code) {
        return buildFullCode(code, null);
    }

    public static String toMarketCode(String code) {
        return toQuoteCode(code);
    }

    public static String toPushCode(String code) {
        return toQuoteCode(code);
    }

    public static String convertStockCode(String code) {
        return toQuoteCode(code);
    }

    /** The market type of a code by its prefix (MARKET_*), -1 when unknown. */
    public static int getMarketType(String code) {
        String p = getMarketPrefix(code);
        if (p.length() == 0) {
            p = guessMarketPrefix(code);
        }
        switch (p) {
            case "SH":
                return MARKET_SH;
            case "SZ":
                return MARKET_SZ;
            case "HK":
                return MARKET_HK;
            case "US":
            case "NS":
            case "NY":
                return MARKET_US;
            case "SO":
            case "NQ":
                return MARKET_NEEQ;
            case "BJ":
                return MARKET_BJ;
            case "FE":
                return MARKET_FOREX;
            case "SF":
            case "SC":
            case "DC":
            case "ZC":
                return MARKET_FUTURES;
            default:
                return -1;
        }
    }

    /**
     * The kind of a stock code (TYPE_*) from its market and number range, -1 when it cannot be
     * told: "SH000001" index, "SH600000" stock, "SH688001" STAR, "SZ159915" ETF, "SH113001"
     * convertible, "SZ131810" repo, "BI..." plate.
     */
    public static int getCodeType(String code) {
        String t = safeTrim(code).toUpperCase(Locale.US);
        if (t.length() == 0) {
            return -1;
        }
        String p = getMarketPrefix(t);
        String n = p.length() > 0 ? t.substring(2) : t;
        if (p.length() == 0) {
            p = guessMarketPrefix(n);
        }
        if ("BI".equals(p)) {
            return TYPE_PLATE;
        }
        if ("HK".equals(p)) {
            return TYPE_HK_STOCK;
        }
        if ("US".equals(p) || "NS".equals(p) || "NY".equals(p)) {
            return TYPE_US_STOCK;
        }
        if ("FE".equals(p)) {
            return TYPE_FOREX;
        }
        if (n.length() != 6) {
            return -1;
        }
        for (int k = 0; k < 6; k++) {
            if (!Character.isDigit(n.charAt(k))) {
                return -1;
            }
        }
        String n3 = n.substring(0, 3);
        String n2 = n.substring(0, 2);
        if ("SH".equals(p)) {
            if (n3.equals("000")) return TYPE_INDEX;
            if (n3.equals("688") || n3.equals("689")) return TYPE_STAR;
            if (n2.equals("60")) return TYPE_STOCK;
            if (n3.equals("900")) return TYPE_B_STOCK;
            if (n2.equals("51") || n2.equals("56") || n2.equals("58")) return TYPE_ETF;
            if (n2.equals("50")) return TYPE_FUND;
            if (n3.equals("508")) return TYPE_REIT;
            if (n3.equals("110") || n3.equals("113") || n3.equals("118")) return TYPE_CONVERTIBLE;
            if (n3.equals("204")) return TYPE_REPO;
            if (n2.equals("01") || n2.equals("02")) return TYPE_NATIONAL_DEBT;
            if (n2.equals("10") || n2.equals("11") || n2.equals("12") || n2.equals("13")) return TYPE_BOND;
            return -1;
        }
        if ("SZ".equals(p)) {
            if (n3.equals("399")) return TYPE_INDEX;
            if (n2.equals("00") || n3.equals("300") || n3.equals("301")) return TYPE_STOCK;
            if (n3.equals("200") || n3.equals("201")) return TYPE_B_STOCK;
            if (n3.equals("159")) return TYPE_ETF;
            if (n3.equals("180")) return TYPE_REIT;
            if (n2.equals("15") || n2.equals("18")) return TYPE_FUND;
            if (n2.equals("16")) return TYPE_LOF;
            if (n3.equals("123") || n3.equals("127") || n3.equals("128")) return TYPE_CONVERTIBLE;
            if (n3.equals("131")) return TYPE_REPO;
            if (n2.equals("10")) return TYPE_NATIONAL_DEBT;
            if (n2.equals("11") || n2.equals("12")) return TYPE_BOND;
            return -1;
        }
        if ("BJ".equals(p) || "SO".equals(p) || "NQ".equals(p)) {
            if (n3.equals("899")) return TYPE_INDEX;
            if (n2.equals("43") || n2.equals("83") || n2.equals("87") || n2.equals("88") || n2.equals("92") || n2.equals("40")
                    || n2.equals("42")) return TYPE_STOCK;
            return -1;
        }
        return -1;
    }

    private static boolean isCodeKind(String code, int... kinds) {
        int kind = getCodeType(code);
        for (int x : kinds) {
            if (kind == x) {
                return true;
            }
        }
        return false;
    }

    /** Codes of the exchange with the larger code range (Shanghai): trades there use the
     *  Shanghai function numbers. */
    public static boolean isShanghaiCode(String code) {
        return "SH".equals(getMarketPrefix(code)) || (!hasMarketPrefix(safeTrim(code)) && "SH".equals(guessMarketPrefix(code)));
    }

    public static boolean isShCode(String code) {
        return isShanghaiCode(code);
    }

    public static boolean isPrimaryExchangeCode(String code) {
        return isShanghaiCode(code);
    }

    public static boolean isBjStockCode(String code) {
        return "BJ".equals(getMarketPrefix(code));
    }

    /** Codes of the share transfer system (NEEQ, "SO"/"NQ" prefix). */
    public static boolean isSanBanCode(String code) {
        String p = getMarketPrefix(code);
        return "SO".equals(p) || "NQ".equals(p);
    }

    /** Plate (sector) codes carry the "BI" prefix. */
    public static boolean isPlateCode(String code) {
        return "BI".equals(getMarketPrefix(code));
    }

    public static boolean isPlate(String code) {
        return isPlateCode(code);
    }

    public static boolean isIndexCode(String code) {
        return isCodeKind(code, TYPE_INDEX) && hasMarketPrefix(safeTrim(code));
    }

    public static boolean isIndex(String code) {
        return isIndexCode(code);
    }

    public static boolean isMarketIndex(String code) {
        return isIndexCode(code);
    }

    /** The main indexes of the two exchanges, which always have every chart and indicator. */
    public static boolean isAlwaysSupportedCode(String code) {
        String t = safeTrim(code).toUpperCase(Locale.US);
        return "SH000001".equals(t) || "SZ399001".equals(t) || "SH000300".equals(t) || "SZ399300".equals(t)
                || "SH000016".equals(t) || "SZ399005".equals(t);
    }

    public static boolean isSpecialCode(String code) {
        return isAlwaysSupportedCode(code);
    }

    /** Plates and forex codes carry no fund-flow and MACD parameter data. */
    public static boolean isExcludedCode(String code) {
        return isPlateCode(code) || "FE".equals(getMarketPrefix(code));
    }

    public static boolean isBondCode(String code) {
        return isCodeKind(code, TYPE_BOND, TYPE_CONVERTIBLE, TYPE_REPO, TYPE_NATIONAL_DEBT);
    }

    public static boolean isEtf(String code) {
        return isCodeKind(code, TYPE_ETF);
    }

    public static boolean isFundCode(String code) {
        return isCodeKind(code, TYPE_FUND, TYPE_ETF, TYPE_LOF, TYPE_REIT);
    }

    public static boolean isStock(String code) {
        return isCodeKind(code, TYPE_STOCK, TYPE_STAR, TYPE_B_STOCK);
    }

    /** Stock codes, traded in whole lots. */
    public static boolean isIntegerAmountCode(String code) {
        return isStock(code);
    }

    /** Shanghai / Shenzhen stocks have the extra quote packet (2965), the order queue, the
     *  entrust ratio fields and the turnover figures. */
    private static boolean isExchangeStockCode(String code) {
        int m = getMarketType(code);
        return (m == MARKET_SH || m == MARKET_SZ) && isStock(code);
    }

    public static boolean hasCodeFlag(String code) {
        return isExchangeStockCode(code);
    }

    public static boolean needsExtraQuote(String code) {
        return isExchangeStockCode(code);
    }

    public static boolean needsTurnover(String code) {
        return isExchangeStockCode(code);
    }

    public static boolean hasQueueData(String code) {
        return isExchangeStockCode(code);
    }

    public static boolean isEntrustRatioSupported(String code) {
        return isExchangeStockCode(code);
    }

    /** The accumulated fund flow line is drawn for the exchanges' indexes. */
    public static boolean showsZiJinLeiJi(String code) {
        return isIndexCode(code);
    }

    /** A mark drawn beside the code in lists: 1 STAR board, 2 ChiNext (300/301), 3 Beijing,
     *  0 none. */
    public static int getCodeMark(String code) {
        String t = safeTrim(code).toUpperCase(Locale.US);
        if (getCodeType(t) == TYPE_STAR) {
            return 1;
        }
        if (t.startsWith("SZ300") || t.startsWith("SZ301")) {
            return 2;
        }
        if (t.startsWith("BJ")) {
            return 3;
        }
        return 0;
    }

    public static int getCodeFlag(String code) {
        return getCodeMark(code);
    }

    // ------------------------------------------------------------------ stock kinds (StockVo.getType())

    public static boolean isIndex(int type) {
        return type == TYPE_INDEX;
    }

    public static boolean isStockType(int type) {
        return type == TYPE_STOCK || type == TYPE_STAR;
    }

    public static boolean isMarketA(int type) {
        return isStockType(type);
    }

    public static boolean isMarketB(int type) {
        return type == TYPE_B_STOCK;
    }

    public static boolean isStarBoard(int type) {
        return type == TYPE_STAR;
    }

    public static boolean isBondType(int type) {
        return type == TYPE_BOND || type == TYPE_NATIONAL_DEBT;
    }

    public static boolean isDebtType(int type) {
        return type == TYPE_NATIONAL_DEBT;
    }

    public static boolean isRepoType(int type) {
        return type == TYPE_REPO;
    }

    public static boolean isBondRepoType(int type) {
        return type == TYPE_REPO;
    }

    /** Bonds and the bond-like funds (kinds 10 and 42). */
    public static boolean isBondKind(int type) {
        return type == TYPE_BOND || type == TYPE_NATIONAL_DEBT || type == TYPE_REPO || type == TYPE_CONVERTIBLE
                || type == TYPE_ETF || type == TYPE_REIT;
    }

    public static boolean hasExtraDetail(int type) {
        return type == TYPE_BOND || type == TYPE_NATIONAL_DEBT || type == TYPE_CONVERTIBLE;
    }

    public static boolean isFundType(int type) {
        return type == TYPE_FUND || type == TYPE_ETF || type == TYPE_LOF || type == TYPE_REIT;
    }

    public static boolean isFund(int type) {
        return isFundType(type);
    }

    public static boolean isFinancialType(int type) {
        return type == TYPE_FUND || type == TYPE_LOF;
    }

    public static boolean isFutureType(int type) {
        return type == TYPE_FUTURES;
    }

    public static boolean isOptionType(int type) {
        return type == TYPE_OPTION;
    }

    public static boolean isNewStockType(int type) {
        return type == TYPE_NEW_STOCK;
    }

    public static boolean isSuspendedType(int type) {
        return type == TYPE_SUSPENDED;
    }

    /** Funds and bonds quote to three decimals, so their price steps by half a cent. */
    public static boolean isHalfTickType(int type) {
        return isFundType(type) || isBondKind(type);
    }

    /** Kinds without share capital figures. */
    public static boolean isNoCapitalType(int type) {
        return !(isStockType(type) || type == TYPE_B_STOCK || type == TYPE_HK_STOCK || type == TYPE_US_STOCK);
    }

    /** Kinds without shares at all (indexes, futures, forex, spot, options, plates). */
    public static boolean isNoShareType(int type) {
        return type == TYPE_INDEX || type == TYPE_FUTURES || type == TYPE_FOREX || type == TYPE_SPOT
                || type == TYPE_OPTION || type == TYPE_PLATE || type == TYPE_GLOBAL_INDEX;
    }

    /** Kinds that are no single security: indexes, plates and global indexes. */
    public static boolean isSpecialType(int type) {
        return type == TYPE_INDEX || type == TYPE_PLATE || type == TYPE_GLOBAL_INDEX;
    }

    public static boolean isSpecialType(int type, int marketType) {
        return isSpecialType(type) || marketType == MARKET_FOREX || marketType == MARKET_GLOBAL;
    }

    /** Fund flow (资金流向) exists only for stocks and indexes. */
    public static boolean isZjlxUnsupportedType(int type) {
        return !(isStockType(type) || type == TYPE_INDEX);
    }

    public static boolean needsQuotaData(int type) {
        return isStockType(type);
    }

    public static boolean hasVolumeBarType(int type) {
        return type == TYPE_INDEX || isStockType(type) || isFundType(type);
    }

    /** Kinds without the MACD parameter data: futures, forex, spot and options. */
    public static boolean isExcludedType(int type) {
        return type == TYPE_FUTURES || type == TYPE_FOREX || type == TYPE_SPOT || type == TYPE_OPTION;
    }

    /** Futures and options quote a settlement price. */
    public static boolean usesSettlePrice(int type) {
        return type == TYPE_FUTURES || type == TYPE_OPTION;
    }

    /** Ex-rights (复权) data exists for day and longer K-line periods (minute periods are 1 to 5). */
    public static boolean supportsExRights(int period) {
        return period > 5;
    }

    // ------------------------------------------------------------------ markets (StockVo.getMarketType())

    public static boolean isShSzMarket(int market) {
        return market == MARKET_SH || market == MARKET_SZ;
    }

    /** The HK market, whose stocks the chart's order panel trades through HK Connect (its 12670/12678 queries, the 21/17 accounts). */
    public static boolean isStockMarketType(int market) {
        return market == MARKET_HK;
    }

    public static boolean isStockMarket(int market) {
        return isShSzMarket(market) || market == MARKET_BJ;
    }

    public static boolean isFundMarket(int market) {
        return isShSzMarket(market);
    }

    public static boolean isSanBan(int market) {
        return market == MARKET_NEEQ;
    }

    public static boolean isSanBanMarket(int market) {
        return market == MARKET_NEEQ;
    }

    public static boolean isThirdMarket(int market) {
        return market == MARKET_NEEQ;
    }

    /** The share transfer system and Beijing, whose orders use their own function numbers. */
    public static boolean isSpecialMarket(int market) {
        return market == MARKET_NEEQ || market == MARKET_BJ;
    }

    public static boolean isSpecialMarketType(int market) {
        return isSpecialMarket(market);
    }

    public static boolean isSupportedMarket(int market) {
        return market == MARKET_SH || market == MARKET_SZ || market == MARKET_HK || market == MARKET_BJ;
    }

    public static boolean isSupportedMarket(int type, int market) {
        return isSupportedMarket(market) && !isSpecialType(type);
    }

    /** Trade account types (field 1021) of the share transfer system and Beijing. */
    public static boolean isThreeBoardAccountType(String accountType) {
        String p = prefixOfAccountType(accountType);
        return "SO".equals(p) || "BJ".equals(p);
    }

    public static boolean isAllowedAccountType(String accountType) {
        return isThreeBoardAccountType(accountType);
    }

    public static boolean isMarketSupported(String accountType) {
        return isThreeBoardAccountType(accountType);
    }

    public static boolean isSupportedMarket(String accountType) {
        return isThreeBoardAccountType(accountType);
    }

    /** Trade categories with a five-level order book: Shanghai (1) and Shenzhen (2). */
    public static boolean isFiveLevelType(int category) {
        return category == 1 || category == 2;
    }

    /** Transfer ways of NEEQ stocks (1 negotiated, 2 market making, 3 bidding, 4 continuous). */
    public static boolean isSupportedTransferWay(int way) {
        return way >= 1 && way <= 4;
    }

    /** Market making (做市) is the transfer way with its own order types. */
    public static boolean isSpecialTransferWay(int way) {
        return way == 2;
    }

    // ------------------------------------------------------------------ kind and market together

    public static boolean isAStock(int type, int market) {
        return isStockType(type) && isShSzMarket(market);
    }

    public static boolean isStock(int type, int market) {
        return isStockType(type) || type == TYPE_B_STOCK || type == TYPE_HK_STOCK || type == TYPE_US_STOCK;
    }

    public static boolean isFund(int type, int market) {
        return isFundType(type) && isShSzMarket(market);
    }

    public static boolean isHkStock(int type, int market) {
        return market == MARKET_HK || type == TYPE_HK_STOCK;
    }

    public static boolean isHKStock(int type, int market) {
        return isHkStock(type, market);
    }

    public static boolean isHkMarket(int type, int market) {
        return isHkStock(type, market);
    }

    public static boolean isHongKongStock(int type, int market) {
        return isHkStock(type, market);
    }

    /** Stocks reached through the Shanghai/Shenzhen - Hong Kong connect. */
    public static boolean isHhStock(int type, int market) {
        return type == TYPE_CONNECT;
    }

    public static boolean isAhStock(int type, int market) {
        return type == TYPE_CONNECT;
    }

    public static boolean isCrossMarket(int type, int market) {
        return type == TYPE_CONNECT || market == MARKET_HK;
    }

    public static boolean isForeignStock(int type, int market) {
        return market == MARKET_US || type == TYPE_US_STOCK;
    }

    public static boolean isFutures(int type, int market) {
        return type == TYPE_FUTURES || market == MARKET_FUTURES;
    }

    public static boolean isOptionType(int type, int market) {
        return type == TYPE_OPTION;
    }

    public static boolean isOption(int type, String code) {
        return type == TYPE_OPTION;
    }

    public static boolean isConvertibleBond(int type, int market) {
        return type == TYPE_CONVERTIBLE;
    }

    public static boolean isTradableBond(int type, int market) {
        return (isBondType(type) || type == TYPE_CONVERTIBLE || type == TYPE_REPO) && (isShSzMarket(market) || market == MARKET_BJ);
    }

    /** Shenzhen bonds and repos (national debt reverse repo trading). */
    public static boolean isSZHA(int type, int market) {
        return market == MARKET_SZ && (type == TYPE_REPO || type == TYPE_NATIONAL_DEBT || type == TYPE_BOND);
    }

    public static boolean isNeeqStock(int type, int market) {
        return market == MARKET_NEEQ && type != TYPE_INDEX;
    }

    public static boolean isNewThreeMarket(int type, int market) {
        return market == MARKET_NEEQ;
    }

    /** Hong Kong and US quotes come delayed. */
    public static boolean isDelayedMarket(int type, int market) {
        return market == MARKET_HK || market == MARKET_US;
    }

    /** Securities the app trades directly: exchange-listed stocks, funds and bonds. */
    public static boolean isDirectTradeMarket(int type, int market) {
        return (isShSzMarket(market) || market == MARKET_BJ)
                && (isStockType(type) || type == TYPE_B_STOCK || isFundType(type) || isBondKind(type));
    }

    public static boolean isFastTradeType(int type, int market) {
        return isDirectTradeMarket(type, market);
    }

    public static boolean isExcludedMarket(int type, int market) {
        return !(isShSzMarket(market) || market == MARKET_BJ);
    }

    public static boolean isExtraQuoteType(int type, int market) {
        return isAStock(type, market);
    }

    public static boolean isHotStock(int type, int market) {
        return isAStock(type, market);
    }

    public static boolean hasStatusFlags(int type, int market) {
        return isAStock(type, market);
    }

    public static boolean hasStockInfo(int type, int market) {
        return isAStock(type, market) || isFund(type, market);
    }

    public static boolean hasVolumeBar(int type, int market) {
        return isAStock(type, market) || (type == TYPE_INDEX && isShSzMarket(market));
    }

    /** After-hours fixed-price trading exists for the exchanges' stocks. */
    public static boolean isAfterHoursType(int type, int market) {
        return isAStock(type, market);
    }

    /** Forex and not yet listed new stocks have no K-line. */
    public static boolean isKLineUnsupported(int type, int market) {
        return type == TYPE_FOREX || type == TYPE_NEW_STOCK;
    }

    public static boolean isKLineDisabled(int type, int market) {
        return isKLineUnsupported(type, market);
    }

    public static boolean isSupportedType(int type, int market) {
        return !isKLineUnsupported(type, market);
    }

    public static boolean isMarginMenuExcluded(int type, int market) {
        return !(isAStock(type, market) || isFund(type, market));
    }

    public static boolean isMinChartSwitchType(int type, int market) {
        return isShSzMarket(market) && (isStockType(type) || type == TYPE_INDEX);
    }

    public static boolean isMinSwitchStock(int type, int market) {
        return isMinChartSwitchType(type, market);
    }

    /** New stocks not yet listed have no minute data. */
    public static boolean isMinuteExcluded(int type, int market) {
        return type == TYPE_NEW_STOCK;
    }

    public static boolean isMinuteRestricted(int type, int market) {
        return type == TYPE_NEW_STOCK || type == TYPE_SUSPENDED;
    }

    public static boolean skipsMinuteInfo(int type, int market) {
        return isMinuteExcluded(type, market);
    }

    public static boolean skipsRegistRequest(int type, int market) {
        return !(isShSzMarket(market) || market == MARKET_HK || market == MARKET_BJ);
    }

    public static boolean supports3301(int type, int market) {
        return isAStock(type, market) || isFund(type, market);
    }

    public static boolean supportsAllCharts(int type, int market) {
        return isAStock(type, market) || (type == TYPE_INDEX && isShSzMarket(market));
    }

    public static boolean supportsLevel2(int type, int market) {
        return isShSzMarket(market) && type != TYPE_INDEX && !isSpecialType(type);
    }

    public static boolean supportsShortThread(int type, int market) {
        return isAStock(type, market);
    }

    public static boolean usesBasicTradeFlags(int type, int market) {
        return !isAStock(type, market);
    }

    /** The minute grid has eleven columns for the exchanges' day session. */
    public static boolean usesElevenColumnGrid(int type, int market) {
        return isShSzMarket(market) || market == MARKET_BJ;
    }

    public static boolean isIndex(int type, int market) {
        return type == TYPE_INDEX;
    }

    public static boolean isSameMarketType(int a, int b) {
        return a == b;
    }

    public static boolean isIndexCode(int type, String code) {
        return type == TYPE_INDEX || isIndexCode(code);
    }

    public static boolean isIndexType(int type, String code) {
        return isIndexCode(type, code);
    }

    public static boolean isIndexType(int type, int market) {
        return type == TYPE_INDEX;
    }

    public static boolean isBlockType(int type, String code) {
        return type == TYPE_PLATE || isPlateCode(code);
    }

    public static boolean isGlobalIndex(int type, String code) {
        return type == TYPE_GLOBAL_INDEX || (type == TYPE_INDEX && "GI".equals(getMarketPrefix(code)));
    }

    /** Indexes of the share transfer system and Beijing ("SO899001"). */
    public static boolean isSpecialIndex(int type, String code) {
        String p = getMarketPrefix(code);
        return type == TYPE_INDEX && ("SO".equals(p) || "BJ".equals(p) || "NQ".equals(p));
    }

    /** The name of a market list request id. */
    public static String getMarketName(int id) {
        switch (id) {
            case 28:
                return "两网及退市";
            case 29:
                return "挂牌公司";
            case 45:
                return "做市交易";
            case 46:
                return "优先股";
            case 47:
                return "精选层";
            case 124:
                return "基础层";
            case 125:
                return "创新层";
            case 126:
                return "连续竞价交易";
            case 127:
                return "集合竞价交易";
            case 2316:
                return "人民币";
            default:
                return "";
        }
    }

    /** The property bits of a list request: the asked fields with bit 0 (code and name) always set. */
    public static int getRequestProperty(int fields) {
        return fields | 0x1;
    }

    // ------------------------------------------------------------------ extended status bits

    public static boolean isKeChuang(long status) {
        return (status & EXT_KECHUANG) != 0;
    }

    public static boolean isKeChuangStatus(long status) {
        return isKeChuang(status);
    }

    public static boolean isKechuangStatus(long status) {
        return isKeChuang(status);
    }

    /** STAR (KeChuang) stocks count volume in shares, not lots. */
    public static boolean isVolumeInShares(long status) {
        return isKeChuang(status);
    }

    /** Stocks with the extended STAR/ChiNext quote (price limits, after-hours trading). */
    public static boolean hasExtendedStatus(long status) {
        return (status & (EXT_KECHUANG | EXT_CHUANGYE)) != 0;
    }

    public static boolean isExtendedStatus(long status) {
        return hasExtendedStatus(status);
    }

    public static boolean hasExtendedFlag(long status) {
        return hasExtendedStatus(status);
    }

    public static boolean hasExtendedQuote(long status) {
        return hasExtendedStatus(status);
    }

    public static boolean isSpecialStatus(long status) {
        return hasExtendedStatus(status);
    }

    public static boolean isAfterHoursStatus(long status) {
        return (status & EXT_AFTER_HOURS) != 0;
    }

    public static boolean hasAfterHoursTrading(long status) {
        return isAfterHoursStatus(status);
    }

    public static boolean supportsAfterHours(long status) {
        return isAfterHoursStatus(status);
    }

    public static boolean checkExtendedStatus(long status) {
        return isAfterHoursStatus(status);
    }

    public static boolean isCdrStatus(long status) {
        return (status & EXT_CDR) != 0;
    }

    public static boolean hasCdrStatus(long status) {
        return isCdrStatus(status);
    }

    public static boolean isBjStock(long status) {
        return (status & EXT_BJ) != 0;
    }

    public static boolean isBjStockStatus(long status) {
        return isBjStock(status);
    }

    public static boolean isBjExtendedStatus(long status) {
        return isBjStock(status);
    }

    public static boolean isBjMarketStock(long status) {
        return isBjStock(status);
    }

    public static boolean isShanghaiConnect(long status) {
        return (status & EXT_SH_CONNECT) != 0;
    }

    public static boolean isShenzhenConnect(long status) {
        return (status & EXT_SZ_CONNECT) != 0;
    }

    /**
     * The suspension text of a stock from its deal state and resumption type: 'S' (or 'T')
     * suspended, 'D' delisting; a resumption type 'R' or '1' shows the stock resumes trading.
     */
    public static String getSuspensionText(char dealState, char resumeType) {
        if (resumeType == 'R' || resumeType == '1') {
            return "复牌";
        }
        switch (dealState) {
            case 'S':
            case 'T':
                return "停牌";
            case 'D':
                return "退市";
            default:
                return "";
        }
    }

    // ------------------------------------------------------------------ function ids (home / more menus)

    /** A function id is a whole positive number. */
    public static boolean isValidFunId(String funId) {
        String t = safeTrim(funId);
        if (t.length() == 0) {
            return false;
        }
        for (int k = 0; k < t.length(); k++) {
            if (!Character.isDigit(t.charAt(k))) {
                return false;
            }
        }
        return parseInt(t) > 0;
    }

    public static boolean isValid(String funId) {
        return isValidFunId(funId);
    }

    public static boolean isSupportedFunId(String funId) {
        return isValidFunId(funId);
    }

    public static boolean isFunctionSupported(String funId) {
        return isValidFunId(funId);
    }

    public static boolean isFunctionAllowed(String funId) {
        return isValidFunId(funId);
    }

    /** Function ids from 30000 on come with a pair of images (normal and pressed). */
    public static boolean hasTwinsImage(int funId) {
        return funId >= 30000;
    }

    /** The order type code ahead of the entrust id in "type|id" (or "type,id"); the whole text
     *  when it has no separator. */
    public static String toTypeCode(String entrust) {
        String t = safeTrim(entrust);
        int idx = t.indexOf('|');
        if (idx < 0) {
            idx = t.indexOf(',');
        }
        return idx >= 0 ? t.substring(0, idx) : t;
    }

    /**
     * The result code of a server reply: the "error_no" of a JSON text or of a status object's
     * text ("Status [error_no=0, ...]"); "" for null or when there is none.
     */
    public static String getResultCode(Object result) {
        if (result == null) {
            return "";
        }
        String text = String.valueOf(result).trim();
        if (text.startsWith("{")) {
            try {
                return new JSONObject(text).optString("error_no", "");
            } catch (JSONException e) {
                logException(e);
                return "";
            }
        }
        Matcher m = Pattern.compile("error_no=([^,\\]]*)").matcher(text);
        return m.find() ? m.group(1).trim() : "";
    }

    /** A dispatch address "host:port" as {host, port}; the port is "0" when missing. */
    public static String[] splitAddress(DispatchAddr addr) {
        String host = addr == null ? "" : nonNull(addr.host).trim();
        int idx = host.lastIndexOf(':');
        if (idx < 0) {
            return new String[] {host, "0"};
        }
        String port = host.substring(idx + 1).trim();
        return new String[] {host.substring(0, idx), port.length() == 0 ? "0" : port};
    }

    /** The new trade screen style, as the app configuration sets it. */
    public static boolean isNewTheme() {
        return AppConfig.isNewStyle();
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

    /** A view whose data changed is laid out again and redrawn. */
    public static void notifyDataChanged(View view) {
        if (view != null) {
            view.requestLayout();
            view.postInvalidate();
        }
    }

    // ------------------------------------------------------------------ rules on a StockVo (null: false)

    /** STAR board (KeChuang): flagged by the server, by the extended status or by a 688/689 code. */
    public static boolean isKeChuangStock(StockVo vo) {
        if (vo == null) {
            return false;
        }
        return vo.isKStock || isKeChuang(vo.getStockExtendedStatus()) || getCodeType(vo.getCode()) == TYPE_STAR;
    }

    public static boolean isKeChuang(StockVo vo) {
        return isKeChuangStock(vo);
    }

    public static boolean isSpecialStock(StockVo vo) {
        return isKeChuangStock(vo);
    }

    public static boolean isExtendedStock(StockVo vo) {
        return isKeChuangStock(vo);
    }

    public static boolean hasKeChuangPoints(StockVo vo) {
        return isKeChuangStock(vo);
    }

    public static boolean hasExtendedKData(StockVo vo) {
        return isKeChuangStock(vo);
    }

    public static boolean shouldForceChart(StockVo vo) {
        return isKeChuangStock(vo);
    }

    public static boolean needsExtraInfo(StockVo vo) {
        return isKeChuangStock(vo);
    }

    /** ChiNext (创业板): flagged by the server, by the extended status or by a Shenzhen 300/301 code. */
    public static boolean isChuangYeBan(StockVo vo) {
        if (vo == null) {
            return false;
        }
        String code = nonNull(vo.getCode()).toUpperCase(Locale.US);
        return vo.isCyb || (vo.getStockExtendedStatus() & EXT_CHUANGYE) != 0
                || code.startsWith("SZ300") || code.startsWith("SZ301");
    }

    public static boolean isGemStock(StockVo vo) {
        return isChuangYeBan(vo);
    }

    /** STAR or ChiNext: the stocks with the extended quote, share volumes and after-hours trading. */
    public static boolean isExtendedStatusStock(StockVo vo) {
        return vo != null && (hasExtendedStatus(vo.getStockExtendedStatus()) || isKeChuangStock(vo) || isChuangYeBan(vo));
    }

    public static boolean shouldSwitchDefaultTab(StockVo vo) {
        return isExtendedStatusStock(vo);
    }

    public static boolean needsFullMinData(StockVo vo) {
        return isExtendedStatusStock(vo);
    }

    public static boolean isAfterHoursStock(StockVo vo) {
        return vo != null && isAfterHoursStatus(vo.getStockExtendedStatus());
    }

    public static boolean needsDetailRefresh(StockVo vo) {
        return isAfterHoursStock(vo);
    }

    public static boolean usesAuctionPrice(StockVo vo) {
        return isAfterHoursStock(vo);
    }

    /** Sets the STAR and ChiNext flags of the stock from its code and extended status. */
    public static void refreshStockInfo(StockVo vo) {
        if (vo == null) {
            return;
        }
        vo.isKStock = isKeChuangStock(vo);
        vo.isCyb = isChuangYeBan(vo);
    }

    public static boolean isGdrStock(StockVo vo) {
        return vo != null && (vo.getStockExtendedStatus() & EXT_GDR) != 0;
    }

    public static boolean isBjsStock(StockVo vo) {
        return vo != null && (nonNull(vo.getCode()).toUpperCase(Locale.US).startsWith("BJ")
                || isBjStock(vo.getStockExtendedStatus()) || vo.getMarketType() == MARKET_BJ);
    }

    /** Beijing indexes: shown but not traded. */
    public static boolean isExcludedStock(StockVo vo) {
        return vo != null && vo.getType() == TYPE_INDEX;
    }

    public static boolean isShanghaiConnectStock(StockVo vo) {
        return vo != null && isShanghaiConnect(vo.getStockExtendedStatus());
    }

    public static boolean isIndex(StockVo vo) {
        return vo != null && vo.getType() == TYPE_INDEX;
    }

    public static boolean isCountLimitStock(StockVo vo) {
        return isIndex(vo);
    }

    public static boolean isHkStock(StockVo vo) {
        return vo != null && isHkStock(vo.getType(), vo.getMarketType());
    }

    public static boolean isHk(StockVo vo) {
        return isHkStock(vo);
    }

    public static boolean isGroupingStock(StockVo vo) {
        return isHkStock(vo);
    }

    /** Hong Kong and US stocks have large share counts shown short. */
    public static boolean isShortFormatStock(StockVo vo) {
        return vo != null && (isHkStock(vo) || isForeignStock(vo.getType(), vo.getMarketType()));
    }

    public static boolean usesSdkQuote(StockVo vo) {
        return vo != null && isDelayedMarket(vo.getType(), vo.getMarketType());
    }

    public static boolean hasOwnQuoteData(StockVo vo) {
        return isShortFormatStock(vo);
    }

    public static boolean isGroupingMarket(StockVo vo) {
        return vo != null && isSpecialMarket(vo.getMarketType());
    }

    public static boolean isNewThreeStock(StockVo vo) {
        return vo != null && vo.getMarketType() == MARKET_NEEQ;
    }

    public static boolean isSanban(StockVo vo) {
        return isNewThreeStock(vo);
    }

    public static boolean isFuturesStock(StockVo vo) {
        return vo != null && isFutures(vo.getType(), vo.getMarketType());
    }

    public static boolean isOptionStock(StockVo vo) {
        return vo != null && vo.getType() == TYPE_OPTION;
    }

    /** Futures and options show the open interest where stocks show the price. */
    public static boolean usesHoldingAsPrice(StockVo vo) {
        return isFuturesStock(vo) || isOptionStock(vo);
    }

    /** Bonds, convertibles, repos and national debt. */
    public static boolean isBond(StockVo vo) {
        if (vo == null) {
            return false;
        }
        int t = vo.getType();
        return t == TYPE_BOND || t == TYPE_CONVERTIBLE || t == TYPE_REPO || t == TYPE_NATIONAL_DEBT;
    }

    public static boolean isBondStock(StockVo vo) {
        return isBond(vo);
    }

    public static boolean isBondChart(StockVo vo) {
        return isBond(vo);
    }

    public static boolean hasDecimalVolume(StockVo vo) {
        return isBond(vo);
    }

    public static boolean hasExtraDetail(StockVo vo) {
        return vo != null && hasExtraDetail(vo.getType());
    }

    public static boolean isConvertibleBond(StockVo vo) {
        return vo != null && vo.getType() == TYPE_CONVERTIBLE;
    }

    public static boolean isConvertibleStock(StockVo vo) {
        return isConvertibleBond(vo);
    }

    public static boolean isRepoStock(StockVo vo) {
        return vo != null && vo.getType() == TYPE_REPO;
    }

    /** Prices with other than two decimals (funds and bonds quote three). */
    public static boolean hasCustomPriceDecimals(StockVo vo) {
        return vo != null && vo.getmDecimalLen() != 2;
    }

    public static boolean usesThreeDecimals(StockVo vo) {
        return vo != null && vo.getmDecimalLen() == 3;
    }

    public static boolean usesThreeDecimalQuote(StockVo vo) {
        return vo != null && isHalfTickType(vo.getType());
    }

    /** Forex, futures, spot, options and global indexes have no average price line. */
    public static boolean hideAveragePrice(StockVo vo) {
        return vo != null && (isExcludedType(vo.getType()) || vo.getType() == TYPE_GLOBAL_INDEX);
    }

    public static boolean hidesAverageLine(StockVo vo) {
        return hideAveragePrice(vo);
    }

    public static boolean isMinuteParamSupported(StockVo vo) {
        return vo != null && isMinChartSwitchType(vo.getType(), vo.getMarketType());
    }

    public static boolean isPushStock(StockVo vo) {
        return vo != null && (isShSzMarket(vo.getMarketType()) || vo.getMarketType() == MARKET_BJ);
    }

    public static boolean isExRightsStock(StockVo vo) {
        return vo != null && isStock(vo.getType(), vo.getMarketType());
    }

    public static boolean isTradable(StockVo vo) {
        return vo != null && isDirectTradeMarket(vo.getType(), vo.getMarketType()) && !vo.isTemporarySuspension();
    }

    /** Quotes shown with a delay. */
    public static boolean isRestricted(StockVo vo) {
        return vo != null && vo.delayMinutes > 0;
    }

    public static boolean isSameStock(String code, StockVo vo) {
        return vo != null && code != null && code.trim().equalsIgnoreCase(nonNull(vo.getCode()).trim());
    }

    /** True in the trading hours of the stock's market on a weekday: Hong Kong 9:30-12:00 and
     *  13:00-16:10, the mainland 9:15-11:30 and 13:00-15:00 (15:30 with after-hours trading). */
    public static boolean isInTradingTime(StockVo vo) {
        if (vo == null) {
            return false;
        }
        java.util.Calendar c = java.util.Calendar.getInstance(java.util.TimeZone.getTimeZone("GMT+8"));
        int day = c.get(java.util.Calendar.DAY_OF_WEEK);
        if (day == java.util.Calendar.SATURDAY || day == java.util.Calendar.SUNDAY) {
            return false;
        }
        int hm = c.get(java.util.Calendar.HOUR_OF_DAY) * 100 + c.get(java.util.Calendar.MINUTE);
        if (isHkStock(vo)) {
            return (hm >= 930 && hm < 1200) || (hm >= 1300 && hm < 1610);
        }
        int close = isAfterHoursStock(vo) ? 1530 : 1500;
        return (hm >= 915 && hm < 1130) || (hm >= 1300 && hm < close);
    }

    // volume units

    /** Volumes in shares ("股"): STAR, Beijing, Hong Kong and US stocks. */
    public static boolean usesShareVolume(StockVo vo) {
        return vo != null && (isKeChuangStock(vo) || isBjsStock(vo) || isShortFormatStock(vo));
    }

    public static boolean useFlaggedVolumeFormat(StockVo vo) {
        return usesShareVolume(vo);
    }

    public static boolean usesCompactVolumeFormat(StockVo vo) {
        return usesShareVolume(vo);
    }

    /** Volumes counted in units of more than one share each (StockVo.getUnit() > 1). */
    public static boolean isUnitStock(StockVo vo) {
        return vo != null && vo.getUnit() > 1;
    }

    public static boolean isUnitVolume(StockVo vo) {
        return isUnitStock(vo);
    }

    public static boolean usesUnitVolume(StockVo vo) {
        return isUnitStock(vo);
    }

    public static boolean useUnitVolumeFormat(StockVo vo) {
        return isUnitStock(vo);
    }

    public static boolean isVolumeInUnits(StockVo vo) {
        return isUnitStock(vo);
    }

    public static boolean usesVolumeUnit(StockVo vo) {
        return isUnitStock(vo);
    }

    public static boolean isScaledVolume(StockVo vo) {
        return isUnitStock(vo);
    }

    public static boolean usesScaledVolume(StockVo vo) {
        return isUnitStock(vo);
    }

    /** Volumes in lots of 100 shares ("手"): the exchanges' other stocks, funds and indexes. */
    public static boolean isLotVolumeStock(StockVo vo) {
        return vo != null && !usesShareVolume(vo) && !isUnitStock(vo) && !isBond(vo);
    }

    public static boolean isRawVolumeStock(StockVo vo) {
        return isLotVolumeStock(vo);
    }

    public static boolean needsHandUnit(StockVo vo) {
        return isLotVolumeStock(vo);
    }

    public static boolean usesDefaultVolume(StockVo vo) {
        return vo == null || isLotVolumeStock(vo);
    }

    public static boolean usesDefaultVolumeFormat(StockVo vo) {
        return usesDefaultVolume(vo);
    }

    /** Change and turnover are shown with a percent sign for stocks and funds. */
    public static boolean needsPercentSign(StockVo vo) {
        return vo != null && (isStockType(vo.getType()) || isFundType(vo.getType()));
    }

    /** The volume unit of the stock: "股", "张" for bonds, "手" for lots; def without a stock. */
    public static String getVolumeUnit(String def, StockVo vo) {
        if (vo == null) {
            return nonNull(def);
        }
        if (isIndex(vo)) {
            return "";
        }
        if (usesShareVolume(vo)) {
            return "股";
        }
        if (isBond(vo)) {
            return "张";
        }
        return "手";
    }

    /** As getVolumeUnit; with keepDefault the given unit stays for lot-counted stocks. */
    public static String getVolumeUnit(String def, StockVo vo, boolean keepDefault) {
        if (keepDefault && isLotVolumeStock(vo) && !TextUtils.isEmpty(def)) {
            return def;
        }
        return getVolumeUnit(def, vo);
    }

    /** The label with the stock's volume unit before its colon: "量:" becomes "量(股):". */
    public static String formatLabel(String label, StockVo vo) {
        String l = nonNull(label);
        String unit = getVolumeUnit("", vo);
        if (unit.length() == 0) {
            return l;
        }
        int idx = l.lastIndexOf(':');
        if (idx < 0) {
            return l + "(" + unit + ")";
        }
        return l.substring(0, idx) + "(" + unit + ")" + l.substring(idx);
    }

    /** The given volume label with the stock's volume unit (formatLabel). */
    public static String getVolumeLabel(String label, StockVo vo) {
        return formatLabel(label, vo);
    }

    /** The stock as "name code" after the prefix. */
    public static String formatStockText(String prefix, StockVo vo) {
        if (vo == null) {
            return nonNull(prefix);
        }
        return nonNull(prefix) + nonNull(vo.getName()) + " " + stripMarketPrefix(vo.getCode());
    }

    /** Puts the stock's volume unit into the labels that name lots: "成交量(手)" becomes
     *  "成交量(股)" for a share-counted stock. */
    public static void adjustLabels(String[] labels, StockVo vo) {
        if (labels == null || vo == null) {
            return;
        }
        String unit = getVolumeUnit("手", vo);
        if ("手".equals(unit) || unit.length() == 0) {
            return;
        }
        for (int k = 0; k < labels.length; k++) {
            if (labels[k] != null) {
                labels[k] = labels[k].replace("(手)", "(" + unit + ")");
            }
        }
    }

    /** Puts a home-screen shortcut that opens the app on the stock (extras "code" and "name"). */
    public static boolean addToDesktop(Context context, StockVo vo) {
        if (context == null || vo == null || TextUtils.isEmpty(vo.getCode())) {
            return false;
        }
        Intent intent = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        if (intent == null) {
            intent = new Intent(Intent.ACTION_MAIN);
            intent.setPackage(context.getPackageName());
        }
        intent.setAction(Intent.ACTION_VIEW);
        intent.putExtra("code", vo.getCode());
        intent.putExtra("name", nonNull(vo.getName()));
        String label = TextUtils.isEmpty(vo.getName()) ? vo.getCode() : vo.getName();
        ShortcutInfoCompat info = new ShortcutInfoCompat.Builder(context, "stock_" + vo.getCode())
                .setShortLabel(label)
                .setIntent(intent)
                .setIcon(IconCompat.createWithResource(context, context.getApplicationInfo().icon != 0
                        ? context.getApplicationInfo().icon : android.R.drawable.sym_def_app_icon))
                .build();
        if (!ShortcutManagerCompat.isRequestPinShortcutSupported(context)) {
            log(TAG, "pinned shortcuts not supported");
            return false;
        }
        return ShortcutManagerCompat.requestPinShortcut(context, info, null);
    }

    /** The stock menu's desktop entry. */
    public static void handleStockMenuAction(Context context, StockVo vo) {
        addToDesktop(context, vo);
    }

    /** The index of the stock's price warning among the kept warnings, -1 without one. */
    public static int getWarnIndex(String code) {
        if (code == null) {
            return -1;
        }
        java.util.List<app.push.AppContext.WarnMessage> warnings = app.push.AppContext.getInstance().warnMessages;
        for (int i = 0; i < warnings.size(); i++) {
            app.push.AppContext.WarnMessage m = warnings.get(i);
            if (code.equals(m.stockCode) || code.equals(m.code)) {
                return i;
            }
        }
        return -1;
    }
}
