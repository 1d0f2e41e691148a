package app.quote.market;

import android.text.TextUtils;

import app.callback.OhlcFqResponse;
import app.callback.ResponseListener2;
import app.cache2.DeviceInfo;
import app.dortetra.DorteTra;
import app.dns.hosts.Message2;
import app.dns.hosts.ResultCallback;
import app.quote.model.error.ErrorInfo;
import app.permission.MarketCodeResolver;
import app.quote.kline.DecimalUtils;
import app.quote.request.RequestBase;
import app.trade.args.CommonHelper;

import com.drateto.core.OHLCItem;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class KlineLoader extends RequestBase {
    public static Pattern commaPattern = Pattern.compile(",");

    public void requestKline(String str, String selectTemp, String symbol, int paramInt, ResponseListener2 listener) {
        String str2 = str;
        String symbol2 = symbol;
        if (!TextUtils.isEmpty(str) && !TextUtils.isEmpty(selectTemp)) {
            String bz = MarketCodeResolver.getInstance().formatCode(str);
            if (TextUtils.isEmpty(bz)) {
                deliverStatus(listener, 9999, "No Permission");
                return;
            }
            boolean flag = TextUtils.isEmpty(symbol);
            String cacheKey = str + "_" + paramInt;
            // begin parameter of the request; symbol2 is the end parameter
            String str1;
            if (flag) {
                synchronized (cacheKey.intern())
                {
                    CopyOnWriteArrayList<OHLCItem> localBarList = DorteTra.getInstance().getBarsByPeriod(selectTemp, cacheKey);
                    symbol2 = "-1";
                    if (localBarList != null && !localBarList.isEmpty()) {
                        OHLCItem localFirst = localBarList.get(localBarList.size() - 1);
                        if (selectTemp.startsWith("") && !"monthk".equals(selectTemp)) {
                            str1 = localFirst.date + (Long.valueOf(localFirst.timeOfDay) / 100);
                        } else {
                            str1 = localFirst.date;
                        }
                        symbol2 = isInRange(paramInt) ? paramInt + "" : "300";
                    } else {
                        str1 = isInRange(paramInt) ? "-" + (paramInt +1) : "-301";
                    }
                }
            } else if (!symbol.endsWith("#")) {
                str1 = isInRange(paramInt) ? paramInt + "" : "300";
            } else {
                str1 = CommonHelper.suffixSubstringReversed(symbol, 1, 0);
                symbol2 = isInRange(paramInt) ? paramInt + "" : "300";
            }

            ResultCallback handler = new ResultCallback() {
                @Override
                public void onMessage(Message2 message) {
                    String s = message.market;
                    String str1 = "tradeDay,time,highBlockIndex,blockIndex,openBlockIndex,lowBlockIndex,preCloseBlockIndex,totalTrdVolume,totalTradeMoney";
                    Pattern dishu = commaPattern;
                    String[] fields = dishu.split(str1);
                    OhlcFqResponse localBarResponse = new OhlcFqResponse();

                    if (!TextUtils.isEmpty(s)) {
                        try {
                            JSONObject jsonObject = new JSONObject(s);
                            String code = jsonObject.optString("code");
                            int total = jsonObject.optInt("total");
                            int begin = jsonObject.optInt("begin");
                            int end = jsonObject.optInt("end");
                            JSONArray klineArray = jsonObject.getJSONArray("kline");
                            if (klineArray != null && klineArray.length() > 0) {
                                localBarResponse.ohlcItems = new CopyOnWriteArrayList<>();
                                int count = klineArray.length();
                                for (int i = 0; i < count; i++) {
                                    OHLCItem item = new OHLCItem();
                                    JSONArray row = klineArray.optJSONArray(i);
                                    String tradeDay = "";
                                    for (int j = 0; j < row.length(); j++) {
                                        switch (fields[j]) {
                                            case "tradeDay":
                                                tradeDay = row.optString(j);
                                                break;
                                            case "time":
                                                item.timeOfDay = row.optString(j);
                                                break;
                                            case "highBlockIndex":
                                                item.high = DecimalUtils.DoPrecisionByCode(row.optString(j), "");
                                                break;
                                            case "blockIndex":
                                                item.close = DecimalUtils.DoPrecisionByCode(row.optString(j), "");
                                                break;
                                            case "openBlockIndex":
                                                item.open = DecimalUtils.DoPrecisionByCode(row.optString(j), "");
                                                break;
                                            case "lowBlockIndex":
                                                item.low = DecimalUtils.DoPrecisionByCode(row.optString(j), "");
                                                break;
                                            case "preCloseBlockIndex":
                                                item.preClose = DecimalUtils.DoPrecisionByCode(row.optString(j), "");
                                                break;
                                            case "totalTrdVolume":
                                                item.volume = DecimalUtils.divideByDefaultVolumeUnit(row.optString(j), "");
                                                break;
                                            case "totalTradeMoney":
                                                item.amount = row.optString(j);
                                                break;
                                        }
                                    }
                                    if (!TextUtils.isEmpty(item.timeOfDay) && item.timeOfDay.startsWith("9")) {
                                        item.timeOfDay = "0" + item.timeOfDay;
                                    }
                                    item.date = tradeDay;
                                    localBarResponse.ohlcItems.add(item);
                                }
                            }
                        } catch (JSONException  localJSONException) {
                        }
                    }
                    if (flag) {
                        synchronized (cacheKey.intern()) {
                            CopyOnWriteArrayList<OHLCItem> localList = DorteTra.getInstance().getBarsByPeriod(selectTemp, cacheKey);
                            CopyOnWriteArrayList<OHLCItem> ohlcItems;

                            if (localList != null && !localList.isEmpty()) {
                                if (localBarResponse.ohlcItems == null || localBarResponse.ohlcItems.isEmpty()) {
                                    ohlcItems = localList;
                                } else {
                                    ohlcItems = mergeKlines(KlineLoader.this, selectTemp, localList, localBarResponse.ohlcItems);
                                }
                            } else {
                                ohlcItems = localBarResponse.ohlcItems;
                            }
                            localBarResponse.ohlcItems = ohlcItems;
                            if (ohlcItems != null && !ohlcItems.isEmpty()) {
                                DorteTra.getInstance().putBars(selectTemp, cacheKey, ohlcItems);
                            }
                        }
                    }
                    if (listener != null) {
                        listener.onSuccess(localBarResponse);
                    }
                }

                @Override
                public void handleResult(ErrorInfo errorInfo) {
                    KlineLoader.this.deliver(listener, errorInfo);
                }
            };
            String[][] headers;
            int flag3 = -1;
            switch (selectTemp) {
                case "monthk":
                    flag3 = 2;
                    break;
                case "weekk":
                    flag3 = 1;
                    break;
                case "dayk":
                    flag3 = 0;
                    break;
                case "m120":
                    flag3 = 9;
                    break;
                case "m60":
                    flag3 = 8;
                    break;
                case "m30":
                    flag3 = 7;
                    break;
                case "m15":
                    flag3 = 6;
                    break;
                case "m5":
                    flag3 = 5;
                    break;
                case "m1":
                    flag3 = 4;
                    break;
                case "yeark":
                    flag3 = 3;
                    break;
            }
            // only minute periods use the "/minbk" path
            String symbol3 = "";
            String period = "";
            switch (flag3) {
                case 0:
                    period = "day";
                    break;
                case 1:
                    period = "";
                    break;
                case 2:
                    period = "month";
                    break;
                case 3:
                    period = "year";
                    break;
                case 4:
                    period = "1";
                    symbol3 = "/minbk";
                    break;
                case 5:
                    period = "5";
                    symbol3 = "/minbk";
                    break;
                case 6:
                    period = "15";
                    symbol3 = "/minbk";
                    break;
                case 7:
                    period = "30";
                    symbol3 = "/minbk";
                    break;
                case 8:
                    period = "60";
                    symbol3 = "/minbk";
                    break;
                case 9:
                    period = "120";
                    symbol3 = "/minbk";
                    break;
            }

            String permis = MarketCodeResolver.getInstance().formatCode(str);
            headers = new String[][]{
                    {"Token", DeviceInfo.appKeyPrefix},
                    {"Symbol", "getaddvaluelinenew"},
                    {"permis", permis},
            };
            String url = MarketCodeResolver.getInstance().toStandardCode(MarketCodeResolver.getInstance().formatCode(str));

            StringBuilder sb = new StringBuilder();
            CommonHelper.appendFourNoReturn(sb, "", symbol3, "/", str.contains(".") ? str.substring(0, str.indexOf(".")) : str2);
            sb.append("?");
            if (!TextUtils.isEmpty(str1)) {
                CommonHelper.appendThreeNoReturn(sb, "begin=", str1, "&");
            }

            String str3 = "";
            if (!TextUtils.isEmpty(symbol2)) {
                CommonHelper.appendThreeNoReturn(sb, "end=", symbol2, "&");
            }
            if (!TextUtils.isEmpty(period)) {
                CommonHelper.appendThreeNoReturn(sb, "period=", period, "&");
            }
            if (!TextUtils.isEmpty(str3)) {
                CommonHelper.appendThreeNoReturn(sb, "today=", str3, "&");
            }
            String fieldsStr = "tradeDay,time,highBlockIndex,blockIndex,openBlockIndex,lowBlockIndex,preCloseBlockIndex,totalTrdVolume,totalTradeMoney";
            if (!TextUtils.isEmpty(fieldsStr)) {
                sb.append("select=");
                sb.append(fieldsStr);
            }

            sendRequestWithTag(url, sb.toString(), headers, handler, str3);
            return;
        } else {
            if (listener != null) {
                deliverStatus(listener, -4, "");
            }
        }
    }

    // Inserts the fetched bars into the cached list at the matching time and keeps everything up to them.
    public static CopyOnWriteArrayList<OHLCItem> mergeKlines(KlineLoader loader, String period, CopyOnWriteArrayList<OHLCItem> paramArrayList1, CopyOnWriteArrayList<OHLCItem> paramList2) {
        String str1;
        if (paramList2 == null || paramList2.size() == 0) {
            CopyOnWriteArrayList<OHLCItem> localArrayList = new CopyOnWriteArrayList<>(paramArrayList1);
            return localArrayList;
        }
        long beginTime = DecimalUtils.parseLongSafe(paramList2.get(0).date);
        if (period.startsWith("") && !"monthk".equals(period)) {
            str1 = paramList2.get(0).date + paramList2.get(0).timeOfDay;
            beginTime = DecimalUtils.parseLongSafe(str1);
        }
        int index = paramArrayList1.size() - 1;
        CopyOnWriteArrayList<OHLCItem> localArrayList = new CopyOnWriteArrayList<>();
        int i = paramArrayList1.size();
        while (i - 1 >= 0) {
            i--;
            OHLCItem item = paramArrayList1.get(i);
            if (item != null) {
                str1 = item.date;
            } else {
                str1 = "-1";
            }
            if (period.startsWith("") && !"monthk".equals(period)) {
                if (item != null) {
                    str1 = item.date+item.timeOfDay;
                } else {
                    str1 = "-1";
                }
            }
            long currentTime = DecimalUtils.parseLongSafe(str1);
            if (beginTime > currentTime) {
                index = i + 1;
                paramArrayList1.addAll(index, paramList2);
                break;
            }
            if (beginTime == currentTime) {
                index = i;
                paramArrayList1.addAll(index, paramList2);
                break;
            }
        }
        localArrayList.addAll(paramArrayList1.subList(0, index + paramList2.size()));
        return localArrayList;
    }

    public final boolean isInRange(int paramInt) {
        if (paramInt > 0 && paramInt <= 300) {
            return true;
        }
        return false;
    }
}
