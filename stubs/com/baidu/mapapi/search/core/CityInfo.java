package com.baidu.mapapi.search.core;

/** Stand-in for the Baidu search SDK's CityInfo (com.baidu.mapapi): a city suggested for an ambiguous search. */
public class CityInfo {
    public String city;
    public int num;
}
