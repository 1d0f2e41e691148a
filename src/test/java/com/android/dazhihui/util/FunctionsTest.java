/*
 * Robolectric tests for the static helpers in Functions and FileProviderUtil: lenient number
 * parsing, exact decimal arithmetic, number and date formatting, null-tolerant string helpers,
 * stock code and type rules, per-id action counters, and content URIs for files.
 */
package com.android.dazhihui.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.net.Uri;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.math.BigDecimal;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class FunctionsTest {

    @Test
    public void parsingToleratesNullBlankGroupingAndJunk() {
        assertEquals(0, Functions.parseInt(null));
        assertEquals(0, Functions.parseInt("  "));
        // parseInt drops the fraction instead of rounding, so 12.9 gives 12.
        assertEquals(12, Functions.parseInt("12.9"));
        assertEquals(1234567, Functions.toInt("1,234,567"));
        assertEquals(0, Functions.toInt("abc"));
        assertEquals(3.5f, Functions.toFloat("+3.5%"), 0f);
        assertEquals(-0.25d, Functions.parseDouble(" -0.25 "), 0d);
        assertEquals(new BigDecimal("7"), Functions.toBigDecimal("x", "7"));
        // The first value is multiplied by the second, so 30 times 1000 gives 30000.
        assertEquals(30000, Functions.toInteger("30", "1000").intValue());
        // Both forms scale 12.35 to whole units: one by the factor 100 given as text, the other by
        // ten to the power 2.
        assertEquals(1235, Functions.parsePrice("12.35", "100").intValue());
        assertEquals(1235, Functions.parseScaledPrice("12.35", 2).intValue());
    }

    @Test
    public void decimalArithmeticIsExactAndDivisionByZeroGivesZero() {
        assertEquals("0.3", Functions.add("0.1", "0.2").toString());
        assertEquals("-0.01", Functions.subtract("10.00", "10.01").toString());
        // The quotient is kept to the requested scale, so one third to 4 places is 0.3333, and a
        // zero divisor yields zero.
        assertEquals(new BigDecimal("0.3333"), Functions.divide("1", "3", 4));
        assertEquals(0, Functions.divide("5", "0", 2).signum());
        assertEquals(12.3f, Functions.scaleByFactor("0.123", "100", 1).floatValue(), 0f);
        assertEquals(1, Functions.compareNumbers("100", "99.5"));
        assertEquals(0, Functions.compare("1.0", "1"));
    }

    @Test
    public void numbersGetChineseUnitsDecimalsAndGrouping() {
        assertEquals("9999", Functions.formatNumber("9999"));
        // From ten thousand the 万 unit is used with two decimals, so 12345 becomes 1.23. Hundreds
        // of millions get 亿 and keep their sign, and the placeholder -- passes through.
        assertEquals("1.23万", Functions.formatVolume(12345L));
        assertEquals("-1.50亿", Functions.formatAmount(-150000000L));
        assertEquals("--", Functions.formatAmount("--"));
        assertEquals("+1.20万", Functions.formatSignedNumber(12000L));
        // The trailing 5 rounds up to 1.235, and an empty string stays empty.
        assertEquals("1.235", Functions.formatDecimal("1.2345", 3));
        assertEquals("", Functions.formatDecimal("", 3));
        assertEquals("1,234,567.5", Functions.groupDigits("1234567.5", 3));
        assertEquals("-999", Functions.formatThousands("-999"));
        assertEquals("12.35", Functions.formatScaled(1235L, 2));
        assertEquals("1200", Functions.toPlainNumber("1,200.00"));
    }

    @Test
    public void datesAndTimes() {
        // Two eight-digit days one month apart are 31 days apart. A four-digit argument cannot be
        // read and gives -1.
        assertEquals(31, Functions.daysBetween("20240101", "20240201"));
        assertEquals(-1, Functions.daysBetween("2024", "20240201"));
        assertEquals(-1, Functions.compareDate("2024-01-02", "20240103").intValue());
        // Fourteen-digit timestamps two seconds apart give 2000 milliseconds, and an unreadable
        // one gives Long.MAX_VALUE.
        assertEquals(2000L, Functions.getTimeDiff("20240101120001", "20240101115959").longValue());
        assertEquals(Long.MAX_VALUE, Functions.timeDiff("now", "20240101115959").longValue());
        assertEquals("2024-03-09", Functions.formatDate("20240309"));
        assertEquals("2024-03-09", Functions.formatDate(20240309));
        // The digits of 1021030 read as month 01, day 02, hour 10 and minute 30.
        assertEquals("01-02 10:30", Functions.formatKLineTime(1021030));
        // The second version is compared with the first part by part as numbers. So 8.10.0 is
        // newer than 8.2.1, because 10 outranks 2, while 8.10.0 is not newer than 8.10.
        assertTrue(Functions.isNewVersion("8.2.1", "8.10.0"));
        assertFalse(Functions.isNewVersion("8.10", "8.10.0"));
    }

    @Test
    public void stringHelpersAreNullSafe() {
        assertEquals("", Functions.nonNull(null));
        assertEquals("", Functions.safeTrim(null));
        assertEquals("a b", Functions.safeTrim(" a b "));
        assertEquals("ab", Functions.clean(" a\n\tb\u3000"));
        assertEquals("a\nb", Functions.toPlainText("<b>a</b><br/>b", false));
        // The first character is kept and each later one is masked, so a three-character name ends
        // in two asterisks.
        assertEquals("张**", Functions.convertUserName("张三丰"));
        assertEquals(Arrays.asList("a", "", "b"), Functions.split("a,,b", ","));
        String[] host = Functions.splitFields("host");
        assertEquals("host", host[0]);
        assertEquals(null, host[1]);
        // Only the fields at indexes 0 and 1 are joined, with a colon; x is left out.
        assertEquals("h:80", Functions.joinFields(new String[] {"h", "80", "x"}, new int[] {0, 1}));
        assertEquals("3", Functions.toTypeCode("3|1001"));
        assertEquals("héllo", Functions.readStream(new ByteArrayInputStream("héllo".getBytes())));
    }

    @Test
    public void codesAndStockKinds() {
        assertEquals("600000", Functions.stripMarketPrefix("SH600000"));
        assertEquals("600000", Functions.stripMarketPrefix(" 600000 "));
        assertEquals("SH600000", Functions.buildFullCode("600000", ""));
        assertEquals("SZ000001", Functions.buildFullCode("000001", "2"));
        assertEquals("SO430047", Functions.buildFullCode("430047", "4"));
        // The code type depends on the market prefix. The same digits without it are not taken as
        // an index, and a code that is too short gives -1.
        assertEquals(Functions.TYPE_INDEX, Functions.getCodeType("SH000001"));
        assertEquals(Functions.TYPE_STAR, Functions.getCodeType("SH688001"));
        assertEquals(Functions.TYPE_ETF, Functions.getCodeType("SZ159915"));
        assertEquals(-1, Functions.getCodeType("SZ99"));
        assertTrue(Functions.isBondCode("113001"));
        assertFalse(Functions.isIndexCode("000001"));
        assertTrue(Functions.isAStock(Functions.TYPE_STAR, Functions.MARKET_SH));
        assertFalse(Functions.isAStock(Functions.TYPE_STOCK, Functions.MARKET_HK));
        assertTrue(Functions.isKeChuang(Functions.EXT_KECHUANG | Functions.EXT_CDR));
        assertFalse(Functions.isAfterHoursStatus(Functions.EXT_KECHUANG));
        assertTrue(Functions.isValidFunId("31001"));
        assertFalse(Functions.isValidFunId("0"));
    }

    @Test
    public void userActionsAreCounted() {
        // The count is read first so the check is relative. logUserAction and reportClick each add
        // one, and recordEvent with id 0 leaves the 20336 counter alone.
        int before = Functions.getStatisticsCount(20336);
        Functions.logUserAction("SH600000", 20336);
        Functions.reportClick("", 20336);
        Functions.recordEvent("", 0);
        assertEquals(before + 2, Functions.getStatisticsCount(20336));
    }

    @Test
    public void fileProviderGivesContentUrisAndRefusesMissingFiles() throws Exception {
        Context context = RuntimeEnvironment.getApplication();
        File file = new File(context.getFilesDir(), "update.apk");
        assertFalse(FileProviderUtil.installApk(file, context));
        assertTrue(file.createNewFile());
        // Once the file exists, it gets a content URI under the helper's authority and the APK
        // MIME type.
        Uri uri = FileProviderUtil.getUriForFile(context, file);
        assertEquals("content", uri.getScheme());
        assertEquals(FileProviderUtil.getAuthority(), uri.getAuthority());
        assertEquals(FileProviderUtil.APK_MIME_TYPE, FileProviderUtil.getMimeType(file));
    }
}
