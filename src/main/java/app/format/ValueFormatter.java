/*
 * Chooses between two formatting styles for prices, counts and amounts based on the shared
 * instance's mode. Each format method uses its mode-zero formatter only when isModeZero is true
 * and the other formatter otherwise. When AppConfig.getAppCode() returns 8671, both mode checks
 * return false, so the non-zero style applies whatever mode holds.
 */
package app.format;

import com.android.dazhihui.util.Functions;

public class ValueFormatter {
	public static final ValueFormatter instance = new ValueFormatter();
	/**
	 * 0 and 1 are the values tested; any other value makes both checks false and formats in the
	 * non-zero style.
	 */
	public int mode = 0;

	public static boolean isModeZero() {
		if (8671 == AppConfig.getAppCode())
			return false;

		return 0 == instance.mode;
	}

	public static boolean isModeOne() {
		if (8671 == AppConfig.getAppCode())
			return false;

		return 1 == instance.mode;
	}

	public static String formatPrice(float f) {
		// Mode zero divides by 100 and keeps two decimals, so 1234 is passed as 12.34 with 2;
		// otherwise 1234 is passed unchanged with 1 decimal.
		if (ValueFormatter.isModeZero())
			return PriceFormat.formatFloat(f / 100F, 2);
		else
			return PriceFormat.formatFloat(f, 1);

	}

	public static String formatCodeText(String codeText, boolean isIndex) {
		if (ValueFormatter.isModeZero())
			return VolumeFormatter.formatCountLimit(codeText, isIndex, false, 5);
		else
			return Functions.formatNumber(codeText, false);
	}

	public static String formatIntValue(int intValue, boolean isIndex) {
		if (ValueFormatter.isModeZero())
			return VolumeFormatter.formatCount(String.valueOf(intValue), isIndex, false);
		else
			return Functions.formatInt(intValue);
	}

	public static String formatLongValue(long longValue) {
		if (ValueFormatter.isModeZero())
			return VolumeFormatter.formatLargeAmount(longValue);
		else
			return Functions.formatAmount(longValue);
	}

	public static String formatRaw(String raw) {
		if (ValueFormatter.isModeZero())
			return VolumeFormatter.formatCount(raw, true, false);
		else
			return VolumeFormatter.shortenNumber(raw);
	}

	public static String formatLongAmount(long longValue) {
		if (ValueFormatter.isModeZero())
			return VolumeFormatter.formatPrice(longValue);
		else
			return VolumeFormatter.formatLong(longValue);
	}

	public static String formatFlagged(String raw, boolean flag) {
		if (ValueFormatter.isModeZero())
			return VolumeFormatter.formatCount(raw, flag, true);
		else
			return Functions.formatValue(raw);
	}

}
