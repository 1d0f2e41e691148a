/*
 * Filter-menu query types, each with a byte code and a one-character label. Lookups go by code,
 * not declaration order.
 */
package app.format;

public enum QueryType {
    // 筛选菜单标识：全部、匹配、点击、询价、协商、竞买、意向
    ALL(0, 0, ""),
    MATCH(1, 1, "匹"),
    CLICK(2, 3, "点"),
    ASK(3,4, "询"),

    CONSULT(4,2, "协"),
    BIDDING(5,5, "竞"),

    INTENTION(6,6, "意"),;

    public final byte code;
    public final String label;

    /**
     * The code is the second argument. For CLICK, ASK and CONSULT it differs from the first: CLICK
     * is (2, 3), so its code is 3.
     */
    QueryType(int value, int code, String label) {
        this.code = (byte) code;
        this.label = label;
    }

    public static String getLabel(byte code){
        return fromCode(code).label;
    }
    /**
     * Maps codes 1 to 6 to their types. Any other value, including 0, gives ALL.
     */
    public static QueryType fromCode(int code){
        switch (code){
            case 1: return MATCH;
            case 2: return CONSULT;
            case 3: return CLICK;
            case 4: return ASK;
            case 5: return BIDDING;
            case 6: return INTENTION;
        }
        return ALL;
    }
}
