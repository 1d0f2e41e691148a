/*
 * Turns rows of a quote feed into QuoteRecord and QuoteItem objects and then tidies their display
 * strings. Each row is a JSON array with one value per requested field. getFieldNames builds the
 * ordered list of field names, either a fixed list or names looked up from grid ids in idToName.
 * parseItemField takes one value by its index and name, fills the QuoteItem fields and hands the
 * names it has no case for to parseField. normalizeItem, through normalizeChange, then sets the
 * change flag, scales prices and picks the best bid and ask. Price formatting reads the record's
 * market and type, so both must be set before any price is parsed or normalized.
 */
package app.quote.parse;

import android.text.TextUtils;
import android.util.SparseArray;

import com.drateto.core.QuoteItem;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashSet;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.quote.core.model.QuoteRecord;
import app.marker.Marker;
import app.marker.Tag;
import app.quote.kline.DecimalUtils;
import app.trade.args.CommonHelper;

/**
 * decodeAlt and decodeBasic are called unqualified, so they come from this class's supertypes.
 * QuoteItem values are passed where QuoteRecord is declared, so QuoteItem is a QuoteRecord and
 * both parse methods can fill the same object.
 */
public class QuoteFieldParser extends QuoteDecoder implements Marker, Tag {

    /**
     * getFieldNames returns this list when the grid ids are the single sentinel -1 and dataType is
     * not 0. It asks for the offer array, deliveryDay and currDiff, and not the level-one bidvol1
     * and askvol1 volumes. "type" sits ahead of every price name, so the record's type is set
     * before later prices in the row are scaled.
     */
    public static String[] defaultFieldNames = {
            "code", "name", "", "type",
            "prev_close", "open", "high", "",
            "last", "avg", "change", "",
            "", "volume",
            "amount", "", "", "",
            "tradingDay",
            "settlementGroupID", "settlementID", "preSettlement", "preOpenInterest",
            "opt", "position_chg", "close", "settlement",
            "upperLimit", "downLimit", "preDelta", "currDelta",
            "updateMillisec", "entrustRatio", "entrustDiff", "posDiff",
            "currDiff", "underlyingType", "underlyingLastPx", 
            "",
            "offer", "underlyingPreClose", "underlyingchg",
            "underlyingSymbol", "deliveryDay",
            "change1", "tradeStatus", "totalBid", "totalAsk",
            "callOrPut", "excercisePx", "premiumRate", "impliedVolatility",
            "riskFreeInterestRate", "riskIndicator", "leverageRatio",
            "remainingDays", "intersectionNum", "finalTradeDate"
    };
    /**
     * Carries priceUnit and qtyUnit, which idToName also maps from ids 138 and 137, alongside a
     * small set of price and limit fields.
     */
    public static String[] shortFieldNames = {
            "code", "name", "", "type",
            "last", "prev_close",
            "upperLimit", "downLimit",
            "change", "",
            "offer",
            "priceUnit", "qtyUnit"
    };
    /**
     * getFieldNames returns this list for the sentinel -1 with dataType 0. Unlike the default list
     * it asks for bidvol1 and askvol1, and it has no offer, deliveryDay or currDiff. getFieldNames
     * returns the static array itself, so a caller writing into the result changes what every
     * later call returns.
     */
    public static String[] fullFieldNames = {
            "code", "name", "", "type",
            "prev_close", "open", "high", "",
            "last", "avg", "change", "",
            "volume",
            "amount", "", "", "",
            "tradingDay",
            "settlementGroupID", "settlementID", "preSettlement", "preOpenInterest",
            "opt", "position_chg", "close", "settlement",
            "entrustRatio", "entrustDiff", "upperLimit", "downLimit", "preDelta", "currDelta",
            "updateMillisec", "",
            "bidvol1", "", "askvol1",
            "underlyingType", "underlyingLastPx", "underlyingPreClose",
            "underlyingchg", "underlyingSymbol",
            "change1",
            "",
            "posDiff", "tradeStatus",
            "totalAsk", "totalBid", "callOrPut", "excercisePx", "premiumRate",
            "impliedVolatility", "riskFreeInterestRate", "riskIndicator",
            "leverageRatio", "remainingDays", "intersectionNum", "finalTradeDate"
    };
    // grid field id -> JSON field name
    public static final SparseArray<String> idToName = new SparseArray<>();

    static {
        // Grid ids are not in the same order as the names they map to. Several ids can map to the
        // same name, as 35 and 36 both do to "offer". getFieldNames removes those repeats, so each
        // name is requested once.
        idToName.put(1, "code");
        idToName.put(2, "name");
        idToName.put(0, "tradeStatus");
        idToName.put(119, "tradingDay");
        idToName.put(10, "open");
        idToName.put(8, "high");
        idToName.put(9, "");
        idToName.put(7, "last");
        idToName.put(11, "prev_close");
        idToName.put(18, "avg");
        idToName.put(19, "change");
        idToName.put(107, "change1");
        idToName.put(-3, "");
        idToName.put(37, "");
        idToName.put(53, "entrustRatio");
        idToName.put(54, "entrustDiff");
        idToName.put(16, "upperLimit");
        idToName.put(17, "downLimit");
        idToName.put(13, "volume");
        idToName.put(20, "amount");
        idToName.put(14, "");
        idToName.put(25, "");
        idToName.put(24, "");
        idToName.put(120, "settlementGroupID");
        idToName.put(121, "settlementID");
        idToName.put(68, "preSettlement");
        idToName.put(123, "preOpenInterest");
        idToName.put(124, "opt");
        idToName.put(125, "position_chg");
        idToName.put(126, "close");
        idToName.put(127, "settlement");
        idToName.put(100, "preDelta");
        idToName.put(101, "currDelta");
        idToName.put(102, "updateMillisec");
        idToName.put(103, "underlyingLastPx");
        idToName.put(104, "underlyingPreClose");
        idToName.put(105, "underlyingchg");
        idToName.put(106, "underlyingSymbol");
        idToName.put(84, "posDiff");
        idToName.put(109, "callOrPut");
        idToName.put(110, "excercisePx");
        idToName.put(111, "premiumRate");
        idToName.put(112, "remainingDays");
        idToName.put(113, "impliedVolatility");
        idToName.put(114, "riskFreeInterestRate");
        idToName.put(115, "riskIndicator");
        idToName.put(116, "leverageRatio");
        idToName.put(117, "intersectionNum");
        idToName.put(118, "finalTradeDate");
        idToName.put(128, "underlyingType");
        idToName.put(129, "deliveryDay");
        idToName.put(22, "");
        idToName.put(135, "bidvol1");
        idToName.put(23, "");
        idToName.put(136, "askvol1");
        idToName.put(33, "");
        idToName.put(34, "");
        // Both offer ids give the same name, so a grid holding 35 and 36 still adds "offer" to the
        // list only once.
        idToName.put(35, "offer");
        idToName.put(36, "offer");
        idToName.put(132, "totalBid");
        idToName.put(133, "totalAsk");
        idToName.put(134, "currDiff");
        idToName.put(137, "qtyUnit");
        idToName.put(138, "priceUnit");
    }

    /**
     * Example: ids {1, 35, 36, 999} give the four seeded entries, then "code", then "offer" once;
     * 999 is skipped because the map has no entry for it. An empty id array skips the loop and
     * returns only the seeded entries. A null array throws at the length check.
     */
    public static String[] getFieldNames(int[] gridsViewData, int dataType) {
        String[] result;
        // A single -1 means "no grid chosen" and selects a whole fixed list instead of looking up
        // ids.
        if (gridsViewData.length == 1 && gridsViewData[0] == -1) {
            if (dataType == 0) {
                result = fullFieldNames;
            } else {
                result = defaultFieldNames;
            }
        } else {
            // fields always requested first
            LinkedHashSet<String> nameSet = new LinkedHashSet<>(
                    Arrays.asList("", "", "", ""));
            // The LinkedHashSet keeps first-insertion order and drops names already present. The
            // seeded entries therefore stay at the front, and later repeats from shared ids do not
            // shift them.
            for (int gridsViewDatum : gridsViewData) {
                // The null fallback makes ids missing from the map skip the add, instead of
                // putting null into the set.
                if (idToName.get(gridsViewDatum, null) != null) {
                    nameSet.add(idToName.get(gridsViewDatum));
                }
            }
            // Copies the set into an array in iteration order, so each result index matches the
            // order the ids first produced each name.
            result = new String[nameSet.size()];
            int i = 0;
            for (String s : nameSet) {
                result[i++] = s;
            }
        }
        return result;
    }

    /**
     * Calls DecimalUtils.setScaleByFloatLimit with the record's market and type, so the same value
     * can come out differently for different markets or instrument types. The record must carry
     * those two fields before the call.
     */
    public final String formatWithNames(String value, QuoteRecord quoteItem) {
        return DecimalUtils.setScaleByFloatLimit(
                value,
                quoteItem.market,
                quoteItem.type
        );
    }

    /**
     * The record argument is not used. The value goes straight to DecimalUtils.zeroToEmpty, and
     * the method is applied to volumes and other quantity fields, not to prices.
     */
    public final String formatPrice(String value, QuoteRecord quoteItem) {
        return DecimalUtils.zeroToEmpty(
                value
        );
    }

    /**
     * The order of steps matters. The zero checks run on the raw strings, the flag and change are
     * chosen, and only then are the prices scaled. The plus-sign check runs last, on the scaled
     * change text.
     */
    public final void normalizeChange(QuoteRecord item) {
        // last = 0 -> flag "!", no change
        // prevClose = 0 -> flag "=", no change
        // otherwise the flag follows the sign of change
        if (true == DecimalUtils.isZero(item.last)) {
            // A zero last price means no trade yet. last and change are cleared so nothing is
            // shown for them, and "!" marks the case.
            item.last = null;
            item.changeFlag = "!";
            item.change = null;
        } else if (true == DecimalUtils.isZero(item.prevClose)) {
            item.prevClose = null;
            item.changeFlag = "=";
            item.change = null;
        } else {
            // -12.4, 0, 12.4
            Float change = DecimalUtils.parseFloatSafe(item.change);
            if (change == 0) {
                item.changeFlag = "=";
                item.change = "";
            } else if (change > 0) {
                item.changeFlag = "+";
            } else {
                item.changeFlag = "-";
            }
        }

        // These run in every branch, including those that set last, prevClose or change to null
        // just above. What DecimalUtils does with a null value decides what those fields end up
        // holding.
        item.prevClose = formatWithNames(item.prevClose, item);
        item.last = formatWithNames(item.last, item);
        item.change = formatWithNames(item.change, item);
        item.changeRate = DecimalUtils.getSymbol(item.changeRate);

        // Parses the already scaled change. A positive value whose text has no plus sign is
        // rebuilt through CommonHelper.newBuilder, while text that already contains one is left
        // alone.
        boolean changePositive = !TextUtils.isEmpty(
                item.change) && DecimalUtils.parseFloatSafe(item.change) > 0;
        if (changePositive && !item.change.contains("+")) {
            item.change = CommonHelper.newBuilder("").append(item.change)
                    .toString();
        }

        // The price limits are scaled the same way as last and prevClose, so they show with the
        // same precision.
        item.upperLimit = formatWithNames(item.upperLimit, item);
        item.downLimit = formatWithNames(item.downLimit, item);
    }

    /**
     * Fills the QuoteRecord fields. A name with no case here is ignored, because the switch has no
     * default. Values are read with optString, so a missing index yields an empty string rather
     * than an exception. The bid and offer cases use getJSONArray, which throws JSONException when
     * the value at that index is not an array.
     */
    public final void parseField(JSONArray ja, QuoteRecord quoteItem, int id,
                            String field) throws JSONException {
        switch (field) {
            case "code":    // 1
                // Appends "." and the record's market to the raw code, so market must be set
                // before this field is parsed.
                quoteItem.code = ja.optString(id) + "." + quoteItem.market;  // 添加市场标识
                break;

            case "name":    // 2
                quoteItem.name = ja.optString(id);
                break;

            case "prev_close":  // 11
                quoteItem.prevClose = ja.optString(id);
                break;

            case "last":    // 7
                quoteItem.last = ja.optString(id);
                break;

            case "change":  // 19
                quoteItem.change = ja.optString(id);
                break;

            case "chg_rate":
                quoteItem.changeRate = DecimalUtils.setScale(
                        ja.optString(id));
                break;

            case "type":
                // Puts the new value in front of the existing type instead of replacing it, so
                // parsing "type" twice on one record stacks the values.
                quoteItem.type = ja.optString(id) + quoteItem.type;
                break;

            case "en":
                // Overwrites type outright and copies the same value into en.
                quoteItem.type = quoteItem.en = ja.optString(id);

                break;

            case "upperLimit":
                quoteItem.upperLimit = ja.optString(id);
                break;

            case "downLimit":
                quoteItem.downLimit = ja.optString(id);
                break;
            // Bid depth arrives as flat price,volume pairs. Even indices are prices and odd
            // indices are volumes, so an odd-length array leaves one more price than volume.
            case "bid": {
                // 正序价格 正序成交 12.3,2,11.9,1 -->12.3 11.9 | 2 1
                JSONArray jsonArray = ja.getJSONArray(id);
                if (null != jsonArray && jsonArray.length() > 0) {
                    ArrayList<String> bidPriceList = new ArrayList<>();
                    ArrayList<String> bidVolList = new ArrayList<>();
                    for (int j = 0, len = jsonArray.length(); j < len; j++) {
                        String ele = jsonArray.optString(j);
                        if (j % 2 == 0) {
                            bidPriceList.add(ele);
                        } else {
                            bidVolList.add(ele);
                        }
                    }
                    // The lists are created only when absent and are appended to, never cleared.
                    // Parsing a second bid array into the same record, or mixing it with bidpx1
                    // and bidvol1, adds to what is already there.
                    if (null == quoteItem.bidPrices) {
                        quoteItem.bidPrices = new ArrayList<>();
                    }
                    if (null == quoteItem.bidVolumes) {
                        quoteItem.bidVolumes = new ArrayList<>();
                    }
                    // 价格按逆序 0-4 4-0
                    for (int j = bidPriceList.size() - 1; j >= 0; j--) {
                        quoteItem.bidPrices
                                .add(DecimalUtils.setScaleByFloatLimit(
                                                bidPriceList.get(j),
                                                quoteItem.market,
                                                quoteItem.type
                                        )
                                );
                    }
                    // 成交逆序 0-4 4-0
                    for (int j = bidVolList.size() - 1; j >= 0; j--) {
                        quoteItem.bidVolumes
                                .add(DecimalUtils.zeroToEmpty(bidVolList.get(j)));
                    }
                }
            }
            break;

            // Split into prices and volumes like the bid array, but prices are scaled during the
            // split and keep feed order. normalizeItem therefore takes the first element as the
            // best offer.
            case "offer": {
                JSONArray jsonArray = ja.getJSONArray(id);
                if (null != jsonArray && jsonArray.length() > 0) {
                    ArrayList<String> askPriceList = new ArrayList<>();
                    ArrayList<String> askVolList = new ArrayList<>();
                    for (int j = 0, len = jsonArray.length(); j < len; j++) {
                        String ele = jsonArray.optString(j);
                        if (j % 2 == 0) {
                            askPriceList.add(
                                    DecimalUtils.setScaleByFloatLimit(
                                            ele,
                                            quoteItem.market,
                                            quoteItem.type
                                    )
                            );
                        } else {
                            askVolList.add(
                                    DecimalUtils.zeroToEmpty(ele)
                            );
                        }
                    }
                    // Unlike the bid case, this replaces both lists outright, so an offer array
                    // discards earlier askpx1 or askvol1 values. An empty array leaves the old
                    // lists in place.
                    quoteItem.offerPrices = askPriceList;
                    quoteItem.offerVolumes = askVolList;
                }
            }
            break;
        }
    }

    /**
     * The entry point for a QuoteItem. It handles the item-only fields and passes every other name
     * to parseField, so a name with a case here is never seen by parseField; "chg_rate" is caught
     * here, for example. Values are stored raw, apart from the decode and format calls in some
     * cases. normalizeItem does the price scaling afterwards.
     */
    public final void parseItemField(JSONArray ja, QuoteItem quoteItem, int i,
                                String field) throws JSONException {
        switch (field) {
            case "open":    // 10
                quoteItem.openPrice = ja.optString(i);
                break;

            case "high":    // 8
                quoteItem.highPrice = ja.optString(i);
                break;

            case "low":
                quoteItem.lowPrice = ja.optString(i);
                break;

            case "avg": // 18
                quoteItem.averageValue = ja.optString(i);
                break;

            case "preSettlement":
                quoteItem.preSettlement = ja.optString(i);
                // The one raw value fills three fields. normalizeItem later scales preSettlement
                // and presetPrice and derives srcPreClosePrice again from presetPrice.
                quoteItem.presetPrice = ja.optString(i);
                quoteItem.srcPreClosePrice = ja.optString(i);
                break;

            case "chg_rate":
                quoteItem.changeRate =
                        DecimalUtils.setScale(ja.optString(i));
                break;

            case "underlyingPreClose":
                // The decoded value is written to both the stock field and the underlying field,
                // so the two always match after this case.
                quoteItem.stockClose = quoteItem.underlyingPreClose =
                        decodeAlt(ja.optString(i));
                break;

            case "underlyingLastPx":
                quoteItem.stockLast = quoteItem.underlyingLastPx =
                        decodeAlt(ja.optString(i));
                break;

            case "underlyingchg":
                quoteItem.underlyingChg =
                        decodeAlt(ja.optString(i));
                break;

            // Appends one level-one price. Called more than once on the same item, it grows the
            // list, and the list is shared with the bid array case.
            case "bidpx1":
                if (null == quoteItem.bidPrices) {
                    quoteItem.bidPrices = new ArrayList<>();
                }
                quoteItem.bidPrices
                        .add(
                                formatWithNames(
                                        ja.optString(i),
                                        quoteItem
                                )
                        );
                break;

            // If offerPrices was built by an earlier offer array, this appends to that list, and
            // normalizeItem still takes the first element as the best offer.
            case "askpx1":
                if (null == quoteItem.offerPrices) {
                    quoteItem.offerPrices = new ArrayList<>();
                }
                quoteItem.offerPrices
                        .add(
                                formatWithNames(
                                        ja.optString(i),
                                        quoteItem
                                )
                        );
                break;

            // The level-one volumes go through formatPrice, that is zeroToEmpty, not the price
            // scaling.
            case "bidvol1":
                if (null == quoteItem.bidVolumes) {
                    quoteItem.bidVolumes = new ArrayList<>();
                }
                quoteItem.bidVolumes
                        .add(formatPrice(
                                ja.optString(i),
                                quoteItem
                        ));
                break;

            case "askvol1":
                if (null == quoteItem.offerVolumes) {
                    quoteItem.offerVolumes = new ArrayList<>();
                }
                quoteItem.offerVolumes
                        .add(formatPrice(
                                ja.optString(i),
                                quoteItem
                        ));
                break;

            case "change1":
                quoteItem.change1 = ja.optString(i);
                break;

            case "tradingDay":
                quoteItem.tradingDay = ja.optString(i);
                break;

            case "settlementGroupID":
                quoteItem.settlementGroupId =
                        ja.optString(i);
                break;

            case "settlementID":
                quoteItem.settlementId = ja.optString(i);
                break;

            // opt, preOpenInterest and position_chg all pass the raw string through the inherited
            // decodeBasic before storing it.
            case "opt":
                quoteItem.openInterest = decodeBasic(ja.optString(i));
                break;

            case "preOpenInterest":
                quoteItem.preInterest = decodeBasic(ja.optString(i));
                break;

            case "position_chg":
                quoteItem.positionChg = decodeBasic(ja.optString(i));
                break;

            case "close":
                quoteItem.close = ja.optString(i);
                break;

            case "settlement":
                quoteItem.settlement = ja.optString(i);
                break;

            case "preDelta":
                quoteItem.preDelta = ja.optString(i);
                break;

            case "currDelta":
                quoteItem.currDelta = ja.optString(i);
                break;

            case "updateMillisec":
                quoteItem.updateMillisec = ja.optString(i);
                break;

            case "entrustRatio":
                // Reads with a null fallback, so a missing index gives null and is stored as it
                // is, as is an empty string. Any value that parses to zero is stored as "0.00"
                // without being decoded. Every other value goes through decodeAlt.
                String value = ja.optString(i, null);
                if (TextUtils.isEmpty(value)) {
                    quoteItem.orderRatio = value;
                } else {
                    if (DecimalUtils.parseFloatSafe(value) == 0) {
                        quoteItem.orderRatio = "0.00";
                    } else {
                        quoteItem.orderRatio = decodeAlt(ja.optString(i));
                    }
                }
                break;

            case "entrustDiff":
                quoteItem.entrustDiff = decodeBasic(ja.optString(i));
                break;

            case "posDiff":
                quoteItem.posDiff = decodeBasic(ja.optString(i));
                break;

            case "currDiff":
                // Passes the raw string and 1 to DecimalUtils.formatDecimalStr.
                quoteItem.currDiff = DecimalUtils.formatDecimalStr(
                        ja.optString(i), 1);
                break;

            case "underlyingType":
                // The same string fills objectID and underlyingType.
                quoteItem.objectID = quoteItem.underlyingType =
                        ja.optString(i);
                break;

            case "underlyingSymbol":
                quoteItem.stockSymble = quoteItem.underlyingSymbol =
                        ja.optString(i);
                break;

            case "deliveryDay":
                quoteItem.deliveryDate = ja.optString(i);
                break;

            case "totalBid":
                quoteItem.sumBuy = ja.optString(i);
                break;

            case "totalAsk":
                quoteItem.sumSell = ja.optString(i);
                break;

            case "tradeStatus":
                quoteItem.status = ja.optString(i);
                break;
            // 期权字段
            case "callOrPut":
                // The raw string is converted by QuoteParser2.parseFlag before it is stored.
                quoteItem.callOrPut = QuoteParser2.parseFlag(
                        ja.optString(i));
                break;

            case "excercisePx":
                quoteItem.exePrice = ja.optString(i);
                break;

            case "premiumRate":
                quoteItem.premiumRate = ja.optString(i);
                break;

            case "remainingDays":
                quoteItem.remainDate = ja.optString(i);
                break;

            case "impliedVolatility":
                quoteItem.impliedVolatility = ja.optString(i);
                break;

            case "riskFreeInterestRate":
                quoteItem.riskFreeInterestRate = ja.optString(i);
                break;

            case "riskIndicator":
                // optJSONArray returns null when the value is not an array, so a scalar or missing
                // value leaves every riskIndicator field untouched.
                JSONArray itemJSONArray = ja.optJSONArray(i);
                if (null != itemJSONArray && itemJSONArray.length() > 0) {
                    for (int t = 0, len = itemJSONArray.length(); t < len; t++) {
                        // Only indices 0 to 4 have cases, so extra elements are read and dropped.
                        // Example: [0.5, 1.25] sets riskIndicator0 and riskIndicator1 and leaves
                        // the other three as they were. Each double goes through String.valueOf
                        // and then BigDecimalSetScaleStr with 4.
                        double point = itemJSONArray.optDouble(t);
                        switch (t) {
                            case 0:
                                quoteItem.riskIndicator0 =
                                        DecimalUtils.BigDecimalSetScaleStr(
                                                String.valueOf(point),
                                                4
                                        );
                                break;
                            case 1:
                                quoteItem.riskIndicator1 =
                                        DecimalUtils.BigDecimalSetScaleStr(
                                                String.valueOf(point),
                                                4
                                        );
                                break;
                            case 2:
                                quoteItem.riskIndicator2 = DecimalUtils.BigDecimalSetScaleStr(
                                        String.valueOf(point),
                                        4
                                );
                                break;
                            case 3:
                                quoteItem.riskIndicator3 = DecimalUtils.BigDecimalSetScaleStr(
                                        String.valueOf(point),
                                        4
                                );
                                break;
                            case 4:
                                quoteItem.riskIndicator4 = DecimalUtils.BigDecimalSetScaleStr(
                                        String.valueOf(point),
                                        4
                                );
                                break;
                        }
                    }
                }
                break;

            case "leverageRatio":
                quoteItem.leverageRatio = ja.optString(i);
                break;

            case "finalTradeDate":
                // The final trade date fills both exeDate and endDate.
                quoteItem.exeDate = quoteItem.endDate =
                        ja.optString(i);
                break;

            case "intersectionNum":
                quoteItem.intersectionNum =
                        ja.optString(i);
                break;

            case "amp_rate":
                quoteItem.amplitudeRate = ja.optString(i);
                break;

            case "now_vol":
                quoteItem.nowVolume = formatPrice(
                        ja.optString(i),
                        quoteItem
                );
                break;

            case "amount":
                // optLong gives 0 for a missing or non-numeric value and drops any fraction, so
                // 1234.56 is stored as "1234".
                quoteItem.amount = String.valueOf(ja.optLong(i));
                break;

            case "volume":
                quoteItem.volume = formatPrice(
                        ja.optString(i),
                        quoteItem
                );
                break;

            case "buy_vol":
                quoteItem.buyVolume = formatPrice(
                        ja.optString(i),
                        quoteItem
                );
                break;

            case "sell_vol":
                quoteItem.sellVolume = formatPrice(
                        ja.optString(i),
                        quoteItem
                );
                break;

            default:
                // Names this switch does not handle, such as code, last, bid or offer, are parsed
                // onto the same item as a QuoteRecord.
                parseField(ja, quoteItem, i, field);
                break;
        }
    }

    /**
     * Returns the "date" string followed by the "time" string. org.json's optString returns an
     * empty string for a missing key, so either part can be absent from the result.
     */
    public final String buildDateTime(JSONObject itemObj) {
        String prefix = "";
        String timeStr = itemObj.optString("time");
        if (TextUtils.isEmpty(timeStr)) {
            timeStr = "";
        } else {
            // pad to 6 digits
            for (int i = 0, len = 6 - timeStr.length();
                 i < len; i++) {
                timeStr = CommonHelper.concatTexts(prefix, timeStr);
            }
        }
        return itemObj.optString("date") + timeStr;
    }

    /**
     * Call it after every field of the row has been parsed. It reads the bid and offer lists and
     * prices that parsing filled, and price scaling depends on market and type being final.
     */
    public void normalizeItem(QuoteItem quoteItem) {
        // Runs first, so last, prevClose, change and the limits are checked for zero on their raw
        // values before anything is scaled.
        normalizeChange(quoteItem);

        quoteItem.openPrice = formatWithNames(
                quoteItem.openPrice, quoteItem);
        quoteItem.highPrice = formatWithNames(
                quoteItem.highPrice, quoteItem);
        quoteItem.lowPrice = formatWithNames(
                quoteItem.lowPrice, quoteItem);
        quoteItem.averageValue = formatWithNames(
                quoteItem.averageValue, quoteItem);
        quoteItem.preSettlement = formatWithNames(
                quoteItem.preSettlement, quoteItem);
        quoteItem.presetPrice = formatWithNames(
                quoteItem.presetPrice, quoteItem);
        quoteItem.close = formatWithNames(
                quoteItem.close, quoteItem);
        quoteItem.settlement = formatWithNames(
                quoteItem.settlement, quoteItem);
        quoteItem.preDelta = formatWithNames(
                quoteItem.preDelta, quoteItem);
        quoteItem.currDelta = formatWithNames(
                quoteItem.currDelta, quoteItem);

        // last bid1
        if (null != quoteItem.bidPrices &&
                !quoteItem.bidPrices.isEmpty()) {
            // After the reversal in the bid case, the last element is the first price the feed
            // sent.
            quoteItem.buyPrice = quoteItem.bidPrices.get(quoteItem.bidPrices.size() - 1);
        }
        // first offer1
        if (null != quoteItem.offerPrices &&
                !quoteItem.offerPrices.isEmpty()) {
            // Offer prices keep feed order, so the first element is taken.
            quoteItem.sellPrice = quoteItem.offerPrices.get(0);
        }

        // 更新引用的昨收
        quoteItem.srcPreClosePrice =
                formatWithNames(quoteItem.presetPrice, quoteItem);

        // Only the exercise price is scaled among the option fields. premiumRate,
        // impliedVolatility and the others keep the strings parsing stored.
        quoteItem.exePrice = formatWithNames(quoteItem.exePrice, quoteItem);
    }
}
