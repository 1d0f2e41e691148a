/*
 * Sends one request for a symbol to /xrStock and turns the JSON reply, read from message.market,
 * into an FqGbResponse for the listener. The "fq" array is folded into one FQItem per normalized
 * date, and the "gb" array becomes a list of GBItem sorted with GBItemComparator. Parsing failures
 * are swallowed, so the listener still receives whatever was built before the failure. Transport
 * errors skip parsing and go to deliver.
 */
package app.quote.request;

import com.drateto.core.parser.FQItem;
import com.drateto.core.parser.GBItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.concurrent.CopyOnWriteArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

import app.cache2.DeviceInfo;
import app.callback.FqGbResponse;
import app.callback.ResponseListener2;
import app.dns.hosts.Message2;
import app.dns.hosts.ResultCallback;
import app.quote.model.error.ErrorInfo;
import app.quote.parse.GBItemComparator;

public class FqQueryService extends RequestBase {

    /**
     * 请求复权与股本数据。
     * 使用 /xrStock 接口（v2）。
     */
    public void requestFq(String market, ResponseListener2 listener) {
        ResultCallback callback = new ResultCallback() {
            @Override
            public void onMessage(Message2 message) {
                // When message.market is null, this response goes to the listener with neither
                // list assigned here.
                FqGbResponse response = new FqGbResponse();
                String jsonStr = message.market;
                if (jsonStr != null) {
                    response = new FqGbResponse();
                    CopyOnWriteArrayList<FQItem> fqItems = new CopyOnWriteArrayList<FQItem>();
                    JSONObject jObj = null;
                    try {
                        jObj = new JSONObject(jsonStr);
                        // An empty JSON object yields an empty fq list and, because of the check
                        // further down, no gb list at all.
                        if (jObj.length() == 0) {
                            response.fqItems = fqItems;
                        } else {
                            String s = jObj.optString("s", null);
                            // 解析 fq 数据
                            JSONArray arr = jObj.optJSONArray("fq");
                            if (arr != null && arr.length() > 0) {
                                HashMap<String, FQItem> itemsByCode = new HashMap<String, FQItem>();
                                for (int i = 0; i < arr.length(); i++) {
                                    // Each fq row is read by position. Column 0 holds a date-time:
                                    // its part before the first space, with hyphens removed,
                                    // becomes the key. Column 3 is the row type, and columns 1 and
                                    // 2 are the values copied into the fields that type selects.
                                    JSONArray subArr = arr.getJSONArray(i);
                                    String codeDate = subArr.optString(0);
                                    String[] codeSplits = codeDate.split(" ");
                                    // 处理日期
                                    String code = codeSplits[0].replaceAll("-", "");
                                    String rowType = subArr.optString(3);
                                    String cdate = subArr.optString(1);
                                    String fqRatio = subArr.optString(2);
                                    // Rows with the same key update the same FQItem, so several
                                    // typed rows for one date merge into one item. fqItems keeps
                                    // the order in which each date first appears, and a row with
                                    // an unknown type still adds an item that carries only the
                                    // date.
                                    FQItem fqItem = itemsByCode.get(code);
                                    if (fqItem == null) {
                                        fqItem = new FQItem();
                                        fqItems.add(fqItem);
                                    }
                                    fqItem.date = code;
                                    if (rowType.equals("05")) {
                                        fqItem.d = cdate;
                                    } else if (rowType.equals("04")) {
                                        fqItem.c = cdate;
                                        fqItem.h = fqRatio;
                                    } else if (rowType.equals("03")) {
                                        fqItem.b = cdate;
                                        fqItem.g = fqRatio;
                                    } else if (rowType.equals("01")) {
                                        fqItem.e = fqRatio;
                                    } else if (rowType.equals("02")) {
                                        fqItem.f = fqRatio;
                                    }
                                    itemsByCode.put(fqItem.date, fqItem);
                                }
                            }
                        }
                    } catch (Exception e) {}
                    // 空对象时不再解析
                    if (jObj == null || jObj.length() > 0) {
                        response.fqItems = fqItems;

                        // 解析 gb 数据
                        ArrayList<GBItem> gbItems = new ArrayList<GBItem>();
                        JSONArray arrGb = null;
                        if (jObj != null) {
                            arrGb = jObj.optJSONArray("gb");
                        }
                        try {
                            if (arrGb != null && arrGb.length() > 0) {
                                for (int i = 0; i < arrGb.length(); i++) {
                                    JSONArray subArr = arrGb.getJSONArray(i);
                                    String codeDate = subArr.optString(0);
                                    String[] codeSplits = codeDate.split(" ");
                                    // Gb dates are keyed the same way as fq rows, and column 1 is
                                    // kept as the value.
                                    String code = codeSplits[0].replaceAll("-", "");
                                    String gd = subArr.optString(1);
                                    gbItems.add(new GBItem(code, gd));
                                }
                                // Sorting runs only after every row has been read. If a row
                                // throws, the list handed over keeps the rows read so far in the
                                // order received.
                                Collections.sort(gbItems, new GBItemComparator());
                            }
                        } catch (Exception e) {}
                        response.gbItems = gbItems;
                    }
                }
                // Called on every reply, including a null body or a parse failure, so the listener
                // never sees a parse problem as an error.
                listener.onSuccess(response);
            }

            @Override
            public void handleResult(ErrorInfo errorInfo) {
                deliver(listener, errorInfo);
            }
        };
        // The market argument is sent as the Symbol parameter, with DeviceInfo.appKeyPrefix as
        // Token.
        String[][] param = {{"Token", DeviceInfo.appKeyPrefix}, {"Symbol", market}};
        sendRequestWithTag("pb", "/xrStock", param, callback, "v2");
    }
}
