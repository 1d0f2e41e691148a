package com.baidu.mapapi.map;

/** Stand-in for the Baidu map SDK's MapStatusUpdate (com.baidu.mapapi): a change of the map's status. */
public class MapStatusUpdate {
    public final MapStatus status;

    public MapStatusUpdate(MapStatus status) {
        this.status = status;
    }
}
