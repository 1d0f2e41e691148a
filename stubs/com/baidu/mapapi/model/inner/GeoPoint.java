package com.baidu.mapapi.model.inner;

/** Stand-in for the Baidu map SDK's GeoPoint (com.baidu.mapapi): a point in micro-degrees (degrees times 1e6). */
public class GeoPoint {
    public double latitudeE6;
    public double longitudeE6;

    public GeoPoint(double latitudeE6, double longitudeE6) {
        this.latitudeE6 = latitudeE6;
        this.longitudeE6 = longitudeE6;
    }

    public double getLatitudeE6() {
        return latitudeE6;
    }

    public double getLongitudeE6() {
        return longitudeE6;
    }
}
