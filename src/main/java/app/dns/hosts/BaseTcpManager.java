/*
 * Tracks quote subscriptions and the market-data TCP connections that carry them, with connections
 * keyed by market. Requests come in through submitRecordAsync or subscribeAsync and run on one
 * shared executor. putRecord stores each record under its code plus a type suffix. subscribeCodes
 * then sorts each symbol into a market key by its ending, adds the suffixed code to codesByType
 * and calls createTcpConnect. That method picks a host address, then updates a connection with the
 * same address, else a connection for the same market, else creates a new one. The connect and
 * subscribe work for each market runs through runSubscribe on that market's own single-thread
 * executor. removeCodes prunes codes, and the two event handlers rebuild or re-send all
 * subscriptions.
 */
package app.dns.hosts;

import android.text.TextUtils;

import com.drateto.core.QuoteItem;
import com.drateto.core.TradeQuoteItem;

import app.cache2.DeviceInfo;
import app.cache2.ParamCache;
import app.cache2.SecondaryParamCache;
import app.cache2.TickRestoreCache;
import app.callback.OhlcFqResponse;
import app.event.DataMessage;
import app.event.Subscribe;
import app.cache2.TickEtCache;
import app.cache2.TickL2Cache;
import app.quote.core.model.QuoteRecord;
import app.quote.model.kline.KLineKey;
import app.permission.MarketCodeResolver;
import app.quote.chart.CommandRegistry;
import app.quote.chart.QuoteDataHandler;
import app.quote.kline.StockUtils;
import app.quote.request.QuoteChartLoader;
import app.cache2.TickCache;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ConcurrentMap;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * 行情 TCP 管理基类
 *
 */
public abstract class BaseTcpManager {

    /**
     * Created lazily by subscribeCodes for symbols ending in "hk". It maps the symbol to its
     * resolved market, with the key taking a "_ti" or "_t" suffix when that type was requested.
     * removeCodes deletes entries and a country change clears it.
     */
    public ConcurrentHashMap<String, String> hkCodeMap;

    /**
     * The same string object is also the monitor for the switch block in putRecord.
     */
    public final String tag = BaseTcpManager.class.getSimpleName();

    /**
     * Keys are the code plus the type suffix, or the bare code for type "_". Because putRecord
     * uses putIfAbsent, the first record stored for a key is kept. The country-change handler
     * rebuilds every subscription from these keys.
     */
    public ConcurrentHashMap<String, QuoteRecord> subscriptions = new ConcurrentHashMap<>();

    /**
     * Maps a market key such as "sh", "shopt" or a resolved hk code to every suffixed code
     * requested for it so far. addCodes adds entries, removeCodes prunes them, and resubscribeAll
     * replays the non-empty lists.
     */
    public ConcurrentHashMap<String, CopyOnWriteArrayList<String>> codesByType
            = new ConcurrentHashMap<>();

    /**
     * Holds one SymbolRequest per market key, and each one's sessionId equals that key.
     */
    public ConcurrentMap<String, SymbolRequest> connections = new ConcurrentHashMap<>();

    /**
     * A single thread runs the work queued by subscribeAsync, submitRecordAsync and both event
     * handlers, so those updates to the maps happen one at a time and in submission order.
     */
    public ExecutorService executor = Executors.newSingleThreadExecutor();

    /**
     * Keyed by a connection's sessionId. Each entry is a single-thread executor, so the
     * disconnect, reconnect, subscribe and unsubscribe steps for one market run in the order they
     * were queued.
     */
    public ConcurrentHashMap<String, ExecutorService> marketExecutors
            = new ConcurrentHashMap<>();

    public ConcurrentHashMap<KLineKey, OhlcFqResponse> listenerMap
            = new ConcurrentHashMap<>();

    /**
     * The type must be non-null, because switching on a null String throws. The chart check runs
     * before anything is stored, so the first subscription for a code starts no chart load. For
     * example, code "600000sh" with type "_line5d" is stored under "600000sh_line5d". It loads a
     * five-day chart only if the code already had a bare, "_line", "_line5d" or "_trade" entry.
     */
    public void putRecord(QuoteRecord quoteRecord, String type) {
        if (subscriptions != null) {
            // These casts assume the records under these keys are QuoteItem and TradeQuoteItem
            // instances.
            QuoteItem m = (QuoteItem) subscriptions.get(quoteRecord.code);
            QuoteItem ml = (QuoteItem) subscriptions.get(quoteRecord.code + "_line");
            QuoteItem ml5 = (QuoteItem) subscriptions.get(quoteRecord.code + "_line5d");
            TradeQuoteItem tl = (TradeQuoteItem) subscriptions.get(quoteRecord.code + "_trade");
            // 已有行情时，按分时类型加载图表
            if (m != null || ml != null || ml5 != null || tl != null) {
                String key = null;
                // Only these two types produce a chart key, so any other type loads nothing even
                // when entries exist.
                if ("_line".equals(type)) {
                    key = "ChartTypeOneDay";
                } else if ("_line5d".equals(type)) {
                    key = "ChartTypeFiveDay";
                }
                if (key != null) {
                    QuoteChartLoader loader = new QuoteChartLoader();
                    loader.loadQuote((QuoteItem) quoteRecord, key, new QuoteCallback(this, quoteRecord, key), true);
                }
            }
        }
        // putIfAbsent inside the lock leaves an existing record for the key untouched.
        synchronized (tag) {
            switch (type) {
                case "_ti":
                    subscriptions.putIfAbsent(quoteRecord.code + "_ti", quoteRecord);
                    break;
                case "_t":
                    subscriptions.putIfAbsent(quoteRecord.code + "_t", quoteRecord);
                    break;
                case "_":
                    subscriptions.putIfAbsent(quoteRecord.code, quoteRecord);
                    break;
                case "_line":
                    subscriptions.putIfAbsent(quoteRecord.code + "_line", quoteRecord);
                    break;
                case "_line5d":
                    subscriptions.putIfAbsent(quoteRecord.code + "_line5d", quoteRecord);
                    break;
                case "_bs":
                    subscriptions.putIfAbsent(quoteRecord.code + "_bs", quoteRecord);
                    break;
                // This combined type registers the code under both the "_t" and "_ti" keys.
                case "tickAndDetailSubscribe":
                    subscriptions.putIfAbsent(quoteRecord.code + "_t", quoteRecord);
                    subscriptions.putIfAbsent(quoteRecord.code + "_ti", quoteRecord);
                    break;
                case "_trade":
                    subscriptions.putIfAbsent(quoteRecord.code + "_trade", quoteRecord);
                    break;
                case "_e":
                    subscriptions.putIfAbsent(quoteRecord.code + "_e", quoteRecord);
                    break;
                case "_te":
                    subscriptions.putIfAbsent(quoteRecord.code + "_te", quoteRecord);
                    break;
                default:
                    // This branch stores custom types that start with "$" and end with "_bs" under
                    // the code plus the whole type. Any other unknown type is not stored at all.
                    if (type.startsWith("$") && type.endsWith("_bs")) {
                        subscriptions.putIfAbsent(quoteRecord.code + type, quoteRecord);
                    }
                    break;
            }
        }
    }

    /**
     * 订阅股票
     *
     * @param quoteRecords 股票代码集合
     */
    public void subscribeAsync(String[] quoteRecords, String name) {
        // A null or empty array returns before anything is queued.
        if (quoteRecords == null || quoteRecords.length == 0) {
            return;
        }
        // The call only queues a FetchTask on the shared executor and returns at once.
        executor.submit(new FetchTask(this, quoteRecords, name, -1, null));
    }

    /**
     * When the connection is up, it refreshes the chart quotes for type "_" and then calls
     * subscribe2. When the connection is down, it only calls connect2, and only if an address is
     * set.
     */
    public static void runSubscribe(BaseTcpManager bTM, final SymbolRequest finalQs, final String type, final CopyOnWriteArrayList mMCodes) {
        if (finalQs.isConnected()) {
            // An exception anywhere in this block, including from the casts below, ends the topic
            // loop and skips subscribe2 without being reported.
            try {
                // 连线存在,重新订阅
                if ("_".equals(type)) {
                    if (mMCodes != null && !mMCodes.isEmpty() && finalQs.topics != null) {
                        for (int k = 0; k < finalQs.topics.size(); k++) {
                            if (bTM.subscriptions != null) {
                                String string = finalQs.topics.get(k);
                                // A topic is handled only if it has a one-day or five-day chart
                                // item and it was requested in this call (mMCodes).
                                if (bTM.getChartItem(string) != null && mMCodes.contains(string)) {
                                    // Unlike putRecord, this put overwrites the bare-code entry
                                    // with the chart item. The item's buy and sell order
                                    // quantities are then pushed to the QuoteDataHandler that
                                    // heads CommandRegistry.
                                    bTM.subscriptions.put(string, bTM.getChartItem(string));
                                    QuoteItem quoteItem = (QuoteItem) bTM.subscriptions.get(string);

                                    QuoteDataHandler quoteDataHandler = (QuoteDataHandler) CommandRegistry.INSTANCE.head;

                                    quoteDataHandler.updateQuote(quoteItem, quoteItem.buyOrderQuantities, quoteItem.sellOrderQuantities);
                                }
                            }
                        }
                    }
                }
                String log = "Ds2Runable" + "subscribe:" + "连线存在,重新订阅" + "----" + finalQs.sessionId + finalQs.subscribed + " ccc= " + " " + finalQs.address;
                finalQs.subscribe2();
            } catch (Exception e2) {
            }
        } else {
            // Without an address no connection is attempted. This path makes no subscribe call of
            // its own.
            if (!TextUtils.isEmpty(finalQs.address)) {
                try {
                    finalQs.connect2();
                } catch (Exception ex) {
                }
            }
            try {
                String log = "Ds2Runable" + ":subscribe" + " run: " + "[ttttt00]=" + finalQs.sessionId + finalQs.subscribed + " ccc= " + " " + finalQs.address;
            } catch (Exception e) {
            }
        }
    }

    public final void createTcpConnect(String[] codes, String market, String type, final CopyOnWriteArrayList<String> mMCodes) {
        // An address left empty by the rules below makes the method return before any connection
        // is touched. For example, market "shplus" with type "sh_plus" checks the whitelist for
        // "sh" and uses the host key "tcpshplus".
        String address = "";
        if (isPlusCode(type)) {
            if (!MarketCodeResolver.getInstance().isWhitelisted(market.replace("plus", ""))) return;
            address = HostPool.getInstance().getUrl("tcp" + market.toLowerCase());
        } else if (!TextUtils.isEmpty(type) && type.endsWith("_t") || "tick_detail".equals(type)) {
            if (!MarketCodeResolver.getInstance().isAllowedCode(market)) return;
            address = HostPool.getInstance().getUrl("tcp" + market.toLowerCase() + "l2");
        } else {
            switch (market) {
                case "sh":
                case "sz":
                    // sh and sz use the L2 host when the code is allowed, otherwise the plain host
                    // when the market is enabled, otherwise none.
                    if (MarketCodeResolver.getInstance().isAllowedCode(market)) {
                        address = HostPool.getInstance().getUrl("tcp" + market + "l2");
                    } else if (MarketCodeResolver.getInstance().isMarketEnabled(market)) {
                        address = HostPool.getInstance().getUrl("tcp" + market);
                    }
                    break;
                case "shopt":
                    // The option and index markets accept either permission and resolve a fixed
                    // host key with "v1". Here shopt maps to "tcpsh", shindex to "tcpshl2" and
                    // szopt to "tcpsz".
                    if (MarketCodeResolver.getInstance().isMarketEnabled(market) || MarketCodeResolver.getInstance().isAllowedCode(market)) {
                        address = HostPool.getInstance().resolveUrl("tcpsh", "v1");
                    }
                    break;
                case "shindex":
                    if (MarketCodeResolver.getInstance().isMarketEnabled(market) || MarketCodeResolver.getInstance().isAllowedCode(market)) {
                        address = HostPool.getInstance().resolveUrl("tcpshl2", "v1");
                    }
                    break;
                case "szopt":
                    if (MarketCodeResolver.getInstance().isMarketEnabled(market) || MarketCodeResolver.getInstance().isAllowedCode(market)) {
                        address = HostPool.getInstance().resolveUrl("tcpsz", "v1");
                    }
                    break;
                default:
                    // Other markets, such as "csi" or resolved hk keys, get "tcp" plus the market
                    // unchanged, with no permission check.
                    address = HostPool.getInstance().getUrl("tcp" + market);
                    break;
            }
        }
        try {
            String log = "TCPManager:createtcpConnect:" + " " + "[codess, market]=" + " " + market + " " + String.valueOf(Arrays.asList(codes)) + " " + address;
        } catch (Exception e) {
        }

        if (TextUtils.isEmpty(address)) return;
        // 已有相同地址的连线：更新代码后复用
        for (Iterator it = connections.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, SymbolRequest> entry = (Map.Entry<String, SymbolRequest>) it.next();
            SymbolRequest existing = entry.getValue();
            // The caches drop the connection's symbols as they were before codes are added.
            if (!TextUtils.isEmpty(address) && address.equals(existing.address)) {
                TickCache.InstanceHolder.INSTANCE.removeAll(existing.toSymbolArray());
                TickL2Cache.InstanceHolder.INSTANCE.removeAll(existing.toSymbolArray());
                ParamCache.instance.removeAll(existing.toSymbolArray());
                TickEtCache.InstanceHolder.INSTANCE.removeAll(existing.toSymbolArray());
                TickRestoreCache.InstanceHolder.INSTANCE.removeAll(existing.toSymbolArray());
                SecondaryParamCache.instance.removeSecondaryAll(existing.toSymbolArray());
                // The new codes go onto the existing connection instead of opening a second one to
                // the same host.
                existing.addSymbols(codes);
                existing.address = address;
                try {
                    String log = "mMarketCodes:" + "==" + existing.sessionId + "连线已存在更新code" + existing.address + " " + existing.subscribed;
                } catch (Exception e) {
                }
                // The entry keeps the key it was found under, so a connection matched by address
                // is not re-keyed to the calling market.
                connections.put(entry.getKey(), existing);
                // If no executor exists for this session, one is created here so the update still
                // runs in order.
                ExecutorService marketExecutor = marketExecutors.get(existing.sessionId);
                if (marketExecutor == null) {
                    marketExecutor = Executors.newSingleThreadExecutor();
                    marketExecutors.put(existing.sessionId, marketExecutor);
                }
                final SymbolRequest finalQs = existing;
                marketExecutor.submit(new Runnable() {
                    @Override
                    public void run() {
                        // A dropped connection is unsubscribed, disconnected and reconnected
                        // first. A live one goes straight to runSubscribe, which re-sends the
                        // merged symbol set.
                        if (!finalQs.isConnected()) {
                            finalQs.unSubscribe(finalQs.toSymbolArray());
                            finalQs.disconnect(false);
                            try {
                                String log = "mMarketCodes:" + "66666666" + "==" + finalQs.sessionId + "连线已存在更新code" + finalQs.address + " " + finalQs.subscribed;
                            } catch (Exception e) {
                            }

                            finalQs.reconnect();
                        }
                        runSubscribe(BaseTcpManager.this, finalQs, type, mMCodes);
                    }
                });
                // Only the first connection with a matching address is updated.
                return;
            }
        }
        // 同一市场已有连线：切换地址后重连
        for (Iterator it = connections.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, SymbolRequest> entry = (Map.Entry<String, SymbolRequest>) it.next();
            SymbolRequest existing = entry.getValue();
            // This point is reached only when no connection uses the new address, so a match on
            // sessionId means the market's host has changed.
            if (market.equals(existing.sessionId)) {

                TickCache.InstanceHolder.INSTANCE.removeAll(existing.toSymbolArray());
                TickL2Cache.InstanceHolder.INSTANCE.removeAll(existing.toSymbolArray());
                ParamCache.instance.removeAll(existing.toSymbolArray());
                TickEtCache.InstanceHolder.INSTANCE.removeAll(existing.toSymbolArray());
                TickRestoreCache.InstanceHolder.INSTANCE.removeAll(existing.toSymbolArray());
                SecondaryParamCache.instance.removeSecondaryAll(existing.toSymbolArray());
                existing.address = address;
                existing.addSymbols(codes);
                connections.put(market, existing);
                ExecutorService marketExecutor = marketExecutors.get(existing.sessionId);
                if (marketExecutor == null) {
                    marketExecutor = Executors.newSingleThreadExecutor();
                    marketExecutors.put(existing.sessionId, marketExecutor);
                }
                final SymbolRequest finalQs = existing;
                marketExecutor.submit(new Runnable() {
                    @Override
                    public void run() {
                        // Because the host changed, this always tears down and reconnects, even
                        // when the old connection is still up.
                        finalQs.unSubscribe(finalQs.toSymbolArray());
                        finalQs.disconnect(false);
                        try {
                            String log = "mMarketCodes:" + "0000==" + finalQs.sessionId + "连线已存在更新code" + finalQs.address + " " + finalQs.subscribed;
                        } catch (Exception e) {
                        }

                        finalQs.reconnect();

                        runSubscribe(BaseTcpManager.this, finalQs, type, mMCodes);
                    }
                });
                return;
            }
        }
        // Reached only when no connection shares the address or the market, so a new connection is
        // created and registered under the market key.
        final SymbolRequest connection = new SymbolRequest(address, DeviceInfo.appKeyPrefix);
        connection.sessionId = market;
        connection.addSymbols(codes);

        connection.listener = new RequestListener(this, connection);

        connections.put(market, connection);

        ExecutorService marketExecutor = Executors.newSingleThreadExecutor();
        // Replaces any executor left for this market. shutdown lets the old executor's queued
        // tasks finish but it takes no new ones.
        ExecutorService previous = marketExecutors.put(market, marketExecutor);
        if (previous != null) previous.shutdown();
        marketExecutor.submit(new Runnable() {
            @Override
            public void run() {
                runSubscribe(BaseTcpManager.this, connection, type, mMCodes);
            }
        });
    }

    /**
     * Each non-empty market list is passed live to subscribeByType, and empty lists are skipped.
     */
    public final void resubscribeAll() {
        for (Iterator<Map.Entry<String, CopyOnWriteArrayList<String>>> iterator = codesByType.entrySet().iterator(); iterator.hasNext(); ) {
            Map.Entry<String, CopyOnWriteArrayList<String>> entry = iterator.next();
            String mdname = entry.getKey();
            CopyOnWriteArrayList<String> datasets = entry.getValue();
            if (datasets.size() > 0) {
                subscribeByType(mdname, datasets);
            }
        }
    }

    public final void subscribeByType(String market, CopyOnWriteArrayList<String> codeList) {
        // The plus markets pass "sz_plus" or "sh_plus" so that isPlusCode selects the whitelisted
        // plus host. mMCodes is null, so runSubscribe's chart refresh is skipped on these calls.
        if ("szplus".equals(market)) {
            String[] codes = codeList.toArray(new String[codeList.size()]);
            createTcpConnect(codes, market, "sz_plus", null);
        } else if ("shplus".equals(market)) {
            String[] codes = codeList.toArray(new String[codeList.size()]);
            createTcpConnect(codes, market, "sh_plus", null);
        } else if ("sh".equals(market) || "sz".equals(market)) {
            // Codes ending in "_t" go to the L2 host as "tick_detail" and all other sh or sz codes
            // go to the market switch. For example, "600000sh_ti" lands in plainCodes. Both calls
            // are made even when one list is empty.
            CopyOnWriteArrayList<String> tickCodes = new CopyOnWriteArrayList<>();
            CopyOnWriteArrayList<String> plainCodes = new CopyOnWriteArrayList<>();
            for (Iterator<String> iterator = codeList.iterator(); iterator.hasNext(); ) {
                String code = iterator.next();
                if (code.endsWith("_t")) tickCodes.add(code);
                else plainCodes.add(code);
            }
            String[] codes = tickCodes.toArray(new String[tickCodes.size()]);
            createTcpConnect(codes, market, "tick_detail", null);
            codes = plainCodes.toArray(new String[plainCodes.size()]);
            createTcpConnect(codes, market, null, null);
        } else {
            String[] codes = codeList.toArray(new String[codeList.size()]);
            createTcpConnect(codes, market, null, null);
        }
    }

    /**
     * Each code has its spaces removed and is mapped to a market key by its ending. The checks run
     * in this order: options, then known sh codes, then plus types, then the plain market. Codes
     * that end in none of "sh", "sz", "csi" or "hk" are skipped. For example, "600000 sh" becomes
     * "600000sh", and unless it is an option or known code, type "_bs" gives the key "shplus".
     */
    public void subscribeCodes(String[] code, String type) {
        Map<String, CopyOnWriteArrayList<String>> subCodes = new ConcurrentHashMap<>();
        for (int i = 0; i < code.length; i++) {
            String key = null;
            if (TextUtils.isEmpty(code[i])) continue;
            String symbol = code[i].replace(" ", "");
            if (symbol.endsWith("sh")) {
                if (StockUtils.isShOptionCode(symbol)) {
                    key = "shopt";
                } else if (StockUtils.isKnownShCode(symbol)) {
                    key = "shindex";
                } else if (isPlusCode(type)) {
                    key = "shplus";
                } else {
                    key = "sh";
                }
            } else if (symbol.endsWith("sz")) {
                if (StockUtils.isSzOptionCode(symbol)) {
                    key = "szopt";
                } else if (isPlusCode(type)) {
                    key = "szplus";
                } else {
                    key = "sz";
                }
            } else if (symbol.endsWith("csi")) {
                key = "csi";
            } else if (symbol.endsWith("hk")) {
                // An hk symbol whose resolved market has no standard code is skipped entirely.
                String market = MarketCodeResolver.getInstance().resolveMarket(symbol);
                key = MarketCodeResolver.getInstance().toStandardCode(market);
                if (TextUtils.isEmpty(key)) continue;
                if (hkCodeMap == null) hkCodeMap = new ConcurrentHashMap<>();
                if ("_ti".equals(type))
                    hkCodeMap.put(symbol + "_ti", market);
                else if (!"_t".equals(type))
                    hkCodeMap.put(symbol, market);
                else hkCodeMap.put(symbol + "_t", market);
            }
            if (key == null) continue;
            // codesByType builds up every code for the market, while subCodes holds only the codes
            // from this call.
            CopyOnWriteArrayList<String> codesToAdd = addCodes(symbol, codesByType.get(key), type);
            codesByType.put(key, codesToAdd);
            CopyOnWriteArrayList<String> subscribeCodes = subCodes.get(key);
            subCodes.put(key, addCodes(symbol, subscribeCodes, type));
        }
        final Set<Map.Entry<String, CopyOnWriteArrayList<String>>> dataSets = subCodes.entrySet();
        for (Iterator<Map.Entry<String, CopyOnWriteArrayList<String>>> it = dataSets.iterator(); it.hasNext(); ) {
            final Map.Entry<String, CopyOnWriteArrayList<String>> entry = it.next();
            // Each market touched by this call reconnects with its full list of codes, and only
            // this call's codes are passed as mMCodes.
            final CopyOnWriteArrayList<String> allCodes = codesByType.get(entry.getKey());
            String[] newCodes = allCodes.toArray(new String[allCodes.size()]);
            String market = entry.getKey();
            final CopyOnWriteArrayList<String> mMCodes = entry.getValue();
            createTcpConnect(newCodes, market, type, mMCodes);
        }
    }

    /**
     * For each connection, it works out which of the given symbols to drop and removes them from
     * the connection and from every market list. It then queues a SubscribeTask with them on that
     * connection's market executor.
     */
    public static void removeCodes(BaseTcpManager manager, String[] codes, String[] realSymbols, String type) {
        int size = codes.length;
        Iterator it;
        for (it = manager.connections.entrySet().iterator(); it.hasNext(); ) {
            Map.Entry<String, SymbolRequest> entry = (Map.Entry<String, SymbolRequest>) it.next();
            SymbolRequest connection = entry.getValue();
            ArrayList subCodes = new ArrayList();
            for (int i = 0; i < size; i++) {
                String code = codes[i];
                boolean deleteCode = true;
                // 非 L2 订阅且仍有其他行情订阅时不取订
                if (!("_ti".equals(type) || "_t".equals(type) || manager.isPlusCode(type))) {
                    if (manager.subscriptions.get(code) != null || manager.subscriptions.get(code + "_line") != null || manager.subscriptions.get(code + "_line5d") != null
                            || manager.subscriptions.get(code + "_trade") != null || manager.subscriptions.get(code + "_kLine") != null) {
                        deleteCode = false;
                    }
                }
                if (deleteCode) {
                    String c;
                    try {
                        // realSymbols is read at the same index as codes. If reading or trimming
                        // it throws, that code is skipped.
                        c = ("_ti".equals(type) || "_t".equals(type) || manager.isPlusCode(type)) ? realSymbols[i] : codes[i];
                        c = c.replace(" ", "");
                    } catch (Exception ignored) {
                        continue;
                    }
                    if (!TextUtils.isEmpty(c)) {
                        if (connection.subscribed.contains(c)) {
                            subCodes.add(c);
                        }
                    }
                    // The hk mapping is removed even if this connection did not hold the symbol.
                    if (manager.hkCodeMap != null) manager.hkCodeMap.remove(c);
                }
            }
            connection.subscribed.removeAll(subCodes);
            for (int i = 0; i < subCodes.size(); i++) {
                String md = entry.getKey();
                String code = (String) subCodes.get(i);
                Iterator iterator = manager.codesByType.entrySet().iterator();
                while (iterator.hasNext()) {
                    Map.Entry<String, CopyOnWriteArrayList<String>> marketEntry = (Map.Entry<String, CopyOnWriteArrayList<String>>) iterator.next();
                    CopyOnWriteArrayList<String> subscribedCodes = marketEntry.getValue();
                    // The code is removed from every market list, not only the one for this
                    // connection.
                    if (subscribedCodes.contains(subCodes.get(i))) { // 如果当前市场中存在当前取消订阅的代码
                        subscribedCodes.remove(subCodes.get(i));
                    }
                }
            }
            if (!subCodes.isEmpty()) {
                ExecutorService marketExecutor = manager.marketExecutors.get(connection.sessionId);
                // When the connection has no market executor, no unsubscribe task is queued,
                // although the codes have already left subscribed and codesByType.
                if (marketExecutor != null) {
                    marketExecutor.submit(new SubscribeTask(manager, connection, subCodes));
                }
            }
        }
    }

    /**
     * A null list is replaced by a new one, which the caller then stores. addIfAbsent keeps each
     * entry unique. For example, code "600000sh" with type "_t" adds "600000sh_t", and "_kLine"
     * adds the bare code. An unknown type adds nothing but still returns the list, and a null type
     * throws at the switch.
     */
    public final CopyOnWriteArrayList<String> addCodes(String code,
                                                      CopyOnWriteArrayList<String> subscribedCodes, String type) {
        if (null == subscribedCodes) {
            subscribedCodes = new CopyOnWriteArrayList<>();
        }
        switch (type) {
            case "_line":
            case "_line5d":
            case "_trade":
            case "_":
            case "_kLine":
                subscribedCodes.addIfAbsent(code);
                break;
            case "_ti":
            case "_t":
                subscribedCodes.addIfAbsent(code + type);
                break;
            case "tickAndDetailSubscribe":
                subscribedCodes.addIfAbsent(code + "_ti");
                subscribedCodes.addIfAbsent(code + "_t");
                break;
            case "_bs":
                subscribedCodes.addIfAbsent(code + "_bs");
                break;
            case "_e":
                subscribedCodes.addIfAbsent(code + "_e");
                break;
            case "_te":
                subscribedCodes.addIfAbsent(code + "_te");
                break;
            default:
                if (type.startsWith("$") && type.endsWith("_bs")) {
                    subscribedCodes.addIfAbsent(code + type);
                }
                break;
        }
        try {
            String log = "BaseTcpManager:addCodes:" + " " + "[]=" + subscribedCodes;
        } catch (Exception e) {
        }
        return subscribedCodes;
    }

    /**
     * Returns true for "_bs", for "$…_bs" types, for "_e", "_te", "sz_plus" and "sh_plus". It
     * returns false for null, "" and types such as "_t", "_ti" or "_line". "_te" needs its own
     * check because it does not end in "_e".
     */
    public boolean isPlusCode(String type) {
        if (TextUtils.isEmpty(type)) return false;
        return type.endsWith("_bs") || type.endsWith("_e") || type.endsWith("_te")
                || "sz_plus".equals(type) || "sh_plus".equals(type);
    }

    /**
     * @return 分时或五日分时的行情对象
     */
    public final QuoteItem getChartItem(final String code) {
        // The one-day entry wins, the five-day entry is used only when no one-day entry exists,
        // and null comes back when neither does.
        QuoteItem item = (QuoteItem) subscriptions.get(code + "_line");
        if (item == null) {
            item = (QuoteItem) subscriptions.get(code + "_line5d");
        }
        return item;
    }

    public void submitRecordAsync(final QuoteRecord quoteRecord, final String type) {
        // A null record or an empty code is ignored.
        if (quoteRecord == null || TextUtils.isEmpty(quoteRecord.code)) return;
        executor.submit(new Runnable() {
            @Override
            public void run() {
                // The record is stored first, so getChartItem in runSubscribe can find it when the
                // connection is made.
                putRecord(quoteRecord, type);
                subscribeCodes(new String[]{quoteRecord.code}, type);
            }
        });
    }

    /**
     * Disconnects and clears every connection, hkCodeMap and codesByType, but keeps subscriptions.
     * It then rebuilds the requests from the subscription keys grouped by type and runs
     * subscribeCodes once per group. Each new connection replaces and shuts down its market's old
     * executor.
     */
    @Subscribe
    public void onDratetoCountryChanged(String country) {
        executor.submit(new Runnable() {
            @Override
            public void run() {
                for (Iterator it = connections.entrySet().iterator(); it.hasNext(); ) {
                    Map.Entry<String, SymbolRequest> entry = (Map.Entry<String, SymbolRequest>) it.next();
                    SymbolRequest queryToServer = entry.getValue();
                    queryToServer.disconnect(true);
                    queryToServer.topics.clear();
                    queryToServer.subscribed.clear();
                }
                connections.clear();
                if (hkCodeMap != null) hkCodeMap.clear();
                codesByType.clear();
                Map<String, ArrayList<String>> map = new HashMap<>();
                for (Iterator<Map.Entry<String, QuoteRecord>> it = subscriptions.entrySet().iterator(); it.hasNext(); ) {
                    Map.Entry<String, QuoteRecord> entry = it.next();
                    String key = entry.getKey();
                    // A key such as "600000sh$abc_bs" becomes type "$abc_bs" with code "600000sh".
                    // A "$" at index 0 does not count.
                    int dollar = key.indexOf('$');
                    if (dollar > 0 && key.endsWith("_bs")) {
                        String bsType = key.substring(dollar);
                        ArrayList<String> bsList = map.get(bsType);
                        if (bsList == null) bsList = new ArrayList<>();
                        bsList.add(key.substring(0, dollar));
                        map.put(bsType, bsList);
                        continue;
                    }
                    // "600000sh" goes to type "_" and "600000sh_line5d" to "_line5d". Keys that
                    // split into three or more parts are not replayed.
                    String[] items = key.split("_");
                    if (items == null || items.length == 0) continue;
                    if (items.length == 1) {
                        ArrayList<String> itemList = map.get("_");
                        if (itemList == null) itemList = new ArrayList<>();
                        itemList.add(items[0]);
                        map.put("_", itemList);
                    } else if (items.length == 2) {
                        ArrayList<String> itemList = map.get("_" + items[1]);
                        if (itemList == null) itemList = new ArrayList<>();
                        itemList.add(items[0]);
                        map.put("_" + items[1], itemList);
                    }
                }
                Iterator it = map.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry entry = (Map.Entry) it.next();
                    ArrayList itemList = (ArrayList) entry.getValue();
                    String[] items = (String[]) itemList.toArray(new String[0]);
                    subscribeCodes(items, (String) entry.getKey());
                }
            }
        });
    }

    /**
     * @param dataMessage data message
     */
    @Subscribe
    public void onDratetoEvent(DataMessage dataMessage) {
        // Only event 6 is handled, and it re-sends every subscription.
        if (dataMessage.event == 6) {
            executor.submit(new Runnable() {
                @Override
                public void run() {
                    Iterator it;
                    for (it = connections.entrySet().iterator(); it.hasNext(); ) {
                        Map.Entry<String, SymbolRequest> entry = (Map.Entry<String, SymbolRequest>) it.next();
                        SymbolRequest queryToServer = entry.getValue();
                        ArrayList<String> codesList = new ArrayList<>();
                        // The task gets a copy taken before subscribed is cleared, so it still has
                        // the codes after the set is emptied.
                        codesList.addAll(queryToServer.subscribed);
                        queryToServer.subscribed.clear();
                        ExecutorService me = marketExecutors.get(queryToServer.sessionId);
                        if (me != null) {
                            // When resubscribeAll reuses this connection, its task goes onto the
                            // same market executor after this SubscribeTask2, so it runs
                            // afterwards.
                            me.submit(new SubscribeTask2(BaseTcpManager.this, queryToServer, codesList));
                        }
                    }
                    resubscribeAll();
                }
            });
        }
    }
}
