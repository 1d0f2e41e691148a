/*
 * Callback interface that receives a five-day chart result for a code.
 */
package app.listener;

import app.data.FiveDayChartResult;

public interface OrderListener extends Listener {

    void onOrder(String code, FiveDayChartResult data);

}
