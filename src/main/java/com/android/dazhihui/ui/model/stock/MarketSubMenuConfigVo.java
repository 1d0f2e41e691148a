/*
 * Serializable market-menu configuration: a header with error and vs strings, data holding
 * per-market menus, top menus, market tabs and a configOpen value, plus a time stamp. isSameDay
 * compares that stamp with the current clock to decide whether the stored copy is still recent.
 * Market items nest kind menus, index items, single kinds and menu items. Kind menu items expose
 * their name as a title and read extension details from their first market entry.
 */
package com.android.dazhihui.ui.model.stock;

import android.text.TextUtils;

import c.a.b.adapter.header.TitledItem;

import com.android.dazhihui.ui.model.stock.market.LeftMenuConfigVo;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * isSameDay is true when the stamp is within 6 hours (21,600,000 ms) of now in either direction,
 * so a stamp 5 hours old or 5 hours ahead passes and one 7 hours old fails. Each getExtend getter
 * of KindMenuItem reads only market.get(0).extend and returns null when market is null or empty or
 * that entry has no extend. getExtendMarketType returns 1 in those cases and when marketType
 * cannot be parsed as an integer. isJump is true when callurl is non-empty or callIndex is at
 * least 0, so the default callIndex of -1 adds nothing.
 */
public class MarketSubMenuConfigVo implements Serializable { public Header header; public Data data; public long time; public boolean isSameDay() { long now = System.currentTimeMillis(); long limit = 6 * 60 * 60 * 1000; return Math.abs(time - now) <= limit;
    } public static class Header { public String error; public String vs; } public static class Data { public List<MarketItem> markets; public List<TopMenuItem> topMenu; public List<MarketTabConfig> marketTab;
        public int configOpen;
    } public static class MarketTabConfig { public String title; public ArrayList<MarketVo> tabList; } public static class MarketItem { public int id; public List<KindMenuItem> kinds; public IndexItem index; public IndexItem indexextend; public List<SingleKind> singleKinds; public List<LeftMenuConfigVo.LeftMenuItem> fuction;public List<LeftMenuConfigVo.LeftMenuItem> function;public List<String> sectionSequence; public List<String> bottomSequence; public MarketMenuItem marketLink; public MarketMenuItem plates;public MarketMenuItem lhplates; public MarketMenuItem marketyd; public MarketMenuItem marketStyle; public MarketMenuItem marketValuation; public MarketMenuItem capitalDirection; public int industryShow;} public static class IndexItem { public IndexMenuItem indexMenu; public List<IndexMarketMenuItem> market; } public static class IndexMenuItem { public String menuname; public int countid; public String redkey; public String callurl; } public static class IndexMarketMenuItem { public List<String> codes; public String callurl; } public static class KindMenuItem implements TitledItem { public String name; public int countid; public String vs; public int fieldShow; public List<MarketMenuItem> market;public int marketType; public boolean isHide = false; @Override public String getTitle() { return name; } public int getCountid() { return countid;
        } public String getExtendStockCode(){ if(market!=null && market.size()>0 && market.get(0).extend!=null){ return market.get(0).extend.stockCode; } return null;} public String getExtendStockName(){ if(market!=null && market.size()>0 && market.get(0).extend!=null){ return market.get(0).extend.stockName; } return null;} public String getExtendExplain(){ if(market!=null && market.size()>0 && market.get(0).extend!=null){ return market.get(0).extend.explain; } return null;} public int getExtendMarketType(){ if(market!=null && market.size()>0 && market.get(0).extend!=null){ try { return Integer.valueOf(market.get(0).extend.marketType); } catch (Exception e) { } } return 1;}} public static class ExtendItem { public String stockCode;public String marketType;public String stockName;public String explain;} public static class MarketMenuItem { public int countid;public int foldCountid; public String name;public String callurl; public HqMenuItem hq; public int callIndex = -1; public int sectionHeaderType; public List<String> codes; public List<KindMenuItem> kinds; public boolean isJump() { return !TextUtils.isEmpty(callurl) || callIndex >= 0; } public ExtendItem extend;} public static class SingleKind { public int type; public int id; public int countid; public String fname; public List<KindMenuItem> kinds;} public static class HqMenuItem { public int sortField; public int sortType; public int listType; public int market; public int req;public long fieldType; public int count;} public static class TopMenuItem { public int id; public List<TopSubMenuItem> menu;} public static class TopSubMenuItem { public int id; public String fname; public List<LeftMenuConfigVo.LeftMenuItem> subnames;}}
