/*
 * Parses a topic reply whose JSON array's first object holds a data list and a header; each data
 * entry is decoded by MorningPostTopicVo, and the header fills the error, title, star and summary
 * strings.
 */
package com.android.melnero.ui.model.stock;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class JpMornPostTopicVo {
	public List<MorningPostTopicVo> dataList;
	public String errorCount;
	public String star;
	public String summary;
	public String title;

	public void decode(String content) {
		try {
			int start = 0;
			// If there is no '[', indexOf returns -1, substring throws, and decode returns with
			// every field left as it was.
			if (content != null && content.length() > 1) {
				// 从第一个"["开始截取
				start = content.indexOf("[");
				content = content.substring(start);
			}
			dataList = new ArrayList<MorningPostTopicVo>();
			JSONArray jsonArray = new JSONArray(content);// 主json对象
			JSONObject jsonObject = jsonArray.getJSONObject(0);
			JSONArray dataArray = jsonObject.getJSONArray("data");
			for (int i = 0; i < dataArray.length(); i++) {
				MorningPostTopicVo mTopicVo = new MorningPostTopicVo();
				mTopicVo.decode(dataArray.getJSONObject(i));
				dataList.add(mTopicVo);
			}
			// The header is read after the data list, so a missing header keeps the decoded items
			// but leaves the string fields unchanged.
			jsonObject = jsonObject.getJSONObject("header");
			errorCount = jsonObject.optString("error");
			title = jsonObject.optString("title");
			star = jsonObject.optString("star");
			summary = jsonObject.optString("Summary");
		} catch (Exception e) {
		}
	}

	public List<MorningPostTopicVo> getDataList() {
		return dataList;
	}

	public String getStar() {
		return star;
	}

	public String getSummary() {
		return summary;
	}

	public String getTitle() {
		return title;
	}

	public void setStar(String star) {
		this.star = star;
	}

	public void setSummary(String summary) {
		this.summary = summary;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
