/*
 * Static helpers for quote screens: they classify security codes by suffix, prefix and market
 * code, format times and text, build MQTT exceptions and check MQTT topic strings, copy streams
 * with a progress-based stop rule, and pick a cache directory. Most classifiers are independent
 * string tests. isOptionSecurity, isShOptionCode and isSzOptionCode build on isShCode and
 * isSzCode, getMarketCode builds on isFuturesCode, and isAshareItem builds on isShOrSz. copyStream
 * calls isLowProgress before the first read and after each write. resolverClass is filled on the
 * first openPinyinResource call and reused afterwards.
 */
package app.quote.kline;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.text.TextUtils;

import app.cache2.DeviceInfo;
import app.cache2.TradingHours;
import app.trade.args.CommonHelper;
import app.cache2.TradingSession;
import app.dns.hosts.QuoteManager;

import com.drateto.core.QuoteItem;

import org.eclipse.paho.client.mqttv3.MqttException;
import org.eclipse.paho.client.mqttv3.MqttSecurityException;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class StockUtils {
    /**
     * Cached by openPinyinResource so the class lookup by name runs once. While it is still null,
     * the next call looks the class up again.
     */
    public static Class resolverClass = null;
    @SuppressLint("StaticFieldLeak")
    public static Context appContext;

    public static MqttException newLoader(int loaderType) {
        // Types 4 and 5 get MqttSecurityException; every other value gets MqttException.
        if (loaderType == 4 || loaderType == 5) {
            return new MqttSecurityException(loaderType);
        } else {
            return new MqttException(loaderType);
        }
    }

    public static boolean isNullOrEmpty2(final CharSequence str) {
        return str == null || str.length() == 0;
    }

    /**
     * Loads a resource relative to the pinyin4j helper class, which is found by name. A missing
     * class is rethrown as NoClassDefFoundError, an unchecked error.
     */
    public static BufferedInputStream openPinyinResource(String fileName) {
        if (resolverClass == null) {
            try {
                resolverClass = Class.forName("net.sourceforge.pinyin4j.ResourceHelper");
            } catch (ClassNotFoundException e) {
                throw new NoClassDefFoundError(e.getMessage());
            }
        }
        InputStream is = resolverClass.getResourceAsStream(fileName);
        return new BufferedInputStream(is);
    }

    /**
     * Class.forName also initializes the class, so its static initializers run as part of this
     * check.
     */
    public static boolean classExists(String className) {
        try {
            Class.forName(className);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /**
     * "1006" is always special; "1004" only when the "sz" trading hours give a session with
     * after-trading ranges; anything else, including null, is not.
     */
    public static boolean isSpecialMarket(String market) {
        if ("1006".equals(market)) {
            return true;
        } else if (!"1004".equals(market)) {
            return false;
        }
        TradingSession session = CommonHelper.lookupConcatenated("sz", market);
        return session != null && session.afterTradingRanges != null;
    }

    /**
     * Passing the same calendar as source and target works because copyDate reads year, month and
     * day before clearing, which leaves today at midnight.
     */
    public static Calendar today() {
        Calendar c = Calendar.getInstance();
        copyDate(c, c);
        return c;
    }

    public static Executor createExecutor(int threadPoolSize, int threadPriority, com.nostra13.universalimageloader.core.assist.QueueProcessingType tasksProcessingType) {
        // A fixed pool: LIFO takes a last-in-first-out deque, any other value an unbounded queue.
        return com.nostra13.universalimageloader.core.DefaultConfigurationFactory.createExecutor(threadPoolSize, threadPriority, tasksProcessingType);
    }

    /**
     * Reads the date fields first and only then clears the target, so source and target may be the
     * same object. The target ends at midnight of that date, with all other fields cleared.
     */
    public static void copyDate(Calendar source, Calendar target) {
        int year = source.get(Calendar.YEAR);
        int month = source.get(Calendar.MONTH);
        int day = source.get(Calendar.DATE);
        target.clear();
        target.set(year, month, day);
    }

    public static boolean copyStream(InputStream is, OutputStream os, com.nostra13.universalimageloader.utils.IoUtils.CopyListener listener, int bufferSize) throws IOException {
        int current = 0;
        // available() may return zero for streams that cannot tell their size, so 512000 is used
        // as the assumed total when reporting progress.
        int total = is.available();
        if (total <= 0) total = 512000;

        byte[] bytes = new byte[bufferSize];
        int count;
        // Asking the listener at 0 bytes lets a copy stop before anything is read.
        if (isLowProgress(listener, current, total)) return false;
        while ((count = is.read(bytes, 0, bufferSize)) != -1) {
            os.write(bytes, 0, count);
            current += count;
            if (isLowProgress(listener, current, total)) return false;
        }
        // The output is flushed only after a full copy. A stopped copy returns false without
        // flushing, and neither stream is closed here.
        os.flush();
        return true;
    }

    /**
     * Prefers external storage/Android/data/package/cache only when asked to, when storage is
     * mounted and when write permission is granted. Otherwise, or if that directory cannot be
     * created, it falls back to the context's cache directory and then to a fixed path under
     * /data/data.
     */
    public static File getDiskCacheDir(Context context, boolean preferExternal) {
        String externalStorageState;
        // A failure of the environment call is treated as an empty state, which never equals
        // "mounted", so external storage is skipped.
        try {
            externalStorageState = Environment.getExternalStorageState();
        } catch (NullPointerException e) {
            externalStorageState = "";
        } catch (IncompatibleClassChangeError e) {
            externalStorageState = "";
        }

        File appCacheDir = null;
        if (preferExternal && "mounted".equals(externalStorageState) &&
                context
                        .checkCallingOrSelfPermission("android.permission.WRITE_EXTERNAL_STORAGE") == PackageManager.PERMISSION_GRANTED) {
            appCacheDir = new File(new File(new File(new File(Environment.getExternalStorageDirectory(), "Android"), "data"),
                    context.getPackageName()),
                    "cache");

            if (!appCacheDir.exists()) {
                if (!appCacheDir.mkdirs()) {
                    com.nostra13.universalimageloader.utils.L.w("Unable to create external cache directory");
                    appCacheDir = null;
                } else {
                    try {
                        // The .nomedia file is written only when the directory is newly made, and
                        // failing to create it still keeps the directory.
                        new File(appCacheDir, ".nomedia").createNewFile();
                    } catch (IOException e) {
                        com.nostra13.universalimageloader.utils.L.i("Can't create \".nomedia\" file in application external cache directory");
                    }
                }

            }
        }

        if (appCacheDir == null) {
            appCacheDir = context.getCacheDir();
        }

        if (appCacheDir == null) {
            String cacheDirPath = "/data/data/" + context.getPackageName() + "/cache/";
            com.nostra13.universalimageloader.utils.L.w("Can't define system cache directory! '%s' will be used.", cacheDirPath);
            appCacheDir = new File(cacheDirPath);
        }

        return appCacheDir;
    }

    /**
     * Returns true, meaning stop, only when the listener asks to stop and less than 75 percent is
     * done. With a total of 1000, a stop request at 700 bytes gives 70 and returns true, while at
     * 800 bytes it gives 80 and copying goes on. With no listener it always returns false.
     */
    public static boolean isLowProgress(com.nostra13.universalimageloader.utils.IoUtils.CopyListener listener, int current, int total) {
        if (listener != null) {
            // The listener says whether to keep copying (the image task: unless interrupted).
            boolean keepCopying = listener.onBytesCopied(current, total);
            if (!keepCopying && current * 100 / total < 75) return true;
        }
        return false;
    }

    public static boolean isNullOrEmpty(final CharSequence str) {
        return str == null || str.length() == 0;
    }

    /**
     * Throws IllegalArgumentException for a bad topic. With wildcardAllowed, the placement of the
     * '#' and '+' wildcards is checked; without it, any '#' or '+' is rejected. A null topic
     * throws NullPointerException from getBytes.
     */
    public static void validateTopic(final String topic, boolean wildcardAllowed) throws IllegalArgumentException {
        int topicLength = 0;
        try {
            topicLength = topic.getBytes("UTF-8").length;
        } catch (UnsupportedEncodingException e) {
            throw new IllegalStateException(e.getMessage());
        }

        // Length is counted in UTF-8 bytes, not chars, so a topic of 30000 three-byte characters
        // exceeds 65535. An empty topic fails here.
        if (topicLength < 1 || topicLength > 65535)
            throw new IllegalArgumentException("Invalid topic length, should be in range[1, 65535]!");

        if (wildcardAllowed) {
            String[] ReservedTopics = {"#", "+"};
            boolean isReservedTopic = false;

            // Once a match is seen the flag stays true, so it ends true exactly when the topic is
            // "#" or "+" alone, and such topics are accepted.
            for (int i = 0; i < ReservedTopics.length; i++) {
                if (isReservedTopic || ReservedTopics[i].equals(topic)) {
                    isReservedTopic = true;
                } else {
                    isReservedTopic = false;
                }
            }

            if (isReservedTopic) return;

            // 多级通配符 # 最多出现一次，且只能以 /# 结尾
            int countNum = 0;

            if (!isNullOrEmpty(topic) && !isNullOrEmpty("#")) {
                for (int fromIndex = 0; (fromIndex = topic.toString().indexOf("#".toString(), fromIndex)) != -1; fromIndex += 1) {
                    countNum++;
                }
            }

            // For example, "a/#" passes, while "a/#/b", "a#" and "a/#/#" fail.
            if (countNum > 1
                    || topic.indexOf("#") != -1 && !topic.endsWith("/#")) {
                throw new IllegalArgumentException(
                        "Invalid usage of multi-level wildcard in topic string: " + topic);
            }
            // 单级通配符 + 前后只能是 / 或字符串边界
            char wildcardOne = "+".charAt(0);
            char separatorChar = "/".charAt(0);
            char singleCharacterAtPosition_prev, singleCharacterAtPosition_next;
            char[] topicChars = topic.toCharArray();
            int topicCharsLength = topicChars.length;
            // Each '+' needs a '/' or the string edge on both sides, with 0 standing for an edge:
            // "a/+/b" and "+/b" pass, but "a+/b" fails.
            for (int i = 0; i < topicCharsLength; i++) {
                singleCharacterAtPosition_prev = i - 1 >= 0 ? topicChars[i - 1] : 0; // 字符串头部
                singleCharacterAtPosition_next = i + 1 < topicCharsLength ? topicChars[i + 1] : 0; // 字符串尾部
                if (topicChars[i] == wildcardOne) {
                    if ((singleCharacterAtPosition_prev != separatorChar && singleCharacterAtPosition_prev != 0)
                            || (singleCharacterAtPosition_next != separatorChar && singleCharacterAtPosition_next != 0)) {
                        throw new IllegalArgumentException(String.format(
                                "Invalid usage of single-level wildcard in topic string '%s'!", topic));
                    }
                }
            }
            return;
        }

        char[] reservedTopics = "#+".toCharArray();

        boolean validUseOfReservedCharacters = true;

        // Scans the topic char by char and stops at the first '#' or '+', which sets
        // validUseOfReservedCharacters to false so the method throws.
        if (!isNullOrEmpty(topic) && !(reservedTopics == null || reservedTopics.length == 0)) {
            for (int i = 0, topicLength2 = topic.length(), last = topicLength2 - 1, len = reservedTopics.length, c = len - 1;
                 validUseOfReservedCharacters && (i < topicLength2); ++i) {
                char ch = topic.charAt(i);
                for (int j = 0; j < len; ++j) {
                    boolean isHighSurrogate = ch >= Character.MIN_HIGH_SURROGATE && ch < Character.MIN_LOW_SURROGATE;
                    if (reservedTopics[j] == ch
                            && (!isHighSurrogate || j == c || (i < last && reservedTopics[j + 1] == topic
                            .charAt(i + 1)))) {
                        validUseOfReservedCharacters = false;
                        break;
                    }
                }
            }
        }

        if (!validUseOfReservedCharacters) {
            throw new IllegalArgumentException(
                    "The topic name MUST NOT contain any wildcard characters (#+)");
        }
    }

    /**
     * Code 12288 becomes 32, and codes 65281 through 65374 are moved down by 65248 into 33 through
     * 126, the printable ASCII range; for example, 65313 becomes 65. All other characters are
     * kept.
     */
    public static String toHalfWidth(String text) {
        char[] chars = text.toCharArray();
        for (int i = 0; i < chars.length; i++) {
            if (chars[i] == 12288) {
                chars[i] = (char) 32;
            } else if (chars[i] > 65280 && chars[i] < 65375) {
                chars[i] = (char) (chars[i] - 65248);
            }
        }
        return new String(chars);
    }

    /**
     * The text is read as seconds: appending "000" turns it into milliseconds, so "60" gives 60000
     * ms after the epoch. The result uses the default time zone and locale, and a non-numeric text
     * throws NumberFormatException.
     */
    public static String formatTimestamp(String timeString, String dateFormat) {
        String timeStamp = timeString + "000";
        SimpleDateFormat formatter = new SimpleDateFormat(dateFormat);
        Date date = new Date(Long.parseLong(timeStamp));
        return formatter.format(date);
    }

    public static boolean isAshareItem(QuoteItem item) {
        if (item == null) {
            return false;
        }
        // A non-empty exchange decides by exact "sh"/"sz"; otherwise the suffix test on symbol is used.
        if (!TextUtils.isEmpty(item.exchange)) {
            return item.exchange.equals("sh") || item.exchange.equals("sz");
        } else {
            return isShOrSz(item.symbol);
        }
    }

    /**
     * Codes that are not listed, like "0", map to an empty label. A null code throws
     * NullPointerException from equals.
     */
    public static String periodCodeToLabel(String periodCode) {
        String period = "";
        if (periodCode.equals("0")) {
            // "0" 没有标签
        } else if (periodCode.equals("4")) {
            period = "P";
        } else if (periodCode.equals("22")) {
            period = "M";
        } else if (periodCode.equals("100")) {
            period = "Y";
        } else if (periodCode.equals("101")) {
            period = "X";
        } else if (periodCode.equals("102")) {
            period = "D";
        } else if (periodCode.equals("103")) {
            period = "U";
        }
        return period;
    }

    /**
     * The code only has to contain "hk" somewhere, while the market code must equal "1400"
     * exactly.
     */
    public static boolean isHkStock(String code, String marketCode) {
        return !TextUtils.isEmpty(code) && code.contains("hk") && "1400".equals(marketCode);
    }

    /**
     * Returns a market only for codes that isFuturesCode accepts, and empty otherwise. With a dot,
     * it is the text after the last dot, so "rb.shfe" gives "shfe". Without a dot, it is the part
     * before the first '_' in lowercase, so "SHFE_rb" gives "shfe" and "shferb" gives "shferb".
     */
    public static String getMarketCode(String code) {
        if (TextUtils.isEmpty(code)) {
            return "";
        }
        if (!isFuturesCode(code)) {
            return "";
        }
        if (code.contains(".")) {
            return code.substring(code.lastIndexOf(".") + 1);
        } else {
            return code.split("_")[0].toLowerCase();
        }
    }

    /**
     * A non-empty market code decides on its own; only without one is the code's .sh or .sz format
     * checked.
     */
    public static boolean isOptionSecurity(String code, String marketCode) {
        if (!TextUtils.isEmpty(marketCode)) {
            return "3002".equals(marketCode);
        } else {
            return isShCode(code) || isSzCode(code);
        }
    }

    public static boolean isFundCode(String code) {
        boolean result = false;

        if (TextUtils.isEmpty(code)) {
            return false;
        }

        // With a dot, the suffix after the last dot must equal "gi" or "fe" exactly, including
        // case. Without a dot, the lowercased code must start with either.
        if (code.contains(".")) {
            String market = code.substring(code.lastIndexOf(".") + 1);
            if (market.equals("gi") || market.equals("fe")) {
                result = true;
            }
        } else {
            code = code.toLowerCase();
            if (code.startsWith("gi") || code.startsWith("fe")) {
                result = true;
            }
        }
        return result;
    }

    /**
     * Unlike isShOrSz, the code must be exactly "sh" or "sz", and the market code must be
     * non-empty and neither "1400" nor "3002".
     */
    public static boolean isAshareCode(String code, String marketCode) {
        return !TextUtils.isEmpty(code) && !TextUtils.isEmpty(marketCode) && ("sh".equals(code) || "sz".equals(code)) && !"1400".equals(marketCode) && !"3002".equals(marketCode);
    }

    public static boolean isFuturesCode(String code) {

        boolean result = false;

        if (TextUtils.isEmpty(code)) {
            return false;
        }

        // The part after the last dot is compared exactly, so "x.dce" matches, but "x.DCE" and
        // "x.abcdce" do not.
        if (code.contains(".")) {
            String market = code.substring(code.lastIndexOf(".") + 1);
            if (market.equals("dce") || market.equals("czce") || market.equals("shfe") || market.equals("ine")
                    || market.equals("cff")) {
                result = true;
            }
        } else {
            code = code.toLowerCase();
            if (code.startsWith("dce") || code.startsWith("czce") || code.startsWith("shfe")
                    || code.startsWith("ine") || code.startsWith("cff")) {
                result = true;
            }
        }

        return result;
    }

    public static boolean isFuturesCode2(String code) {

        boolean result = false;

        if (TextUtils.isEmpty(code)) {
            return false;
        }

        // Unlike isFuturesCode, a dotted code is tested with endsWith on the whole code, so
        // "x.abcdce" matches here.
        if (code.contains(".")) {
            if (code.endsWith("dce") || code.endsWith("czce") || code.endsWith("shfe") || code.endsWith("ine")
                    || code.endsWith("cff")) {
                result = true;
            }
        } else {
            if (code.toLowerCase().startsWith("dce") || code.toLowerCase().startsWith("czce") || code.toLowerCase().startsWith("shfe")
                    || code.toLowerCase().startsWith("ine") || code.toLowerCase().startsWith("cff")) {
                result = true;
            }
        }

        return result;

    }

    public static boolean isHkCode(String code) {
        return !TextUtils.isEmpty(code) && code.endsWith(".hk");
    }

    /**
     * Also false whenever DeviceInfo reports "shopt" as disabled, whatever the code.
     */
    public static boolean isShOptionCode(String code) {
        return !DeviceInfo.isOptionDisabled("shopt") && isShCode(code);
    }

    public static boolean isSzOptionCode(String code) {
        return !DeviceInfo.isOptionDisabled("szopt") && isSzCode(code);
    }

    /**
     * Any code ending in "bk" counts, with or without a dot.
     */
    public static boolean isBkCode(String code) {
        if (TextUtils.isEmpty(code)) return false;
        if (code.endsWith("bk")) {
            return true;
        }
        return false;
    }

    /**
     * Needs the "sh" ending and an entry for the full code in QuoteManager.sharedCache. A null
     * cache gives false.
     */
    public static boolean isKnownShCode(String code) {
        if (TextUtils.isEmpty(code)) return false;

        return code.endsWith("sh") && QuoteManager.sharedCache != null && QuoteManager.sharedCache.containsKey(code);
    }

    /**
     * Accepts only 11-character codes ending in lowercase ".sh", which means 8 characters before
     * the suffix, as in "12345678.sh".
     */
    public static boolean isShCode(String code) {
        if (TextUtils.isEmpty(code)) {
            return false;
        }

        if (!code.endsWith(".sh")) {
            return false;
        }

        if (code.length() != 11) {
            return false;
        }

        return true;
    }

    /**
     * Looser than isShCode and isSzCode: no dot or length is required, so "xsh" matches.
     */
    public static boolean isShOrSz(String code) {
        return !TextUtils.isEmpty(code) && (code.endsWith("sh") || code.endsWith("sz"));
    }

    public static boolean isSzCode(String code) {
        if (TextUtils.isEmpty(code)) {
            return false;
        }
        if (!code.endsWith(".sz")) {
            return false;
        }
        if (code.length() != 11) {
            return false;
        }


        return true;
    }

    /**
     * Inserts a colon after the first two characters, so "0930" becomes "09:30". A text shorter
     * than two characters throws StringIndexOutOfBoundsException.
     */
    public static String formatTimeText(String displayText) {
        return displayText.substring(0, 2)
                + ":"
                + displayText.substring(2,
                displayText.length());
    }

}
