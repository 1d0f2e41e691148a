package com.android.dazhihui.ui.model.stock;

import android.content.Context;
import android.os.Bundle;
import app.dravotec.ui.BaseMarketFragment;
import app.dravotec.ui.ChuangYeBanFragment;
import app.dravotec.ui.HkStockListFragment;
import app.dravotec.ui.IndexFragment;
import app.dravotec.ui.MarketMenuPage;
import app.dravotec.ui.OverallFragment;
import app.dravotec.ui.PlaceholderFragment;
import app.dravotec.ui.SanbanScreen;
import app.stock.chart.detail.StockEditPanel;
import app.dravotec.ui.SectorFragment;
import app.dravotec.ui.ShenShenFragment;
import app.ui.theme.BaseStockPage;
import app.ui.theme.BrowserFragment;
import com.android.dazhihui.DzhApplication;
import com.android.dazhihui.R;
import com.android.dazhihui.ui.widget.stockchart.bond.fragments.BondMainFragment;
import com.android.dazhihui.util.Functions;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The market tree of the market screens: markets by name, and the child markets of a menu entry,
 * read from the tree the app ships; other names get an entry on first use, so every name the
 * screens ask for has one MarketVo.
 */
public class MarketManager {
    private static MarketManager instance;

    public final Map<String, MarketVo> markets = new LinkedHashMap<>();
    public final Map<String, ArrayList<MarketVo>> children = new LinkedHashMap<>();
    public final Map<String, Integer> userActions = new LinkedHashMap<>();

    public static synchronized MarketManager get() {
        if (instance == null) {
            instance = new MarketManager();
            instance.load(DzhApplication.instance);
        }
        return instance;
    }

    /** Reads the market tree the app ships (res/raw/market_tree: "parent name id" a line). */
    public synchronized void load(Context context) {
        if (context == null) {
            return;
        }
        try (BufferedReader in = new BufferedReader(new InputStreamReader(context.getResources().openRawResource(R.raw.market_tree), "UTF-8"))) {
            for (String line = in.readLine(); line != null; line = in.readLine()) {
                String[] fields = line.trim().split("\\s+");
                if (fields.length < 3 || line.startsWith("#")) {
                    continue;
                }
                MarketVo vo = markets.get(fields[1]);
                if (vo == null) {
                    markets.put(fields[1], vo = new MarketVo(fields[1], false, !"-".equals(fields[0]), Integer.parseInt(fields[2])));
                }
                if (vo.child) {
                    getMarketVo(fields[0]).menu = true;
                    getChildList(fields[0]).add(vo);
                }
            }
        } catch (IOException | RuntimeException e) {
            Functions.log("MarketManager", "market tree: " + e);
        }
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


    /** Logs the counted market actions (setStatisticsUserAction) and starts counting afresh. */
    public synchronized void sendMarketType() {
        for (Map.Entry<String, Integer> entry : userActions.entrySet()) {
            Functions.log("MarketManager", "market type " + entry.getKey() + " " + entry.getValue());
        }
        userActions.clear();
    }

    /**
     * The page of a market tab: a web tab (type "2") is a browser on its address, a market tab
     * the page of its name; a name without a page gets the placeholder page.
     */
    public BaseStockPage createFragmentByMarketType(MarketMenuVo.MenuItem item) {
        if ("2".equals(item.getType())) {
            Bundle bundle = new Bundle();
            bundle.putString("nexturl", item.getUrlPath());
            bundle.putString("names", item.getName());
            return BrowserFragment.newInstance(bundle);
        }
        String name = item.getName() == null ? "" : item.getName();
        switch (name) {
            case "自选":
                return new StockEditPanel();
            case "综合":
                return new OverallFragment();
            case "沪深":
                return new ShenShenFragment();
            case "板块":
                return new SectorFragment();
            case "指数":
            case "股指":
                return new IndexFragment();
            case "港股":
                return new HkStockListFragment();
            case "科创板":
                return new SanbanScreen();
            case "创业板":
                return new ChuangYeBanFragment();
            case "债券":
                MarketSubMenuConfigManager.getInstance().getBondSubMenuConfigVo(); // read once as the page is made
                return new BondMainFragment();
            default:
                return PlaceholderFragment.newInstance(item);
        }
    }

    /**
     * The market page of a market, picked by its name as the market tabs are; a market without
     * a page of its own lists the markets under its name. The bundle becomes the page's arguments.
     */
    public BaseMarketFragment createFragment(Bundle bundle, MarketVo vo) {
        String name = vo.getName() == null ? "" : vo.getName();
        BaseMarketFragment page;
        switch (name) {
            case "综合":
                page = new OverallFragment();
                break;
            case "沪深":
                page = new ShenShenFragment();
                break;
            case "板块":
                page = new SectorFragment();
                break;
            case "指数":
            case "股指":
                page = new IndexFragment();
                break;
            case "港股":
                page = new HkStockListFragment();
                break;
            case "科创板":
                page = new SanbanScreen();
                break;
            case "创业板":
                page = new ChuangYeBanFragment();
                break;
            default:
                page = new MarketMenuPage(name);
                break;
        }
        page.setArguments(bundle);
        return page;
    }
}
