package com.baidu.mapapi.search.core;

import com.baidu.mapapi.model.LatLng;

/** Stand-in for the Baidu search SDK's PoiInfo (com.baidu.mapapi): one place found. */
public class PoiInfo {
    public String name;
    public String address;
    public LatLng location;
}
