/*
 * A view that shows or hides its sub-chart index and reports which IndexMode it is in.
 */
package app.stock.chart;

public interface IndexSwitchable {
    enum IndexMode {
        DEAL_VOL(3),
        MACD(10),
        KDJ(11),
        RSI(12),
        CCL(13),
        LB(14);
        private IndexMode(int val) {
        }
    }

    void showIndex();

    void hideIndex();

    IndexSwitchable.IndexMode getMode();
}
