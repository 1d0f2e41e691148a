/*
 * Turns a list response into a StockDetailResponse for one listener, and forwards errors to the
 * owning ListRequester. onMessage parses the message's market text as JSON and takes the first row
 * of the top-level data array. It pairs that row with the top-level head array by index. The entry
 * whose header is Data holds a nested head/data table, which JsonListParser turns into chart
 * items. If any level is missing or empty, the result becomes null and onSuccess receives null.
 * The symbol is built from the first item's code plus the code of the item that
 * CommonHelper.getFromEnd returns.
 */
package app.quote.request;

import android.text.TextUtils;

import app.trade.args.CommonHelper;
import app.quote.core.model.IntradayChartItem;
import app.quote.model.error.ErrorInfo;
import app.dns.hosts.Message2;
import app.dns.hosts.ResultCallback;
import app.quote.core.parser.json.JsonListParser;
import app.callback.ResponseListener2;
import app.callback.StockDetailResponse;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class ListResponseHandler extends ResultCallback {

    /**
     * Owner whose deliver method reports errors for this handler's listener.
     */
    public final ListRequester parent;
    public final ResponseListener2 listener;


    public ListResponseHandler(ListRequester parent, ResponseListener2 listener) {
        this.parent = parent;
        this.listener = listener;
    }

    @Override
    public void handleResult(ErrorInfo error) {
        // Errors go to the owner together with the listener; unlike onMessage, there is no null
        // check on the listener here.
        parent.deliver(listener, error);
    }

    @Override
    public void onMessage(Message2 msg) {
        // Without a listener the message is ignored and nothing is parsed.
        if (listener != null) {
            JsonListParser parser = new JsonListParser();
            ResponseListener2 target = listener;
            // Starts non-null, and each structural check below can replace it with null, so a
            // payload without a usable table reaches the listener as null rather than as an empty
            // response.
            StockDetailResponse result = new StockDetailResponse();

            try {
                JSONObject jsonObject = parser.parseObject(msg.market);

                if (jsonObject != null) {
                    JSONArray data = jsonObject.optJSONArray("data");

                    if (data == null || data.length() == 0) {
                        result = null;
                    } else {
                        JSONArray head = jsonObject.optJSONArray("head");
                        if (head == null || head.length() == 0) {
                            result = null;
                        } else {
                            // Only the first element of data is used, and its entries line up by
                            // index with the names in head; e.g. head ["Code","Data"] with row [x,
                            // {...}] sends row entry 1 to the Data case.
                            JSONArray rows =
                                    data.optJSONArray(0);
                            if (rows == null || rows.length() == 0) {
                                result = null;
                            } else {
                                // 只解析表头为 Data 的列，列内容不完整时结果为空
                                headLoop:
                                for (int i = head.length() - 1; i >= 0; i--) {
                                    // Headers are scanned from last to first and blank names are
                                    // skipped; if several headers are Data, each match replaces
                                    // result.items, so the lowest index wins.
                                    String headRow = head.optString(i);
                                    if (TextUtils.isEmpty(headRow)) {
                                        continue;
                                    }

                                    switch (headRow) {
                                        case "Data":
                                            JSONObject dataRows = rows.optJSONObject(i);
                                            // A Data header with no object at the same row index,
                                            // or a nested table lacking data or head, ends the
                                            // whole scan with a null result, so result.items is
                                            // never touched after result is nulled.
                                            if (dataRows == null) {
                                                result = null;
                                                break headLoop;
                                            }
                                            JSONArray dataArray = dataRows.optJSONArray("data");
                                            if (dataArray == null || dataArray.length() == 0) {
                                                result = null;
                                                break headLoop;
                                            }
                                            JSONArray headArray = dataRows.optJSONArray("head");
                                            if (headArray == null || headArray.length() == 0) {
                                                result = null;
                                                break headLoop;
                                            }
                                            // A fresh list for each Data column; parseRows fills
                                            // it from the nested rows and header names and is also
                                            // given the message.
                                            result.items = new ArrayList<>();
                                            parser.parseRows(
                                                    result.items,
                                                    dataArray, headArray, msg
                                            );
                                            break;
                                        default:
                                            break;
                                    }
                                }
                            }
                        }
                    }
                } else {
                    // Text that JsonListParser cannot turn into an object also yields null.
                    result = null;
                }
            } catch (Exception ex) {
                // 解析异常时保留已解析的部分
            }

            // Reached whether or not parsing threw; a null result skips symbol building.
            if (result != null) {
                if (result.items != null && !result.items.isEmpty()) {
                    String sym;
                    // The symbol is built only for a non-empty list. concatTexts gets the first
                    // item's code, or an empty string if that item is null. The code of the item
                    // getFromEnd returns for -1 is then appended when that item is non-null.
                    IntradayChartItem first = result.items.get(0);
                    sym = CommonHelper.concatTexts(first != null ? first.code : "", "");
                    IntradayChartItem last = (IntradayChartItem) CommonHelper.getFromEnd(result.items, -1);
                    if (last != null) {
                        sym = CommonHelper.newBuilder(sym).append(last.code).toString();
                    }
                    result.symbol = sym;
                }
                final String requestId = msg.requestId;
            }

            // Called on every path once a listener exists, including with a null result; bad
            // payloads never take the error path.
            target.onSuccess(result);
        }
    }

}
