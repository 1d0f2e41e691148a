/*
 * Parses a reply array whose first object holds a data list, decoded item by item through
 * MorningPostVo, and a header whose error value is kept as a string.
 */
package com.android.melnero.ui.model.stock;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class JpMornPostVo {
	public List<MorningPostVo> dataList;
	public String errorCount;

	public void decode(String content) {
		try {
			// 从第一个"["开始截取
			int start = 0;
			if (content != null && content.length() > 1) {
				start = content.indexOf("[");
				content = content.substring(start);
			}
			// The list is replaced before parsing, so a failure after this point leaves it empty
			// or partly filled rather than holding earlier results.
			dataList = new ArrayList<MorningPostVo>();
			JSONArray jsonArray = new JSONArray(content);// 主json对象
			JSONObject jsonObject = jsonArray.getJSONObject(0);
			JSONArray dataArray = jsonObject.getJSONArray("data");
			for (int i = 0; i < dataArray.length(); i++) {
				MorningPostVo mNewsVo = new MorningPostVo();
				mNewsVo.decode(dataArray.getJSONObject(i));
				dataList.add(mNewsVo);
			}
			jsonObject = jsonObject.getJSONObject("header");
			errorCount = jsonObject.optString("error");
		} catch (Exception e) {
		}
	}

	public List<MorningPostVo> getDataList() {
		return dataList;
	}
}
