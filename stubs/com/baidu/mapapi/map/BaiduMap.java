package com.baidu.mapapi.map;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for the Baidu map SDK's BaiduMap (com.baidu.mapapi): no tiles are drawn here; the map
 * keeps its status and markers and asks its MapView to redraw when they change.
 */
public class BaiduMap {
    public final MapView view;
    public MapStatus status;
    public final List<MarkerOptions> overlays = new ArrayList<>();

    public BaiduMap(MapView view) {
        this.view = view;
    }

    public void animateMapStatus(MapStatusUpdate update) {
        this.status = update.status;
        view.invalidate();
    }

    public void addOverlay(MarkerOptions options) {
        overlays.add(options);
        view.invalidate();
    }

    public MapStatus getMapStatus() {
        return status;
    }
}
