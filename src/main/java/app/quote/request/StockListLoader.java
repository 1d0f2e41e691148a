/*
 * Builds and sends /stocklist requests for stock search and code lists, choosing the parameters
 * and the result callback by whether a listener is given. With no listener and cacheType set, it
 * sends codes along with their locally stored cache times and writes the parsed results into
 * CacheManager. In that mode no one is answered. With a listener, the parsed SearchResultItems go
 * to onSuccess as a SearchResponse, and a QuoteListener also gets the raw text through onData.
 * Every request uses tag "" and carries Token from DeviceInfo.appKeyPrefix.
 */
package app.quote.request;

import android.content.SharedPreferences;
import android.text.TextUtils;

import app.trade.args.CommonHelper;
import app.cache2.DeviceInfo;
import app.format.AppConfig;
import app.cache.core.CacheManager;
import app.quote.model.error.ErrorInfo;
import app.dns.hosts.Message2;
import app.dns.hosts.ResultCallback;
import app.quote.parse.SearchResultParser;
import app.callback.ResponseListener2;
import app.callback.SearchResponse;

import com.drateto.core.SearchResultItem;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

public class StockListLoader extends RequestBase {

    public final String tag = StockListLoader.class.getSimpleName();

    /**
     * 请求 /stocklist
     * @param keyword 查询关键字
     * @param stockList 逗号分隔的代码列表
     * @param cacheType 无回调时为true则将结果写入缓存
     * @param classifies 股票大类
     * @param limit 大于0时追加到Symbol参数
     * @param listener 回调
     */
    public final void fetchStockList(final String keyword, final String stockList, boolean cacheType, final String[] classifies,
                               final int limit, final ResponseListener2 listener) {
        // Despite its name this holds stockList lowercased; a null or empty stockList passes
        // through unchanged, and later branches tell null apart from empty.
        final String lowerKeyword = !TextUtils.isEmpty(stockList) ? stockList.toLowerCase() : stockList;
        String[][] parameters;
        String param;
        ResultCallback resultCallback;

        // Cache mode is reached only without a listener; with no listener and cacheType false the
        // method sends nothing.
        if (listener == null && cacheType) {
            CacheManager.getInstance().initCompanySymbols();
            resultCallback = new ResultCallback() {

                @Override
                public void handleResult(ErrorInfo error) {

                }

                @Override
                public void onMessage(Message2 msg) {
                    try {
                        // Results are stored under the property the message holds for the empty
                        // key, together with the full property map.
                        String cacheKey = msg.properties.get("");
                        // Blank text skips storage, and any exception from parsing or caching is
                        // swallowed because there is no listener to report it to.
                        if (!TextUtils.isEmpty(msg.market)) {
                           ArrayList<SearchResultItem> items = SearchResultParser.searchStocks(msg.market, classifies).results;
                           CacheManager.getInstance().putList(msg.properties, items, SearchResultItem.class, cacheKey);
                        }
                    } catch (Exception e) {

                    }
                }


            };
            if (TextUtils.isEmpty(keyword)) { // 无关键字时以代码及其缓存时间组成Param
                if (TextUtils.isEmpty(lowerKeyword)) { // 取全部已缓存代码的时间

                    // Every stored code and its cache time become one Param value: each entry is
                    // appended as key, underscore, value and comma in map iteration order. E.g.
                    // aapl with t1 and msft with t2 give aapl_t1,msft_t2.
                    SharedPreferences codePref = AppConfig.getCacheStore().getCodesRemoteStore();
                    Map<String, ?> all = null;
                    // A missing store is treated as having no entries.
                    if (codePref == null) {
                        all = new HashMap<>();
                    } else {
                        all = codePref.getAll();
                    }
                    StringBuffer sb = new StringBuffer();;
                    if (all != null && all.size() > 0) {
                        Set<? extends Object> entrySet = all.entrySet();

                        for (Object object : entrySet) {
                            Map.Entry<String, String> entry=(Map.Entry<String, String>)object;
                            String key = entry.getKey();
                            String value = entry.getValue();

                            // Entries with an empty key or value are left out.
                            if ((!TextUtils.isEmpty(key)) && (!TextUtils.isEmpty(value))) {
                                CommonHelper.appendFourToBuffer(sb, key, "_", value, ",");
                            }
                        }

                    }
                    param = sb.toString();

                    if (param.endsWith(",")) {
                        param = CommonHelper.suffixSubstring(param, -1, 0);
                    }

                    // With nothing cached the request carries only Token and no Param.
                    if (TextUtils.isEmpty(param)) {
                        parameters = new String[][]{
                                new String[] {"Token", DeviceInfo.appKeyPrefix}};
                    } else {
                        parameters = new String[][]{
                                new String[] {"Token", DeviceInfo.appKeyPrefix},
                                new String[] {"Param", param}};
                    }

                } else {  // 逐个代码附加其缓存时间
                    // Each requested code is looked up in the same store; a found time attaches as
                    // code_time and codes without one go alone. E.g. aapl,msft with only msft
                    // stored as t2 gives aapl,msft_t2.
                    String[] stocks = lowerKeyword.split(",");
                    StringBuilder sb = new StringBuilder();
                    for (String stock : stocks) {
                        SharedPreferences codePref = AppConfig.getCacheStore().getCodesRemoteStore();
                        String d = "";
                        if (codePref != null) {
                            d = codePref.getString(stock, "");
                        }

                        sb.append(stock);
                        if (!TextUtils.isEmpty(d)) {
                            sb.append("_").append(d);
                        }
                        sb.append(",");
                    }
                    param = sb.toString();

                    // Any non-empty split leaves a trailing comma here, so dropLast runs. The else
                    // case covers a list made only of commas: e.g. "," splits into no elements, so
                    // the raw list becomes Param.
                    if (param.endsWith(",")) {
                        param = CommonHelper.dropLast(param, 1, 0);
                    } else {
                        param = lowerKeyword;
                    }

                    parameters = new String[][]{
                            new String[] {"Token", DeviceInfo.appKeyPrefix},
                            new String[] {"Param", param}};
                }
            } else {
                // With a keyword, Symbol carries it without URL encoding and Param carries the
                // lowercased list as is, without cache times.
                parameters = new String[][]{
                        new String[] {"Token", DeviceInfo.appKeyPrefix},
                        new String[] {"Symbol", keyword},
                        new String[] {"Param", lowerKeyword}};
            }
            sendRequestWithTag("", "/stocklist", parameters, resultCallback, "");
        } else if (listener != null) {
            String symbolParam;

            // Listener mode branches on stockList: only null takes this branch, so an empty string
            // goes to the else branch.
            if (lowerKeyword == null) {
                resultCallback = new ResultCallback() {
                    @Override
                    public void handleResult(ErrorInfo error) {
                        deliver(listener, error);
                    }
                    @Override
                    public void onMessage(Message2 msg) {
                        // If searchStocks throws, the exception leaves onMessage before onSuccess
                        // is called, since this callback has no try/catch.
                        SearchResponse response = new SearchResponse();
                        response.keyword = keyword;
                        response.results = SearchResultParser.searchStocks(msg.market, classifies).results;
                        listener.onSuccess(response);

                        // A QuoteListener also receives the raw response text, after onSuccess.
                        if (listener instanceof QuoteListener) {
                            ((QuoteListener) listener).onData(msg.market);
                        }
                    }
                };

                // A null keyword sends only Token, with no Symbol.
                if (keyword == null) {
                    parameters = new String[][]{
                            new String[] {"Token", DeviceInfo.appKeyPrefix}};
                } else {
                    try {
                        // The keyword is URL-encoded as UTF-8; e.g. tencent 700 becomes
                        // tencent+700, and with limit 20 Symbol becomes tencent+700,20.
                        param = URLEncoder.encode(keyword, "utf-8");
                    } catch (UnsupportedEncodingException e) {
                        param = keyword;
                    }
                    if (limit > 0) {
                        symbolParam = param + "," + limit;
                    } else {
                        symbolParam = param;
                    }
                    parameters = new String[][]{
                            new String[] {"Token", DeviceInfo.appKeyPrefix},
                            new String[] {"Symbol", symbolParam}};
                }
                sendRequestWithTag("", "/stocklist", parameters, resultCallback, "");
            } else {
                resultCallback = new ResultCallback() {
                    @Override
                    public void handleResult(ErrorInfo error) {
                        deliver(listener, error);
                    }

                    @Override
                    public void onMessage(Message2 msg) {
                        SearchResponse response = new SearchResponse();
                        response.keyword = keyword;
                        response.results = SearchResultParser.searchStocks(msg.market, classifies).results;
                        listener.onSuccess(response);
                        if (listener instanceof QuoteListener) {
                            ((QuoteListener) listener).onData(msg.market);
                        }
                    }

                };
                // Here a null keyword becomes 0, so Symbol is always sent alongside Param.
                if (keyword == null) {
                    param = "0";
                } else {
                    try {
                        param = URLEncoder.encode(keyword, "utf-8");
                    } catch (UnsupportedEncodingException e) {
                        param = keyword;
                    }
                }

                // The limit is appended only when positive; zero or a negative value leaves Symbol
                // as the bare keyword.
                if (limit > 0) {
                    symbolParam = param + "," + limit;
                } else {
                    symbolParam = param;
                }

                // Param holds the lowercased list without cache times, unlike cache mode.
                parameters = new String[][]{
                        new String[] {"Token", DeviceInfo.appKeyPrefix},
                        new String[] {"Symbol", symbolParam},
                        new String[] {"Param", lowerKeyword}};
                sendRequestWithTag("", "/stocklist", parameters, resultCallback, "");
            }
        }
    }

}
