/*
 * Maps each bond detail tab's display label to a numeric code, and offers a linear lookup from a
 * label back to its constant.
 */
package app.stock.chart.detail;

public enum BondTabType {
    // 枚举常量
    FenXi("综合分析", 1),
    HangQing("可转债", 2),
    BiaoDi("转债正股", 3),
    TiaoKuan("条款跟踪", 4);

    public int code;
    public String label;

    BondTabType(String label, int code) {
        this.label = label;
        this.code = code;

    }

    /**
     * Matches by exact string equality and returns null when no label matches; a null label cannot
     * be passed because equals is called on it.
     */
    public static BondTabType fromLabel(String label) {
        for (BondTabType item : values()) {
            if (label.equals(item.label)) {
                return item;
            }
        }
        return null;
    }

}
