/*
 * Converts a JSON array text of search suggestions into a list of SearchSuggestResult objects.
 * Each array element is serialized back to text and mapped by Gson onto the url and term fields.
 */
package com.android.dazhihui.ui.model.stock;

import com.google.gson.Gson;

import java.util.ArrayList;

import org.json.JSONArray;

/**
 * Deserialization of search results
 */

public class SearchHuiVo {

    /**
     * Parse response into search result
     * @param restr search result
     * @return list of search result
     */
    public static ArrayList<SearchSuggestResult> parseData(String restr) {
        // Null input returns null rather than an empty list.
        if (restr == null)
            return null;
        ArrayList<SearchSuggestResult> resultList = new ArrayList<>();

        Gson mapper = new Gson();

        try {

            JSONArray jsonArray = new JSONArray(restr);
            String temp;

            for (int i = 0; i < jsonArray.length(); i++) {
                temp = jsonArray.getJSONObject(i).toString();
                SearchSuggestResult stt = mapper.fromJson(temp, SearchSuggestResult.class);

                resultList.add(stt);

            }

            return resultList;
        } catch (Exception e) {
            return resultList;
        }

    }

    /**
     * 搜索关键词返回结果
     */
    public static class SearchSuggestResult {

        public String url;
        public String term;

    }

    /**
     * Not produced by parseData.
     */
    public static class SearchHuiResult {

        public String url;
        public String type;

    }
}
