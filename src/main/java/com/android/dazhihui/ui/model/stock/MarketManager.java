package com.android.dazhihui.ui.model.stock;

import com.android.dazhihui.util.Functions;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The market tree of the market screens: markets by name, and the child markets of a menu entry.
 * Entries are made on first use, so every name the screens ask for has one MarketVo.
 */
public class MarketManager {
    private static MarketManager instance;

    public final Map<String, MarketVo> markets = new LinkedHashMap<>();
    public final Map<String, ArrayList<MarketVo>> children = new LinkedHashMap<>();
    public final Map<String, Integer> userActions = new LinkedHashMap<>();

    public static synchronized MarketManager get() {
        if (instance == null) {
            instance = new MarketManager();
        }
        return instance;
    }

    public synchronized MarketVo getMarketVo(String name) {
        MarketVo vo = markets.get(name);
        if (vo == null) {
            List<MarketVo> kids = children.get(name);
            vo = new MarketVo(name, kids != null && !kids.isEmpty(), false, -1);
            markets.put(name, vo);
        }
        return vo;
    }

    /** The market of that name if one was made, else null. */
    public synchronized MarketVo getMarketVoByName(String name) {
        return markets.get(name);
    }

    /** Counts a user action on a market entry (shown in the debug log). */
    public synchronized void setStatisticsUserAction(String code, String name) {
        Integer n = userActions.get(name);
        userActions.put(name, n == null ? 1 : n + 1);
        Functions.log("MarketManager", "user action " + code + " " + name);
    }

    /** The children of a menu entry, in order; empty for a market without children. */
    public synchronized ArrayList<MarketVo> getChildList(String name) {
        ArrayList<MarketVo> list = children.get(name);
        if (list == null) {
            list = new ArrayList<>();
            children.put(name, list);
        }
        return list;
    }
}
