/*
 * Callback interface that delivers depth data together with a path and a code.
 */
package app.listener;

import app.data.DepthData;

/**
 * 十档数据监听
 */
public interface DepthListener extends Listener {

    void onDepth(String path, String code, DepthData data);

}
