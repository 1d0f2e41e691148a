/*
 * Turns a quote message into a list of QuoteItem objects and hands it to a listener. onMessage
 * reads the JSON text in msg.market and walks its RespData array. For each non-empty object it
 * fills one QuoteItem key by key, scaling prices to the object's decimal digits and dividing
 * volumes by its volume unit. msg.exchange is appended to each symbol and decides which keys
 * supply the change fields. The finished list, or null when nothing parses or anything throws,
 * goes to listener.onSuccess, while errors reported through handleResult go to the DefaultRequest
 * handler with the same listener.
 */
package app.quote.request;

import android.text.TextUtils;

import app.callback.QuoteListResponse;
import app.callback.ResponseListener2;
import app.dns.hosts.Message2;
import app.dns.hosts.ResultCallback;
import app.quote.model.error.ErrorInfo;
import app.quote.kline.DecimalUtils;
import app.quote.kline.StockUtils;
import com.drateto.core.QuoteItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A ResultCallback with two entry points: onMessage for data and handleResult for errors, both
 * tied to the listener given at construction.
 */
public class QuoteResponseParser extends ResultCallback{
    /**
     * May be null. onMessage then parses nothing and calls no one, but handleResult still passes
     * it on to handler.deliver.
     */
    public final ResponseListener2 listener;
    /**
     * Used only on the error path, in handleResult.
     */
    public final DefaultRequest handler;

    /**
     * When a listener is set, builds one QuoteListResponse per message and calls onSuccess exactly
     * once, even when nothing could be parsed. Callers must treat a null quotes list as the empty
     * or failed case, because no error callback comes from here.
     */
    @Override
    public void onMessage(Message2 msg) {
        if (listener!=null){
            // The JSON body arrives in the market field and the exchange code in exchange. Both
            // are read once and shared by every item built from this message.
            String content=msg.market;
            String exchange=msg.exchange;
            QuoteListResponse response = new QuoteListResponse();
            // Stays null unless RespData is a non-empty array, so an empty body, a missing
            // RespData and an empty array all give quotes == null rather than an empty list.
            ArrayList<QuoteItem> items = null;
            try {
                if (!TextUtils.isEmpty(content)) {
                    // Malformed JSON throws here and lands in the catch at the end, which also
                    // sets items to null.
                    JSONArray array = new JSONObject(content).optJSONArray("RespData");
                    if (array != null && array.length() != 0) {
                        items = new ArrayList<>();
                        for (int i = 0; i < array.length(); i++) {
                            JSONObject object = array.optJSONObject(i);
                            // Null entries and objects with no keys are skipped, so the list can
                            // hold fewer items than RespData has entries.
                            if (object != null) {
                                JSONArray keys = object.names();
                                if (keys != null && keys.length() != 0) {
                                    QuoteItem quoteItem = new QuoteItem();
                                    // decimalDigits and volumeUnit are read before the key loop
                                    // because many cases below scale prices with decimalDigits and
                                    // divide volumes by volumeUnit. Reading them inside the loop
                                    // would make the result depend on the order names() returns.
                                    // Both use optString, so a missing key gives an empty string.
                                    quoteItem.decimalDigits = object.optString("XiaoShuWei");
                                    quoteItem.volumeUnit = object.optString("ChengJiaoLiangDanWei");
                                    // The four depth lists start empty and are filled only through
                                    // setLevel, so a quote without depth keys keeps empty,
                                    // non-null lists.
                                    quoteItem.buyPrices = new ArrayList<>();
                                    quoteItem.buyVolumes = new ArrayList<>();
                                    quoteItem.sellPrices = new ArrayList<>();
                                    quoteItem.sellVolumes = new ArrayList<>();
                                    // Keys are visited in whatever order names() returns. Each
                                    // case writes only its own fields, so order matters only
                                    // through the two steps after this loop, which run once every
                                    // key is in.
                                    for (int j = 0; j < keys.length(); j++) {
                                        String key = keys.optString(j);
                                        if (!TextUtils.isEmpty(key)) {
                                            String value = "";
                                            // amount and volume keys are read as whole numbers
                                            if (key.contains("ChengJiaoE") || key.contains("ChengJiaoLiang")) {
                                                // optLong gives 0 for a value it cannot read as a
                                                // number, so a text amount becomes "0". A fractional
                                                // number is cut to its whole part, e.g. 1234.9 gives
                                                // "1234". ChengJiaoLiangDanWei also passes this
                                                // test, but no case below handles it, so that long
                                                // reading is dropped and volumeUnit keeps the string
                                                // read earlier.
                                                value = object.optLong(key) + "";
                                            } else {
                                                value = object.optString(key);
                                            }
                                            // Keys with no case here, such as XiaoShuWei and
                                            // ChengJiaoLiangDanWei, are read above and otherwise
                                            // ignored.
                                            switch (key) {
                                                case "Obj":
                                                    // e.g. an Obj of "X" on exchange "dce" gives symbol
                                                    // "X.dce". marketCode is set to an empty string for
                                                    // every item that has an Obj key.
                                                    quoteItem.symbol = value + "." + exchange;
                                                    quoteItem.exchange = exchange;
                                                    quoteItem.marketCode = "";
                                                    break;
                                                case "ZhangFu":
                                                    // Only fe and gi take their change from ZhangFu and
                                                    // ZhangDie. dce and czce use the JieSuan keys below,
                                                    // so for each exchange upDownFlag, changeRate and change
                                                    // come from a single pair of keys.
                                                    if ("fe".equals(exchange) || "gi".equals(exchange)) {
                                                        // sign: "=" for zero, "+" for positive, "-" otherwise
                                                        try {
                                                            // The sign is decided from the raw text, before any
                                                            // formatting. "NaN" parses to a value that is
                                                            // neither zero nor positive, so it gets "-".
                                                            float f = Float.parseFloat(value);
                                                            String sing = "+";
                                                            if (f == 0) {
                                                                sing = "=";
                                                            } else if (!(f > 0)) {
                                                                sing = "-";
                                                            }
                                                            // The sign is kept separately in upDownFlag, and the value
                                                            // with its sign stripped is what goes to changeRate.
                                                            quoteItem.upDownFlag = sing;
                                                            value = DecimalUtils.getSymbol(value);
                                                            // e.g. "-1.5" gives upDownFlag "-", and changeRate
                                                            // is whatever formatDecimalStr makes of the
                                                            // getSymbol result at 2 decimals.
                                                            value = quoteItem.changeRate = DecimalUtils.formatDecimalStr(value, 2);
                                                        } catch (Exception e) {
                                                            // Text that Float cannot parse, including an empty
                                                            // string, marks only this item with "!" and "0.00"
                                                            // instead of aborting the whole message.
                                                            quoteItem.upDownFlag = "!";
                                                            quoteItem.changeRate = "0.00";
                                                        }
                                                    }
                                                    break;
                                                case "ZengCang":
                                                    // Divided by the volumeUnit read before the loop, as
                                                    // every volume-type key below is.
                                                    quoteItem.dailyPositionChange = DecimalUtils.divideDecimal(value, quoteItem.volumeUnit);
                                                    break;
                                                case "DieTing":
                                                    // Limit prices use the same decimalDigits scaling as
                                                    // the trade prices.
                                                    quoteItem.limitDown = DecimalUtils.setScaleStr(value, quoteItem.decimalDigits);
                                                    break;
                                                case "ZhangTing":
                                                    quoteItem.limitUp = DecimalUtils.setScaleStr(value, quoteItem.decimalDigits);
                                                    break;
                                                case "WaiPan":
                                                    // WaiPan and NeiPan pass through getSymbol before
                                                    // being divided by volumeUnit, which the other
                                                    // volume keys do not.
                                                    quoteItem.buyVolume = DecimalUtils.divideDecimal(DecimalUtils.getSymbol(value), quoteItem.volumeUnit);
                                                    break;
                                                case "NeiPan":
                                                    quoteItem.sellVolume = DecimalUtils.divideDecimal(DecimalUtils.getSymbol(value), quoteItem.volumeUnit);
                                                    break;
                                                case "WeiBi":
                                                    // WeiBi, WeiCha, ChengJiaoE, ZhongWenJianCheng and
                                                    // ZhenFu are stored as read, with no scaling or
                                                    // division.
                                                    quoteItem.orderRatio = value;
                                                    break;
                                                case "WeiCha":
                                                    quoteItem.entrustDiff = value;
                                                    break;
                                                case "ShiJian":
                                                    // Only a value that parses to a positive long is
                                                    // formatted with the yyyyMMddHHmmss pattern.
                                                    // Otherwise datetime keeps whatever the new QuoteItem
                                                    // holds.
                                                    if (DecimalUtils.parseLongSafe(value) > 0) {
                                                        quoteItem.datetime = StockUtils.formatTimestamp(value, "yyyyMMddHHmmss");
                                                    }
                                                    break;
                                                case "ChengJiaoLiang":
                                                    // value is the optLong text here, so the division
                                                    // starts from a whole number.
                                                    quoteItem.volume = DecimalUtils.divideDecimal(value, quoteItem.volumeUnit);
                                                    break;
                                                case "ChengJiaoE":
                                                    quoteItem.amount = value;
                                                    break;
                                                case "ZuiXinJia":
                                                    // All price keys go through setScaleStr with the
                                                    // same decimalDigits, so the prices in one item
                                                    // share one scale.
                                                    quoteItem.lastPrice = DecimalUtils.setScaleStr(value, quoteItem.decimalDigits);
                                                    break;
                                                case "KaiPanJia":
                                                    quoteItem.openPrice = DecimalUtils.setScaleStr(value, quoteItem.decimalDigits);
                                                    break;
                                                case "ZuiGaoJia":
                                                    quoteItem.highPrice = DecimalUtils.setScaleStr(value, quoteItem.decimalDigits);
                                                    break;
                                                case "ZuiDiJia":
                                                    quoteItem.lowPrice = DecimalUtils.setScaleStr(value, quoteItem.decimalDigits);
                                                    break;
                                                case "ZuoShou":
                                                    quoteItem.preClosePrice = DecimalUtils.setScaleStr(value, quoteItem.decimalDigits);
                                                    break;
                                                case "RiZeng":
                                                    quoteItem.positionChg = DecimalUtils.divideDecimal(value, quoteItem.volumeUnit);
                                                    break;
                                                case "ChiCang":
                                                    quoteItem.openInterest = DecimalUtils.divideDecimal(value, quoteItem.volumeUnit);
                                                    break;
                                                case "ZuoRiJieSuanJia":
                                                    // Both srcPreClosePrice and preSettlement take this
                                                    // value. srcPreClosePrice may be replaced after the loop.
                                                    quoteItem.srcPreClosePrice = quoteItem.preSettlement = DecimalUtils.setScaleStr(value, quoteItem.decimalDigits);
                                                    break;
                                                case "JunJia":
                                                    // The average value is treated as a price and scaled
                                                    // like one.
                                                    quoteItem.averageValue = DecimalUtils.setScaleStr(value, quoteItem.decimalDigits);
                                                    break;
                                                case "ZongChengJiaoBiShu":
                                                    // Matched but stored in no field.
                                                    break;
                                                case "ZhongWenJianCheng":
                                                    quoteItem.shortName = value;
                                                    break;
                                                case "JieSuanJia":
                                                    // Settlement is scaled like the other prices and
                                                    // kept apart from preSettlement.
                                                    quoteItem.settlement = DecimalUtils.setScaleStr(value, quoteItem.decimalDigits);
                                                    break;
                                                case "XianShou":
                                                    // Treated as a volume, so it is divided by
                                                    // volumeUnit.
                                                    quoteItem.nowVolume = DecimalUtils.divideDecimal(value, quoteItem.volumeUnit);
                                                    break;
                                                case "JieSuanZhangDie":
                                                    if ("dce".equals(exchange) || "czce".equals(exchange)) {
                                                        // Only dce and czce take change from this key. For
                                                        // any other exchange the key is ignored.
                                                        quoteItem.change = DecimalUtils.setScaleStr(value, quoteItem.decimalDigits);
                                                        float fValue = DecimalUtils.parseFloatSafe(quoteItem.change);
                                                        // Only a value above zero gets a "+" prefix. e.g. a
                                                        // scaled "2.5" becomes "+2.5", while "0" stays "0".
                                                        if (fValue > 0) {
                                                            quoteItem.change = "+" + quoteItem.change;
                                                        }
                                                    }
                                                    break;
                                                case "JieSuanZhangFu":
                                                    if ("dce".equals(exchange) || "czce".equals(exchange)) {
                                                        // sign: "=" for zero, "+" for positive, "-" otherwise
                                                        try {
                                                            // Same rule as the ZhangFu case. Text that cannot be
                                                            // parsed gives "!" and "0.00" for this item only.
                                                            float f = Float.parseFloat(value);
                                                            String sing = "+";
                                                            if (f == 0) {
                                                                sing = "=";
                                                            } else if (!(f > 0)) {
                                                                sing = "-";
                                                            }
                                                            quoteItem.upDownFlag = sing;
                                                            value = DecimalUtils.getSymbol(value);
                                                            value = quoteItem.changeRate = DecimalUtils.formatDecimalStr(value, 2);
                                                        } catch (Exception e) {
                                                            quoteItem.upDownFlag = "!";
                                                            quoteItem.changeRate = "0.00";
                                                        }
                                                    }
                                                    break;
                                                case "ZhangDie":
                                                    if ("fe".equals(exchange) || "gi".equals(exchange)) {
                                                        // Only fe and gi take change from ZhangDie. dce and
                                                        // czce use JieSuanZhangDie above, and any other
                                                        // exchange gets no change from either key.
                                                        quoteItem.change = DecimalUtils.setScaleStr(value, quoteItem.decimalDigits);
                                                        float fValue = DecimalUtils.parseFloatSafe(quoteItem.change);
                                                        if (fValue > 0) {
                                                            quoteItem.change = "+" + quoteItem.change;
                                                        }
                                                    }
                                                    break;
                                                case "ZhenFu":
                                                    quoteItem.amplitudeRate = value;
                                                    break;
                                                case "WeiTuoMaiRuJia1":
                                                    quoteItem.buyPrice = DecimalUtils.setScaleStr(value, quoteItem.decimalDigits);
                                                    // Level 1 is also kept in buyPrices. Each level is placed
                                                    // at its own position, so levels may arrive in any
                                                    // order, and a missing lower level is left as an
                                                    // empty string.
                                                    setLevel(quoteItem.buyPrices, 0, quoteItem.buyPrice);
                                                    break;
                                                case "WeiTuoMaiRuJia2":
                                                    // e.g. if WeiTuoMaiRuJia3 comes first, buyPrices
                                                    // becomes ["", "", p3]. A later WeiTuoMaiRuJia2
                                                    // fills index 1 without moving p3.
                                                    setLevel(quoteItem.buyPrices, 1, DecimalUtils.setScaleStr(value, quoteItem.decimalDigits));
                                                    break;
                                                case "WeiTuoMaiRuJia3":
                                                    setLevel(quoteItem.buyPrices, 2, DecimalUtils.setScaleStr(value, quoteItem.decimalDigits));
                                                    break;
                                                case "WeiTuoMaiRuJia4":
                                                    setLevel(quoteItem.buyPrices, 3, DecimalUtils.setScaleStr(value, quoteItem.decimalDigits));
                                                    break;
                                                case "WeiTuoMaiRuJia5":
                                                    setLevel(quoteItem.buyPrices, 4, DecimalUtils.setScaleStr(value, quoteItem.decimalDigits));
                                                    break;
                                                case "WeiTuoMaiRuLiang1":
                                                    // buyVolumes follows the same rule: bid volumes are placed
                                                    // by level.
                                                    setLevel(quoteItem.buyVolumes, 0, DecimalUtils.divideDecimal(value, quoteItem.volumeUnit));
                                                    break;
                                                case "WeiTuoMaiRuLiang2":
                                                    setLevel(quoteItem.buyVolumes, 1, DecimalUtils.divideDecimal(value, quoteItem.volumeUnit));
                                                    break;
                                                case "WeiTuoMaiRuLiang3":
                                                    setLevel(quoteItem.buyVolumes, 2, DecimalUtils.divideDecimal(value, quoteItem.volumeUnit));
                                                    break;
                                                case "WeiTuoMaiRuLiang4":
                                                    setLevel(quoteItem.buyVolumes, 3, DecimalUtils.divideDecimal(value, quoteItem.volumeUnit));
                                                    break;
                                                case "WeiTuoMaiRuLiang5":
                                                    setLevel(quoteItem.buyVolumes, 4, DecimalUtils.divideDecimal(value, quoteItem.volumeUnit));
                                                    break;
                                                case "WeiTuoMaiChuJia1":
                                                    quoteItem.sellPrice = DecimalUtils.setScaleStr(value, quoteItem.decimalDigits);
                                                    // Level 1 is also kept in sellPrices, with the same rule:
                                                    // levels are placed by position.
                                                    setLevel(quoteItem.sellPrices, 0, quoteItem.sellPrice);
                                                    break;
                                                case "WeiTuoMaiChuJia2":
                                                    // Ask levels 2 to 5 exist only in sellPrices, with
                                                    // no single-value field like sellPrice.
                                                    setLevel(quoteItem.sellPrices, 1, DecimalUtils.setScaleStr(value, quoteItem.decimalDigits));
                                                    break;
                                                case "WeiTuoMaiChuJia3":
                                                    setLevel(quoteItem.sellPrices, 2, DecimalUtils.setScaleStr(value, quoteItem.decimalDigits));
                                                    break;
                                                case "WeiTuoMaiChuJia4":
                                                    setLevel(quoteItem.sellPrices, 3, DecimalUtils.setScaleStr(value, quoteItem.decimalDigits));
                                                    break;
                                                case "WeiTuoMaiChuJia5":
                                                    setLevel(quoteItem.sellPrices, 4, DecimalUtils.setScaleStr(value, quoteItem.decimalDigits));
                                                    break;
                                                case "WeiTuoMaiChuLiang1":
                                                    // sellVolumes follows the same rule: ask volumes are placed
                                                    // by level.
                                                    setLevel(quoteItem.sellVolumes, 0, DecimalUtils.divideDecimal(value, quoteItem.volumeUnit));
                                                    break;
                                                case "WeiTuoMaiChuLiang2":
                                                    setLevel(quoteItem.sellVolumes, 1, DecimalUtils.divideDecimal(value, quoteItem.volumeUnit));
                                                    break;
                                                case "WeiTuoMaiChuLiang3":
                                                    setLevel(quoteItem.sellVolumes, 2, DecimalUtils.divideDecimal(value, quoteItem.volumeUnit));
                                                    break;
                                                case "WeiTuoMaiChuLiang4":
                                                    setLevel(quoteItem.sellVolumes, 3, DecimalUtils.divideDecimal(value, quoteItem.volumeUnit));
                                                    break;
                                                case "WeiTuoMaiChuLiang5":
                                                    setLevel(quoteItem.sellVolumes, 4, DecimalUtils.divideDecimal(value, quoteItem.volumeUnit));
                                                    break;
                                            }
                                        }
                                    }

                                    // When no numeric ZuoRiJieSuanJia was seen, srcPreClosePrice falls back to
                                    // the ZuoShou value in preClosePrice. This runs after the loop, so it
                                    // works whichever of the two keys came first.
                                    if(!DecimalUtils.isNumeric(quoteItem.srcPreClosePrice)) {
                                        // e.g. with no ZuoRiJieSuanJia key, srcPreClosePrice is
                                        // still unset here and takes the ZuoShou-based
                                        // preClosePrice.
                                        quoteItem.srcPreClosePrice = quoteItem.preClosePrice;
                                    }

                                    // This runs after the loop, so a zero lastPrice replaces any sign set
                                    // from ZhangFu or JieSuanZhangFu with "!".
                                    if(DecimalUtils.isZero(quoteItem.lastPrice)){
                                        // The "!" flag used for a parse failure is reused here, so
                                        // "!" marks both cases for the display.
                                        quoteItem.upDownFlag = "!";
                                    }
                                    // Only objects that reach this point are added. An exception
                                    // in any later object still discards every item built so far.
                                    items.add(quoteItem);
                                }
                            }
                        }
                    }
                }
            } catch (Exception exp) {
                // Any exception, whether from JSON parsing or a formatting helper, discards the
                // partial list, so the listener gets either every parsed item or none.
                items = null;
            }
            response.quotes = items;
            // Reached on every path once the listener is non-null. Transport errors come through
            // handleResult instead.
            listener.onSuccess(response);
        }
    }

    /**
     * Errors skip parsing and go straight to the handler together with this parser's listener,
     * which may be null.
     */
    @Override
    public void handleResult(ErrorInfo error) {
        handler.deliver(listener,error);
    }

    /**
     * Pads list with empty strings up to index, then overwrites that slot. Levels can therefore be
     * set in any order, and a repeated key replaces the earlier value. e.g. an empty list and
     * index 2 give ["", "", value]. Callers pass 0 to 4, so no list grows beyond five entries.
     */
    private static void setLevel(List<String> list, int index, String value) {
        while (list.size() <= index) {
            list.add("");
        }
        list.set(index, value);
    }

    /**
     * handler is needed only on the error path, while listener is used on both paths.
     */
    public QuoteResponseParser(DefaultRequest handler, ResponseListener2 listener) {
        this.handler = handler;
        this.listener = listener;
    }
}
