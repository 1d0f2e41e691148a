package com.android.dazhihui.ui.model.gson;

import java.util.List;

/**
 * One entry of the message config JSON: its data holds the list of urls, each named by flag_id
 * with its address in info.
 */
public class AllMessageBean {
	public Data data;

	public Data getData() {
		return data;
	}

	public static class Data {
		public List<Url> url;

		public List<Url> getUrl() {
			return url;
		}
	}

	public static class Url {
		public String flag_id;
		public String info;

		public String getFlag_id() {
			return flag_id;
		}

		public String getInfo() {
			return info;
		}
	}
}
