/*
 * Callback interface that receives a one-day chart result for a code.
 */
package app.listener;

import app.data.OneDayChartResult;

public interface TickListener extends Listener {

    void onTick(String code, OneDayChartResult data);

}
