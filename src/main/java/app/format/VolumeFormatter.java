package app.format;

import app.trade.args.CommonHelper;
import java.math.RoundingMode;
import java.text.DecimalFormat;

public class VolumeFormatter {
	public static final DecimalFormat formatter = new DecimalFormat("");

	public static String formatCount(String tempData, boolean isNoUnit,
			boolean needPadding) {
		String str = tempData;
		if (!"".equals(str)) {
			int length = str.length();
			String tempData2;
			long count;
			StringBuffer sb;
			try {
				count = Long.valueOf(str).longValue();
				if (length < 5) {
					DecimalFormat df = CommonHelper.createDecimalFormat("");
					df.setRoundingMode(RoundingMode.HALF_UP);
					tempData2 = df.format((((double) count) * 1.0d) / 100.0d);
					if (isNoUnit) {
						str = stripUnit(tempData2);
					} else {
						str = tempData2;
					}
				} else if (length == 5) {
					if (needPadding) {
						count += 5;
					}
					str = String.valueOf(count);
					sb = new StringBuffer(str);
					int index = CommonHelper.replaceTail(length, -2, sb, length, "");
					sb.append(str.substring(index, index + 1));
					if (isNoUnit) {
						str = stripUnit(sb.toString());
					} else {
						str = sb.toString();
					}
				} else if (length == 6) {
					if (needPadding) {
						count += 50;
					}
					str = String.valueOf(count);
					sb = new StringBuffer(str);
					sb.delete(length - 2, length);
					str = sb.toString();
				} else if (length <= 8) {
					if (needPadding) {
						count += 5000;
					}
					str = String.valueOf(count);
					sb = new StringBuffer(str);
					int index = CommonHelper.replaceTail(length, -6, sb, length, "");
					sb.append(str.substring(index, index + 2));
					sb.append("");
					str = sb.toString();
				} else if (length == 9) {
					if (needPadding) {
						count += 50000;
					}
					str = String.valueOf(count);
					sb = new StringBuffer(str);
					int index = CommonHelper.replaceTail(length, -6, sb, length, "");
					sb.append(str.substring(index, index + 1));
					sb.append("");
					str = sb.toString();
				} else if (length == 10) {
					if (needPadding) {
						count += 500000;
					}
					str = String.valueOf(count);
					sb = new StringBuffer(str);
					sb.delete(length - 6, length);
					sb.append("");
					str = sb.toString();
				} else if (length <= 12) {
					if (needPadding) {
						count += 50000000;
					}
					str = String.valueOf(count);
					sb = new StringBuffer(str);
					int index = CommonHelper.replaceTail(length, -10, sb, length, "");
					sb.append(str.substring(index, index + 2));
					sb.append("");
					str = sb.toString();
				} else if (length == 13) {
					if (needPadding) {
						count += 500000000;
					}
					str = String.valueOf(count);
					sb = new StringBuffer(str);
					int index = CommonHelper.replaceTail(length, -10, sb, length, "");
					sb.append(str.substring(index, index + 1));
					sb.append("");
					str = sb.toString();
				} else if (length == 14) {
					if (needPadding) {
						count += 5000000000L;
					}
					str = String.valueOf(count);
					sb = new StringBuffer(str);
					sb.delete(length - 10, length);
					sb.append("");
					str = sb.toString();
				} else {
					if (needPadding) {
						count += 500000000000L;
					}
					str = String.valueOf(count);
					sb = new StringBuffer(str);
					int index = CommonHelper.replaceTail(length, -14, sb, length, "");
					sb.append(str.substring(index, index + 2));
					sb.append("");
					str = sb.toString();
				}
			} catch (NumberFormatException ignore) {
			}
		}
		return str;
	}

	public static String shortenNumber(String data) {
		String tempData = data;
		try {
			long tempData2 = Long.parseLong(tempData);
			if (tempData2 >= 10000 && tempData2 < 100000000) {
				data = formatter.format((((float) tempData2) * 1.0f) / 10000.0f)
						+ "";
			} else if (tempData2 >= 100000000) {
				data = (tempData2 / 100000000) + "";
			}
		} catch (Exception ignore) {
		}
		return data;
	}

	public static String formatLargeAmount(long value) {
		String str = String.valueOf(value);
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
			StringBuilder builder1 = new StringBuilder();
			formatted = CommonHelper.appendFormattedDouble(
					(((double) value) * 1.0d) / 10000.0d / 100.0d, 2,
					builder1, "");
		} else if (value < 1000000000) {
			StringBuilder builder1 = new StringBuilder();
			formatted = CommonHelper.appendFormattedDouble(
					(((double) value) * 1.0d) / 10000.0d / 100.0d, 1,
					builder1, "");
		} else if (value < 10000000000L) {
			StringBuilder builder1 = new StringBuilder();
			formatted = CommonHelper.appendFormattedDouble(
					(((double) value) * 1.0d) / 10000.0d / 100.0d, 0,
					builder1, "");
		} else if (str.length() < 13) {
			StringBuilder builder1 = new StringBuilder();
			formatted = CommonHelper.appendFormattedDouble(
					(((double) value) * 1.0d) / 10000.0d / 10000.0d / 100.0d,
					2, builder1, "");
		} else if (str.length() == 13) {
			StringBuilder builder1 = new StringBuilder();
			formatted = CommonHelper.appendFormattedDouble(
					(((double) value) * 1.0d) / 10000.0d / 10000.0d / 100.0d,
					1, builder1, "");
		} else {
			StringBuilder builder1 = new StringBuilder();
			formatted = CommonHelper.appendFormattedDouble(
					(((double) value) * 1.0d) / 10000.0d / 10000.0d / 100.0d,	0, builder1, "");
		}
		return formatted;
	}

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

	public static String stripUnit(String str) {
		return str != null && str.indexOf("") > 0 ? str.replaceAll("", "")
				.replaceAll("", "") : str;
	}

	public static String formatLong(long value) {
		if (value == 0) {
			return "";
		}
		if (value >= 100000) {
			return (value / 10000) + "";
		}
		return String.valueOf(value);
	}

	public static String formatCountLimit(String tempData, boolean isNoUnit,
			boolean needPadding, int maxLength) {
		String str = tempData;
		if (!"".equals(str)) {
			int length = str.length();
			String tempData2;
			long count;
			StringBuffer sb;
			try {
				count = Long.valueOf(str).longValue();
				if (length <= maxLength) {
					DecimalFormat df = CommonHelper.createDecimalFormat("");
					df.setRoundingMode(RoundingMode.HALF_UP);
					tempData2 = df.format((((double) count) * 1.0d) / 100.0d);
					if (isNoUnit) {
						str = stripUnit(tempData2);
					} else {
						str = tempData2;
					}
				} else if (length == 6) {
					if (needPadding) {
						count += 50;
					}
					str = String.valueOf(count);
					sb = new StringBuffer(str);
					sb.delete(length - 2, length);
					str = sb.toString();
				} else if (length <= 8) {
					if (needPadding) {
						count += 5000;
					}
					str = String.valueOf(count);
					sb = new StringBuffer(str);
					int index = CommonHelper.replaceTail(length, -6, sb, length, "");
					sb.append(str.substring(index, index + 2));
					sb.append("");
					str = sb.toString();
				} else if (length == 9) {
					if (needPadding) {
						count += 50000;
					}
					str = String.valueOf(count);
					sb = new StringBuffer(str);
					int index = CommonHelper.replaceTail(length, -6, sb, length, "");
					sb.append(str.substring(index, index + 1));
					sb.append("");
					str = sb.toString();
				} else if (length == 10) {
					if (needPadding) {
						count += 500000;
					}
					str = String.valueOf(count);
					sb = new StringBuffer(str);
					sb.delete(length - 6, length);
					sb.append("");
					str = sb.toString();
				} else if (length <= 12) {
					if (needPadding) {
						count += 50000000;
					}
					str = String.valueOf(count);
					sb = new StringBuffer(str);
					int index = CommonHelper.replaceTail(length, -10, sb, length, "");
					sb.append(str.substring(index, index + 2));
					sb.append("");
					str = sb.toString();
				} else if (length == 13) {
					if (needPadding) {
						count += 500000000;
					}
					str = String.valueOf(count);
					sb = new StringBuffer(str);
					int index = CommonHelper.replaceTail(length, -10, sb, length, "");
					sb.append(str.substring(index, index + 1));
					sb.append("");
					str = sb.toString();
				} else if (length == 14) {
					if (needPadding) {
						count += 5000000000L;
					}
					str = String.valueOf(count);
					sb = new StringBuffer(str);
					sb.delete(length - 10, length);
					sb.append("");
					str = sb.toString();
				} else {
					if (needPadding) {
						count += 500000000000L;
					}
					str = String.valueOf(count);
					sb = new StringBuffer(str);
					int index = CommonHelper.replaceTail(length, -14, sb, length, "");
					sb.append(str.substring(index, index + 2));
					sb.append("");
					str = sb.toString();
				}
			} catch (NumberFormatException ignore) {
			}
		}
		return str;
	}
}
