/*
 * Parses, rounds, divides and pads numeric strings for quote display, and mostly returns zero,
 * null or the input instead of throwing. The precision helpers first read a TradingSession for the
 * code from TradingHours. An entry from CommonHelper.lookupConcatenated for code and market then
 * overrides its power, floatLimit or unit when that field is positive. The raw number is divided
 * by 10^power and rounded half up to floatLimit places through getnoPrecision and BigDecimaDivide.
 * Fund and futures codes skip this scaling. The parse*Safe methods and isBlank underpin most
 * checks, reading null, empty and "null" as zero.
 */
package app.quote.kline;

import android.text.TextUtils;

import app.cache2.TradingHours;
import app.cache2.TradingSession;
import app.trade.args.CommonHelper;

import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.regex.Pattern;

/****
 * 精度相关的工具类
 */
public class DecimalUtils {
    private static final Pattern DECIMAL_PATTERN = Pattern.compile("[-+]?[0-9]+(\\.[0-9]+)?");

    /**
     * Normalises myNum through a double. If the text then contains a dot, it is rounded half up to
     * floatCount places with formatDecimal, so "1.23456" with 2 gives "1.23". Text without a dot
     * is returned as it stands. An exception leaves myNum at whatever it held when the failure
     * happened.
     */
    public static StringBuilder PrecisionNoZero(String myNum, int floatCount) {
        try {
            if (TextUtils.isEmpty(myNum)) {
                return new StringBuilder();
            }
            if ("".equals(myNum)) {
                return new StringBuilder(myNum);
            }
            if ("".equals(myNum)) {
                myNum = "";
            }
            myNum = BigDecimalToString(parseDoubleSafe(myNum));
            if (myNum.contains(".")) {
                myNum = formatDecimal(parseDoubleSafe(myNum), floatCount);
                return new StringBuilder(myNum);
            }
        } catch (Exception e) {
        }
        if (TextUtils.isEmpty(myNum)) {
            return new StringBuilder();
        } else {
            return new StringBuilder(myNum);
        }
    }

    /**
     * 科学计数法的BigDecimal转字符串
     *
     * @param number 输入的数字
     * @return 输出字符串
     */
    public static String BigDecimalToString(double number) {
        // Boxing a double gives a Double, so value is Double.toString of the number.
        Object boxed = number;
        String value = null;
        if (boxed instanceof Double) {
            value = Double.toString((Double) boxed);
        } else if (boxed instanceof Float) {
            value = Float.toString((Float) boxed);
        } else if (boxed instanceof Integer) {
            value = Integer.toString((Integer) boxed);
        } else if (boxed instanceof String) {
            value = (String) boxed;
        }
        if (value != null) {
            if (value.contains("")) {
                String tmpValue = "";
                // Stripping a leading minus here means the contains("-") test below only sees a
                // minus after the first character.
                if (value.startsWith("-")) {
                    tmpValue = "";
                    value = value.substring(1);
                }

                // The integer after the minus becomes a count of zeros, with a dot after the first
                // zero, and the digits follow with their own dot removed. For a count of 3 the
                // prefix is "0.00".
                if (value.contains("-")) {
                    int length = Integer.parseInt(value.substring(value.indexOf("-") + 1));
                    String doord = value.substring(0, value.indexOf("")).replace(".", "");
                    StringBuilder va = new StringBuilder();
                    for (int i = 0; i < length; i++) {
                        if (i == 1) {
                            va.append(".");
                        }
                        va.append("0");
                    }
                    va.append(doord);
                    value = tmpValue + va.toString();
                } else {
                    int sub = value.indexOf(".");
                    int length = Integer.parseInt(value.substring(value.indexOf("") + 1));
                    int subtmp = sub + length;
                    String doord = value.substring(0, value.indexOf("")).replace(".", "");
                    char[] chars = doord.toCharArray();
                    StringBuilder va = new StringBuilder();
                    // When the digit array is longer than the shift, a dot goes before the digit
                    // at index sub + length. Otherwise the digits are padded with trailing zeros
                    // to cover the shift.
                    if (chars.length > length) {
                        for (int i = 0; i < chars.length; i++) {
                            if (i == subtmp) {
                                va.append(".").append(chars[i]);
                            } else {
                                va.append(chars[i]);
                            }
                        }
                    } else {
                        int numsub = value.indexOf(".") + 1;
                        int subnum = value.indexOf("");
                        int count = length - value.substring(numsub, subnum).length();
                        va.append(doord);
                        for (int i = 0; i < count; i++) {
                            va.append("0");
                        }
                    }
                    value = CommonHelper.newBuilder(tmpValue).append(va.toString()).toString();
                }
                return value;
            }
            return value;
        }
        return null;
    }

    /**
     * 格式化小数
     *
     * @param d     Double输入
     * @param floor 位数
     * @return 返回格式化好的数字
     */
    public static String formatDecimal(double d, int floor) {
        // getNumberInstance follows the default locale, so the decimal separator may not be a dot.
        // Grouping is switched off so large values carry no separators.
        NumberFormat nf = NumberFormat.getNumberInstance();
        nf.setGroupingUsed(false);
        // Minimum and maximum fraction digits are equal, so the output has exactly that many
        // places, rounded half up: 1.5 with floor 0 gives "2", and 3 with floor 2 gives "3.00".
        // Floors 0 to 6 give that many places, 99 gives none, and any other value gives two.
        switch (floor) {
            case 6:
                nf.setMaximumFractionDigits(6);
                nf.setMinimumFractionDigits(6);
                nf.setRoundingMode(RoundingMode.HALF_UP);
                return nf.format(d);
            case 5:
                nf.setMaximumFractionDigits(5);
                nf.setMinimumFractionDigits(5);
                nf.setRoundingMode(RoundingMode.HALF_UP);
                return nf.format(d);
            case 4:
                nf.setMaximumFractionDigits(4);
                nf.setMinimumFractionDigits(4);
                nf.setRoundingMode(RoundingMode.HALF_UP);
                return nf.format(d);
            case 3:
                nf.setMaximumFractionDigits(3);
                nf.setMinimumFractionDigits(3);
                nf.setRoundingMode(RoundingMode.HALF_UP);
                return nf.format(d);
            case 2:
                nf.setMaximumFractionDigits(2);
                nf.setMinimumFractionDigits(2);
                nf.setRoundingMode(RoundingMode.HALF_UP);
                return nf.format(d);
            case 1:
                nf.setMaximumFractionDigits(1);
                nf.setMinimumFractionDigits(1);
                nf.setRoundingMode(RoundingMode.HALF_UP);
                return nf.format(d);
            case 0:
                nf.setMaximumFractionDigits(0);
                nf.setMinimumFractionDigits(0);
                nf.setRoundingMode(RoundingMode.HALF_UP);
                return nf.format(d);
            case 99:
                nf.setMaximumFractionDigits(0);
                nf.setMinimumFractionDigits(0);
                nf.setRoundingMode(RoundingMode.HALF_UP);
                return nf.format(d);
            default:
                nf.setMaximumFractionDigits(2);
                nf.setMinimumFractionDigits(2);
                nf.setRoundingMode(RoundingMode.HALF_UP);
                return nf.format(d);
        }
    }

    public static String formatDecimalStr(String value, int floor) {
        // Blank or unparsable text becomes 0 first, so it formats as zero with floor places
        // instead of failing.
        return formatDecimal(parseDoubleSafe(value), floor);
    }

    public static String BigDecimalSetScaleStr(String value, int point) {
        // Rounds half up to point places with BigDecimal. A result that is zero as a float, such
        // as "0.004" at 2 places, is replaced by a fixed literal. Text that BigDecimal cannot
        // parse is returned unchanged.
        if (TextUtils.isEmpty(value)) {
            value = "";
        } else if ("".equals(value)) {
            return value;
        } else {
            try {
                BigDecimal b = new BigDecimal(value);
                b = b.setScale(point, BigDecimal.ROUND_HALF_UP);

                if(b.floatValue() == 0)
                	value = "";
                else	
                	value = b.toString();
            } catch (Exception e) {
            }
        }
        return value;
    }

    public static String setScaleStr(String value, String point) {
        // point is parsed leniently, so a missing or non-integer scale means 0 places.
        return BigDecimalSetScaleStr(value, parseIntSafe(point));
    }

    /***
     * 除以10的power次方，保留floatLimit位小数，结果为0时返回空串
     *
     * @param metNum     数字
     * @param power      10的次方数
     * @param floatLimit 小数位数
     * @return
     */
    public static String getnoPrecision(String metNum, int power, int floatLimit) {
        // Divides by 10^power at floatLimit places, so "12345" with power 2 and floatLimit 2 gives
        // "123.45". metNum must be non-null because contains is called on it directly. power must
        // stay within 0 to 9 for 10^power to fit the int cast. A result that is zero as a float is
        // replaced by the fixed literal.
        String returnNUm = CommonHelper.concat(!metNum.contains("+") ? "" : "",
                BigDecimaDivide(metNum, "" + (int) Math.pow(10, power), floatLimit));
        return parseFloatSafe(returnNUm) == 0 ? "" : returnNUm;
    }

    public static String multiplyDecimal(String value1, String value2) {
        // Returns "0" when either operand is blank by isBlank. Otherwise it returns the exact
        // BigDecimal product, and non-numeric text throws NumberFormatException.
        String value = "0";
        if (!isBlank(value1) && !isBlank(value2)) {
            value = (new BigDecimal(value2)
                    .multiply(new BigDecimal(value1))).toString();
        }
        return value;
    }

    public static String BigDecimaDivide(String value1, String value2, int point) {
        // Returns null when value1 is empty or value2 reads as zero; unparsable divisors also read
        // as zero. Otherwise it returns the quotient rounded half up to point places, so "10" by
        // "3" at 2 gives "3.33". The BigDecimal constructors sit outside the try, so an unparsable
        // value1 still throws.
        String value = null;
        if (!TextUtils.isEmpty(value1)) {
            if (!DecimalUtils.isZero(value2)) {
                BigDecimal b1 = new BigDecimal(value1);
                BigDecimal b2 = new BigDecimal(value2);
                try {
                    value = b1.divide(b2, point,
                            BigDecimal.ROUND_HALF_UP).toString();
                } catch (Exception e) {
                }
            }
        }

        return value;
    }

    public static String divideDecimal(String value1, String value2) {
        // Scale 0 rounds half up to a whole number, so "7" by "2" gives "4".
        return BigDecimaDivide(value1, value2, 0);
    }

    public static String divideByPower(String num, int power) {
        // Zero, blank or unparsable num is returned unchanged. Anything else is divided by
        // 10^power at two places.
        return parseFloatSafe(num) != 0 ? BigDecimaDivide(num, String.valueOf((int) Math.pow(10, power)), 2) : num;
    }

    public static String getNumPercent(String num) {
        // Empty input gives null, and zero or unparsable input gives "0.00". Anything else is
        // divided by 100 at two places, so "1234" gives "12.34".
        if (TextUtils.isEmpty(num)) {
            return null;
        }
        if (parseFloatSafe(num) == 0) {
            return "0.00";
        }
        return BigDecimaDivide(num, "100", 2);
    }

    public static boolean isZero(String num) {
        // Blank and unparsable text count as zero. So does any value that underflows a float, such
        // as "1e-50".
        return parseFloatSafe(num) == 0;
    }

    public static String zeroToEmpty(String num) {
        // Empty, zero and unparsable input all give the same fixed result.
        if (TextUtils.isEmpty(num)) {
            return "";
        }
        try {
            if (parseFloatSafe(num) == 0) {
                num = "";
            }
        } catch (Exception e) {
        }
        return num;
    }

    public static String getPriceScale(String num, String code, String market) {
        // Futures codes (when code is non-empty) and fund codes are returned unchanged before the
        // null checks run. power comes from the code's session, then from the market entry if that
        // is positive. It serves as both the exponent and the decimal count, so power 3 turns
        // "12345" into "12.345".
        if (!TextUtils.isEmpty(code) && StockUtils.isFuturesCode(code)) {
            return num;
        }
        if (StockUtils.isFundCode(code)) {
            return num;
        }
        if (num == null || isZero(num) || code == null || market == null) {
            return "";
        }

        int power = 0;
        TradingSession wf = TradingHours.getTradingSession(code);
        if (wf != null) {
            power = wf.power;
        }

        wf = CommonHelper.lookupConcatenated(code, market);
        if (wf != null) {
            if (wf.power > 0) {
                power = wf.power;
            }
        }

        return getnoPrecision(num, power, power);
    }

    /**
     * 精度除法的计算，次方数和小数位数分别按各自市场取
     */
    public static String DoPrecisionWithMarkets(String metNum, String code, String powerMarket, String limitMarket) {
        // The exponent may come from powerMarket and the decimal count from limitMarket, and each
        // override applies only when positive. Null, zero or unparsable metNum, or a null
        // powerMarket, gives the fixed literal. Fund and futures codes keep metNum.
        if (TextUtils.isEmpty(code)) {
            return metNum;
        }
        if (!StockUtils.isFundCode(code) && !StockUtils.isFuturesCode(code)) {
            if (metNum != null && !isZero(metNum) && powerMarket != null) {
                int power = 0;
                int floatLimit = 0;
                TradingSession wf = TradingHours.getTradingSession(code);
                if (wf != null) {
                    power = wf.power;
                    floatLimit = wf.floatLimit;
                }

                wf = CommonHelper.lookupConcatenated(code, powerMarket);
                if (wf != null) {
                    if (wf.power > 0) {
                        power = wf.power;
                    }
                }

                wf = CommonHelper.lookupConcatenated(code, limitMarket);
                if (wf != null) {
                    if (wf.floatLimit > 0) {
                        floatLimit = wf.floatLimit;
                    }
                }

                return getnoPrecision(metNum, power, floatLimit);
            }
            metNum = "";
        }
        return metNum;
    }

    public static String DoPrecisionByCode(String metNum, String code) {
        // Uses the code's session alone, with no market override. With no session, power and
        // floatLimit are both 0, so the number is rounded to a whole value.
        if (TextUtils.isEmpty(code)) {
            return metNum;
        }
        if (!StockUtils.isFundCode(code) && !StockUtils.isFuturesCode(code)) {
            if (metNum != null && !isZero(metNum)) {
                int power = 0;
                int floatLimit = 0;
                TradingSession wf = TradingHours.getTradingSession(code);
                if (wf != null) {
                    power = wf.power;
                    floatLimit = wf.floatLimit;
                }
                return getnoPrecision(metNum, power, floatLimit);
            }
            metNum = "";
        }
        return metNum;
    }

    public static String setScaleByFloatLimit(String value, String code, String market) {
        // Precedence differs here: a market entry, when found, is used even if its floatLimit is
        // 0. The code's session is only a fallback, and with neither, value is returned unrounded.
        if (isZero(value)) {
            return "";
        }
        TradingSession wf = CommonHelper.lookupConcatenated(code, market);
        if (wf == null) {
            wf = TradingHours.getTradingSession(code);
            if (wf == null) {
                return value;
            }
        }
        return BigDecimalSetScaleStr(value, wf.floatLimit);
    }

    public static int getFloatLimit(String code, String market) {
        // Returns 0 when code or market is null or no entry is found. A market entry overrides the
        // session only with a positive floatLimit.
        int floatLimit = 0;
        if (code != null && market != null) {
            TradingSession wf = TradingHours.getTradingSession(code);
            if (wf != null) {
                floatLimit = wf.floatLimit;
            }

            wf = CommonHelper.lookupConcatenated(code, market);
            if (wf != null) {
                if (wf.floatLimit > 0) {
                    floatLimit = wf.floatLimit;
                }
            }
        }

        return floatLimit;
    }

    public static int getVolumeUnit(String code, String market) {
        // The default of 1 applies only when the code has no session. A session unit of 0 or less
        // is returned as it is unless a positive market unit overrides it.
        TradingSession wf = TradingHours.getTradingSession(code);
        int unit = wf != null ? wf.unit : 1;

        wf = CommonHelper.lookupConcatenated(code, market);
        if (wf != null) {
            if (wf.unit > 0) {
                unit = wf.unit;
            }
        }

        return unit;
    }

    public static String divideByVolumeUnit(String num, String code, String market) {
        // Divides by the unit at two places, so "12345" with unit 100 gives "123.45". A unit below
        // 1 leaves num unchanged. A null quotient is replaced by the fixed literal.
        if (isZero(num) || code == null || market == null) {
            return "";
        }
        int unit = 0;
        TradingSession wf = TradingHours.getTradingSession(code);
        if (wf != null) {
            unit = wf.unit;
        }

        wf = CommonHelper.lookupConcatenated(code, market);
        if (wf != null) {
            if (wf.unit > 0) {
                unit = wf.unit;
            }
        }

        if (unit >= 1) {
            num = BigDecimaDivide(num, String.valueOf(unit), 2);
            if (TextUtils.isEmpty(num)) {
                num = "";
            }
        }
        return num;
    }

    public static String divideByDefaultVolumeUnit(String num, String code) {
        // Same as divideByVolumeUnit, but it uses only the code's session unit with no market
        // override.
        if (isZero(num) || code == null) {
            return "";
        }
        int unit = 0;
        TradingSession wf = TradingHours.getTradingSession(code);
        if (wf != null) {
            unit = wf.unit;
        }

        if (unit >= 1) {
            num = BigDecimaDivide(num, String.valueOf(unit), 2);
            if (TextUtils.isEmpty(num)) {
                num = "";
            }
        }
        return num;
    }

    /**
     * 精度除法的计算
     *
     * @param metNum 数字
     * @param market 市场
     * @return 参与计算的数字
     */
    public static String DoPrecision(String metNum, String code, String market) {
        // Zero or unparsable metNum is caught before the code checks, so it gives the fixed
        // literal even for fund and futures codes. For other codes, a positive market value
        // overrides the session's power and floatLimit separately before scaling.
        if (isZero(metNum)) {
            return "";
        }
        if (TextUtils.isEmpty(code)) {
            return metNum;
        }
        String returnNUm = "";
        if (!StockUtils.isFundCode(code) && !StockUtils.isFuturesCode(code)) {
            int power = 0;
            int floatLimit = 0;
            TradingSession wf = TradingHours.getTradingSession(code);
            if (wf != null) {
                power = wf.power;
                floatLimit = wf.floatLimit;
            }
            

            wf = CommonHelper.lookupConcatenated(code, market);
            if (wf != null) {
                if (wf.power > 0) {
                    power = wf.power;
                }
                if (wf.floatLimit > 0) {
                    floatLimit = wf.floatLimit;
                }
            }

            returnNUm = getnoPrecision(metNum, power, floatLimit);
        } else {
            returnNUm = metNum;
        }
        return returnNUm;
    }

    /**
     * 两个数字相减
     *
     * @param value1 数字1
     * @param value2 数字2
     * @return 减法后的得数
     */
    public static String Subtract(String value1, String value2) {
        // Operands that read as zero, including blank or unparsable text, become "0" so BigDecimal
        // can parse them. toString may use exponent notation for small scaled values, such as
        // "1E-7".
        String value = "";
        if (parseFloatSafe(value1) == 0) {
            value1 = "0";
        }
        if (parseFloatSafe(value2) == 0) {
            value2 = "0";
        }
        value = (new BigDecimal(value1).subtract(new BigDecimal(value2)))
                .toString();
        return value;
    }

    /**
     * 两个数字子想加
     *
     * @param value1 数字1
     * @param value2 数字2
     * @return 计算得出的结果
     */

    public static String Add(String value1, String value2) {
        // Handles zeros as Subtract does, but toPlainString keeps the sum free of exponent
        // notation. For example, "0.0000001" plus "abc" gives "0.0000001".
        String value = "";
        if (parseFloatSafe(value1) == 0) {
            value1 = "0";
        }
        if (parseFloatSafe(value2) == 0) {
            value2 = "0";
        }
        value = (new BigDecimal(value2).add(new BigDecimal(value1)))
                .toPlainString();
        return value;
    }

    public static String formatPreMinuteShow(String hhmmss) {
        // Needs at least twelve characters; shorter input is returned unchanged. A tail after the
        // first twelve that parses as a positive integer is replaced by "60", and the text is
        // round-tripped through SimpleDateFormat; a parse failure keeps the replaced text. The
        // result is then characters 8 to 11.
        if (!android.text.TextUtils.isEmpty(hhmmss) && hhmmss.length() >= 12) {
        	if(parseIntSafe(hhmmss.substring("yyyyMMddhhmm".length())) > 0)
        	{
        		hhmmss = hhmmss.substring(0, "yyyyMMddhhmm".length()) + "60";
        		SimpleDateFormat dateFormat = new SimpleDateFormat("");
        		try {
					hhmmss = dateFormat.format(dateFormat.parse(hhmmss));
				} catch (ParseException e) {
				}
        	}
        	
        	hhmmss = hhmmss.substring("yyyyMMdd".length(),
        			"yyyyMMddhhmm".length());
        		
        }
        return hhmmss;
    }

    public static float parseFloatSafe(String text) {
        // Blank and unparsable text give 0. Float.parseFloat also accepts forms such as "NaN" or
        // "1e5".
        float f = 0f;
        try {
            if (DecimalUtils.isBlank(text)) {
                return 0.0f;
            }
            f = Float.parseFloat(text);
        } catch (Exception e) {
            return 0.0f;
        }
        return f;
    }

    public static long parseLongSafe(String text) {
        // On failure this falls through with f still 0, which gives the same result as returning 0
        // directly.
        long f = 0;
        try {
            if (DecimalUtils.isBlank(text)) {
                return 0;
            }
            f = Long.parseLong(text);
        } catch (Exception e) {
        }
        return f;
    }

    public static int parseIntSafe(String text) {
        int f = 0;
        try {
            if (DecimalUtils.isBlank(text)) {
                return 0;
            }
            f = Integer.parseInt(text);
        } catch (Exception e) {
            return 0;
        }
        return f;
    }

    public static double parseDoubleSafe(String text) {
        double f = 0;
        try {
            if (DecimalUtils.isBlank(text)) {
                return 0;
            }
            f = Double.parseDouble(text);
        } catch (Exception e) {
        }
        return f;
    }

    public static boolean isBlank(String text) {
        // The literal text "null" counts as blank, along with null and empty text.
        if (TextUtils.isEmpty(text) || "".equals(text) || "null".equals(text)) {
            return true;
        } else {
            return false;
        }
    }

    public static String setScale(String value) {
        // Rounds half up to two places. Empty input gives null, and unparsable text comes back
        // unchanged.
        if (!TextUtils.isEmpty(value)) {
            try {
                BigDecimal b = new BigDecimal(value);
                b = b.setScale(2, BigDecimal.ROUND_HALF_UP);
                value = b.toString();
            } catch (Exception e) {
            }
            return value;
        }
        return null;
    }

    public static String setScaleOrZero(String value, int point) {
        // Empty input gives "0.00" whatever point is. Otherwise it rounds half up to point places,
        // and unparsable text comes back unchanged.
        if (TextUtils.isEmpty(value)) {
            return "0.00";
        }
        try {
            BigDecimal b = new BigDecimal(value);
            b = b.setScale(point, BigDecimal.ROUND_HALF_UP);
            value = b.toString();
        } catch (Exception e) {
        }
        return value;
    }

    /**
     * 补足到指定的小数位数，位数过多时四舍五入
     */
    public static String fillZero(String value, int count) {
        // Null or empty value, or a count of 0 or less, returns value unchanged. With no dot it
        // appends a dot and count zeros, so "5" with 2 gives "5.00". Fewer decimals are padded, so
        // "1.2" with 3 gives "1.200". More decimals are rounded through PrecisionNoZero, so
        // "1.23456" with 2 gives "1.23".
        if (value != null && value.length() > 0 && count > 0) {
            StringBuilder builder = new StringBuilder(value);
            int dotIndex = builder.indexOf(".");
            if (dotIndex == -1) {
                builder.append(".");
                for (int i = 0; i < count; i++) {
                    builder.append("0");
                }
            } else {
                int decimals = builder.length() - dotIndex - 1;
                if (decimals > count) {
                    builder = PrecisionNoZero(builder.toString(), count);
                } else {
                    int missing = count - decimals;
                    for (int i = 0; i < missing; i++) {
                        builder.append("0");
                    }
                }
            }
            value = builder.toString();
        }
        return value;
    }

    public static String getSymbol(String value) {
        // Removes every space, then one leading plus or minus, so " -1.5" gives "1.5". Empty input
        // is returned as given.
        if (TextUtils.isEmpty(value)) {
            return value;
        }
        String result = null;
        try {
            value = value.replace(" ", "");
            if (value.startsWith("+") || value.startsWith("-")) {
                result = value.substring(1, value.length());
            } else {
                result = value;
            }
        } catch (Exception e) {
        }
        return result;
    }

    public static boolean isNumeric(String text) {
        // Anything Float.parseFloat accepts counts, including "NaN" and "1e5". Null throws inside
        // the try and gives false.
        try {
            Float.parseFloat(text);
            return true;
        } catch (Exception e) {

        }
        return false;
    }

    public static boolean isEnabled() {
        return false;
    }
}
