package com.baidu.mapapi.map;

/** Stand-in for the Baidu map SDK's BitmapDescriptor (com.baidu.mapapi): the image of a marker, by resource id. */
public class BitmapDescriptor {
    public final int resourceId;

    public BitmapDescriptor(int resourceId) {
        this.resourceId = resourceId;
    }
}
