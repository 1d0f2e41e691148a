/*
 * Decodes a hot-news reply and builds the matching request body, a JSON array holding one object
 * with a header (service and dealer) and a data part (url, encoded title, type and source).
 */
package com.android.melnero.ui.model.stock;

import app.format.AppConfig;
import app.trade.args.CommonHelper;

import com.google.gson.Gson;

import java.net.URLEncoder;

public class HotNewsVo {
	public Header header;
	public Data data;

	public static class Header {
		public String service;
		public String error;
		public String type;
	}

	public static class Data {
		public int view;
		public int good;
		public int reply;
		public String id;

	}

	public static HotNewsVo decode(String json) {
		// Drops the first and last characters when the reply starts with '[', turning a
		// one-element array into the bare object; for example [{...}] becomes {...}.
		if (json.startsWith("[")) {
			json = json.substring(1, json.length() - 1);
		}
		return CommonHelper.fromJson(json, HotNewsVo.class);
	}

	public static String getRequest(String url, String title, String source) {
		// The title is URL-encoded as UTF-8 before Gson serializes it; if encoding throws, the
		// unencoded title is sent.
		try {
			title = URLEncoder.encode(title, "utf-8");
		} catch (Exception e) {
		}
		NewsRequestHot hot = new NewsRequestHot(url, title, source);
		Gson mapper = new Gson();
		return CommonHelper.concat("[", mapper.toJson(hot), "]");
	}

	public static class HotData {
		public String url;
		public String title;
		public String type = "11";
		public String source;

		public HotData() {
		}

	}

	public static class HotHeader {
		public HotHeader() {
		}

		public String service = "114";
		public String dealer = String.valueOf(AppConfig.getDealerId());
	}

	public static class NewsRequestHot {

		public NewsRequestHot(String url, String title, String source) {
			data = new HotData();
			data.url = url;
			data.title = title;
			data.source = source;
			header = new HotHeader();
		}

		public HotHeader header;
		public HotData data;
	}

}
