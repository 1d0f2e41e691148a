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

    /**
     * The search service is not reachable, so the listener hears a NETWORK_ERROR result for the
     * search. Returns false when no listener is set or the search object was destroyed.
     */
    public boolean searchInCity(PoiCitySearchOption option) {
        OnGetPoiSearchResultListener l = listener;
        if (destroyed || l == null || option == null) {
            return false;
        }
        PoiResult result = new PoiResult();
        result.error = PoiResult.ERRORNO.NETWORK_ERROR;
        l.onGetPoiResult(result);
        return true;
    }

    public void destroy() {
        destroyed = true;
        listener = null;
    }
}
