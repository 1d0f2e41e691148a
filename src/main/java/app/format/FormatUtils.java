/*
 * Static helpers for parsing numbers and dates with fallbacks, masking and encoding strings,
 * reading streams and asset files, AES encryption, request signing and view margins. The
 * parse*Safe methods return zero instead of throwing, and parseDouble, parseInt, formatPercent and
 * formatDateParts route through them. Number formatting hands its comparisons, division and
 * decimal formatting to CommonHelper. Apart from the public static fields, no state is kept
 * between calls.
 */
package app.format;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.util.Functions;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.crypto.Cipher;
import javax.crypto.spec.IvParameterSpec;
import javax.crypto.spec.SecretKeySpec;

import org.apache.commons.codec.digest.DigestUtils;

import app.codec.Base64Utils;
import app.trade.args.CommonHelper;

public class FormatUtils {
    public static String[] emulatorFiles = {"/system/lib/libc_malloc_debug_qemu.so", "", "/system/bin/qemu-props"};

    /**
     * Listener taking a screen id, a type and a url; one instance can be held in the static
     * callback field below.
     */
    public interface ResultCallback {
        void onResult(String screenId, String type, String url);
    }

    public static ResultCallback callback;

    /**
     * Reads one byte at a time until end of stream and decodes the collected bytes with the
     * platform default charset; the stream is left open, so the caller still owns it.
     */
    public static String readStream(InputStream in) throws IOException {
        ByteArrayOutputStream outSteam = new ByteArrayOutputStream();
        while (true) {
            int b = in.read();
            if (b == -1) {
                return outSteam.toString();
            }
            outSteam.write(b);
        }
    }

    /**
     * Returns a two-slot array of number text and unit text, both left null for empty or
     * non-numeric input. Two CommonHelper comparisons on the absolute value choose among dividing
     * via divideByString with 4 and formatting as #.####, dividing with 2 and formatting as #.##,
     * or copying the input unchanged into slot 0.
     */
    public static String[] formatNumberWithUnit(String value) {
        String[] result = new String[2];
        String pattern = "#.####";
        String str2 = "";
        if (TextUtils.isEmpty(value)) {
            return result;
        }
        BigDecimal decimal;
        try {
            decimal = new BigDecimal(value);
        } catch (NumberFormatException e) {
            return result;
        }
        int compare_10000 = CommonHelper.compareToDecimalString(str2, decimal.abs());
        int compare_100 = CommonHelper.compareToDecimalString(str2, decimal.abs());
        if (compare_10000 >= 0) {
            BigDecimal divide = CommonHelper.divideByString(str2, decimal, 4, 1);
            result[0] = String.valueOf(CommonHelper.createDecimalFormat(pattern).format(divide.doubleValue()));
            result[1] = str2;
        } else if (compare_100 >= 0) {
            pattern = "#.##";
            BigDecimal divide = CommonHelper.divideByString(str2, decimal, 2, 1);
            result[0] = String.valueOf(CommonHelper.createDecimalFormat(pattern).format(divide.doubleValue()));
            result[1] = str2;
        } else {
            result[0] = value;
            result[1] = str2;
        }
        return result;
    }

    /**
     * Encodes as UTF-8 form data and then rewrites escapes with a chain of regex replacements,
     * among them + to %20 and %21, %27, %28, %29 back to !, ', ( and ).
     * UnsupportedEncodingException returns the input unchanged.
     */
    public static String urlEncode(String url) {
        try {
            return URLEncoder.encode(url, "UTF-8").replaceAll("\\+", "%20").replaceAll("\\%21", "!").replaceAll("\\%27", "'").replaceAll("\\%28", "(").replaceAll("\\%29", ")").replaceAll("", "~");
        } catch (UnsupportedEncodingException e) {
            return url;
        }
    }

    /**
     * Packs a dash-separated year, month and day into year*10000 + month*100 + day, so parts 7, 3
     * and 5 give 70305; fewer than three parts throws ArrayIndexOutOfBoundsException.
     */
    public static String toDateInt(String date) {
        String[] ymd = date.split("-");
        return String.valueOf((Functions.toInt(ymd[0]) * 10000) + (Functions.toInt(ymd[1]) * 100) + Functions.toInt(ymd[2]));
    }

    /**
     * Output uses year-month-day without zero padding; text that fails to parse yields an empty
     * string.
     */
    public static String reformatDate(String text) {
        try {
            Date date = new SimpleDateFormat("").parse(text);
            return new SimpleDateFormat("yyyy-M-d").format(date);
        } catch (ParseException e) {
            return "";
        }
    }

    public static String emptyToDash(String text) {
        return TextUtils.isEmpty(text) ? "--" : text;
    }

    /**
     * Treats the input as a fraction and renders a percentage with two decimals, rounding half-up
     * (mode 4): 0.125 gives 12.50%. Non-numeric text counts as 0 and gives 0.00%, while app id
     * 8661 returns the input untouched.
     */
    public static String formatPercent(String s) {
        if (AppInfo.getAppId() == 8661) {
            return s;
        }
        return new BigDecimal(parseDoubleSafe(s)).multiply(new BigDecimal(100)).setScale(2, 4).toString() + "%";
    }

    /**
     * A trial parse sets the flag and a second parse produces the value; null, empty or malformed
     * text returns 0.0.
     */
    public static double parseDoubleSafe(String s) {
        boolean parsed = false;
        if (!TextUtils.isEmpty(s)) {
            try {
                Double.parseDouble(s);
                parsed = true;
            } catch (NumberFormatException e) {
                parsed = false;
            }
        }
        if (parsed) {
            return Double.parseDouble(s);
        }
        return 0.0d;
    }

    public static double parseDouble(String s) {
        return parseDoubleSafe(s);
    }

    /**
     * Same two-pass approach as parseDoubleSafe, returning 0.0f on failure.
     */
    public static float parseFloatSafe(String s) {
        boolean parsed = false;
        if (!TextUtils.isEmpty(s)) {
            try {
                Float.parseFloat(s);
                parsed = true;
            } catch (NumberFormatException e) {
                parsed = false;
            }
        }
        if (parsed) {
            return Float.parseFloat(s);
        }
        return 0.0f;
    }

    /**
     * Tries an int parse first, then falls back to a double parse truncated toward zero, so 3.9
     * gives 3 and -3.9 gives -3. Out-of-range text such as 2147483648 takes the double path and
     * clamps to Integer.MAX_VALUE; anything else returns 0.
     */
    public static int parseIntSafe(String s) {
        boolean parsed = false;
        if (!TextUtils.isEmpty(s)) {
            try {
                Integer.parseInt(s);
                parsed = true;
            } catch (NumberFormatException e) {
                parsed = false;
            }
        }
        if (parsed) {
            return Integer.parseInt(s);
        }
        boolean parsedAsDouble = false;
        if (!TextUtils.isEmpty(s)) {
            try {
                Double.parseDouble(s);
                parsedAsDouble = true;
            } catch (NumberFormatException e2) {
                parsedAsDouble = false;
            }
        }
        if (parsedAsDouble) {
            return (int) Double.parseDouble(s);
        }
        return 0;
    }

    public static int parseInt(String s) {
        return parseIntSafe(s);
    }

    /**
     * There is no decimal fallback here, so 3.9 returns 0; null also returns 0 because
     * Long.parseLong throws NumberFormatException for it.
     */
    public static long parseLongSafe(String text) {
        try {
            return Long.parseLong(text);
        } catch (NumberFormatException n) {
            return 0;
        }
    }

    /**
     * Keeps only the last three characters and stars the rest, so abcdef gives ***def. Strings of
     * three or fewer characters come back unmasked, and null throws.
     */
    public static String maskString(String data) {
        if (data.length() <= 3) {
            return data;
        }
        StringBuffer sb = new StringBuffer(data.length());
        for (int i = 0; i < data.length(); i++) {
            if (i > data.length() - 4) {
                sb.append(data.charAt(i));
            } else {
                sb.append('*');
            }
        }
        return sb.toString();
    }

    /**
     * Reads the named asset line by line and joins the lines without separators; an IOException is
     * logged and whatever was read so far is returned, which is empty if the open failed.
     */
    public static String readAssetFile(String name) {
        StringBuffer content = new StringBuffer();
        InputStreamReader isr = null;
        BufferedReader buf = null;
        try {
            isr = new InputStreamReader(DzhApplication.instance.getApplicationContext().getAssets().open(name));
            buf = new BufferedReader(isr);
            while (true) {
                String line = buf.readLine();
                if (line == null) {
                    break;
                }
                content.append(line);
            }
        } catch (IOException e) {
            Functions.printException(e);
        } finally {
            closeQuietly(isr);
            closeQuietly(buf);
        }
        return content.toString();
    }

    /**
     * Non-lenient parse, then zero-padded yyyy-MM-dd output; on a parse failure the input is
     * returned unchanged rather than empty as in reformatDate.
     */
    public static String normalizeDate(String text) {
        try {
            SimpleDateFormat oldSdf = new SimpleDateFormat("");
            oldSdf.setLenient(false);
            Date date = oldSdf.parse(text);
            text = new SimpleDateFormat("yyyy-MM-dd").format(date);
        } catch (ParseException e) {
        }
        return text;
    }

    /**
     * Compares the exact binary values with no tolerance, so 0.1+0.2 against 0.3 returns 1; NaN or
     * infinite arguments make the BigDecimal constructor throw NumberFormatException.
     */
    public static int compareDecimal(double a, double b) {
        return new BigDecimal(a).compareTo(new BigDecimal(b));
    }

    public static int compareDouble(double a, double b) {
        return compareDecimal(a, b);
    }

    /**
     * Null is ignored, and an IOException from close is logged rather than rethrown.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ioe) {
                Functions.printException(ioe);
            }
        }
    }

    /**
     * Applies only when the layout params carry margins, and requestLayout makes the new margins
     * take effect; other views are left untouched.
     */
    public static void setMargins2(View v, int l, int t, int r, int b) {
        if (v.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ((ViewGroup.MarginLayoutParams) v.getLayoutParams()).setMargins(l, t, r, b);
            v.requestLayout();
        }
    }

    /**
     * Single-string variant of formatNumberWithUnit built by appendFormattedDecimal. Empty input
     * returns defValue, while non-numeric input, or a value for which neither comparison is
     * non-negative, returns the input itself.
     */
    public static String formatNumberOr(String value, String defValue) {
        if (TextUtils.isEmpty(value)) {
            return defValue;
        }
        String pattern = "#.####";
        String number = "";
        BigDecimal decimal;
        try {
            decimal = new BigDecimal(value);
        } catch (NumberFormatException e) {
            return value;
        }
        int compare_10000 = CommonHelper.compareToDecimalString(number, decimal.abs());
        int compare_100 = CommonHelper.compareToDecimalString(number, decimal.abs());
        if (compare_10000 >= 0) {
            BigDecimal divide = CommonHelper.divideByString(number, decimal, 4, 1);
            return CommonHelper.appendFormattedDecimal(divide, CommonHelper.createDecimalFormat(pattern), new StringBuilder(), number);
        } else if (compare_100 < 0) {
            return value;
        } else {
            pattern = "#.##";
            BigDecimal divide2 = CommonHelper.divideByString(number, decimal, 2, 1);
            return CommonHelper.appendFormattedDecimal(divide2, CommonHelper.createDecimalFormat(pattern), new StringBuilder(), number);
        }
    }

    /**
     * Builds a date from year, month and day strings, shifting the 1-based month to Calendar's
     * 0-based field, then formats it with the given pattern. The time of day stays at the current
     * time, and unparseable parts become 0, which lenient Calendar rolls back into the previous
     * month or year.
     */
    public static String formatDateParts(String[] strDateArray, String formatPattern) {
        Calendar instance = Calendar.getInstance();
        instance.set(parseIntSafe(strDateArray[0]), parseIntSafe(strDateArray[1]) - 1, parseIntSafe(strDateArray[2]));
        return new SimpleDateFormat(formatPattern).format(instance.getTime());
    }

    /**
     * Round-trips both dates through one formatter to drop whatever the pattern leaves out, then
     * divides the millisecond gap by 86400000 with truncation toward zero; a negative result means
     * last is before begin.
     */
    public static int daysBetween(Date begin, Date last) throws ParseException {
        SimpleDateFormat sfbeing = new SimpleDateFormat("");
        Date mbeing = sfbeing.parse(sfbeing.format(begin));
        Date mlast = sfbeing.parse(sfbeing.format(last));
        Calendar calBeing = Calendar.getInstance();
        calBeing.setTime(mbeing);
        long timeBeing = calBeing.getTimeInMillis();
        calBeing.setTime(mlast);
        long timeLast = calBeing.getTimeInMillis();
        return Integer.parseInt(String.valueOf((timeLast - timeBeing) / 86400000));
    }

    /**
     * A non-empty sdate is parsed. Otherwise a positive days value moves the current time forward
     * by days*86400 seconds, truncated to whole seconds, and zero or negative days keeps the
     * current time. A parse failure leaves the calendar at the current time.
     */
    public static Calendar toCalendar(String sdate, int days) {
        SimpleDateFormat sdf = new SimpleDateFormat("");
        Calendar calendar = Calendar.getInstance();
        try {
            Date date = new Date();
            if (!TextUtils.isEmpty(sdate)) {
                date = sdf.parse(sdate);
            } else if (days > 0) {
                date.setTime(1000 * ((date.getTime() / 1000) + ((long) (((days * 60) * 60) * 24))));
            }
            calendar.setTime(date);
        } catch (ParseException e) {
        }
        return calendar;
    }

    /**
     * AES in CBC mode with PKCS5 padding and Base64 output. Key and IV are first forced to 16
     * bytes by padTo16Bytes; a null key or IV, or a padded string whose length is not 16, returns
     * null, and a null plainText throws.
     */
    public static String encryptAes(String plainText, String key, String iv) throws Exception {
        if (key == null) {
            return null;
        }
        if (iv == null) {
            return null;
        }
        key = padTo16Bytes(key);
        iv = padTo16Bytes(iv);
        if (key.length() != 16) {
            return null;
        }
        if (iv.length() != 16) {
            return null;
        }
        byte[] plainByte = plainText.getBytes("utf-8");
        SecretKeySpec keySpec = new SecretKeySpec(key.getBytes("utf-8"), "AES");
        Cipher cipher = Cipher.getInstance("AES/CBC/PKCS5Padding");
        cipher.init(Cipher.ENCRYPT_MODE, keySpec, new IvParameterSpec(iv.getBytes("utf-8")));
        return Base64Utils.encodeToString(cipher.doFinal(plainByte));
    }

    /**
     * Drops characters through suffixSubstring while the default-charset encoding is longer than
     * 16 bytes, then appends one concatTexts piece for each missing byte.
     */
    public static String padTo16Bytes(String key) throws UnsupportedEncodingException {
            if (key.getBytes().length > 16) {
            while (key.getBytes().length > 16) {
                key = CommonHelper.suffixSubstring(key, -1, 0);
            }
        }
        int diff = 16 - key.getBytes().length;
        String padding = "";
        for (int i = 0; i < diff; i++) {
            padding = CommonHelper.concatTexts(padding, "");
        }
        return CommonHelper.concatTexts(key, padding);
    }

    /**
     * Returns a new map holding the current epoch milliseconds under timestamp and a CodeGenerator
     * value under nonce.
     */
    public static Map<String, String> buildSignParams() {
        Map<String, String> params = new HashMap();
        params.put("timestamp", String.valueOf(System.currentTimeMillis()));
        params.put("nonce", CodeGenerator.generate());
        return params;
    }

    /**
     * Joins entries in list order as name:value followed by a comma, skipping empty keys or
     * values, appends a fixed key entry and returns the uppercase hex MD5. For pairs (a,1),
     * (b,empty), (c,3) the input starts a:1,c:3, and the order of the list changes the signature.
     * Any exception gives an empty string.
     */
    public static String signParams(List<Map.Entry<String, String>> list) {
        try {
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, String> entry : list) {
                if (!TextUtils.isEmpty(entry.getKey())) {
                    String paramName = entry.getKey();
                    String paramValue = entry.getValue();
                    if (!TextUtils.isEmpty(paramValue)) {
                        sb.append(paramName).append(":").append(paramValue).append(",");
                    }
                }
            }
            sb.append("key:1234567");
            return DigestUtils.md5Hex(sb.toString()).toUpperCase();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * True only when d is strictly between -1e-6 and 1e-6; NaN fails both comparisons and counts
     * as non-zero.
     */
    public static boolean isZero(double d) {
        return d < 1.0E-6d && d > -1.0E-6d;
    }

    /** Prompt text and capture size / frame rate for the account-opening video. */
    public static class RecordConfig {
        public String promptText = "\u6211\u5df2\u7406\u89e3\u5404\u534f\u8bae,\u540c\u610f\u63d0\u4ea4\u5f00\u6237\u7533\u8bf7,\u62cd\u6444\u65f6\u8bf7\u7528\u666e\u901a\u8bdd\u5927\u58f0\u6717\u8bfb\u4ee5\u4e0b\u6570\u5b57:";
        public int width = 640;
        public int height = 480;
        public int frameRate = 30;
    }
}
