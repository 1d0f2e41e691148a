/*
 * Builds the fixed list of filter entries for the filter menu, pairing each Chinese label with its
 * QueryType code. INTENTION is not offered. INSTANCE is a shared ready-made object.
 */
package app.format;

import java.util.ArrayList;
import java.util.List;
import java.util.Random;

/**
 * 筛选菜单处理
 */
public class FilterMenu {
    public static final FilterMenu INSTANCE = new FilterMenu();

    public FilterMenu() {
        TradeMode mode = TradeMode.DEAL;
        QueryType type = QueryType.ALL;
    }

    public List<FilterItem> getFilterItems(){
        Random r = new Random();
        List<FilterItem> items = new ArrayList<FilterItem>();
        items.add(new FilterItem("全部", QueryType.ALL.code));
        items.add(new FilterItem("匹配", QueryType.MATCH.code));
        items.add(new FilterItem("点击", QueryType.CLICK.code));
        items.add(new FilterItem("询价", QueryType.ASK.code));
        items.add(new FilterItem("协商", QueryType.CONSULT.code));
        items.add(new FilterItem("竞买", QueryType.BIDDING.code));


        // Each call builds new items and a new list, so a caller may change the result without
        // affecting later calls.
        List<FilterItem> filterMenus = new ArrayList<FilterItem>(items);
        //设置筛选菜单返回
        return filterMenus;
    }
    /**
     * Inner, not static, so creating a FilterItem needs an enclosing FilterMenu instance.
     */
    public class FilterItem{
        public String name;
        /**
         * Holds the QueryType code, not its declaration position: CLICK stores 3 and CONSULT
         * stores 2.
         */
        public int type;//筛选菜单QueryType类型
        public FilterItem(String name, int type){
            this.name = name;
            this.type = type;
        }
    }
}
