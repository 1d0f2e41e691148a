/*
 * Turns numeric strings and longs into shortened display text, scaling them down by hundreds,
 * ten-thousands or hundred-millions according to magnitude. The string methods parse with Long,
 * choose a tier from the character count and may add a fixed half-unit offset before cutting. They
 * then either divide by 100 through a HALF_UP DecimalFormat or keep the leading digits.
 * formatCount and formatCountLimit share every tier from six characters up, and the formatter
 * field is the only shared state.
 */
package app.format;

import app.trade.args.CommonHelper;
import java.math.RoundingMode;
import java.text.DecimalFormat;

public class VolumeFormatter {
	/**
	 * Used only by shortenNumber and shared by all its calls; DecimalFormat is not synchronized.
	 */
	public static final DecimalFormat formatter = new DecimalFormat("");

	/**
	 * Picks a tier by the input's character count, sign included. Below 5 characters the value is
	 * divided by 100 and formatted, while longer inputs keep leading digits and splice in one or
	 * two more. needPadding adds its offset before the cut, and isNoUnit affects only the under-5
	 * and 5-character tiers, through stripUnit.
	 */
	public static String formatCount(String text, boolean isNoUnit,
			boolean needPadding) {
		if (!"".equals(text)) {
			int length = text.length();
			String formatted;
			long count;
			StringBuffer sb;
			try {
				count = Long.valueOf(text).longValue();
				if (length < 5) {
					DecimalFormat df = CommonHelper.createDecimalFormat("");
					df.setRoundingMode(RoundingMode.HALF_UP);
					formatted = df.format((((double) count) * 1.0d) / 100.0d);
					if (isNoUnit) {
						text = stripUnit(formatted);
					} else {
						text = formatted;
					}
				} else if (length == 5) {
					if (needPadding) {
						count += 5;
					}
					text = String.valueOf(count);
					sb = new StringBuffer(text);
					// replaceTail returns a split index, and the single character of the digit
					// string at that index is appended to the buffer.
					int index = CommonHelper.replaceTail(length, -2, sb, length, "");
					sb.append(text.substring(index, index + 1));
					if (isNoUnit) {
						text = stripUnit(sb.toString());
					} else {
						text = sb.toString();
					}
				} else if (length == 6) {
					// Padding adds half of the hundred being dropped, so the cut rounds half up:
					// "123456" becomes 123506 and keeps "1235", while without padding it keeps
					// "1234".
					if (needPadding) {
						count += 50;
					}
					text = String.valueOf(count);
					sb = new StringBuffer(text);
					// Removes the last two digits, leaving the value in whole hundreds.
					sb.delete(length - 2, length);
					text = sb.toString();
				} else if (length <= 8) {
					if (needPadding) {
						count += 5000;
					}
					text = String.valueOf(count);
					sb = new StringBuffer(text);
					int index = CommonHelper.replaceTail(length, -6, sb, length, "");
					sb.append(text.substring(index, index + 2));
					sb.append("");
					text = sb.toString();
				} else if (length == 9) {
					if (needPadding) {
						count += 50000;
					}
					text = String.valueOf(count);
					sb = new StringBuffer(text);
					int index = CommonHelper.replaceTail(length, -6, sb, length, "");
					sb.append(text.substring(index, index + 1));
					sb.append("");
					text = sb.toString();
				} else if (length == 10) {
					if (needPadding) {
						count += 500000;
					}
					text = String.valueOf(count);
					sb = new StringBuffer(text);
					// Keeps the first four digits; with padding, "1234567890" becomes 1235067890
					// and then "1235".
					sb.delete(length - 6, length);
					sb.append("");
					text = sb.toString();
				} else if (length <= 12) {
					if (needPadding) {
						count += 50000000;
					}
					text = String.valueOf(count);
					sb = new StringBuffer(text);
					int index = CommonHelper.replaceTail(length, -10, sb, length, "");
					sb.append(text.substring(index, index + 2));
					sb.append("");
					text = sb.toString();
				} else if (length == 13) {
					if (needPadding) {
						count += 500000000;
					}
					text = String.valueOf(count);
					sb = new StringBuffer(text);
					int index = CommonHelper.replaceTail(length, -10, sb, length, "");
					sb.append(text.substring(index, index + 1));
					sb.append("");
					text = sb.toString();
				} else if (length == 14) {
					if (needPadding) {
						count += 5000000000L;
					}
					text = String.valueOf(count);
					sb = new StringBuffer(text);
					// Keeps the first four digits; the 5000000000 padding is half of the ten
					// places removed.
					sb.delete(length - 10, length);
					sb.append("");
					text = sb.toString();
				} else {
					if (needPadding) {
						count += 500000000000L;
					}
					text = String.valueOf(count);
					sb = new StringBuffer(text);
					int index = CommonHelper.replaceTail(length, -14, sb, length, "");
					sb.append(text.substring(index, index + 2));
					sb.append("");
					text = sb.toString();
				}
			} catch (NumberFormatException ignore) {
			}
		}
		// Empty or unparseable text comes back as given, because text is reassigned only after
		// Long.valueOf succeeds.
		return text;
	}

	/**
	 * Values from 10000 up to, but not including, 100000000 are divided by 10000 in float and
	 * passed to the shared formatter. Larger values become whole hundred-millions, so 350000000
	 * gives "3". Smaller, negative or unparseable values come back unchanged.
	 */
	public static String shortenNumber(String data) {
		try {
			long value = Long.parseLong(data);
			if (value >= 10000 && value < 100000000) {
				data = formatter.format((((float) value) * 1.0f) / 10000.0f)
						+ "";
			} else if (value >= 100000000) {
				data = (value / 100000000) + "";
			}
		} catch (Exception ignore) {
		}
		return data;
	}

	/**
	 * Fewer decimal places are used as the value grows. Below 1000000 the value is shown in
	 * hundredths with 2, then 1, then 0 places. Up to 10000000000 it is divided by 1000000 with 2,
	 * 1 and 0 places, and beyond that by 10000000000, with the places chosen from the digit count.
	 * For example, 2500000 passes 2.5 with 2 places. Negative values all take the first tier,
	 * since every test is an upper bound.
	 */
	public static String formatLargeAmount(long value) {
		String digits = String.valueOf(value);
		String formatted;
		if (value < 10000) {
			formatted = PriceFormat.formatDouble(
					(((double) value) * 1.0d) / 100.0d, 2);
			formatted = stripUnit(formatted);
		} else if (value < 100000) {
			formatted = PriceFormat.formatDouble(
					(((double) value) * 1.0d) / 100.0d, 1);
		} else if (value < 1000000) {
			formatted = PriceFormat.formatDouble(
					(((double) value) * 1.0d) / 100.0d, 0);
		} else if (value < 100000000) {
			formatted = CommonHelper.appendFormattedDouble(
					(((double) value) * 1.0d) / 10000.0d / 100.0d, 2,
					new StringBuilder(), "");
		} else if (value < 1000000000) {
			formatted = CommonHelper.appendFormattedDouble(
					(((double) value) * 1.0d) / 10000.0d / 100.0d, 1,
					new StringBuilder(), "");
		} else if (value < 10000000000L) {
			formatted = CommonHelper.appendFormattedDouble(
					(((double) value) * 1.0d) / 10000.0d / 100.0d, 0,
					new StringBuilder(), "");
		} else if (digits.length() < 13) {
			formatted = CommonHelper.appendFormattedDouble(
					(((double) value) * 1.0d) / 10000.0d / 10000.0d / 100.0d,
					2, new StringBuilder(), "");
		} else if (digits.length() == 13) {
			formatted = CommonHelper.appendFormattedDouble(
					(((double) value) * 1.0d) / 10000.0d / 10000.0d / 100.0d,
					1, new StringBuilder(), "");
		} else {
			formatted = CommonHelper.appendFormattedDouble(
					(((double) value) * 1.0d) / 10000.0d / 10000.0d / 100.0d,	0, new StringBuilder(), "");
		}
		return formatted;
	}

	/**
	 * Zero returns early without formatting. From 100000 up only whole hundreds are kept, so
	 * 123456 gives "1234". Smaller values are divided by 100, rounded HALF_UP and passed through
	 * stripUnit.
	 */
	public static String formatPrice(long value) {
		if (value == 0) {
			return "";
		}
		if (value >= 100000) {
			return String.valueOf(value / 100);
		}
		DecimalFormat df = CommonHelper.createDecimalFormat("");
		df.setRoundingMode(RoundingMode.HALF_UP);
		String formatted = df
				.format((((double) value) * 1.0d) / 100.0d);
		return stripUnit(formatted);
	}

	/**
	 * Null text is returned as null instead of throwing.
	 */
	public static String stripUnit(String text) {
		return text != null && text.indexOf("") > 0 ? text.replaceAll("", "")
				.replaceAll("", "") : text;
	}

	/**
	 * Zero returns early. From 100000 up the value is truncated to whole ten-thousands, so 1234567
	 * gives "123". Anything smaller, negatives included, is its plain decimal string.
	 */
	public static String formatLong(long value) {
		if (value == 0) {
			return "";
		}
		if (value >= 100000) {
			return (value / 10000) + "";
		}
		return String.valueOf(value);
	}

	/**
	 * Works like formatCount, except that any input of at most maxLength characters takes the
	 * divide-by-100 tier, and there is no five-character tier. Longer inputs fall to the first
	 * later tier that matches. With maxLength 4, a five-character input reaches the up-to-8 tier,
	 * and with maxLength 8 the six- to eight-character tiers are never used.
	 */
	public static String formatCountLimit(String text, boolean isNoUnit,
			boolean needPadding, int maxLength) {
		if (!"".equals(text)) {
			int length = text.length();
			String formatted;
			long count;
			StringBuffer sb;
			try {
				count = Long.valueOf(text).longValue();
				if (length <= maxLength) {
					DecimalFormat df = CommonHelper.createDecimalFormat("");
					df.setRoundingMode(RoundingMode.HALF_UP);
					formatted = df.format((((double) count) * 1.0d) / 100.0d);
					if (isNoUnit) {
						text = stripUnit(formatted);
					} else {
						text = formatted;
					}
				} else if (length == 6) {
					if (needPadding) {
						count += 50;
					}
					text = String.valueOf(count);
					sb = new StringBuffer(text);
					sb.delete(length - 2, length);
					text = sb.toString();
				} else if (length <= 8) {
					if (needPadding) {
						count += 5000;
					}
					text = String.valueOf(count);
					sb = new StringBuffer(text);
					int index = CommonHelper.replaceTail(length, -6, sb, length, "");
					sb.append(text.substring(index, index + 2));
					sb.append("");
					text = sb.toString();
				} else if (length == 9) {
					if (needPadding) {
						count += 50000;
					}
					text = String.valueOf(count);
					sb = new StringBuffer(text);
					int index = CommonHelper.replaceTail(length, -6, sb, length, "");
					sb.append(text.substring(index, index + 1));
					sb.append("");
					text = sb.toString();
				} else if (length == 10) {
					if (needPadding) {
						count += 500000;
					}
					text = String.valueOf(count);
					sb = new StringBuffer(text);
					sb.delete(length - 6, length);
					sb.append("");
					text = sb.toString();
				} else if (length <= 12) {
					if (needPadding) {
						count += 50000000;
					}
					text = String.valueOf(count);
					sb = new StringBuffer(text);
					int index = CommonHelper.replaceTail(length, -10, sb, length, "");
					sb.append(text.substring(index, index + 2));
					sb.append("");
					text = sb.toString();
				} else if (length == 13) {
					if (needPadding) {
						count += 500000000;
					}
					text = String.valueOf(count);
					sb = new StringBuffer(text);
					int index = CommonHelper.replaceTail(length, -10, sb, length, "");
					sb.append(text.substring(index, index + 1));
					sb.append("");
					text = sb.toString();
				} else if (length == 14) {
					if (needPadding) {
						count += 5000000000L;
					}
					text = String.valueOf(count);
					sb = new StringBuffer(text);
					sb.delete(length - 10, length);
					sb.append("");
					text = sb.toString();
				} else {
					if (needPadding) {
						count += 500000000000L;
					}
					text = String.valueOf(count);
					sb = new StringBuffer(text);
					int index = CommonHelper.replaceTail(length, -14, sb, length, "");
					sb.append(text.substring(index, index + 2));
					sb.append("");
					text = sb.toString();
				}
			} catch (NumberFormatException ignore) {
			}
		}
		return text;
	}
}
