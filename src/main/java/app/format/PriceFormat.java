/*
 * Static helpers that turn the quote and trade screens' raw numbers into display text and colours,
 * draw anchored text on a Canvas, and handle the trade side's packet crypto, file, HTTP and
 * saved-settings chores. Prices and changes arrive as ints or longs scaled by a count of decimals,
 * and many formatters treat 0 in either operand as missing, giving a blank, "--" or the level
 * colour instead of a value. The percent helpers share changePercent and changePercentOf, which
 * yield hundredths of a percent that padInt then shows with two decimals. The colour helpers
 * reduce a value or a difference to its sign before picking a colour, some also by the current
 * LookFace. The bond row fillers walk parallel title, value and colour arrays and write into the
 * caller's arrays in place, while the static fields (text sizes, trade flags, last toast, ciphers,
 * popup reference) and AppConfig's saved tables are shared state that several methods read and
 * change.
 */
package app.format;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;

import app.ads.AppSettings2;
import app.trade.args.CommonHelper;
import app.ui.theme.LookFace;

import com.android.dazhihui.ui.model.stock.bond.BondBiddingItem;
import com.android.dazhihui.ui.model.stock.bond.BondDealItem;
import com.android.dazhihui.util.Functions;

import android.content.Context;
import android.text.TextUtils;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.DecimalFormat;
import java.util.Locale;

public class PriceFormat {
    /**
     * Both sizes scale 14 px on a 480-wide screen to the real width when the class loads, with
     * integer division: a 1080-wide screen gives 15120 / 480 = 31. The width is read only once, so
     * if AppSettings2 still reports 0 at that moment both sizes stay 0 for the rest of the
     * process.
     */
    public static int textSizeSmall = (AppSettings2.getContext().screenWidth * 14) / 480;
    /**
     * drawTextAligned measures with this size, not with the size it draws at, so changing it moves
     * the anchoring of that method's text.
     */
    public static int textSize = (AppSettings2.getContext().screenWidth * 14) / 480;

    /**
     * Drops the last digit and adds one only when that digit is above 5: 127 gives 13, while 125
     * gives 12. For negative input the remainder is negative and never exceeds 5, so -17 gives -1.
     */
    public static long roundToTens(long value) {
        long tens = value / 10;
        long roundUp = value % 10 > 5 ? 1 : 0;
        return tens + roundUp;
    }

    /**
     * Zero counts as no value and shows blank; every other value goes through padLong with the
     * given decimals.
     */
    public static String formatOrBlank(long value, int decimals) {
        if (value == 0) {
            return "";
        }
        return padLong(value, decimals);
    }

    /**
     * The value's change against base from changePercentOf, in hundredths of a percent, padded
     * with two decimals; blank when either side is 0. 1050 against 1000 gives 500 before padding.
     */
    public static String formatChangeRate(long value, long base) {
        return (value == 0 || base == 0) ? "" : CommonHelper.newBuilder("").append(padInt(changePercentOf(value, base), 2)).toString();
    }

    /**
     * Both signs format the magnitude through Functions.formatAmount, so 3000 and -3000 produce
     * the same text; zero shows blank.
     */
    public static String formatAmount(long amount) {
        if (amount > 0) {
            return CommonHelper.newBuilder("").append(Functions.formatAmount(amount)).toString();
        } else if (amount < 0) {
            return CommonHelper.newBuilder("").append(Functions.formatAmount(-1 * amount)).toString();
        } else {
            return "";
        }
    }

    /**
     * Takes exactly the branches of formatAmount, so a negative amount is negated first here as
     * well.
     */
    public static String formatSignedAmount(long amount) {
        if (amount > 0) {
            return CommonHelper.newBuilder("").append(Functions.formatAmount(amount)).toString();
        } else if (amount < 0) {
            return CommonHelper.newBuilder("").append(Functions.formatAmount(-1 * amount)).toString();
        } else {
            return "";
        }
    }

    /**
     * Chooses by the sign of change alone; value only gates the level case. The level colour
     * depends on whether the current look is BLACK, while the two signed colours do not depend on
     * the look.
     */
    public static int changeColor(long value, long change) {
        if (value == 0 || change == 0) {
            return AppSettings2.getContext().lookFace == LookFace.BLACK ? -3552292 : -11184811;
        }
        if (change > 0) {
            return -1099463;
        }
        return -11753174;
    }

    /**
     * Int twin of formatOrBlank: zero is blank, anything else goes through padInt.
     */
    public static String formatIntOrBlank(int value, int decimals) {
        if (value == 0) {
            return "";
        }
        return padInt(value, decimals);
    }

    /**
     * changePercent of value against base, padded with two decimals; blank when either side is 0.
     */
    public static String formatPercentInt(int value, int base) {
        return (value == 0 || base == 0) ? "" : CommonHelper.newBuilder("").append(padInt(changePercent(value, base), 2)).append("").toString();
    }

    /**
     * Colours the value's own sign through the look-dependent palette of themeColorForValue.
     */
    public static int colorOfInt(int value) {
        return themeColorForValue(value);
    }

    /**
     * Same result as formatPercentInt without its trailing append.
     */
    public static String formatRate(int value, int base) {
        return (value == 0 || base == 0) ? "" : CommonHelper.newBuilder("").append(padInt(changePercent(value, base), 2)).toString();
    }

    /**
     * Colours value minus base by its sign through colorOfIntSign; when either side is 0 the level
     * colour is used rather than the sign of the remaining operand.
     */
    public static int diffColorInt(int value, int base) {
        int colorOfIntSign;
        if (value == 0 || base == 0) {
            colorOfIntSign = colorOfIntSign(0);
        } else {
            colorOfIntSign = colorOfIntSign(value - base);
        }
        return colorOfIntSign;
    }

    /**
     * Same gating as diffColorInt, but the sign of a − b goes through themeColorForValue, so the
     * level colour follows the look.
     */
    public static int diffColorWithDefault(int a, int b) {
        int tmp;
        if (a == 0 || b == 0) {
            tmp = 0;
        } else {
            tmp = a - b;
        }
        return themeColorForValue(tmp);
    }

    /**
     * Int twin of changeColor: the sign of change picks the colour, and value only gates the level
     * case.
     */
    public static int colorOfSign(int value, int change) {
        if (value == 0 || change == 0) {
            return AppSettings2.getContext().lookFace == LookFace.BLACK ? -3552292 : -11184811;
        }
        if (change > 0) {
            return -1099463;
        }
        return -11753174;
    }

    /**
     * The colour many price-against-close aliases below delegate to; colorBySign and
     * colorOfIntSign share their three branches, so this matches diffColorInt.
     */
    public static int diffColorRaw(int value, int base) {
        if (value != 0 && base != 0) {
            return colorBySign(value - base);
        }
        return colorBySign(0);
    }

    // Relative change in hundredths of a percent, rounded half away from zero.
    public static int changePercent(int value, int base) {
        if (value == 0 || base == 0) {
            return 0;
        }
        // The difference is taken in int and widened only by the long multiplier; scaling by 10^6
        // keeps two extra digits through the truncating division so the next step can round.
        long scaled = ((value - base) * 1000000L) / base;
        // Adding ±50 before dividing by 100 rounds half away from zero: 1050 against 1000 gives
        // 50·10^6/1000 = 50000, then (50000 + 50)/100 = 500, i.e. 5.00%; 950 against 1000 gives
        // (−50000 − 50)/100 = −500.
        return (int) ((scaled + (scaled >= 0 ? 50 : -50)) / 100);
    }

    public static String formatRatio(long value, long base) {
        return (value == 0 || base == 0) ? "" : CommonHelper.newBuilder("").append(padInt(changePercentOf(value, base), 2)).append("").toString();
    }

    /**
     * Same padding as padInt, except that Integer.MIN_VALUE, whose Math.abs stays negative and
     * whose text already carries its '-', skips the sign step.
     */
    public static String formatZeroPadded(int value, int decimals) {
        if (value == 0) {
            return "";
        }
        String text = String.valueOf(Math.abs(value));
        // Pads until the text is longer than decimals, so at least one character stays ahead of
        // the decimal part; the loop ends only if CommonHelper.concatTexts lengthens the text on
        // each pass.
        while (text.length() <= decimals) {
            text = CommonHelper.concatTexts("", text);
        }
        if (value < 0 && value != Integer.MIN_VALUE) {
            text = CommonHelper.concatTexts("", text);
        }
        // With no decimals the padded text is returned as it is; otherwise
        // CommonHelper.appendSubstringsJoined receives it together with the decimal count.
        if (decimals <= 0) {
            return text;
        }
        return CommonHelper.appendSubstringsJoined(text, decimals, 0, new StringBuilder(), "", decimals);
    }

    /**
     * Long twin of changePercent; here the subtraction and the 10^6 multiplier both run in long,
     * with the same ±50 rounding: 2000 against 1000 gives 10000.
     */
    public static int changePercentOf(long value, long base) {
        if (value == 0 || base == 0) {
            return 0;
        }
        long scaled = ((value - base) * 1000000) / base;
        return (int) ((scaled + (scaled >= 0 ? 50 : -50)) / 100);
    }

    /**
     * Long sign colour with the look-dependent level colour of changeColor; positive and negative
     * colours ignore the look.
     */
    public static int colorForValue(long value) {
        if (value == 0) {
            return AppSettings2.getContext().lookFace == LookFace.BLACK ? -3552292 : -11184811;
        } else if (value > 0) {
            return -1099463;
        } else {
            return -11753174;
        }
    }

    /**
     * Like formatPercentInt but padded through formatSignedPadded, which adds a prefix branch for
     * positive values as well as for negative ones.
     */
    public static String formatPercentRounded(int value, int base) {
        if (value == 0 || base == 0) {
            return "";
        }
        return CommonHelper.newBuilder("").append(formatSignedPadded(changePercent(value, base), 2)).append("").toString();
    }

    /**
     * Blank when either side is 0, otherwise value − base padded with decimals; an equal pair
     * shows the padded zero.
     */
    public static String formatDifference(int value, int base, int decimals) {
        return (value == 0 || base == 0) ? "" : CommonHelper.newBuilder("").append(padInt(value - base, decimals)).toString();
    }

    /**
     * Unlike formatDifference, an equal pair also shows blank, so only a real non-zero difference
     * produces text.
     */
    public static String formatNonZeroDifference(int value, int base, int decimals) {
        if (value == 0 || base == 0) {
            return "";
        }
        int difference = value - base;
        if (difference == 0) {
            return "";
        }
        return CommonHelper.newBuilder("").append(padInt(difference, decimals)).toString();
    }

    /**
     * Writes the three ints one after another in decimal and parses the result: (12, 5, 30) gives
     * "12530" and so 12530. Values below 10 take the string branch, which for 0 to 9 adds their
     * single digit. Any exception, such as a result past Integer.MAX_VALUE or a negative later
     * part that makes text like "12-3", returns 0.
     */
    public static int parsePacked(int i, int i2, int i3) {
        try {
            StringBuffer stringBuffer = new StringBuffer();
            if (i < 10) {
                stringBuffer.append("" + i);
            } else {
                stringBuffer.append(Integer.valueOf(i));
            }
            if (i2 < 10) {
                stringBuffer.append("" + i2);
            } else {
                stringBuffer.append(Integer.valueOf(i2));
            }
            if (i3 < 10) {
                stringBuffer.append("" + i3);
            } else {
                stringBuffer.append(Integer.valueOf(i3));
            }
            return Integer.parseInt(stringBuffer.toString());
        } catch (Exception unused) {
            return 0;
        }
    }

    /**
     * Long difference of value and base, or 0 when either is missing, coloured through the
     * look-dependent themeColorForValue.
     */
    public static int changeColorOf(long value, long base) {
        long difference = 0;
        if (!(value == 0 || base == 0)) {
            difference = value - base;
        }
        return themeColorForValue(difference);
    }

    /**
     * The int formatter that many others share: the digits of |value|, padded until longer than
     * decimals, then the sign branch for negatives, then CommonHelper.appendSubstringsJoined when
     * decimals is positive. Padding first keeps at least decimals + 1 characters, so 5 with 2
     * decimals is padded to three characters before the split.
     */
    public static String padInt(int value, int decimals) {
        String text = String.valueOf(Math.abs(value));
        while (text.length() <= decimals) {
            text = CommonHelper.concatTexts("", text);
        }
        if (value < 0) {
            text = CommonHelper.concatTexts("", text);
        }
        if (decimals <= 0) {
            return text;
        }
        return CommonHelper.appendSubstringsJoined(text, decimals, 0, new StringBuilder(), "", decimals);
    }

    /**
     * Zero and Integer.MIN_VALUE show blank; any other value is padded with two decimals.
     */
    public static String formatIntWithDecimals(int value) {
        return (value == 0 || value == Integer.MIN_VALUE) ? "" : CommonHelper.newBuilder("").append(padInt(value, 2)).append("").toString();
    }

    /**
     * change is a difference from base, so change + base rebuilds the value first: change 50 on
     * base 1000 gives changePercent(1050, 1000) = 500. Only base 0 blanks; change 0 shows the
     * padded 0.
     */
    public static String formatPercentPlus(int change, int base) {
        return base == 0 ? "" : padInt(changePercent(change + base, base), 2) + "";
    }

    /**
     * Only the zero colour depends on the look, WHITE against every other look; positive and
     * negative values get the same colours in both.
     */
    public static int themeColorForValue(long value) {
        if (AppSettings2.getContext().lookFace == LookFace.WHITE) {
            if (value == 0) {
                return -14540254;
            }
            if (value > 0) {
                return -1099463;
            }
            return -14767026;
        }
        if (value == 0) {
            return -5588527;
        }
        if (value > 0) {
            return -1099463;
        }
        return -14767026;
    }

    /**
     * Anchor bits: 8 moves x left by the measured width, otherwise 1 moves it left by half; 32
     * raises y by the whole size, otherwise 2 by half. 8 wins over 1 and 32 over 2, and the text
     * is then drawn left-aligned at the shifted point.
     */
    public static void drawTextAligned(Canvas canvas, String text, int x, int y, int color, int size, int anchor) {
        int textWidth;
        // The colour goes on textPaint, which draws; the measuring below uses strokePaint, so the
        // two paints must not be confused when editing.
        CanvasTextUtils.textPaint.setColor(color);
        if (text == null || text.length() == 0) {
            textWidth = 0;
        } else {
            // The width comes from strokePaint at the shared textSize, while the drawing uses
            // textPaint at size, so the shift matches the drawn width only when size equals
            // textSize.
            CanvasTextUtils.strokePaint.setTextSize((float) textSize);
            Rect rect = new Rect();
            // getTextBounds gives the ink bounds of the glyphs, which can be narrower than the
            // advance width measureText would report.
            CanvasTextUtils.strokePaint.getTextBounds(text, 0, text.length(), rect);
            textWidth = rect.width();
        }
        if ((anchor & 8) == 0) {
            if ((anchor & 1) != 0) {
                x -= textWidth / 2;
            }
        } else {
            x -= textWidth;
        }
        if ((anchor & 32) != 0) {
            y -= size;
        } else if ((anchor & 2) != 0) {
            y -= size / 2;
        }
        CanvasTextUtils.textPaint.setTextSize((float) size);
        // Null text has been measured as width 0 above and is drawn as an empty string here.
        if (text == null) {
            text = "";
        }
        CanvasTextUtils.drawTextAligned(text, x, y, Paint.Align.LEFT, canvas);
    }

    /**
     * Bit 0 clear takes the first branch, which also consults AppInfo.isEnabled; with bit 0 set,
     * bit 8 chooses between the remaining two results.
     */
    public static String flagLabel(int flags) {
        if ((flags & 1) == 0) {
            if (AppInfo.isEnabled()) {
                return "";
            }
            return "";
        } else if (((flags >>> 8) & 1) == 0) {
            return "";
        } else {
            return "";
        }
    }

    /**
     * changePercent(10000 + value, 10000) gives back value rounded as hundredths of a percent: 123
     * gives (123·10^6/10000 + 50)/100 = 123. The padded text is parsed by Float.valueOf, which
     * throws NumberFormatException if that text is no number; zero short-cuts to 0.
     */
    public static float parsePercentFloat(int value) {
        return value == 0 ? 0.0f : Float.valueOf(padInt(changePercent(10000 + value, 10000), 2)).floatValue();
    }

    /**
     * a is a change from b, rebuilt as a + b before the percent; blank when either is 0.
     */
    public static String formatPercentOrBlank(int a, int b) {
        return (b == 0 || a == 0) ? "" : padInt(changePercent(a + b, b), 2) + "";
    }

    public static String formatLongOrBlank(long value) {
        return value == 0 ? "" : String.valueOf(value);
    }

    /**
     * Treats value as a change on a base of 10000 and shows its percent with two decimals; zero is
     * blank.
     */
    public static String formatPercentOfInt(int value) {
        return value == 0 ? "" : CommonHelper.newBuilder("").append(padInt(changePercent(value + 10000, 10000), 2)).toString();
    }

    public static String formatIntOrEmpty(int value) {
        return value == 0 ? "" : String.valueOf(value);
    }

    /**
     * Long twin of padInt with the same pad, sign and split steps; formatOrBlank is its
     * zero-blanking wrapper.
     */
    public static String padLong(long value, int decimals) {
        String text = String.valueOf(Math.abs(value));
        while (text.length() <= decimals) {
            text = CommonHelper.concatTexts("", text);
        }
        if (value < 0) {
            text = CommonHelper.concatTexts("", text);
        }
        if (decimals <= 0) {
            return text;
        }
        return CommonHelper.appendSubstringsJoined(text, decimals, 0, new StringBuilder(), "", decimals);
    }

    /**
     * Blank when either side is 0, otherwise a − b through formatSignedPadded with d decimals, so
     * positive differences get their own prefix branch.
     */
    public static String formatDiffOrBlank(int a, int b, int d) {
        return (a == 0 || b == 0) ? "" : CommonHelper.newBuilder("").append(formatSignedPadded(a - b, d)).toString();
    }

    /**
     * All three branches do the same thing, so b is both the selector and the decimal count; zero
     * a shows blank.
     */
    public static String formatByType(int a, int b) {
        if (b == 1) {
            return a == 0 ? "" : padInt(a, b);
        }
        if (b == 2) {
            return a == 0 ? "" : padInt(a, b);
        }
        return a == 0 ? "" : padInt(a, b);
    }

    /**
     * Text only for codes T or C when a and b are equal and non-zero; the shown value is b with d
     * decimals.
     */
    public static String formatFlagged(char c, int a, int b, int d) {
        if ((c == 'T' || c == 'C') && b == a && b != 0) {
            return formatIntOrBlank(b, d);
        }
        return "";
    }

    /**
     * For T or C, an equal non-zero pair is blank; otherwise b when it is set, else the fallback
     * e, each with d decimals. Any other code is blank.
     */
    public static String formatFlaggedPair(char c, int a, int b, int d, int e) {
        if (!(c == 'T' || c == 'C')) {
            return "";
        }
        if (a == b && a != 0) {
            return "";
        }
        if (b != 0) {
            return formatIntOrBlank(b, d);
        }
        return formatIntOrBlank(e, d);
    }

    /**
     * Mirror of formatFlaggedPair with value and fallback in place of b and e: the value when set,
     * else the fallback, with an equal non-zero pair blank.
     */
    public static String formatFlaggedAlt(char c, int value, int other, int decimals, int fallback) {
        if ((c != 'T' && c != 'C')) {
            return "";
        }
        if (value == other && value != 0) {
            return "";
        }
        if (value == 0) {
            return formatIntOrBlank(fallback, decimals);
        }
        return formatIntOrBlank(value, decimals);
    }

    /**
     * priceText must not be null, since equals is called on it; an empty price blanks the percent,
     * and change is read as a difference on a base of 10000.
     */
    public static String formatPercentIfSet(int change, String priceText) {
        if (priceText.equals("")) {
            return "";
        }
        return change == 0 ? "" : CommonHelper.newBuilder("").append(padInt(changePercent(change + 10000, 10000), 2)).toString();
    }

    /**
     * Estimates the width as half the size per character instead of measuring: 5 characters at
     * size 20 count as 50 px. text must not be null, because its length is read before anything
     * else.
     */
    public static void drawTextRight(Canvas canvas, String text, int x, int y, int size, int anchor) {
        int textWidth = (text.length() * size) / 2;
        if ((anchor & 8) == 0) {
            if ((anchor & 1) != 0) {
                x -= textWidth / 2;
            }
        } else {
            x -= textWidth;
        }
        if ((anchor & 32) != 0) {
            y -= size;
        } else if ((anchor & 2) != 0) {
            y -= size / 2;
        }
        CanvasTextUtils.textPaint.setTextSize((float) size);
        CanvasTextUtils.drawTextAligned(text, x, y, Paint.Align.LEFT, canvas);
    }

    /**
     * Unlike the other two drawing helpers, this one shrinks the text to fit and lets Paint.Align
     * do the horizontal anchoring, so x stays the anchor point itself.
     */
    public static void drawTextAlign(Canvas canvas, String text, int x, int y, int anchor, int size, int maxWidth) {
        CanvasTextUtils.textPaint.setTextSize((float) size);
        // fittedSize starts at size; a maxWidth of 0 or less, or null text, skips the shrinking
        // loop entirely.
        int fittedSize = size;
        // Shrink the text until it fits within 90% of the available width.
        while (text != null && maxWidth > 0 && CanvasTextUtils.textPaint.measureText(text) >= ((float) maxWidth) * 0.9f) {
            fittedSize--;
            CanvasTextUtils.textPaint.setTextSize((float) fittedSize);
        }
        Paint.Align align = Paint.Align.LEFT;
        // 8 gives right alignment, otherwise 1 gives centre; 8 wins when both bits are set.
        if ((anchor & 8) != 0) {
            align = Paint.Align.RIGHT;
        } else if ((anchor & 1) != 0) {
            align = Paint.Align.CENTER;
        }
        // With neither 32 nor 2, y goes through CommonHelper.divideOffsetInt with both the
        // original and the fitted size; the 32 and 2 branches subtract the original size, not the
        // fitted one.
        if ((anchor & 32) == 0) {
            if ((anchor & 2) == 0) {
                y = CommonHelper.divideOffsetInt(size, fittedSize, 2, y);
            } else {
                y -= size / 2;
            }
        } else {
            y -= size;
        }
        // Null text is drawn as an empty string after the measuring loop has already skipped it.
        if (text == null) {
            text = "";
        }
        if (text.equals("")) {
            text = "";
        }
        CanvasTextUtils.drawTextAligned(text, x, y, align, canvas);
    }

    /**
     * Like padInt, but with a separate prefix branch for positive values too; zero takes neither
     * branch and keeps only its padding.
     */
    public static String formatSignedPadded(int value, int decimals) {
        String text = String.valueOf(Math.abs(value));
        while (text.length() <= decimals) {
            text = CommonHelper.concatTexts("", text);
        }
        if (value < 0) {
            text = CommonHelper.concatTexts("", text);
        } else if (value > 0) {
            text = CommonHelper.concatTexts("", text);
        }
        if (decimals <= 0) {
            return text;
        }
        return CommonHelper.appendSubstringsJoined(text, decimals, 0, new StringBuilder(), "", decimals);
    }

    /**
     * Same anchoring as drawTextAlign without the fitting: 8 aligns right, else 1 centres; 32
     * lifts y by size, else 2 by half.
     */
    public static void drawTextAnchored(Canvas canvas, String text, int x, int y, int anchor, int size) {
        Paint.Align align = Paint.Align.LEFT;
        if ((anchor & 8) != 0) {
            align = Paint.Align.RIGHT;
        } else if ((anchor & 1) != 0) {
            align = Paint.Align.CENTER;
        }
        if ((anchor & 32) != 0) {
            y -= size;
        } else if ((anchor & 2) != 0) {
            y -= size / 2;
        }
        CanvasTextUtils.textPaint.setTextSize((float) size);
        if (text == null) {
            text = "";
        }
        if (text.equals("")) {
            text = "";
        }
        CanvasTextUtils.drawTextAligned(text, x, y, align, canvas);
    }

    /**
     * Picks divisor and decimals by magnitude: below 10^4 through formatDouble with 0; 10^4 up to
     * 10^6 over 10^4 with two decimals, up to 10^7 with one, up to 10^8 with none; from 10^8 over
     * 10^8 with two, one or none decimals for up to ten, eleven, or more digits. 123456 gives
     * 12.3456 with two decimals. Every negative amount is below 10^4 and takes the first branch.
     */
    public static String formatLargeLong(long amount) {
        // The decimal text is kept only for its length, which decides the bands from 10^8 upward.
        String digits = String.valueOf(amount);
        String suffix = "";
        String s;
        if (amount < 10000) {
            s = formatDouble((double) amount, 0);
        } else if (amount >= 10000 && amount < 1000000) {
            double d = (double) amount;
            Double.isNaN(d);
            s = CommonHelper.appendFormattedDouble(d / 10000.0d, 2, new StringBuilder(), suffix);
        } else if (amount >= 1000000 && amount < 10000000) {
            double d2 = (double) amount;
            Double.isNaN(d2);
            s = CommonHelper.appendFormattedDouble(d2 / 10000.0d, 1, new StringBuilder(), suffix);
        } else if (amount >= 10000000 && amount < 100000000) {
            double d3 = (double) amount;
            Double.isNaN(d3);
            s = CommonHelper.appendFormattedDouble(d3 / 10000.0d, 0, new StringBuilder(), suffix);
        } else if (amount >= 100000000 && digits.length() < 11) {
            double d4 = (double) amount;
            Double.isNaN(d4);
            s = CommonHelper.appendFormattedDouble(d4 / 1.0E8d, 2, new StringBuilder(), suffix);
        } else if (digits.length() >= 11 && digits.length() < 12) {
            double d5 = (double) amount;
            Double.isNaN(d5);
            s = CommonHelper.appendFormattedDouble(d5 / 1.0E8d, 1, new StringBuilder(), suffix);
        } else {
            double d6 = (double) amount;
            Double.isNaN(d6);
            s = CommonHelper.appendFormattedDouble(d6 / 1.0E8d, 0, new StringBuilder(), suffix);
        }
        return s;
    }

    /**
     * Appends year, month, day, hour, minute and second in that order; parts below 10 take the
     * string branch and larger ones the Integer branch. Any exception during building returns an
     * empty string.
     */
    public static String formatDateTime(int year, int month, int day, int hour, int minute, int second) {
        try {
            StringBuffer buffer = new StringBuffer().append(year).append("")
                    .append(month < 10 ? (Object) ("" + month) : (Object) Integer.valueOf(month)).append("")
                    .append(day < 10 ? (Object) ("" + day) : (Object) Integer.valueOf(day));
            StringBuilder builder;
            // Hours below 10 and hours from 10 start their piece with different text.
            if (hour < 10) {
                builder = new StringBuilder();
                builder.append("");
            } else {
                builder = new StringBuilder();
                builder.append(" ");
            }
            return buffer.append(builder.append(hour).toString()).append("")
                    .append(minute < 10 ? (Object) ("" + minute) : (Object) Integer.valueOf(minute)).append("")
                    .append(second < 10 ? (Object) ("" + second) : (Object) Integer.valueOf(second)).toString();
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * Only codes B and C produce text, built by CommonHelper.concatStringInt from the int; other
     * codes are blank.
     */
    public static String formatCodeValue(char c, int i) {
        if (!(c == 'B' || c == 'C')) {
            return "";
        }
        return CommonHelper.concatStringInt("", i);
    }

    /**
     * For B or C shows b, for M shows a, each with d decimals through formatIntOrBlank; other
     * codes are blank.
     */
    public static String formatCodeTwo(char c, int a, int b, int d) {
        if (c == 'B' || c == 'C') {
            return formatIntOrBlank(b, d);
        }
        return c == 'M' ? formatIntOrBlank(a, d) : "";
    }

    /**
     * Returns a colour, not a comparison result: the sign of s.compareTo(t) through colorOfIntSign
     * after both strings are aligned. Null on either side gives the level colour.
     */
    public static int compareStrings(String s, String t) {
        if (s == null || t == null) {
            return colorOfIntSign(0);
        }
        int i = s.indexOf("");
        int i2 = t.indexOf("");
        // A string without the searched text counts its whole length as the part to align.
        if (i == -1) {
            i = s.length();
        }
        if (i2 == -1) {
            i2 = t.length();
        }
        // Each string's part before the found position is brought up to the longer one by one
        // CommonHelper.concatTexts pass per missing character, so the comparison runs on parts of
        // equal length.
        int max = Math.max(i, i2);
        for (int i8 = i; i8 < max; i8++) {
            s = CommonHelper.concatTexts("", s);
        }
        for (int i9 = i2; i9 < max; i9++) {
            t = CommonHelper.concatTexts("", t);
        }
        return colorOfIntSign(s.compareTo(t));
    }

    /**
     * For T or C with b2 equal to a and non-zero, shows d when set, else e, as a plain int through
     * formatIntOrEmpty; otherwise blank.
     */
    public static String formatTypedCode(char c, int a, int b2, int d, int e) {
        if (c == 'T' || c == 'C') {
            return b2 == a && b2 != 0 ? formatIntOrEmpty(d != 0 ? d : e) : "";
        }
        return "";
    }

    /**
     * Long twin of formatPercentPlus: change is rebuilt as change + base, and only base 0 blanks.
     */
    public static String formatRateOf(long change, long base) {
        if (base == 0) {
            return "";
        }
        return padInt(changePercentOf(change + base, base), 2) + "";
    }

    /**
     * With the flag the text goes through Functions.multiply and the resulting long is formatted
     * by ValueFormatter.formatLongAmount; without it the text is returned unchanged.
     */
    public static String formatOptional(String s, boolean flag) {
        return flag ? ValueFormatter.formatLongAmount(Functions.multiply(s, "").longValue()) : s;
    }

    /**
     * Chooses a DecimalFormat pattern by i (3, 1, or anything else) and formats the float widened
     * to double.
     */
    public static String formatFloat(float f, int i) {
        String s = "";
        if (i == 3) {
            s = s + "";
        } else if (i == 1) {
            s = s + "";
        } else {
            s = s + "";
        }
        return String.valueOf(new DecimalFormat(s).format((double) f));
    }

    /**
     * Chooses the pattern by i (1, 2, or anything else); formatLargeLong and formatLargeFloat pass
     * 0 for their smallest band, which takes the last branch.
     */
    public static String formatDouble(double d, int i) {
        DecimalFormat decimalFormat = new DecimalFormat();
        if (i == 1) {
            decimalFormat.applyPattern("");
        } else if (i == 2) {
            decimalFormat.applyPattern("");
        } else {
            decimalFormat.applyPattern("");
        }
        return decimalFormat.format(d);
    }

    /**
     * Same bands as formatLargeLong on a float, except the order of the last two: exactly eleven
     * characters gives one decimal and every other count gives none. digits is the float's text
     * form, and it is that text's length the tests count.
     */
    public static String formatLargeFloat(float amount) {
        String digits = String.valueOf(amount);
        if (amount < 10000.0f) {
            return formatDouble((double) amount, 0);
        }
        String suffix = "";
        if (amount >= 10000.0f && amount < 1000000.0f) {
            double d = (double) amount;
            Double.isNaN(d);
            return CommonHelper.appendFormattedDouble(d / 10000.0d, 2, new StringBuilder(), suffix);
        } else if (amount >= 1000000.0f && amount < 1.0E7f) {
            double d2 = (double) amount;
            Double.isNaN(d2);
            return CommonHelper.appendFormattedDouble(d2 / 10000.0d, 1, new StringBuilder(), suffix);
        } else if (amount >= 1.0E7f && amount < 1.0E8f) {
            double d3 = (double) amount;
            Double.isNaN(d3);
            return CommonHelper.appendFormattedDouble(d3 / 10000.0d, 0, new StringBuilder(), suffix);
        } else if (amount >= 1.0E8f && digits.length() < 11) {
            double d4 = (double) amount;
            Double.isNaN(d4);
            return CommonHelper.appendFormattedDouble(d4 / 1.0E8d, 2, new StringBuilder(), suffix);
        } else if (digits.length() < 11 || digits.length() >= 12) {
            double d5 = (double) amount;
            Double.isNaN(d5);
            return CommonHelper.appendFormattedDouble(d5 / 1.0E8d, 0, new StringBuilder(), suffix);
        } else {
            double d6 = (double) amount;
            Double.isNaN(d6);
            return CommonHelper.appendFormattedDouble(d6 / 1.0E8d, 1, new StringBuilder(), suffix);
        }
    }

    /**
     * With the flag, multiplies volume by the lot size (0 taken as 1) in long and formats that
     * through ValueFormatter; without it, divides by the lot size (0 taken as 100) and rounds to
     * whole lots. Zero volume is blank only on the second path.
     */
    public static String formatVolumeLot(int volume, int lotSize, boolean flag) {
        if (flag) {
            if (lotSize == 0) {
                lotSize = 1;
            }
            return ValueFormatter.formatLongAmount(((long) volume) * 1 * ((long) lotSize));
        }
        if (lotSize == 0) {
            lotSize = 100;
        }
        String s;
        if (volume == 0) {
            s = "";
        } else {
            // Round half up to whole lots.
            int tmp = ((volume % lotSize) * 2 < lotSize ? 0 : 1);
            s = CommonHelper.newBuilder("")
                    .append((volume / lotSize) + tmp)
                    .toString();
        }
        return s;
    }

    /**
     * T, C and M each consult AppInfo.isEnabled before choosing between two results; B and O have
     * fixed results, and any other code falls to the default.
     */
    public static String labelForCode(char c) {
        if (c == 'T') {
            if (AppInfo.isEnabled()) {
                return "";
            }
            return "";
        } else if (c == 'C') {
            if (AppInfo.isEnabled()) {
                return "";
            }
            return "";
        } else if (c == 'M') {
            if (AppInfo.isEnabled()) {
                return "";
            }
            return "";
        } else if (c == 'B') {
            return "";
        } else {
            if (c == 'O') {
                return "";
            }
            return "";
        }
    }

    /**
     * Only B and C produce text: a with b decimals, zero a blank.
     */
    public static String formatCharInt(char c, int a, int b) {
        if (c == 'B' || c == 'C') {
            return formatIntOrBlank(a, b);
        }
        return "";
    }

    /**
     * Same steps as formatCodeValue: only codes B and C produce text.
     */
    public static String formatCodeWithDigits(char c, int i) {
        if (!(c == 'B' || c == 'C')) {
            return "";
        }
        return CommonHelper.concatStringInt("", i);
    }

    /**
     * Same branches as formatCodeTwo: b for B or C, a for M, blank otherwise.
     */
    public static String formatCodeTwoAlt(char c, int a, int b, int d) {
        if (c == 'B' || c == 'C') {
            return formatIntOrBlank(b, d);
        }
        return c == 'M' ? formatIntOrBlank(a, d) : "";
    }

    /**
     * Same rule as formatTypedCode: T or C, equal non-zero pair, then i2 when set, else i3.
     */
    public static String formatTypedAlt(char c, int i, int i1, int i2, int i3) {
        if (c == 'T' || c == 'C') {
            return i1 == i && i1 != 0 ? formatIntOrEmpty(i2 != 0 ? i2 : i3) : "";
        }
        return "";
    }

    /**
     * Pads as padLong does, then for positive values keeps the integer part and only shownDecimals
     * of the decimals: 12345 with decimals 3 and shown 1 has length = 5 − 3 = 2 and min = min(5, 5
     * − 3 + 1) = 3, so the pieces are [0, 2) and [2, 3), i.e. "12" and "3". Negative values return
     * the padded digits without that cut; zero is blank.
     */
    public static String formatLongWithDigits(long value, int decimals, int shownDecimals) {
        String result;
        if (value == 0) {
            return "";
        }
        String digits = String.valueOf(Math.abs(value));
        while (digits.length() <= decimals) {
            digits = CommonHelper.concatTexts("", digits);
        }
        if (value < 0) {
            digits = CommonHelper.concatTexts("", digits);
        }
        if (value > 0) {
            int length = digits.length() - decimals;
            // Capping at the full length means a shownDecimals above decimals keeps every digit
            // instead of reading past the end.
            int min = Math.min(digits.length(), digits.length() - decimals + shownDecimals);
            StringBuilder sb = new StringBuilder();
            // The integer piece goes into the builder with the helper's suffix, and the kept
            // decimal digits are appended after it by the second helper.
            CommonHelper.appendSubstringWithSuffix(digits, 0, length, sb, "");
            result = CommonHelper.appendSubstringBuilder(digits, length, min, sb);
        } else {
            result = digits;
        }
        return result;
    }

    /**
     * Three codes (1, 2, 3) have their own results; every other int falls to the last one.
     */
    public static String labelForInt(int i) {
        if (i == 1) {
            return "";
        } else if (i == 2) {
            return "";
        } else {
            return i != 3 ? "" : "";
        }
    }

    /**
     * A palette of its own, distinct from colorBySign's: level for equal or missing operands, then
     * one colour per sign of value − base in long.
     */
    public static int colorOfDiffLong(long value, long base) {
        long tmp;
        if (value == 0 || base == 0) {
            tmp = 0;
        } else {
            tmp = value - base;
        }
        if (tmp == 0) {
            return -6776680;
        }
        if (tmp > 0) {
            return -2293760;
        }
        return -15878144;
    }

    /**
     * Long twin of colorBySign with the same three colours.
     */
    public static int colorOfLong(long j) {
        if (j == 0) {
            return -8616044;
        } else if (j > 0) {
            return -1099463;
        } else {
            return -11753174;
        }
    }

    /**
     * Bit 9 is tested before bit 10, so an int with both bits set takes the bit 9 result.
     */
    public static String flagText(int i) {
        if (((i >>> 9) & 1) != 0) {
            return "";
        }
        if (((i >>> 10) & 1) != 0) {
            return "";
        }
        return "";
    }

    /**
     * Same three colours as colorBySign and colorOfLong, picked by the sign of i.
     */
    public static int colorOfIntSign(int i) {
        if (i == 0) {
            return -8616044;
        } else if (i > 0) {
            return -1099463;
        } else {
            return -11753174;
        }
    }

    /**
     * The sign colour that diffColorRaw and the many colour aliases below reach.
     */
    public static int colorBySign(int i) {
        if (i == 0) {
            return -8616044;
        } else if (i > 0) {
            return -1099463;
        } else {
            return -11753174;
        }
    }

    // The top two bits hold a scale; the value is shifted left by four bits per step.
    public static long unpackLong(int i) {
        // Tag 0 means bits 31 and 30 are clear, so the int is non-negative and is the value as it
        // stands.
        int tag = (i >>> 30) & 3;
        long j = i;
        if (tag == 0) {
            return j;
        }
        // 0x40000005 has tag 1 and low bits 5, giving 5 << 4 = 80; tag 3 shifts by 12. The mask
        // 2^30 − 1 drops the tag bits together with the sign extension the int picked up when
        // widened into j.
        return (j & 1073741823) << (tag * 4);
    }

    /**
     * Same palette as colorOfDiffLong, on an int difference; a missing operand gives the level
     * colour.
     */
    public static int diffColorPlain(int a, int b) {
        int tmp;
        if (a == 0 || b == 0) {
            tmp = 0;
        } else {
            tmp = a - b;
        }
        if (tmp == 0) {
            return -6776680;
        }
        if (tmp > 0) {
            return -2293760;
        }
        return -15878144;
    }

    // Like unpackLong, with bit 29 marking a negative value stored in two's complement.
    public static long unpackSigned(int i) {
        int tag = (i >>> 30) & 3;
        if (tag == 0) {
            // Tag 0 with bit 29 clear is the value itself.
            if (((i >>> 29) & 1) == 0) {
                return i;
            }
            // OR-ing 12 << 28 sets bits 31 and 30, which sign-extends the 30-bit field; ~x + 1 and
            // the * −1 then cancel, leaving that sign-extended int: 0x3FFFFFFF becomes 0xFFFFFFFF,
            // then 1, then −1.
            return ((~(i | ((tag | 12) << 28)) + 1) & ~0) * -1;
        }
        long j2 = i;
        long j3 = 1073741823;
        long j4 = -1;
        if (((i >>> 29) & 1) != 0) {
            // (tag | 12) << 28 is an int, widened with its sign into the long before the OR. With
            // tag 2, 0xBFFFFFFF keeps low bits 0x3FFFFFFF, the OR yields −1, the negations leave
            // −1, and the shift below makes −256.
            j2 = ((~((j3 & j2) | ((tag | 12) << 28)) + 1) & j4) * -1;
        } else {
            j2 = j2 & j3;
        }
        // The shift comes after the sign handling, so the negative value keeps its sign while
        // scaled by 16 per tag step.
        return j2 << (tag * 4);
    }

    /**
     * A third palette: level for equal or missing operands, then one colour per sign of a − b.
     */
    public static int diffColorAlt(int a, int b) {
        int tmp;
        if (a == 0 || b == 0) {
            tmp = 0;
        } else {
            tmp = a - b;
        }
        if (tmp == 0) {
            return -13421773;
        }
        if (tmp > 0) {
            return -1900544;
        }
        return -13070532;
    }

    // ---- members the quote and trade screens call. Prices come as ints scaled by 10^decimals.
    /** The trade login's flags: "1" turns the currency column, market column, cancel mode on. */
    public static String currencyFlag = "0";
    /**
     * Kept separately from currencyFlag; like the other flags it starts at "0" until something in
     * the trade flow sets it.
     */
    public static String showCurrency = "0";
    public static String marketFlag = "0";
    public static String modeFlag = "0";
    public static String formatPattern = "";
    /** The last toast shown, so a timer can cancel it. */
    public static Toast toast;

    /** 12345 with 2 decimals gives "123.45"; -5 with 2 gives "-0.05". */
    public static String format(int value, int decimals) {
        // All of the int price aliases below end here, so decimals is both the scale of the input
        // and the number of places shown.
        return scaled(value, decimals, decimals);
    }

    private static String scaled(long value, int decimals, int shown) {
        // BigDecimal.valueOf(value, scale) is exactly value × 10^−scale, and negative decimals
        // count as 0. setScale with HALF_UP then rounds or pads to the shown places: 12345 at 4
        // decimals shown with 2 is 1.2345, giving "1.23", and 12355 gives "1.24"; a shown count
        // above decimals pads zeros. toPlainString keeps exponent notation out of the text.
        BigDecimal d = BigDecimal.valueOf(value, Math.max(decimals, 0));
        return d.setScale(Math.max(shown, 0), RoundingMode.HALF_UP).toPlainString();
    }

    public static String formatDecimal(int value, int decimals) {
        return format(value, decimals);
    }

    public static String formatPrice(int value, int decimals) {
        return format(value, decimals);
    }

    public static String formatPrice(int value, byte decimals) {
        // The byte decimal count widens to int and takes the same path as the int overload.
        return format(value, decimals);
    }

    public static String formatPrice(short value, int decimals) {
        // The short value widens to int and takes the same path as the int overload.
        return format(value, decimals);
    }

    /** A price with two decimals. */
    public static String formatPrice(int value) {
        return format(value, 2);
    }

    /** The value scaled by its decimals, shown with the given number of decimals. */
    public static String formatPrice(long value, int decimals, int shown) {
        // Unlike format, the scale of the input and the places shown can differ, and the value may
        // be a full long.
        return scaled(value, decimals, shown);
    }

    public static String formatRawPrice(int value, int decimals) {
        return format(value, decimals);
    }

    public static String formatScaled(int value, int decimals) {
        return format(value, decimals);
    }

    public static String formatScaledInt(int value, int decimals) {
        return format(value, decimals);
    }

    public static String formatInteger(int value, int decimals) {
        return format(value, decimals);
    }

    public static String formatValue(int value, int decimals) {
        return format(value, decimals);
    }

    /** A float with the given number of decimals, rounded half up. */
    public static String formatDecimal(float value, int decimals) {
        // Goes through Float.toString so rounding starts from the float's shortest decimal text:
        // 2.675f becomes "2.675" and rounds to "2.68", where a BigDecimal built from the double
        // would start from its binary expansion just below that. NaN or an infinite value makes
        // the BigDecimal constructor throw NumberFormatException.
        return new BigDecimal(Float.toString(value)).setScale(Math.max(decimals, 0), RoundingMode.HALF_UP).toPlainString();
    }

    public static String formatValue(float value, int decimals) {
        return formatDecimal(value, decimals);
    }

    /** A difference with its sign: "+1.23", "-0.50", "0.00". */
    public static String formatChange(int diff, int decimals) {
        // Only positive differences get "+"; negatives already carry '-' from BigDecimal, and zero
        // stays unsigned.
        String text = format(diff, decimals);
        return diff > 0 ? "+" + text : text;
    }

    public static String formatDiffValue(int diff, int decimals) {
        return formatChange(diff, decimals);
    }

    /** The price's change from the close, signed; "--" while either is missing (0). */
    public static String formatChange(int price, int close, int decimals) {
        // Both sides share the decimal count: 1050 against 1000 with 2 decimals gives difference
        // 50 and so "+0.50".
        return price == 0 || close == 0 ? "--" : formatChange(price - close, decimals);
    }

    public static String formatPriceDiff(int price, int close, int decimals) {
        return formatChange(price, close, decimals);
    }

    public static String formatUpDown(int price, int close, int decimals) {
        return formatChange(price, close, decimals);
    }

    /** The change of two prices of two decimals. */
    public static String formatChange(long price, long close) {
        // The long difference is narrowed to int before being formatted with two decimals.
        return price == 0 || close == 0 ? "--" : formatChange((int) (price - close), 2);
    }

    /** The change from the close in percent, signed, two decimals: "+1.23%"; "--" while either is 0. */
    public static String formatChangePercent(long price, long close) {
        if (price == 0 || close == 0) {
            return "--";
        }
        // Multiplying by 100 before dividing keeps the precision, and divide with a scale and
        // rounding mode cannot throw on quotients that never terminate: 1050 against 1000 gives
        // 5.00, so "+5.00%"; 995 gives −0.50, so "-0.50%".
        BigDecimal pct = BigDecimal.valueOf(price - close).multiply(BigDecimal.valueOf(100))
                .divide(BigDecimal.valueOf(close), 2, RoundingMode.HALF_UP);
        return (pct.signum() > 0 ? "+" : "") + pct.toPlainString() + "%";
    }

    public static String formatChangePercent(int price, int close) {
        return formatChangePercent((long) price, (long) close);
    }

    public static String formatPercent(int price, int close) {
        return formatChangePercent((long) price, (long) close);
    }

    public static String formatGrowthRate(int price, int close) {
        return formatChangePercent((long) price, (long) close);
    }

    public static String getChangeRate(int price, int close) {
        return formatChangePercent((long) price, (long) close);
    }

    /** a / b with two decimals; "--" when b is 0. */
    public static String formatVolumeRatio(long a, long b) {
        if (b == 0) {
            return "--";
        }
        // Dividing with scale 2 and HALF_UP keeps repeating quotients from throwing
        // ArithmeticException: 1 over 3 gives "0.33", 2 over 3 gives "0.67".
        return BigDecimal.valueOf(a).divide(BigDecimal.valueOf(b), 2, RoundingMode.HALF_UP).toPlainString();
    }

    /** Large counts with a unit: below 10 000 as they are, then 万 (10^4) and 亿 (10^8), two decimals. */
    public static String formatVolume(long value) {
        // The bands use the absolute value and the shown number keeps the sign: 123456 gives
        // 12.3456, so "12.35万"; 250000000 gives "2.50亿"; −50000 gives "-5.00万".
        // Math.abs(Long.MIN_VALUE) stays negative, so that one value takes the plain branch.
        long abs = Math.abs(value);
        if (abs < 10000L) {
            return String.valueOf(value);
        }
        if (abs < 100000000L) {
            return scaled(value, 4, 2) + "万";
        }
        return scaled(value, 8, 2) + "亿";
    }

    public static String formatLongValue(long value) {
        return formatVolume(value);
    }

    public static String formatLargeNumber(long value) {
        return formatVolume(value);
    }

    public static String formatLargeNumber(int value) {
        // The int overloads widen to long and share the same bands.
        return formatVolume(value);
    }

    public static String formatNumber(long value) {
        return formatVolume(value);
    }

    public static String formatNumber(int value) {
        return formatVolume(value);
    }

    public static String formatInt(int value) {
        return formatVolume(value);
    }

    public static String formatValue(int value) {
        return formatVolume(value);
    }

    /**
     * A bond deal as a table row, column by title: 时间 the time, 成交价 the price (coloured
     * against the close), 成交量 the volume; a column without a value shows "--" and keeps its
     * colour.
     */
    public static void formatDealItem(BondDealItem item, String[] titles, String[] values, int[] colors,
                                      int closePrice, int decimals) {
        // Stops at the shorter of titles and values; colors is written only for the price column,
        // is not checked for null here, and must reach that column's index.
        for (int i = 0; i < titles.length && i < values.length; i++) {
            String title = titles[i];
            if ("时间".equals(title)) {
                values[i] = formatTime(item.time);
            } else if ("成交价".equals(title)) {
                values[i] = formatPrice(item.price, decimals, decimals);
                // The price is narrowed to int and compared with the close through diffColorRaw,
                // so a close of 0 gives the level colour.
                colors[i] = getPriceColor((int) item.price, closePrice);
            } else if ("成交量".equals(title)) {
                values[i] = formatVolume(item.volume);
            } else {
                values[i] = "--";
            }
        }
    }

    /**
     * A bond bidding quote as a table row, column by title: 时间 the time, 价格 the price
     * (coloured against the close), 数量 the amount, the party column (卖方, 应价方) the party's
     * name; a column without a value shows "--" and keeps its colour.
     */
    public static void format(BondBiddingItem item, String[] titles, String[] values, int[] colors,
                              int closePrice, int decimals) {
        // Same loop bounds as formatDealItem; only the price column touches colors, which must
        // reach its index.
        for (int i = 0; i < titles.length && i < values.length; i++) {
            String title = titles[i];
            if ("时间".equals(title)) {
                values[i] = formatTime(item.getTime());
            } else if ("价格".equals(title)) {
                values[i] = formatPrice(item.getPrice(), decimals, decimals);
                colors[i] = getPriceColor((int) item.getPrice(), closePrice);
            } else if ("数量".equals(title)) {
                values[i] = formatVolume(item.getAmount());
            } else if (("卖方".equals(title) || "应价方".equals(title))
                    && !TextUtils.isEmpty(item.getCustomerServiceName())) {
                values[i] = item.getCustomerServiceName();
            } else {
                values[i] = "--";
            }
        }
    }

    /**
     * A bond quote as a list row, column by title: 交易类型 the declaration type, 报买价/报卖价 the
     * two prices (coloured against the close), 买量/卖量 the amounts, 时间 the declaration time.
     */
    public static void format(com.android.melnero.ui.model.stock.bond.BondQuoteItem item, String[] titles, String[] values,
                              int[] colors, int closePrice, int decimals) {
        // Unlike the bidding and deal-item fillers, colors may be null here and is checked before
        // writing.
        for (int i = 0; i < titles.length && i < values.length; i++) {
            String title = titles[i];
            if ("交易类型".equals(title)) {
                values[i] = QueryType.getLabel(item.declareType);
            } else if ("报买价".equals(title) || "报卖价".equals(title)) {
                // One branch serves both price columns; the title picks the buy or the sell price,
                // and both are formatted with the item's own price decimals.
                long price = "报买价".equals(title) ? item.buyPrice : item.sellPrice;
                values[i] = com.android.dazhihui.ui.model.stock.bond.BondVo.formatPrice(price, item.priceDecimal);
                if (colors != null) {
                    // The item's price decimals are compared against the close's, which the caller
                    // passes as decimals.
                    colors[i] = bondPriceColor(price, item.priceDecimal, closePrice, decimals);
                }
            } else if ("买量".equals(title)) {
                values[i] = com.android.dazhihui.ui.model.stock.bond.BondVo.formatVolume(item.buyVolume);
            } else if ("卖量".equals(title)) {
                values[i] = com.android.dazhihui.ui.model.stock.bond.BondVo.formatVolume(item.sellVolume);
            } else if ("时间".equals(title)) {
                values[i] = com.android.dazhihui.ui.model.stock.bond.BondVo.formatTime(item.declareTime);
            } else {
                values[i] = "--";
            }
        }
    }

    /**
     * A bond deal as a list row, column by title: 交易类型 the deal type, 成交价 the price (coloured
     * against the close), 面额(百) the amount, 时间 the deal time.
     */
    public static void format(BondDealItem item, String[] titles, String[] values, int[] colors,
                              int closePrice, int decimals) {
        // Same structure as the quote filler: the item's own decimals format the price and colors
        // may be null.
        for (int i = 0; i < titles.length && i < values.length; i++) {
            String title = titles[i];
            if ("交易类型".equals(title)) {
                values[i] = QueryType.getLabel(item.dealType);
            } else if ("成交价".equals(title)) {
                values[i] = com.android.dazhihui.ui.model.stock.bond.BondVo.formatPrice(item.price, item.priceDecimal);
                if (colors != null) {
                    colors[i] = bondPriceColor(item.price, item.priceDecimal, closePrice, decimals);
                }
            } else if ("面额(百)".equals(title)) {
                values[i] = com.android.dazhihui.ui.model.stock.bond.BondVo.formatVolume(item.volume);
            } else if ("时间".equals(title)) {
                values[i] = com.android.dazhihui.ui.model.stock.bond.BondVo.formatTime(item.time);
            } else {
                values[i] = "--";
            }
        }
    }

    /** A bond price of priceDecimal places against a close of closeDecimal places, on one scale. */
    private static int bondPriceColor(long price, int priceDecimal, int close, int closeDecimal) {
        // Multiplies each side by 10 to the power of the other's decimals, so both carry
        // priceDecimal + closeDecimal places: price 10050 at 2 and close 100500 at 3 both become
        // 10 050 000, giving the level colour. Math.pow works in double and the casts truncate.
        return changeColorOf((long) (price * Math.pow(10.0, closeDecimal)), (long) (close * Math.pow(10.0, priceDecimal)));
    }

    /** A time given as hhmm (930) or hhmmss (93000) as "09:30". */
    public static String formatTime(long hhmm) {
        // Values from 10000 are taken as hhmmss and lose their seconds: 93000 becomes 930 and
        // 143005 becomes 1430, giving "09:30" and "14:30"; 930 is used as it is.
        long t = hhmm >= 10000 ? hhmm / 100 : hhmm;
        return String.format(Locale.US, "%02d:%02d", (t / 100) % 100, t % 100);
    }

    public static String formatTime(int hhmm) {
        return formatTime((long) hhmm);
    }

    public static String format(long hhmm) {
        return formatTime(hhmm);
    }

    public static String formatLong(long hhmm) {
        return formatTime(hhmm);
    }

    /** Packed volumes and amounts: see unpackLong. */
    public static long decodeVolume(int packed) {
        // Volumes, amounts and the other packed aliases below all share the tag-and-shift decoding
        // of unpackLong.
        return unpackLong(packed);
    }

    public static long decodeAmount(int packed) {
        return unpackLong(packed);
    }

    public static long toLong(int packed) {
        return unpackLong(packed);
    }

    /**
     * Math.round rounds half toward positive infinity, so 2.5 gives 3 and −2.5 gives −2; the long
     * result is then narrowed to int.
     */
    public static int round(double value) {
        return (int) Math.round(value);
    }

    // colours: red up, green down, grey level
    public static int colorForSign(int sign) {
        // Each of the sign aliases here reaches colorBySign: zero level, then one colour per sign.
        return colorBySign(sign);
    }

    public static int getTrendColor(int sign) {
        return colorBySign(sign);
    }

    public static int getRiseFallColor(int change) {
        return colorBySign(change);
    }

    public static int getSignColor(int value) {
        return colorBySign(value);
    }

    /** The rise speed (hundredths of a percent), signed with "%": "+0.35%"; "--" without a price. */
    public static String formatSpeed(short speed, String priceText) {
        // A missing price, empty or "--", hides the speed entirely whatever its value.
        if (priceText == null || priceText.length() == 0 || "--".equals(priceText)) {
            return "--";
        }
        // BigDecimal.valueOf(speed, 2) reads the short as hundredths: 35 gives "0.35" and so
        // "+0.35%"; −120 gives "-1.20%"; 0 gives "0.00%" without a sign.
        String text = BigDecimal.valueOf(speed, 2).toPlainString();
        return (speed > 0 ? "+" : "") + text + "%";
    }

    public static int getSignColor(short value) {
        // The short widens to int and takes the int sign colour.
        return colorBySign(value);
    }

    public static int getChangeColor(int change) {
        return colorBySign(change);
    }

    /** The colour of a price against the close; level when either is missing (0). */
    public static int getChangeColor(int price, int close) {
        return diffColorRaw(price, close);
    }

    public static int getPriceColor(int price, int close) {
        return diffColorRaw(price, close);
    }

    public static int priceColor(int price, int close) {
        return diffColorRaw(price, close);
    }

    public static int colorOfPrice(int price, int close) {
        return diffColorRaw(price, close);
    }

    public static int getRateColor(int price, int close) {
        return diffColorRaw(price, close);
    }

    public static int getRateColor(long value) {
        return colorForValue(value);
    }

    public static int getAmountColor(long value) {
        return colorForValue(value);
    }

    // files and toasts
    public static File getStorageDir(Context context) {
        // getExternalFilesDir(null) returns null when shared storage is not available, and then
        // the app's internal files directory is used instead.
        File dir = context.getExternalFilesDir(null);
        return dir != null ? dir : context.getFilesDir();
    }

    public static File getSubDir(Context context, String name) {
        File dir = new File(getStorageDir(context), name);
        // The result of mkdirs is not checked, so the directory is returned whether or not it
        // could be created.
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir;
    }

    public static File getSaveDir(Context context, String name) {
        return getSubDir(context, name);
    }

    public static boolean saveBytes(File file, byte[] data) {
        // FileOutputStream truncates an existing file; try-with-resources closes the stream, and a
        // failure on write or on close both land in the catch and return false.
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(data);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public static void showToast(Context context, String text) {
        // A null context does nothing. The application context lets the toast outlive the calling
        // screen without holding it.
        if (context == null) {
            return;
        }
        // Each call replaces the shared toast field, so a timer cancelling it reaches only the
        // latest toast; an earlier one is not cancelled here.
        toast = Toast.makeText(context.getApplicationContext(), text, Toast.LENGTH_SHORT);
        toast.show();
    }

    /** The int's four bytes, low byte first as the packets carry them. */
    public static byte[] intToBytes(int value) {
        // Low byte first: 0x01020304 becomes {0x04, 0x03, 0x02, 0x01}; the casts keep only the low
        // eight bits of each shift.
        return new byte[]{(byte) value, (byte) (value >>> 8), (byte) (value >>> 16), (byte) (value >>> 24)};
    }

    /** The colour of a price against the close, for the third column of price rows. */
    public static int changeRate(int price, int close) {
        // This alias and the two after it return diffColorRaw's colour despite their names.
        return diffColorRaw(price, close);
    }

    public static int adjustPrice(int price, int close) {
        return diffColorRaw(price, close);
    }

    public static int calcAmount(int price, int close) {
        return diffColorRaw(price, close);
    }

    public static String formatPriceFixed(int value, int decimals) {
        return format(value, decimals);
    }

    /** A date given as yyyyMMdd as "MM-dd". */
    public static String formatDate(int yyyymmdd) {
        // The month comes from the thousands and hundreds digits and the day from the last two;
        // the year digits are dropped by the % 100.
        return String.format(Locale.US, "%02d-%02d", (yyyymmdd / 100) % 100, yyyymmdd % 100);
    }

    /** A packet's check code: the CRC-32 of its bytes. */
    public static int checksum(byte[] bytes) {
        // CRC32.getValue lies in 0 to 2^32 − 1 as a long; the int cast keeps the low 32 bits, so
        // checksums above Integer.MAX_VALUE come out negative.
        java.util.zip.CRC32 crc = new java.util.zip.CRC32();
        crc.update(bytes);
        return (int) crc.getValue();
    }

    // ---- trade packet crypto (DataPacket, app.trade.packet2.Packet)

    /** The AES/CBC ciphers of the logged-in trade packets, made once and set up for each packet. */
    public static javax.crypto.Cipher encryptCipher;
    public static javax.crypto.Cipher decryptCipher;

    /** AES (ECB, whole blocks, no padding) under the key the server gave before login. */
    public static byte[] encryptAes(byte[] data, byte[] key) throws java.security.GeneralSecurityException {
        // NoPadding needs a data length that is a multiple of 16, or doFinal throws
        // IllegalBlockSizeException; the key must be 16, 24 or 32 bytes, or init throws
        // InvalidKeyException. Both reach the caller as GeneralSecurityException, and ECB encrypts
        // each 16-byte block on its own.
        javax.crypto.Cipher c = javax.crypto.Cipher.getInstance("AES/ECB/NoPadding");
        c.init(javax.crypto.Cipher.ENCRYPT_MODE, new javax.crypto.spec.SecretKeySpec(key, "AES"));
        return c.doFinal(data);
    }

    /** encryptAes of the text's UTF-8 bytes under the key's, in Base64 (the text is padded by the caller). */
    public static String encrypt(String key, String text) {
        try {
            // Both key and text become UTF-8 bytes, so the key's UTF-8 length must be a valid AES
            // size and the text's a multiple of 16. NO_WRAP keeps the Base64 on one line, and
            // failures are rethrown unchecked.
            byte[] data = encryptAes(text.getBytes("UTF-8"), key.getBytes("UTF-8"));
            return android.util.Base64.encodeToString(data, android.util.Base64.NO_WRAP);
        } catch (java.security.GeneralSecurityException | java.io.UnsupportedEncodingException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The inverse of encryptAes; null where the data does not decrypt. */
    public static byte[] decryptAes(byte[] data, byte[] key) {
        // Same block and key rules as encryptAes; any failure returns null instead of throwing, so
        // callers must check the result before use.
        try {
            javax.crypto.Cipher c = javax.crypto.Cipher.getInstance("AES/ECB/NoPadding");
            c.init(javax.crypto.Cipher.DECRYPT_MODE, new javax.crypto.spec.SecretKeySpec(key, "AES"));
            return c.doFinal(data);
        } catch (java.security.GeneralSecurityException e) {
            return null;
        }
    }

    /** The 32-byte signature of the session packets: HMAC-SHA256 of the data under the session key. */
    public static byte[] signBytes(byte[] data, byte[] key) {
        try {
            // HMAC-SHA256 always yields 32 bytes; any GeneralSecurityException is rethrown
            // unchecked so callers need no checked handling.
            javax.crypto.Mac mac = javax.crypto.Mac.getInstance("HmacSHA256");
            mac.init(new javax.crypto.spec.SecretKeySpec(key, "HmacSHA256"));
            return mac.doFinal(data);
        } catch (java.security.GeneralSecurityException e) {
            throw new IllegalStateException(e);
        }
    }

    /** The side that answers a bond quote: a quote to buy (0) is answered by selling (1), and the other way round. */
    public static int mapDirection(int quoteDirection) {
        // Only 0 maps to 1; every other direction, not just 1, maps to 0.
        return quoteDirection == 0 ? 1 : 0;
    }

    /** 0 is "买入", anything else "卖出". */
    public static String formatDirection(int direction) {
        return direction == 0 ? "买入" : "卖出";
    }

    /** The two byte arrays XORed byte by byte, as long as the shorter one: unmasks a login MAC. */
    public static byte[] hashCombine(byte[] masked, byte[] mask) {
        // The result is as long as the shorter input; bytes of the longer one past that length are
        // dropped.
        int n = Math.min(masked.length, mask.length);
        byte[] out = new byte[n];
        for (int i = 0; i < n; i++) {
            out[i] = (byte) (masked[i] ^ mask[i]);
        }
        return out;
    }

    /** A compressed (zlib) packet body inflated to its raw length. */
    public static byte[] unmaskBytes(byte[] data, int rawLength) {
        // Inflater without nowrap expects the zlib header and checksum around the deflate data.
        // The result is rawLength bytes when the stream fills it, a shorter copy when the stream
        // ends early, and the input array itself when the data is not valid zlib.
        java.util.zip.Inflater inflater = new java.util.zip.Inflater();
        inflater.setInput(data);
        byte[] out = new byte[rawLength];
        try {
            int n = 0;
            while (n < rawLength && !inflater.finished()) {
                int got = inflater.inflate(out, n, rawLength - n);
                // No progress while the inflater needs more input or a preset dictionary means the
                // data ran out or needs a dictionary this method does not supply; without this
                // break the loop would repeat forever.
                if (got == 0 && (inflater.needsInput() || inflater.needsDictionary())) {
                    break;
                }
                n += got;
            }
            return n == rawLength ? out : java.util.Arrays.copyOf(out, n);
        } catch (java.util.zip.DataFormatException e) {
            return data;
        } finally {
            // end releases the inflater's native zlib memory on every path, including the error
            // return.
            inflater.end();
        }
    }

    /** Posts the form body to the address (see AppConfig.resolveUrl); the reply, or null on failure. */
    public static String httpPost(String url, String body) {
        // Opens the address from AppConfig.resolveUrl with ten-second connect and read timeouts
        // and sends the body as UTF-8 form data. Any status other than 200 returns null, as does
        // an IOException (including a malformed URL); body must not be null. The connection is
        // disconnected in every case.
        java.net.HttpURLConnection conn = null;
        try {
            conn = (java.net.HttpURLConnection) new java.net.URL(AppConfig.resolveUrl(url)).openConnection();
            conn.setRequestMethod("POST");
            conn.setConnectTimeout(10000);
            conn.setReadTimeout(10000);
            conn.setDoOutput(true);
            conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
            try (java.io.OutputStream out = conn.getOutputStream()) {
                out.write(body.getBytes("UTF-8"));
            }
            if (conn.getResponseCode() != 200) {
                return null;
            }
            try (java.io.InputStream in = conn.getInputStream()) {
                java.io.ByteArrayOutputStream buf = new java.io.ByteArrayOutputStream();
                byte[] b = new byte[4096];
                // read returns −1 at the end of the stream; with a non-empty buffer it never
                // returns 0, so the > 0 test ends the loop only there.
                for (int n; (n = in.read(b)) > 0; ) {
                    buf.write(b, 0, n);
                }
                // The reply bytes are decoded as UTF-8 whatever charset the server declares.
                return buf.toString("UTF-8");
            }
        } catch (IOException e) {
            return null;
        } finally {
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    // ---- a trade function's table columns, from the trade dictionary (JsonDictionaryLoader)
    /**
     * {display names, field keys} of the function's table, index for index; {null, null} while
     * the dictionary has no entry for it.
     */
    private static String[][] columnTable(String functionId) {
        // The dictionary holds field keys at index 0 and display names at index 1; the result
        // swaps them so names come first. With fewer than two lists the outer array is returned
        // with both entries null, so callers must check the entries rather than the array.
        java.util.List<String[]> info = app.fund.dispatch.JsonDictionaryLoader.DictionaryHolder.instance.getColumnInfo(functionId);
        if (info == null || info.size() < 2) {
            return new String[2][];
        }
        return new String[][]{info.get(1), info.get(0)};
    }

    /**
     * This getter and every alias down to loadFields return columnTable's result, each call with a
     * new outer array.
     */
    public static String[][] getTable(String functionId) {
        return columnTable(functionId);
    }

    public static String[][] fetchTable(String functionId) {
        return columnTable(functionId);
    }

    public static String[][] getColumnConfig(String functionId) {
        return columnTable(functionId);
    }

    public static String[][] getColumnTable(String functionId) {
        return columnTable(functionId);
    }

    public static String[][] getColumns(String functionId) {
        return columnTable(functionId);
    }

    public static String[][] getColumnsAndKeys(String functionId) {
        return columnTable(functionId);
    }

    public static String[][] getFieldTable(String functionId) {
        return columnTable(functionId);
    }

    public static String[][] getHeaderFields(String functionId) {
        return columnTable(functionId);
    }

    public static String[][] getHeaders(String functionId) {
        return columnTable(functionId);
    }

    public static String[][] getLabelTable(String functionId) {
        return columnTable(functionId);
    }

    public static String[][] getLabelsAndKeys(String functionId) {
        return columnTable(functionId);
    }

    public static String[][] getQueryColumns(String functionId) {
        return columnTable(functionId);
    }

    public static String[][] getQueryFields(String functionId) {
        return columnTable(functionId);
    }

    public static String[][] getTableColumns(String functionId) {
        return columnTable(functionId);
    }

    public static String[][] getTableFields(String functionId) {
        return columnTable(functionId);
    }

    public static String[][] getTableHeader(String functionId) {
        return columnTable(functionId);
    }

    public static String[][] getTableHeaders(String functionId) {
        return columnTable(functionId);
    }

    public static String[][] loadFieldTable(String functionId) {
        return columnTable(functionId);
    }

    public static String[][] loadFields(String functionId) {
        return columnTable(functionId);
    }

    /** The colour of a value against a reference (a price against the close). */
    /** A Shanghai tender-offer declaration code: six digits starting 706. */
    public static boolean matchesThreeFormat(String code) {
        // String.matches tests the whole string, so "706123" matches while "7061234" and "A706123"
        // do not; null is rejected before matching.
        return code != null && code.matches("706\\d{3}");
    }

    /** A Shenzhen tender-offer declaration code: six digits starting 990. */
    public static boolean matchesTwoFormat(String code) {
        // Same whole-string rule as matchesThreeFormat, with the prefix 990.
        return code != null && code.matches("990\\d{3}");
    }

    public static int compareColor(int value, int reference) {
        // This alias and the three after it return diffColorRaw's colour: level when either side
        // is 0, else by the sign of the difference.
        return diffColorRaw(value, reference);
    }

    public static int compareWithClose(int price, int close) {
        return diffColorRaw(price, close);
    }

    public static int getColor(int value, int reference) {
        return diffColorRaw(value, reference);
    }

    public static int getPriceState(int price, int close) {
        return diffColorRaw(price, close);
    }

    public static long decodeLong(int packed) {
        // Same decoding as unpackLong.
        return unpackLong(packed);
    }

    public static String formatPrice(float value, int decimals) {
        // The float goes through formatDecimal, so its rounding starts from Float.toString's text.
        return formatDecimal(value, decimals);
    }

    /** Shows the screens' waiting dialog over the activity and returns it for the caller to dismiss. */
    public static android.app.Dialog showLoadingDialog(android.app.Activity activity) {
        // Dialog.show must run on the main thread; the caller owns the returned dialog and must
        // dismiss it.
        android.app.Dialog dialog = app.ui.listeners.DialogFactory.create(activity, app.ui.listeners.DialogFactory.DialogType.COMMON);
        dialog.show();
        return dialog;
    }

    /** The region list held as JSON text (the reply's or the saved one); null for empty text. */
    public static com.android.dazhihui.ui.delegate.screen.newTrade.regionParser.Regions parseRegions(String text) {
        // A new Gson parses each call; malformed JSON throws JsonSyntaxException, which is
        // unchecked and not caught here.
        return new com.google.gson.Gson().fromJson(text, com.android.dazhihui.ui.delegate.screen.newTrade.regionParser.Regions.class);
    }

    /** The bond deal-state popup on show (window and content view); cleared on dismiss. */
    public static java.lang.ref.WeakReference<android.util.Pair<com.android.dazhihui.ui.widget.FixedPopupWindow, android.view.View>> popupRef;

    /**
     * Lists the bond's detail ("title  value" lines) in the deal-state popup on show.
     */
    public static void bindDetailItem(com.android.dazhihui.ui.model.stock.bond.BondDetailItem item, LookFace lookFace) {
        // The weak reference can be cleared once the popup is collected, so a vanished popup, a
        // null item or a content view that is no ViewGroup returns without drawing.
        android.util.Pair<com.android.dazhihui.ui.widget.FixedPopupWindow, android.view.View> pair = popupRef != null ? popupRef.get() : null;
        if (item == null || pair == null || !(pair.second instanceof android.view.ViewGroup)) {
            return;
        }
        android.view.ViewGroup content = (android.view.ViewGroup) pair.second;
        // BondDetailItem.getData fills values and colors by these titles, so the arrays follow
        // this order index for index.
        String[] columns = {"名称", "代码", "最新价", "收益率", "票面利率", "剩余期限", "债券余额", "评级"};
        String[] values = new String[columns.length];
        int[] colors = new int[columns.length];
        com.android.dazhihui.ui.model.stock.bond.BondDetailItem.getData(columns, values, colors, item);
        boolean white = lookFace == LookFace.WHITE;
        // Only the background and the default text colour depend on the look.
        content.setBackgroundColor(white ? 0xFFFFFFFF : 0xFF1E2126);
        for (int i = 0; i < columns.length; i++) {
            android.widget.TextView line = new android.widget.TextView(content.getContext());
            line.setText(columns[i] + "  " + values[i]);
            // A colour left at 0 by getData counts as unset and takes the look's default text
            // colour.
            line.setTextColor(colors[i] != 0 ? colors[i] : (white ? 0xFF333333 : 0xFFCCCCCC));
            // Views already in the content stay; each call appends one line per title.
            content.addView(line);
        }
    }

    /**
     * Fills one latest-quote row by its tags: the declare type, the buy and sell prices (coloured
     * against the close cp) and volumes; other tags get "--".
     */
    public static void formatQuoteItem(com.android.melnero.ui.model.stock.bond.BondQuoteItem quote, String[] tags,
            String[] texts, int[] colors, int cp, int decimalLen) {
        for (int i = 0; i < tags.length && i < texts.length; i++) {
            // A null tag is read as empty, and the contains tests run in order, so a tag holding
            // 类型 is taken as the type even if it also names a price.
            String tag = tags[i] == null ? "" : tags[i];
            String text;
            long price = 0;
            if (tag.contains("类型")) {
                text = app.format.QueryType.getLabel(quote.declareType);
            } else if (tag.contains("买价")) {
                price = quote.buyPrice;
                text = com.android.dazhihui.ui.model.stock.bond.BondVo.formatPrice(price, decimalLen);
            } else if (tag.contains("买量")) {
                text = com.android.dazhihui.ui.model.stock.bond.BondVo.formatVolume(quote.buyVolume);
            } else if (tag.contains("卖价")) {
                price = quote.sellPrice;
                text = com.android.dazhihui.ui.model.stock.bond.BondVo.formatPrice(price, decimalLen);
            } else if (tag.contains("卖量")) {
                text = com.android.dazhihui.ui.model.stock.bond.BondVo.formatVolume(quote.sellVolume);
            } else {
                text = "--";
            }
            texts[i] = text;
            // Only a non-zero price is coloured; colors may be null or shorter than the tags. The
            // long price is narrowed to int before diffColorInt compares it with the close.
            if (price != 0 && colors != null && i < colors.length) {
                colors[i] = diffColorInt((int) price, cp);
            }
        }
    }

    /**
     * Fills one side of a quote's detail form by its labels: a label with 报买 or 买量 reads the
     * buy side, any other the sell side; the time, direction, price (coloured against the close
     * cp), amount, settlement type and period, the party and its trader. Other labels keep "--".
     */
    public static void fillQuoteDetails(com.android.melnero.ui.model.stock.bond.BondQuoteItem item, String[] labels,
            String[] details, int[] colors, int cp, int decimalLen) {
        for (int i = 0; i < labels.length && i < details.length; i++) {
            String label = labels[i];
            // Labels starting with 报买 or any label starting with 买 read the buy side; everything
            // else, such as labels starting with 卖, reads the sell side.
            boolean buy = label.startsWith("报买") || label.startsWith("买");
            // The endsWith tests run in order, so 买卖方向 is caught before the shorter 价 and 量
            // endings; a label matching none leaves its detail as the caller set it.
            if (label.endsWith("时间")) {
                details[i] = com.android.dazhihui.ui.model.stock.bond.BondVo.formatTime(item.declareTime);
            } else if (label.endsWith("买卖方向")) {
                details[i] = buy ? "买入" : "卖出";
            } else if (label.endsWith("价")) {
                long price = buy ? item.buyPrice : item.sellPrice;
                details[i] = com.android.dazhihui.ui.model.stock.bond.BondVo.formatPrice(price, decimalLen);
                // colors is not checked here and must be at least as long as the price label's
                // index.
                colors[i] = diffColorInt((int) price, cp);
            } else if (label.endsWith("量")) {
                details[i] = com.android.dazhihui.ui.model.stock.bond.BondVo.formatVolume(buy ? item.buyVolume : item.sellVolume);
            } else if (label.endsWith("结算方式")) {
                details[i] = String.valueOf(buy ? item.buySettlementType : item.sellSettlementType);
            } else if (label.endsWith("结算周期")) {
                details[i] = String.valueOf(buy ? item.buySettlementPeriod : item.sellSettlementPeriod);
            } else if (label.endsWith("交易方简称")) {
                details[i] = orDash(buy ? item.buyCustomerServiceName : item.sellCustomerServiceName);
            } else if (label.endsWith("交易方交易员")) {
                details[i] = orDash(buy ? item.buyTraderCode : item.sellTraderCode);
            }
        }
    }

    /**
     * Fills a deal's detail form by its labels: the time, price (coloured against the close cp),
     * amount, yield, deal type, direction, settlement type and period. Other labels keep "--".
     */
    public static void fillDealDetails(com.android.dazhihui.ui.model.stock.bond.BondDealItem item, CharSequence[] labels,
            String[] details, int[] colors, int cp, int decimalLen) {
        for (int i = 0; i < labels.length && i < details.length; i++) {
            // String.valueOf turns a null label into "null", which matches no branch.
            String label = String.valueOf(labels[i]);
            if (label.endsWith("时间")) {
                details[i] = com.android.dazhihui.ui.model.stock.bond.BondVo.formatTime(item.time);
            } else if (label.endsWith("价")) {
                details[i] = com.android.dazhihui.ui.model.stock.bond.BondVo.formatPrice(item.price, decimalLen);
                colors[i] = diffColorInt((int) item.price, cp);
            } else if (label.endsWith("量")) {
                details[i] = com.android.dazhihui.ui.model.stock.bond.BondVo.formatVolume(item.volume);
            } else if (label.equals("收益率")) {
                details[i] = com.android.dazhihui.ui.model.stock.bond.BondVo.formatYield(item.rate);
            } else if (label.equals("交易类型")) {
                details[i] = app.format.QueryType.getLabel(item.dealType);
            } else if (label.equals("买卖方向")) {
                // Direction 0 is the buy side, anything else the sell side, as in formatDirection.
                details[i] = item.direction == 0 ? "买入" : "卖出";
            } else if (label.equals("结算方式")) {
                details[i] = String.valueOf(item.settlement);
            } else if (label.equals("结算周期")) {
                details[i] = String.valueOf(item.period);
            }
        }
    }

    private static String orDash(String text) {
        return TextUtils.isEmpty(text) ? "--" : text;
    }

    /** Shows a quote's buy and sell sides in a dialog. */
    public static void launchQuoteDetail(android.app.Activity activity, com.android.melnero.ui.model.stock.bond.BondQuoteItem item,
            LookFace lookFace, int cp, int decimalLen) {
        // A missing activity or item opens nothing; a null look falls back to the app's.
        if (activity == null || item == null) {
            return;
        }
        new app.trade.bond.dialog.BondQuoteDetailDialog(activity, item, lookFaceOr(lookFace), cp, decimalLen).show();
    }

    public static void showQuoteItem(android.app.Activity activity, com.android.melnero.ui.model.stock.bond.BondQuoteItem item,
            LookFace lookFace, int cp, int decimalLen) {
        launchQuoteDetail(activity, item, lookFace, cp, decimalLen);
    }

    /** Shows a deal's details in a dialog, priced against the stock's close (none: the deal's own decimals). */
    public static void launchDealDetail(android.app.Activity activity, com.android.dazhihui.ui.model.stock.bond.BondDealItem item,
            LookFace lookFace, com.android.dazhihui.ui.model.stock.StockVo stockVo) {
        if (activity == null || item == null) {
            return;
        }
        com.android.dazhihui.ui.model.stock.StockVo stock = stockVo;
        // Without a stock the dialog gets a new StockVo carrying only the deal's price decimals.
        if (stock == null) {
            stock = new com.android.dazhihui.ui.model.stock.StockVo();
            stock.setmDecimalLen(item.priceDecimal);
        }
        new app.trade.bond.dialog.BondTradeDetailDialog(activity, item, lookFaceOr(lookFace), stock).show();
    }

    /** The look given, else the app's. */
    private static LookFace lookFaceOr(LookFace lookFace) {
        // The app's look is read from AppSettings2.getInstance at the moment of the call.
        return lookFace != null ? lookFace : AppSettings2.getInstance().lookFace;
    }

    /**
     * Signs a trade request: signBytes (HMAC-SHA256) under the session key over its fields in key
     * order, each as key=value joined by '&', put back as "sign" in upper-case hex. Without a
     * session key the packet is left unsigned.
     */
    public static void appendSignature(app.trade.packet.RequestPacket packet) {
        // The session key is read from KeyHolder on each call, so a packet signed before it is set
        // stays unsigned.
        byte[] key = app.trade.packet.sessionkeys.KeyHolder.sessionKey;
        if (packet == null || key == null) {
            return;
        }
        // TreeMap orders keys by their natural String order, giving the same text whatever order
        // the packet's fields were put in: {b=2, a=1, sign=X} becomes "a=1&b=2".
        java.util.TreeMap<String, String> sorted = new java.util.TreeMap<String, String>(packet.fields);
        // Dropping an earlier "sign" keeps the signature from covering itself, so signing the same
        // packet twice gives the same value.
        sorted.remove("sign");
        StringBuilder text = new StringBuilder();
        for (java.util.Map.Entry<String, String> entry : sorted.entrySet()) {
            if (text.length() > 0) {
                text.append('&');
            }
            // A null value is appended as the text "null" by StringBuilder.
            text.append(entry.getKey()).append('=').append(entry.getValue());
        }
        byte[] signature = signBytes(text.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8), key);
        StringBuilder hex = new StringBuilder();
        for (byte b : signature) {
            // Masking with 0xFF keeps negative bytes from printing as sign-extended hex; 32 bytes
            // give 64 upper-case characters.
            hex.append(String.format("%02X", b & 0xFF));
        }
        // The signature replaces any earlier "sign" field in the packet itself.
        packet.fields.put("sign", hex.toString());
    }

    /** The blank paging fields (start "1206", count "1277", position "1972") the bond list queries send. */
    public static void applyCommonParams(app.trade.packet.RequestPacket request) {
        // put overwrites whatever values the request already held under these three keys.
        request.params.put("1206", "");
        request.params.put("1277", "");
        request.params.put("1972", "");
    }

    /** Whether the broker's new-bond trade keeps self objects (本方信息): the "hasSelfObject" setting. */
    public static boolean hasSelfObject() {
        // Read from AppConfig on each call, with false when the setting is absent.
        return AppConfig.flag("hasSelfObject", false);
    }

    /** The investor-type label of a self object's type code ("103" gives "机构投资者"); "" for an unknown code. */
    public static String getSelfPartName(String code) {
        // A reverse lookup over the table's values: the first key whose value equals the code, in
        // the map's iteration order, wins. A null code matches nothing and gives "".
        for (java.util.Map.Entry<String, String> entry : app.bond.dealobject.DealTypeTable.investorTypes.entrySet()) {
            if (entry.getValue().equals(code)) {
                return entry.getKey();
            }
        }
        return "";
    }

    /**
     * Keeps a self object of the current account in AppConfig.tradeObjects as {account, key,
     * flag} (flag "0": the default one, "1": not), the key being buildSelfObjectKey("1", "", "",
     * trader code, trader name, part code, part name, type label); an object kept already gets
     * the new flag. Returns the key.
     */
    public static String updateSelfObject(String flag, String code, String name, String partCode, String partName, String type) {
        // A null table counts as empty. Rows need at least three entries, and a match needs both
        // the current account and the whole key; the first match gets the flag, and record 70 is
        // saved on either path.
        String key = buildSelfObjectKey("1", "", "", code, name, partCode, partName, type);
        String account = app.fund.dispatch.TradeConstants.currentAccount;
        String[][] rows = AppConfig.tradeObjects == null ? new String[0][] : AppConfig.tradeObjects;
        for (String[] row : rows) {
            if (TextUtils.equals(row[0], account) && TextUtils.equals(row[1], key)) {
                row[2] = flag;
                AppConfig.getInstance().save(70);
                return key;
            }
        }
        // Rows of the account that already hold "0" keep it, so after a second default
        // getDefaultSelfObject returns whichever "0" row comes first in the table.
        String[][] grown = java.util.Arrays.copyOf(rows, rows.length + 1);
        grown[rows.length] = new String[]{account, key, flag};
        AppConfig.tradeObjects = grown;
        AppConfig.getInstance().save(70);
        return key;
    }

    /**
     * The current account's default self object (flag "0") from its kept key: trader code and
     * name in message and name, part code and name in sequence and date, the type's code in
     * operator; null when it has none.
     */
    public static app.bond.dealobject.DealObjectRecord getDefaultSelfObject() {
        // The first row of the current account flagged "0", in table order, is parsed; later "0"
        // rows are ignored.
        if (AppConfig.tradeObjects == null) {
            return null;
        }
        for (String[] row : AppConfig.tradeObjects) {
            if (TextUtils.equals(row[0], app.fund.dispatch.TradeConstants.currentAccount) && "0".equals(row[2])) {
                app.bond.dealobject.DealObjectRecord record = new app.bond.dealobject.DealObjectRecord();
                record.parseResponse(row[1], row[2]);
                return record;
            }
        }
        return null;
    }

    /**
     * Records a picked OTC product in the OTC search history (AppConfig.historyRecords1, rows
     * {name, code, shown flag}, kept as record 68 as the OTC history search keeps it): a product
     * there already gets the flag, a new one is appended. The rows have no column for the type.
     */
    public static void recordSelection(String name, String code, String type, String flag) {
        // A null table counts as empty; a row matches on both name and code, the first match gets
        // the new flag, and otherwise a new row is appended.
        String[][] rows = AppConfig.historyRecords1 == null ? new String[0][] : AppConfig.historyRecords1;
        boolean found = false;
        for (String[] row : rows) {
            if (TextUtils.equals(row[0], name) && TextUtils.equals(row[1], code)) {
                row[2] = flag;
                found = true;
                break;
            }
        }
        if (!found) {
            String[][] grown = java.util.Arrays.copyOf(rows, rows.length + 1);
            grown[rows.length] = new String[]{name, code, flag};
            AppConfig.historyRecords1 = grown;
        }
        // Record 68 is saved whether a row was added or only its flag changed.
        AppConfig.getInstance().save(68);
    }

    /**
     * Fills the account drop-down with the shareholder accounts (market name and account) and
     * returns their rows {market type, account, ...} in the drop-down's order.
     */
    public static java.util.ArrayList<String[]> loadAccounts(com.android.dazhihui.ui.widget.DropDownEditTextView view) {
        // Null accounts leave the drop-down with an empty list. Each row contributes its market
        // name from row[0] and the account in row[1], and the returned list holds the same row
        // arrays as TradeManager.accounts.
        java.util.ArrayList<String[]> rows = new java.util.ArrayList<String[]>();
        java.util.ArrayList<String> labels = new java.util.ArrayList<String>();
        if (app.trade.packet.TradeManager.accounts != null) {
            for (String[] row : app.trade.packet.TradeManager.accounts) {
                rows.add(row);
                labels.add(app.trade.packet.TradeManager.getMarketName(row[0]) + " " + row[1]);
            }
        }
        view.setDataList(labels, 0, true);
        return rows;
    }

    /**
     * A self object's type as its key keeps it: the investor-type label of the type code, or the
     * text itself when no label has that code.
     */
    public static String formatField(String typeCode) {
        // A code with no investor-type label is kept as the text itself, so the key always carries
        // some type text.
        String label = getSelfPartName(typeCode);
        return label.isEmpty() ? typeCode : label;
    }

    /** The eight parts of a deal-object record (operation first), joined by '|' in the given order. */
    public static String buildSelfObjectKey(String operation, String code, String name, String traderCode,
                                            String traderName, String partCode, String partName, String type) {
        // The parts are joined as they are: ("1", "a", "b", "c", "d", "e", "f", "g") gives
        // "1|a|b|c|d|e|f|g".
        return operation + "|" + code + "|" + name + "|" + traderCode + "|" + traderName + "|" + partCode
                + "|" + partName + "|" + type;
    }

    /**
     * The financial products of a trade reply, one per row: code 6002, name 6003, risk level 1336
     * (the columns the tree names); the other members stay unset.
     */
    public static java.util.List<com.android.dazhihui.ui.delegate.screen.financial.model.FinancialProductInfo> toProductList(
            app.trade.packet.RequestPacket reply) {
        java.util.List<com.android.dazhihui.ui.delegate.screen.financial.model.FinancialProductInfo> list =
                new java.util.ArrayList<com.android.dazhihui.ui.delegate.screen.financial.model.FinancialProductInfo>();
        // A null reply yields an empty list; the row count comes from getCount.
        for (int i = 0; reply != null && i < reply.getCount(); i++) {
            com.android.dazhihui.ui.delegate.screen.financial.model.FinancialProductInfo product =
                    new com.android.dazhihui.ui.delegate.screen.financial.model.FinancialProductInfo();
            // Each value is passed through Functions.nonNull and trimmed, and the chained
            // assignment stores the same text in both fields of each pair.
            product.code = product.productCode = Functions.nonNull(reply.getString(i, "6002")).trim();
            product.name = product.productName = Functions.nonNull(reply.getString(i, "6003")).trim();
            product.level = product.riskLevel = Functions.nonNull(reply.getString(i, "1336")).trim();
            list.add(product);
        }
        return list;
    }

    /**
     * A yearly rate given as a fraction ("0.05", as FinancialMenuV2's profit sum uses it) shown as
     * a percentage with two places ("5.00%"); empty shows "--", text that is no number as it is.
     */
    public static String formatIncome(String rate) {
        if (TextUtils.isEmpty(rate)) {
            return "--";
        }
        try {
            // movePointRight(2) turns the fraction into percent before rounding: "0.05" gives
            // 5.00, so "5.00%", and "0.12345" gives 12.345, rounded to "12.35%". Text the
            // BigDecimal constructor rejects is returned untrimmed.
            return new BigDecimal(rate.trim()).movePointRight(2).setScale(2, RoundingMode.HALF_UP).toPlainString() + "%";
        } catch (NumberFormatException e) {
            return rate;
        }
    }

    /** A net worth with four places ("1.2" shows "1.2000"); empty shows "--", text that is no number as it is. */
    public static String formatNetWorth(String worth) {
        if (TextUtils.isEmpty(worth)) {
            return "--";
        }
        try {
            // HALF_UP to four places: "1.23456" gives "1.2346"; text that is no number is returned
            // as given.
            return new BigDecimal(worth.trim()).setScale(4, RoundingMode.HALF_UP).toPlainString();
        } catch (NumberFormatException e) {
            return worth;
        }
    }

    /**
     * The buy button's label for a product status of the fund lists ("可申购" / "可认购", as
     * FundProductInfoActivity reads them): the purchase it allows, otherwise the layout's "买入".
     */
    public static String buyButtonText(String status) {
        // A null or unknown status gives "买入".
        if ("可申购".equals(status)) {
            return "申购";
        }
        if ("可认购".equals(status)) {
            return "认购";
        }
        return "买入";
    }

    public static java.util.List<?> parseList(app.trade.packet.RequestPacket reply) {
        // The same FinancialProductInfo list as toProductList, typed as List<?>.
        return toProductList(reply);
    }

    /** The OTC products of a trade reply, one per row, with the same columns as toProductList. */
    public static java.util.List<com.android.dazhihui.ui.delegate.screen.otc.model.OtcProductInfo> parseProducts(
            app.trade.packet.RequestPacket reply) {
        java.util.ArrayList<com.android.dazhihui.ui.delegate.screen.otc.model.OtcProductInfo> list =
                new java.util.ArrayList<com.android.dazhihui.ui.delegate.screen.otc.model.OtcProductInfo>();
        // Built from toProductList, so the values are already trimmed and a null reply gives an
        // empty list; only code, name and riskLevel are copied.
        for (com.android.dazhihui.ui.delegate.screen.financial.model.FinancialProductInfo row : toProductList(reply)) {
            com.android.dazhihui.ui.delegate.screen.otc.model.OtcProductInfo product =
                    new com.android.dazhihui.ui.delegate.screen.otc.model.OtcProductInfo();
            product.code = row.code;
            product.name = row.name;
            product.riskLevel = row.riskLevel;
            list.add(product);
        }
        return list;
    }
}
