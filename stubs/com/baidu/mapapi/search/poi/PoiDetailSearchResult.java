package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

/** Stand-in for the Baidu search SDK's PoiDetailSearchResult (com.baidu.mapapi): a search outcome the screens only read the error of. */
public class PoiDetailSearchResult extends SearchResult {
}
