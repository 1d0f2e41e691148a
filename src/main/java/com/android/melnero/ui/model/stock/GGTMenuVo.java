/*
 * Holds the menu reply parsed by Gson; isSameDay tells whether its header time falls on today's
 * local date.
 */
package com.android.melnero.ui.model.stock;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.List;
import java.util.Locale;

public class GGTMenuVo implements Serializable {
	public static final long serialVersionUID = 8584392639069175039L;

	public Header header;
	public Data data;

	public class Header {
		public String vs;
		public String error;
		// 写入缓存时间
		public long time = System.currentTimeMillis();
	}

	public class Data {
		public List<MenuItem> hgtIndex;
	}

	public static class MenuItem {
		public int id;
		public int type;
		public String fname;
		public String urlPath;
		public int countid = 0;
	}

	/**
	 * Both times are formatted as yyyy-MM-dd in the default time zone, so the day changes at local
	 * midnight, not after 24 hours; header must not be null here.
	 */
	public boolean isSameDay() {
		long timeMillis = System.currentTimeMillis();
		SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault());
		return format.format(header.time).equals(format.format(timeMillis));
	}

}
