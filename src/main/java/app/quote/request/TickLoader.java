/*
 * Sends a tick request to one of three back ends, chosen by the kind of symbol. Futures codes go
 * through a QuoteRequester with a begin/end window decoded from param. Fund codes go through a
 * ListRequester form request to "/giservice/tick" with query text built from param. All other
 * symbols go to "/tick" with name/value pairs and a permission code from MarketCodeResolver, and
 * only this third path parses the reply here. Bad input is reported to the listener as status -4
 * without sending anything.
 */
package app.quote.request;

import android.text.TextUtils;

import app.callback.ResponseListener2;
import app.callback.StockDetailResponse;
import app.cache2.DeviceInfo;
import app.dns.hosts.Message2;
import app.dns.hosts.ResultCallback;
import app.permission.MarketCodeResolver;
import app.quote.kline.DecimalUtils;
import app.client.ServerIpManager;
import app.quote.kline.RequestBuilder;
import app.quote.kline.StockUtils;
import app.quote.core.model.IntradayChartItem;
import app.quote.model.error.ErrorInfo;
import app.quote.parse.SeparatorConstants;
import app.trade.args.CommonHelper;

import com.drateto.util.Base93;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

public class TickLoader extends RequestBase {

    public void requestTick(String symbol, final String param, final String market,
            final ResponseListener2 listener) {

        // An empty symbol stops before any request; a null listener just gets no report.
        if (TextUtils.isEmpty(symbol)) {
            if (listener != null) {
                deliverStatus(listener, -4, "");
            }
            return;
        }

        if (StockUtils.isFuturesCode(symbol)) {

            final QuoteRequester loader = new QuoteRequester();
            if (TextUtils.isEmpty(symbol) || !StockUtils.isFuturesCode(symbol)) {
                if (listener != null) {
                    loader.deliverStatus(listener, -4, "");
                }
                return;
            }

            final ResultCallback callback = new TickHandler(loader, listener, symbol, market);

            QuoteUrlBuilder urlBuilder = new QuoteUrlBuilder();
            urlBuilder.path = "";
            urlBuilder.symbol = symbol;

            // With no param, the futures request is sent with no begin/end window.
            if (TextUtils.isEmpty(param)) {
                loader.sendRequestWithTag(urlBuilder.getPermission(), urlBuilder.buildUrl(), urlBuilder.buildHeaders(), callback, urlBuilder.getVersion());
                return;
            }

            // param is expected as "first,count,mode".
            String[] params = param.split(",");

            // A two-part "0,count" is widened to "0,count,-1", so it takes the newest-bars branch
            // below; for example "0,20" becomes "0,20,-1".
            if ("0".equals(params[0]) && params.length < 3) {
                params = (param + ",-1").split(",");
            }

            // Anything other than exactly three parts is rejected with -4.
            if (params.length == 3) {
                if (!"-1".equals(params[2])) { //非默认值
                    // Mode "0" counts forward from first: "100,20,0" gives begin "100" and end
                    // "120".
                    if ("0".equals(params[2])) {
                        try {
                            int begin = Integer.parseInt(params[0]);
                            int count = Integer.parseInt(params[1]);

                            urlBuilder.begin = "" + begin;
                            urlBuilder.end = "" + (begin + count);
                        } catch (Exception e) {
                            if (listener != null) {
                                loader.deliverStatus(listener, -4, "");
                            }

                            return;
                        }

                    } else {
                        // Any other mode except "-1" counts back from first, clamped at 0:
                        // "10,20,1" gives begin "0" and end "10".
                        try {
                            int end = Integer.parseInt(params[0]);
                            int count = Integer.parseInt(params[1]);
                            int begin = end - count;

                            urlBuilder.begin = "" + (begin < 0 ? 0 : begin);
                            urlBuilder.end = "" + end;
                        } catch (Exception e) {
                            if (listener != null) {
                                loader.deliverStatus(listener, -4, "");
                            }

                            return;
                        }
                    }
                } else {

                    // Mode "-1" is only accepted with first "0" and asks for the newest count
                    // bars: "0,20,-1" gives begin "-21" and end "-1". A nonzero first is rejected.
                    if ("0".equals(params[0])) {
                        try {
                            int count = Integer.parseInt(params[1]);

                            urlBuilder.begin = "-" + (count + 1);
                            urlBuilder.end = "-1";
                        } catch (Exception e) {
                            if (listener != null) {
                                loader.deliverStatus(listener, -4, "");
                            }
                            return;
                        }
                    } else {
                        if (listener != null) {
                            loader.deliverStatus(listener, -4, "");
                        }
                        return;
                    }
                }

            } else {
                if (listener != null) {
                    loader.deliverStatus(listener, -4, "");
                }

                return;
            }

            loader.sendRequestWithTag(urlBuilder.getPermission(), urlBuilder.buildUrl(), urlBuilder.buildHeaders(), callback, urlBuilder.getVersion());

        } else if (StockUtils.isFundCode(symbol)) {

            ListRequester loader = new ListRequester();
            final ResultCallback callback = new ListResponseHandler(loader, listener);
            RequestBuilder builder = new RequestBuilder();

            // An empty param adds no window parameters, so the request carries only the code and
            // path.
            if (!TextUtils.isEmpty(param)) {

                String[] params = param.split(",");

                if (params.length == 3) {

                    try {

                        StringBuilder sb = new StringBuilder();

                        // First "0" asks for the newest count rows as "start=-count".
                        if ("0".equals(params[0])) {

                            sb.append("start=-").append(params[1]);

                        } else {

                            // Mode "1" counts back from the formatted time; any other mode uses
                            // the "start=2&count=…&begin_time=…" form starting from it.
                            if ("1".equals(params[2])) {
                                sb.append("start=-").append(params[1]).append("&end_time=").append(StockUtils.formatTimestamp(params[0], ""));
                            } else {
                                sb.append("start=2&")
                                        .append("count=").append(params[1])
                                        .append("&begin_time=").append(StockUtils.formatTimestamp(params[0], ""));
                            }
                        }

                        builder.addParam(sb.toString());
                    } catch (Exception e) {
                        if (listener != null) {
                            loader.deliverStatus(listener, -4, "");
                        }
                        return;
                    }
                } else {
                    if (listener != null) {
                        loader.deliverStatus(listener, -4, "");
                    }
                    return;
                }
            }

            builder.setCode(symbol);
            builder.sessionId = "/giservice/tick";
            loader.sendFormRequest(builder, callback);

        } else {

            // The third path needs a market, because it is passed to the precision and volume
            // helpers when parsing.
            if (TextUtils.isEmpty(market)) {
                if (listener != null) {
                    deliverStatus(listener, -4, "");
                }

                return;
            }

            ResultCallback callback = new ResultCallback() {

                @Override
                public void onMessage(Message2 message) {
                    // symbol can be used in this anonymous class because requestTick never
                    // reassigns it.
                    final String CODE = CommonHelper.substringAfterIndex(symbol.toLowerCase().trim(), ".", 1);
                    final String content = message.market;
                    final String parms = market;
                    final StockDetailResponse response = new StockDetailResponse();

                    if (content != null && content.length() > 0) {
                        String[] ret = content.split(SeparatorConstants.SEPARATOR_3);
                        int length;

                        if (ret != null && (length = ret.length) > 0) {
                            response.items = new ArrayList<IntradayChartItem>();
                            for (int i = 0; i < length; i++) {
                                IntradayChartItem item = new IntradayChartItem();
                                // Each record is split into positional columns, and at most the
                                // first seven are read.
                                String[] arr = ret[i].split(SeparatorConstants.SEPARATOR_2);


                                if (arr != null) {
                                    int arrLength = arr.length;

                                    int count = arrLength > 7 ? 7 : arr.length;

                                    for (int j = 0; j < count; j++) {

                                        // A column that fails to decode or parse is skipped, and
                                        // the other columns of the record are still kept.
                                        try {
                                            // Columns 2, 3 and 5 all write avgPrice, so the last
                                            // one present wins: with six columns it is column 5,
                                            // with four it is column 3. Column 4 is the only one
                                            // that sets price.
                                            if (j == 5 || j == 2 || j == 3) {
                                                item.avgPrice = DecimalUtils.DoPrecision(Base93.getDecodeNumber(arr[j]), CODE, parms);
                                            } else if (j == 1) {
                                                item.time = String.format("", Long.parseLong(Base93.getDecodeNumber(arr[j])));
                                            } else if (j == 0) {
                                                item.setDate(arr[j]);
                                            } else if (j == 6) {
                                                item.trend = StockUtils.periodCodeToLabel(Base93.getDecodeNumber(arr[j]));
                                            } else {
                                                item.price = DecimalUtils.divideByVolumeUnit(Base93.getDecodeNumber(arr[j]), CODE, parms);
                                            }
                                        } catch (Exception ex) {
                                            // skip the malformed column
                                        }
                                    }
                                    // The item is added even when every column failed, so the list
                                    // length matches the number of records.
                                    response.items.add(item);
                                }
                            }
                        }
                    }

                    // The reply's "params" property, when present, becomes the response symbol.
                    ConcurrentHashMap<String, String> params = message.properties;
                    if (params != null) {
                        response.symbol = params.get("params");
                    }

                    // Deliver the answer
                    listener.onSuccess(response);
                }

                @Override
                public void handleResult(ErrorInfo error) {
                    deliver(listener, error);
                }
            };

            final String value;

            try {
                // A null resolved code means the symbol has no permission and is reported as
                // status 9999, while an exception is reported as -4.
                value = MarketCodeResolver.getInstance().formatCode(symbol);
                if (value == null) {
                    if (listener != null) {
                        deliverStatus(listener, 9999, "No Permission");
                    }

                    return;
                }
            } catch (Exception e) {
                deliverStatus(listener, -4, "");
                return;
            }

            // The request carries name/value pairs for the token, symbol, raw param and resolved
            // code.
            String[][] params = new String[][]{{"Token", DeviceInfo.appKeyPrefix},
                    {"Symbol", symbol},
                    {"Param", param},
                    {"permis", value}
            };
            // The permission tag for sending is derived from the resolved code, not from the raw
            // symbol.
            String permis = MarketCodeResolver.getInstance().toStandardCode(value);

            sendRequestWithTag(permis, "/tick", params, callback, ServerIpManager.getInstance().getVersion());
        }

    }

}
