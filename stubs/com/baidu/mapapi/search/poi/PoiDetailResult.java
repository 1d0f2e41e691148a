package com.baidu.mapapi.search.poi;

import com.baidu.mapapi.search.core.SearchResult;

/** Stand-in for the Baidu search SDK's PoiDetailResult (com.baidu.mapapi): a search outcome the screens only read the error of. */
public class PoiDetailResult extends SearchResult {
}
