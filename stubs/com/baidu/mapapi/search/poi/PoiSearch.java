package com.baidu.mapapi.search.poi;

/**
 * Stand-in for the Baidu search SDK's PoiSearch (com.baidu.mapapi): the search service is not
 * reachable here, so a search object only holds its listener until destroyed.
 */
public class PoiSearch {
    public OnGetPoiSearchResultListener listener;
    public boolean destroyed;

    public static PoiSearch newInstance() {
        return new PoiSearch();
    }

    public void setOnGetPoiSearchResultListener(OnGetPoiSearchResultListener listener) {
        this.listener = listener;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
