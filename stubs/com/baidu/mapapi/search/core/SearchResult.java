package com.baidu.mapapi.search.core;

/** Stand-in for the Baidu search SDK's SearchResult (com.baidu.mapapi): the outcome of a search. */
public class SearchResult {
    public enum ERRORNO { NO_ERROR, RESULT_NOT_FOUND, AMBIGUOUS_KEYWORD, NETWORK_ERROR }

    public ERRORNO error = ERRORNO.RESULT_NOT_FOUND;
}
