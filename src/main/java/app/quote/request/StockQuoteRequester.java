/*
 * Builds and dispatches a quote request for one security code. requestQuote rejects codes without
 * a dot, then routes by code kind. Futures codes become a "/snap" request through QuoteRequest and
 * QuoteUrlBuilder, fund codes a form request through DefaultRequest, and plate codes a
 * PlateIndexLoader request with mapped field codes. All other codes are sent from this instance to
 * "/quotentrd5" or "/quotentrd10" with Token, Symbol, permis and an "ids|fields" Param, and
 * QuoteResponseHandler answers. Id lists are normalized, with {-1} as the default.
 */
package app.quote.request;

import android.text.TextUtils;

import app.callback.ResponseListener2;
import app.cache2.DeviceInfo;
import app.format.DensityUtil;
import app.permission.MarketCodeResolver;
import app.quote.data.merge.IndexLineParser;
import app.quote.kline.KlineHolder;
import app.quote.kline.RequestBuilder;
import app.quote.kline.StockUtils;
import app.quote.market.PlateIndexHandler;
import app.quote.market.PlateIndexLoader;
import app.quote.parse.QuoteFieldParser;
import app.quote.parse.QuoteParser2;
import app.quote.task.KlineBaseTask;
import app.trade.args.CommonHelper;

import java.util.Iterator;
import java.util.LinkedHashSet;
import java.util.Map;

/**
 * 处理股票行情请求与参数拼装
 */
public class StockQuoteRequester extends RequestBase {
    /**
     * 规范化字段请求数组
     */
    public final int[] normalizeIds(int[] ids) {
        // Null or empty input yields {-1}; otherwise the result is DensityUtil.copyInts of the
        // input.
        if (ids == null || ids.length == 0) {
            return new int[]{-1};
        }
        return ids.length == 0 ? DensityUtil.copyInts(new int[]{2}) : DensityUtil.copyInts(ids);
    }

    /**
     * 请求行情数据
     *
     * @param code 代码
     * @param func 附加在代码后的参数
     * @param ids 字段ID
     * @param fieldIds 字段格式ID
     * @param listener 回调监听器
     */
    public void requestQuote(String code, String func, int[] ids, int[] fieldIds, ResponseListener2 listener) {
        String symbol = code;
        int[] quoteIds = ids;
        // A code that is empty or has no dot is rejected with -4 and nothing is sent.
        if (TextUtils.isEmpty(code) || !code.contains(".")) {
            deliverStatus(listener, -4, "");
            return;
        }
        String marketCode = CommonHelper.substringAfterIndex(code, "", 1);
        // isFuturesCode2 selects this branch, but isFuturesCode must also accept the code;
        // otherwise -4 is delivered to a non-null listener.
        if (StockUtils.isFuturesCode2(code)) {
            String[] fields = QuoteFieldParser.getFieldNames(normalizeIds(ids), 1);
            QuoteRequest futuresRequest = new QuoteRequest();
            if (!TextUtils.isEmpty(code) && StockUtils.isFuturesCode(code)) {
                StringBuilder selectBuilder = new StringBuilder();
                for (String field : fields) {
                    selectBuilder.append(field);
                    selectBuilder.append(",");
                }
                // Drops the trailing comma; for fields A and B the select is "A,B".
                String select = selectBuilder.substring(0, selectBuilder.length() - 1);
                SnapshotCallback callback = new SnapshotCallback(futuresRequest, listener, code, "0", fields);
                QuoteUrlBuilder urlBuilder = new QuoteUrlBuilder();
                urlBuilder.path = "/snap";
                urlBuilder.symbol = code;
                urlBuilder.select = select;
                // Site type, path, header pairs and URL prefix all come from the QuoteUrlBuilder,
                // and SnapshotCallback handles the reply.
                futuresRequest.sendRequestWithTag(urlBuilder.getPermission(), urlBuilder.buildUrl(), urlBuilder.buildHeaders(), callback, urlBuilder.getVersion());
            } else if (listener != null) {
                futuresRequest.deliverStatus(listener, -4, "");
            }
            return;
        }
        if (StockUtils.isFundCode(code)) {
            // Fund requests ignore ids, fieldIds and func: only the code and the
            // "/giservice/quote" path are put on the builder.
            DefaultRequest fundRequester = new DefaultRequest();
            QuoteResponseParser fundParser = new QuoteResponseParser(fundRequester, listener);
            RequestBuilder builder = new RequestBuilder();
            builder.setCode(code);
            builder.sessionId = "/giservice/quote";
            fundRequester.sendFormRequest(builder, fundParser);
            return;
        }
        if (StockUtils.isBkCode(code)) {
            // A null fieldIds is replaced by an empty array, so buildFieldCodes always receives a
            // non-null array.
            if (fieldIds == null || fieldIds.length == 0) {
                fieldIds = new int[0];
            }
            int[] fieldMapping = IndexLineParser.buildFieldCodes(normalizeIds(ids), fieldIds);
            PlateIndexLoader indexLoader = new PlateIndexLoader();

            if (TextUtils.isEmpty(code)) {
                indexLoader.deliverStatus(listener, -4, "");
                return;
            }
            // A code with no permission mapping ends with 9999 "No Permission" before any task is
            // built.
            String permisCode = MarketCodeResolver.getInstance().formatCode(code);
            if (TextUtils.isEmpty(permisCode)) {
                indexLoader.deliverStatus(listener, 9999, "No Permission");
                return;
            }
            PlateIndexHandler handler = new PlateIndexHandler(indexLoader, fieldMapping, listener);
            KlineBaseTask task = new KlineHolder();
            task.params.put("Symbol", code);
            StringBuilder paramBuilder = new StringBuilder();
            // Joins the field codes without a trailing comma; {1,2,3} becomes "1,2,3".
            int lastIndex = fieldMapping.length - 1;
            for (int index = 0; index < fieldMapping.length; index++) {
                if (index == lastIndex) {
                    paramBuilder.append(fieldMapping[index]);
                } else {
                    paramBuilder.append(fieldMapping[index]).append(",");
                }
            }
            task.params.put("Param", paramBuilder.toString());
            task.params.put("permis", permisCode);
            String standardCode = MarketCodeResolver.getInstance().toStandardCode(permisCode);
            // The pairs follow the iteration order of task.params, and the site type is the
            // standard code derived from the permission code.
            String[][] indexParams = new String[task.params.size()][2];
            int paramIndex = 0;
            for (Map.Entry<String, String> entry : task.params.entrySet()) {
                indexParams[paramIndex][0] = entry.getKey();
                indexParams[paramIndex][1] = entry.getValue();
                paramIndex++;
            }
            indexLoader.sendRequestWithTag(standardCode, "", indexParams, handler, "");
            return;
        }
        int[] requestFieldIds;
        if (!marketCode.contains("") && !marketCode.contains("")) {
            if (ids != null && ids.length != 0) {
                // A single -1 is kept as is; any other list is filtered and remapped below.
                if (ids.length != 1 || ids[0] != -1) {
                    LinkedHashSet<Integer> idSet = DensityUtil.newIntSet();
                    for (int field : ids) {
                        // Drops -1, -1001 and ids at or beyond QuoteParser2.fieldKeys.length. The
                        // LinkedHashSet removes duplicates and keeps first-seen order, so {-42,
                        // 19, 30, 30} becomes {42, 28}.
                        if (field != -1 && field < QuoteParser2.fieldKeys.length && field != -1001) {
                            // 旧字段ID转换为新ID，不支持的字段跳过
                            if (field == -42) {
                                field = 42;
                            } else if (field == -5) {
                                field = 38;
                            } else if (field == -3 || field == 19) {
                                continue;
                            } else if (field == 30) {
                                field = 28;
                            } else if (field == 26) {
                                field = 31;
                            } else if (field == 27) {
                                field = 32;
                            }
                            idSet.add(field);
                        }
                    }
                    quoteIds = new int[idSet.size()];
                    Iterator<Integer> idIterator = idSet.iterator();
                    int index = 0;
                    while (idIterator.hasNext()) {
                        quoteIds[index] = idIterator.next().intValue();
                        index++;
                    }
                }
            } else {
                quoteIds = new int[]{-1};
            }
            // A missing field list becomes {-1}; the other branch sends only {-1} ids and no field
            // ids.
            requestFieldIds = fieldIds == null || fieldIds.length == 0 ? new int[]{-1} : fieldIds;
        } else {
            quoteIds = new int[]{-1};
            requestFieldIds = null;
        }
        // The handler gets the normalized lists and func as its extra, which it reuses if the
        // reply turns out to be an option.
        QuoteResponseHandler qListener = new QuoteResponseHandler(this, marketCode, listener, quoteIds, requestFieldIds, func);
        String idParam;
        // Marker arrays send "-1" alone; otherwise the ids are joined with commas, so {42,28}
        // gives "42,28".
        if (DensityUtil.isEmptyMarker(quoteIds)) {
            idParam = String.valueOf(-1);
        } else {
            StringBuilder idBuilder = new StringBuilder();
            for (int id : quoteIds) {
                idBuilder.append(id).append(",");
            }
            idParam = idBuilder.substring(0, idBuilder.length() - 1);
        }
        String fieldParam;
        // A null or empty field list leaves the field part empty; otherwise -1 entries and
        // duplicates are removed, so {5,-1,5,7} gives "5,7".
        if (requestFieldIds != null && requestFieldIds.length != 0) {
            if (DensityUtil.isEmptyMarker(requestFieldIds)) {
                fieldParam = String.valueOf(-1);
            } else {
                LinkedHashSet<Integer> normalizedSet = new LinkedHashSet<>();
                for (int id : requestFieldIds) {
                    if (id != -1) {
                        normalizedSet.add(id);
                    }
                }
                int size = normalizedSet.size();
                int[] intArr = new int[size];
                Iterator<Integer> fieldIterator = normalizedSet.iterator();
                int index = 0;
                while (fieldIterator.hasNext()) {
                    intArr[index] = fieldIterator.next();
                    index++;
                }
                StringBuilder fmtBuilder = new StringBuilder();
                for (int i = 0; i < size; i++) {
                    fmtBuilder.append(intArr[i]).append(",");
                }
                fieldParam = fmtBuilder.substring(0, fmtBuilder.length() - 1);
            }
        } else {
            fieldParam = "";
        }
        // Param is built from the id part, "|" and the field part.
        String list = CommonHelper.concatThree(idParam, "|", fieldParam);
        // A non-empty func is appended to the code after a comma in Symbol.
        if (!TextUtils.isEmpty(func)) {
            symbol = CommonHelper.concatThree(code, ",", func);
        }
        // For the market compared here, a missing permission code is reported as -8 rather than
        // 9999, and the path is chosen by comparing the permission code itself.
        if (marketCode.equalsIgnoreCase("")) {
            String requestKey = MarketCodeResolver.getInstance().formatCode(code);
            if (TextUtils.isEmpty(requestKey)) {
                deliverStatus(listener, -8, "");
                return;
            }
            String[][] params = {{"Token", DeviceInfo.appKeyPrefix}, {"Symbol", symbol}, {"permis", requestKey}, {"Param", list}};
            boolean use10 = "".equalsIgnoreCase(requestKey) || "".equalsIgnoreCase(requestKey);
            if (!"".equalsIgnoreCase(requestKey) && !use10) {
                sendRequestWithTag(MarketCodeResolver.getInstance().toStandardCode(requestKey), "/quotentrd5", params, qListener, "");
            } else {
                sendRequestWithTag(MarketCodeResolver.getInstance().toStandardCode(requestKey), "/quotentrd10", params, qListener, "");
            }
            return;
        }
        // For every other market, a missing permission code is 9999 "No Permission".
        String formattedCode = MarketCodeResolver.getInstance().formatCode(code);
        if (TextUtils.isEmpty(formattedCode)) {
            deliverStatus(listener, 9999, "No Permission");
            return;
        }
        String[][] noResponseParams;
        if (list != null) {
            noResponseParams = new String[][]{{"Token", DeviceInfo.appKeyPrefix}, {"Symbol", symbol}, {"Param", list}, {"permis", formattedCode}};
        } else {
            noResponseParams = new String[][]{{"Token", DeviceInfo.appKeyPrefix}, {"Symbol", symbol}, {"permis", formattedCode}};
        }
        // In the branch that checks permissions, markets accepted by isAllowedCode get
        // "/quotentrd10", markets only enabled by isMarketEnabled get "/quotentrd5", and all
        // others get 9999. Every send uses toStandardCode of the permission code as the site type.
        if (marketCode.equalsIgnoreCase("")) {
            sendRequestWithTag(MarketCodeResolver.getInstance().toStandardCode(formattedCode), "/quotentrd5", noResponseParams, qListener, "");
        } else if (!marketCode.equalsIgnoreCase("") && !marketCode.equalsIgnoreCase("")) {
            if ("".equals(marketCode)) {
                sendRequestWithTag(MarketCodeResolver.getInstance().toStandardCode(formattedCode), "/quotentrd5", noResponseParams, qListener, "");
            } else if (MarketCodeResolver.getInstance().isAllowedCode(marketCode)) {
                sendRequestWithTag(MarketCodeResolver.getInstance().toStandardCode(formattedCode), "/quotentrd10", noResponseParams, qListener, "");
            } else if (MarketCodeResolver.getInstance().isMarketEnabled(marketCode)) {
                sendRequestWithTag(MarketCodeResolver.getInstance().toStandardCode(formattedCode), "/quotentrd5", noResponseParams, qListener, "");
            } else {
                deliverStatus(listener, 9999, "No Permission");
            }
        } else {
            sendRequestWithTag(MarketCodeResolver.getInstance().toStandardCode(formattedCode), "/quotentrd5", noResponseParams, qListener, "");
        }
    }

    /**
     * 兼容旧接口的请求方式
     *
     * @param code 代码
     * @param ids 字段ID
     * @param fieldIds 字段格式ID
     * @param listener 回调监听器
     */
    @Deprecated
    public void requestQuoteLegacy(String code, int[] ids, int[] fieldIds, ResponseListener2 listener) {
        // Passes a null func, so Symbol carries the code alone.
        requestQuote(code, null, ids, fieldIds, listener);
    }
}
