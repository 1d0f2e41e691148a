package app.format;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The column sets of the bond lists, by list name. Each column is one that BondDetailItem.getData
 * fills; the request key is the 3359/3328 field mask those columns need (0x01 prices, 0x02 yield,
 * coupon and term, 0x04 balance, 0x08 ratings), and a sortable column carries the sort field id
 * the list request sends (0 for a column that does not sort).
 */
public class HeaderConfigFactory {

    public static class ChildHeaderConfig {
        public final long key;
        public final String[] names;
        /** The same texts under the names the list screens read. */
        public final String[] headers;
        public final String[] headerTexts;
        public final boolean[] clickable;
        public final int[] sequenceIds;
        public final int[] columnIds;
        public final int sortColumnIndex;
        public final int defaultIndex;

        ChildHeaderConfig(String[] names, int sortColumn) {
            this.names = names.clone();
            this.headers = this.names;
            this.headerTexts = this.names;
            this.clickable = new boolean[names.length];
            this.sequenceIds = new int[names.length];
            this.columnIds = this.sequenceIds;
            long mask = 0;
            for (int i = 0; i < names.length; i++) {
                Column c = Column.of(names[i]);
                mask |= c.field;
                sequenceIds[i] = c.sortId;
                clickable[i] = c.sortId != 0;
            }
            this.key = mask;
            this.sortColumnIndex = sortColumn;
            this.defaultIndex = sortColumn;
        }
    }

    private enum Column {
        NAME("名称", 0, 0), PRICE("最新价", 0x01, 1), YIELD("收益率", 0x02, 2), RATE("利率", 0x02, 3),
        TERM("剩余期限", 0x02, 4), BALANCE("余额", 0x04, 5), RATING("评级", 0x08, 0);

        final String text;
        final long field;
        final int sortId;

        Column(String text, long field, int sortId) {
            this.text = text;
            this.field = field;
            this.sortId = sortId;
        }

        static Column of(String text) {
            for (Column c : values()) {
                if (c.text.equals(text)) {
                    return c;
                }
            }
            throw new IllegalArgumentException(text);
        }
    }

    public static final String MARKET = "债券市场";
    private static final Map<String, ChildHeaderConfig> CONFIGS = new LinkedHashMap<>();

    static {
        CONFIGS.put(MARKET, new ChildHeaderConfig(new String[]{"名称", "最新价", "收益率", "利率", "剩余期限", "余额"}, 2));
        CONFIGS.put("债券最新报价", new ChildHeaderConfig(new String[]{"名称", "最新价", "收益率", "剩余期限"}, 1));
        CONFIGS.put("债券筛选", new ChildHeaderConfig(new String[]{"名称", "收益率", "利率", "剩余期限", "余额", "评级"}, 1));
    }

    /** The column set of the list with this name; null where there is none. */
    public static ChildHeaderConfig find(String name) {
        return name == null ? null : CONFIGS.get(name);
    }

    public static ChildHeaderConfig findDefault() {
        return CONFIGS.get(MARKET);
    }

    public static ChildHeaderConfig getConfig(String name) {
        return find(name);
    }

    public static ChildHeaderConfig create(String name) {
        return find(name);
    }

    public static ChildHeaderConfig createConfig(String name) {
        return find(name);
    }

    public static ChildHeaderConfig createChildConfig(String name) {
        return find(name);
    }
}
