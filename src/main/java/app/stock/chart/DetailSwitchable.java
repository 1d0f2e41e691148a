/*
 * Views told when the detail panel switches between trade queue and stock detail data.
 */
package app.stock.chart;

public interface DetailSwitchable {
    enum DetailType {
        TRADE_QUEUE_DATA,
        STOCK_DETAIL_DATA_ONE;
    }

    void onDetailTypeChanged(DetailSwitchable.DetailType type);
}
