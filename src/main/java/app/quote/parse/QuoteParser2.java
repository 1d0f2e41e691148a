/*
 * Turns delimited quote reply text into QuoteItem objects, and also parses broker lists and
 * order-quantity lists. parseQuotes splits the text into records and columns with the
 * SeparatorConstants separators. It maps each column to a key, either by its position in fieldKeys
 * or through the requested types array, and passes the value to applyValue. Keys that applyValue
 * does not handle go on to applyRecordValue. Once every column of a record is stored, trimLevels,
 * computeChanges, formatFields and normalizeMarket run in that order, so derived values come from
 * raw fields before the display fields are formatted. The second SEPARATOR_1 segment of a record
 * is kept as addValueStr and read later by buildRecords.
 */
package app.quote.parse;

import android.text.TextUtils;

import com.drateto.core.BrokerInfoItem;
import com.drateto.core.OrderQuantityItem;
import com.drateto.core.QuoteItem;
import com.drateto.util.Base93;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import app.trade.args.CommonHelper;
import app.cache2.QuoteExtra;
import app.cache2.TradingHours;
import app.cache2.TradingSession;
import app.quote.kline.DecimalUtils;
import app.quote.kline.StockUtils;
import app.quote.core.model.QuoteRecord;

/**
 * Holds only static helpers and no instance state, but the public arrays below are shared and
 * mutable, so changing an element affects every caller.
 */
public class QuoteParser2 {

    /**
     * Maps a column number to the key that applyValue switches on. In index mode the column
     * position is the array index; otherwise types[i] is. Blank entries match no case in
     * applyValue or applyRecordValue, so columns at those positions are read and dropped.
     */
    public static final String[] fieldKeys = {"0", "1", "2", "3", "4", "5", "6", "7", "8", "9", "10", "11", "12", "13", "14",
            "15", "16", "17", "18", "19", "20", "21", "22", "23", "24", "25", "26", "27", "28", "29", "30", "31", "32",
            "33", "34", "35", "36", "37", "38", "100", "101", "102", "103", "104", "", "", "", "", "",
            "", "111", "", "", "", "", "", "", "", "", "", "", "", "", "",
            "", "", "", "", "51", "", "", "", "", "", "", "", "", "", "",
            "", "atoq", "", "", "", "cc", "", "mref", "", "", "lyref", "bqul", "squl", "mbqul",
            "msqul", "status", "", "abqul", "asqul"};
    public static final String[] extraKeys = {"39","40","41","42","43","44","45","46","47","48","49","50","51","52","53","54","55","56","57","58","59","60","61"};
    /**
     * buildRecords uses only the length of this array: in index mode it caps each extra row at 64
     * columns and treats column j as type j.
     */
    public static final int[] indexSequence = {0, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16, 17, 18, 19, 20, 21, 22, 23, 24, 25,
            26, 27, 28, 29, 30, 31, 32, 33, 34, 35, 36, 37, 38, 39, 40, 41, 42, 43, 44, 45, 46, 47, 48, 49, 50, 51, 52, 53, 54, 55,
            56, 57, 58, 59, 60, 61, 62, 63};

    /**
     * Appends one QuoteItem per record to list. It returns without touching list when text is
     * empty or types is null or empty. A record whose column split yields nothing still adds a
     * blank item, so the list grows by exactly the number of records the split produced.
     */
    public static void parseQuotes(int[] types, ArrayList<QuoteItem> list, String text) {
        if (TextUtils.isEmpty(text)) return;
        if (types == null || types.length == 0) return;
        // Worked out once because every record in the reply shares the same column layout.
        boolean match = isIndexMode(types);

        // SEPARATOR_3 separates records, SEPARATOR_1 separates a record's main columns from its
        // extra rows, and SEPARATOR_2 separates columns. The default split drops trailing empty
        // strings, so trailing empty columns assign nothing.
        String[] records = text.split(SeparatorConstants.SEPARATOR_3);
        for (String record : records) {
            QuoteItem item = new QuoteItem();
            // Keyed values such as "44", "51" or "mref" are written into this map rather than into
            // item fields.
            ConcurrentHashMap<String, String> extraMap = item.getFields();
            String[] pairs = record.split(SeparatorConstants.SEPARATOR_1);
            int iVal;
            if (pairs.length > 0) {
                String[] values = pairs[0].split(SeparatorConstants.SEPARATOR_2);
                // The column count is the smaller of the two lengths. Example: in index mode 10
                // values gives 10 and a very long row is capped at fieldKeys.length. Otherwise,
                // with 5 types and 8 values, only the first 5 values are used.
                if (match) {
                    if (fieldKeys.length > values.length) {
                        iVal = values.length;
                    } else {
                        iVal = fieldKeys.length;
                    }
                } else if (values.length > types.length) {
                    iVal = types.length;
                } else {
                    iVal = values.length;
                }
                for (int i = 0; i < iVal; i++) {
                    // A type outside fieldKeys, such as a negative entry after the first position,
                    // skips that column instead of throwing ArrayIndexOutOfBoundsException.
                    if (!match && (types[i] < 0 || types[i] >= fieldKeys.length)) {
                        continue;
                    }
                    applyValue(fieldKeys[match ? i : types[i]], item, values[i], extraMap);
                }
                // Order matters: computeChanges reads the raw fields, formatFields then builds
                // display strings from them, and normalizeMarket runs last so it can override the
                // volume that formatFields has just set.
                QuoteParser.trimLevels(item);
                computeChanges(item);
                formatFields(item);
                normalizeMarket(item);
            }
            // Only the segment between the first and second SEPARATOR_1 is kept. Any further
            // segments are ignored.
            if (pairs.length > 1) {
                item.addValueStr = pairs[1];
            }
            list.add(item);
        }
    }

    /**
     * Builds the display fields from the raw decoded ones, applying the precision of the item's
     * exchange and market code. Prices go through DoPrecision and quantities through
     * divideByVolumeUnit. Any exception stops the remaining assignments without reporting, and the
     * fields not yet reached keep their earlier values.
     */
    public static void formatFields(QuoteItem item) {
        if (item == null) {
            return;
        }
        try {
            item.formatPrices();
            // For market code "1311", exerciseType is overwritten with change times 100, converted
            // through a String and a double before formatting. Example: a change of "0.5" gives
            // 50.0.
            if ("1311".equals(item.marketCode)) {
                if (item.rawChange != null) {
                    float rate = DecimalUtils.parseFloatSafe(item.change) * 100.0f;
                    String strVal = String.valueOf(rate);
                    double dVal = DecimalUtils.parseDoubleSafe(strVal);
                    item.exerciseType = DecimalUtils.formatDecimal(dVal, 99);
                }
            }

            item.highPrice = DecimalUtils.DoPrecision(item.rawHighPrice, item.exchange, item.marketCode);
            item.lowPrice = DecimalUtils.DoPrecision(item.rawLowPrice, item.exchange, item.marketCode);
            item.openPrice = DecimalUtils.DoPrecision(item.rawOpenPrice, item.exchange, item.marketCode);
            item.averageValue = DecimalUtils.DoPrecision(item.rawAverageValue, item.exchange, item.marketCode);
            item.buyPrice = DecimalUtils.DoPrecision(item.rawBuyPrice, item.exchange, item.marketCode);
            item.sellPrice = DecimalUtils.DoPrecision(item.rawSellPrice, item.exchange, item.marketCode);
            // netAsset is padded or cut to two decimals and ignores the exchange precision.
            item.netAsset = DecimalUtils.fillZero(item.rawNetAsset, 2);
            item.buyVolume = DecimalUtils.divideByVolumeUnit(item.rawBuyVolume, item.exchange, item.marketCode);
            item.sellVolume = DecimalUtils.divideByVolumeUnit(item.rawSellVolume, item.exchange, item.marketCode);
            item.volume = DecimalUtils.divideByVolumeUnit(item.rawVolume, item.exchange, item.marketCode);
            item.nowVolume = DecimalUtils.divideByVolumeUnit(item.rawNowVolume, item.exchange, item.marketCode);
            item.entrustDiff = DecimalUtils.divideByVolumeUnit(item.rawEntrustDiff, item.exchange, item.marketCode);
            item.addOptionAvgPrice = DecimalUtils.DoPrecision(item.rawAddOptionAvgPrice, item.exchange, item.marketCode);
            item.addOptionAvgClose = DecimalUtils.DoPrecision(item.rawAddOptionAvgClose, item.exchange, item.marketCode);
            item.addOptionAvgPb = DecimalUtils.DoPrecision(item.rawAddOptionAvgPb, item.exchange, item.marketCode);
            item.buyCancelNum = DecimalUtils.divideByVolumeUnit(item.rawBuyCancelNum, item.exchange, item.marketCode);
            item.sellCancelNum = DecimalUtils.divideByVolumeUnit(item.rawSellCancelNum, item.exchange, item.marketCode);
            item.iopv = DecimalUtils.DoPrecision(item.rawIopv, item.exchange, item.marketCode);
            item.preIopv = DecimalUtils.DoPrecision(item.rawPreIopv, item.exchange, item.marketCode);
            // longOpen and openVolume are reformatted in place rather than from a separate raw
            // field, so their input is whatever applyValue or an earlier call left in them.
            item.longOpen = DecimalUtils.DoPrecision(item.longOpen, item.exchange, item.marketCode);
            item.openVolume = DecimalUtils.formatDecimalStr(item.openVolume, DecimalUtils.getFloatLimit(item.exchange, item.marketCode));
            item.afterHoursBuyCancelAmount = DecimalUtils.divideByVolumeUnit(item.rawAfterHoursBuyCancelAmount, item.exchange, item.marketCode);
            item.afterHoursSellCancelAmount = DecimalUtils.divideByVolumeUnit(item.rawAfterHoursSellCancelAmount, item.exchange, item.marketCode);
            item.afterHoursVolume = DecimalUtils.divideByVolumeUnit(item.rawAfterHoursVolume, item.exchange, item.marketCode);
            item.convexity = DecimalUtils.divideByVolumeUnit(item.rawConvexity, item.exchange, item.marketCode);
            item.repoRate = DecimalUtils.divideByVolumeUnit(item.rawRepoRate, item.exchange, item.marketCode);
            // These read the decoded values that applyValue stores under the keys "51" to "54"
            // with putSafe.
            item.presetPrice = DecimalUtils.DoPrecision(item.extraFields.get("51"), item.exchange, item.marketCode);
            item.setPrice = DecimalUtils.DoPrecision(item.extraFields.get("52"), item.exchange, item.marketCode);
            // stockClose and stockLast pass stockType as the third argument instead of marketCode,
            // so their precision follows the type stored from column "42" or applyIndexedValue
            // index 3.
            item.stockClose = DecimalUtils.DoPrecision(item.extraFields.get("53"), item.exchange, item.stockType);
            item.stockLast = DecimalUtils.DoPrecision(item.extraFields.get("54"), item.exchange, item.stockType);
            // exePrice is formatted only when parseFlag produced a callOrPut and a stockType is
            // present. Otherwise it keeps its current value.
            if (!TextUtils.isEmpty(item.callOrPut) && !TextUtils.isEmpty(item.stockType)) {
                item.exePrice = DecimalUtils.DoPrecisionWithMarkets(item.extraFields.get("44"), item.exchange, item.marketCode, item.stockType);
            }
            // Called again after formatting, although computeChanges already calls it, so limit
            // prices reflect the formatted fields.
            item.updateLimitPrices();
        } catch (Exception e) {
        }
    }

    /**
     * Fills the change, the ratio fields and the reference change rates from the raw fields.
     * Option securities, as StockUtils.isOptionSecurity decides, are measured against the value
     * stored under "51". Every other item is handled by item.computeChange and measured against
     * rawPreClosePrice. No exception is caught here, so a raw value that Long.parseLong or
     * Double.parseDouble rejects propagates out through parseQuotes.
     */
    public static void computeChanges(QuoteItem item) {
        if (item == null) return;
        long lVal;
        if (StockUtils.isOptionSecurity(item.symbol, item.marketCode)) {
            // For options this replaces the base price that applyValue set from column "11".
            item.srcPreClosePrice = item.extraFields.get("51");
            // A zero last price clears the price and both change fields and sets the flag to "!",
            // because there is no trade to compare against.
            if (isZero(item.rawLastPrice)) {
                item.lastPrice = null;
                item.upDownFlag = "!";
                item.rawChange = null;
                item.changeRate = null;
            } else if (!isZero(item.srcPreClosePrice)) {
                // Both raw values must be integer strings here. Example: last "1050" and base
                // "1000" give 50, the flag "+", rawChange "50" and a rate of 50 / 1000 * 100 =
                // 5.0.
                lVal = Long.parseLong(item.rawLastPrice) -  Long.parseLong(item.srcPreClosePrice);
                if (lVal == 0) {
                    item.upDownFlag = "=";
                    item.rawChange = "0";
                } else {
                    if (lVal > 0) {
                        item.upDownFlag = "+";
                    } else {
                        item.upDownFlag = "-";
                    }
                    item.rawChange = Long.toString(lVal);
                    if (lVal > 0) {
                        item.rawChange = CommonHelper.newBuilder("").append(item.rawChange).toString();
                    }
                }
                double value = DecimalUtils.parseDoubleSafe(item.rawChange) / DecimalUtils.parseDoubleSafe(item.srcPreClosePrice) * 100;
                // The rate is stored unsigned; the direction is carried only by upDownFlag.
                if (value < 0) {
                    value *= -1;
                }
                item.changeRate = DecimalUtils.fillZero(Double.toString(value), 2);
            } else {
                // A zero base would divide by zero, so the change fields are cleared. Note that
                // presetPrice is the field nulled here, not lastPrice.
                item.presetPrice = null;
                item.upDownFlag = "=";
                item.rawChange = null;
                item.changeRate = null;
            }

        } else {
            // srcPreClosePrice is set after computeChange, so it always ends equal to
            // rawPreClosePrice for these items.
            item.computeChange();
            item.srcPreClosePrice = item.rawPreClosePrice;
        }
        if (!TextUtils.isEmpty(item.symbol) && item.symbol.endsWith("")) {
            item.marketValue = item.calcAmount(item.hs, item.rawLastPrice, item.rawPreClosePrice);
        }
        // The ratios use two decimals. capitalization and circulatingShares are null when
        // applyValue could not parse them as longs.
        item.pe = item.calcPriceRatio(item.receipts, item.rawLastPrice, item.rawPreClosePrice, 2);
        item.pe2 = item.calcPriceRatio(item.pe2Unit, item.rawLastPrice, item.rawPreClosePrice, 2);
        item.pb = item.calcPriceRatio(item.rawNetAsset, item.rawLastPrice, item.rawPreClosePrice, 2);
        // This overwrites any totalValue and flowValue that applyValue decoded from columns "26"
        // and "27".
        item.totalValue = item.calcAmount(item.capitalization, item.rawLastPrice, item.rawPreClosePrice);
        item.flowValue = item.calcAmount(item.circulatingShares, item.rawLastPrice, item.rawPreClosePrice);
        if (!TextUtils.isEmpty(item.symbol) && item.symbol.endsWith("")) {
            double value;
            if ((true != isZero(item.rawVolume)) && (true != isZero(item.circulatingShares))) {
                // Turnover is volume divided by circulating shares, times 100. Example: 5000 /
                // 100000 * 100 = 5.0.
                value = Double.parseDouble(item.rawVolume) / Double.parseDouble(item.circulatingShares) * 100;
                item.turnoverRate = DecimalUtils.fillZero(Double.toString(value), 2);
            } else {
                item.turnoverRate = null;
            }
            if (true != isZero(item.rawPreClosePrice)) {
                if (item.rawHighPrice != null && item.rawLowPrice != null && item.rawPreClosePrice != null
                        && !item.rawHighPrice.equals("") && !item.rawLowPrice.equals("") && !item.rawPreClosePrice.equals("")) {
                    double high = Double.parseDouble(item.rawHighPrice);
                    double low = Double.parseDouble(item.rawLowPrice);
                    double preClose = Double.parseDouble(item.rawPreClosePrice);

                    double diff = high - low;

                    if (diff != 0) {
                        // Amplitude is the high-low range over the previous close, times 100.
                        // Example: high 110, low 100 and previous close 100 give 10.0. A zero
                        // range is stored as null rather than 0.
                        value = Math.abs(diff) / preClose * 100;
                        item.amplitudeRate = DecimalUtils.fillZero(Double.toString(value), 2);
                    } else {
                        item.amplitudeRate = null;
                    }
                } else {
                    item.amplitudeRate = null;
                }
            } else {
                item.amplitudeRate = null;
            }
            // These sum every level of the buy and sell volume lists that applyRecordValue fills
            // from columns "34" and "36".
            double valA = 0f;
            if (item.rawBuyVolumes != null) {
                for (int i = 0; i < item.rawBuyVolumes.size(); i++) {
                    valA += Double.parseDouble(item.rawBuyVolumes.get(i));
                }
            }
            double valB = 0f;
            if (item.rawSellVolumes != null) {
                for (int i = 0; i < item.rawSellVolumes.size(); i++) {
                    valB += Double.parseDouble(item.rawSellVolumes.get(i));
                }
            }
            double result = valA + valB;
            if (item.rawBuyVolumes == null && item.rawSellVolumes == null) {
                item.orderRatio = null;
            } else if (result == 0) {
                item.orderRatio = null;
            } else {
                // Order ratio is the buy surplus over total volume, times 100. Example: buy 300
                // and sell 100 give 200 / 400 * 100 = 50.0. It stays null when both lists are null
                // or the total is 0.
                value = (valA - valB) / (valA + valB) * 100;
                item.orderRatio = "" + DecimalUtils.PrecisionNoZero(Double.toString(value), 2);
            }
        } else {
            // Otherwise the values sent by the server in columns "15" and "37" are kept and only
            // padded to two decimals.
            item.turnoverRate = DecimalUtils.fillZero(item.turnoverRate, 2);
            item.amplitudeRate = DecimalUtils.fillZero(item.amplitudeRate, 2);
            item.orderRatio = DecimalUtils.fillZero(item.orderRatio, 2);
        }

        // These compare the last price with the reference prices that applyValue decoded into
        // extraFields under "mref" and "lyref".
        item.monthChangeRate = item.calcChangeRate(item.rawLastPrice, item.extraFields.get("mref"));
        item.refChangeRate1 = item.calcChangeRate(item.rawLastPrice, item.extraFields.get(""));
        item.refChangeRate2 = item.calcChangeRate(item.rawLastPrice, item.extraFields.get(""));
        item.lastYearChangeRate = item.calcChangeRate(item.rawLastPrice, item.extraFields.get("lyref"));
        item.updateLimitPrices();
    }

    /**
     * True for the request of every field ({-1}, as StockQuoteRequester sends it): the reply then
     * holds the columns in fieldKeys order instead of the order of types.
     */
    public static boolean isIndexMode(int[] types) {
        return types != null && types.length > 0 && types[0] == -1;
    }

    public static int decimalScale(String code, String typeCode) {
        // The power from the trading session is the default. A nonzero power from
        // lookupConcatenated overrides it.
        TradingSession session = TradingHours.getTradingSession(code);
        int power = 0;
        if (session != null) {
            power = session.power;
        }
        session = CommonHelper.lookupConcatenated(code, typeCode);
        if (session != null && session.power != 0) {
            power = session.power;
        }
        // Returns 10 to the power found. Example: power 3 gives 1000, and no session gives 1. A
        // power of 10 or more exceeds int and the cast clamps it to Integer.MAX_VALUE. A negative
        // power truncates to 0.
        return (int) Math.pow(10, power);
    }

    // Runs the per-column conversions over the extra rows; every row yields an empty QuoteExtra.
    public static ArrayList<QuoteExtra> buildRecords(int[] types, ArrayList<QuoteItem> list) {
        // Returns null for empty input. It also returns null when no row is produced, for example
        // when every item's text is only separators.
        if (list == null || list.isEmpty() || types == null || types.length == 0) {
            return null;
        }
        ArrayList<QuoteExtra> result = new ArrayList<>();
        boolean match = isIndexMode(types);
        for (int i = 0; i < list.size(); i++) {
            QuoteItem item = list.get(i);
            String group = item.addValueStr;
            if (TextUtils.isEmpty(group)) {
                // An item with no extra text adds one placeholder, while an item with text adds
                // one entry per row. Result positions match list positions only when no item has
                // more than one row.
                result.add(new QuoteExtra());
                continue;
            }
            String[] rows = group.split(SeparatorConstants.SEPARATOR_3);
            for (String row : rows) {
                QuoteExtra extra = new QuoteExtra();
                // The limit of -1 keeps trailing empty columns, unlike the split in parseQuotes,
                // so each column keeps its position j.
                String[] parts = row.split(SeparatorConstants.SEPARATOR_2, -1);
                // In index mode column j is read as type j. Otherwise types[j] gives its type, and
                // only as many columns as there are types are read.
                int len = Math.min(parts.length, match ? indexSequence.length : types.length);

                for (int j = 0; j < len; j++) {
                    String value = parts[j];
                    String market = item.exchange;
                    String typeCode = item.marketCode;
                    int type = match ? j : types[j];
                    switch (type) {
                        case 3: case 4: case 7: case 8: case 11: case 12: case 15: case 16:
                            // The volume conversion needs both an exchange and a market code, so
                            // columns of items missing either are skipped.
                            if (!TextUtils.isEmpty(market) && !TextUtils.isEmpty(typeCode)) {
                                DecimalUtils.divideByVolumeUnit(value, market, typeCode);
                            }
                            break;
                        case 23: case 24: case 45: case 46: case 49:
                            parseJsonArray(value);
                            break;
                        case 48: case 61: case 62: case 63:
                            DecimalUtils.getNumPercent(value);
                            break;
                        default:
                            break;
                    }
                }

                result.add(extra);
            }
        }
        return result.size() == 0 ? null : result;
    }

    /**
     * Returns the elements of a JSON array text as strings, using each element's toString, or null
     * when the text is not a valid JSON array.
     */
    public static String[] parseJsonArray(String raw) {
        try {
            JSONArray arr = new JSONArray(raw);
            String[] out = new String[arr.length()];
            for (int i = 0; i < arr.length(); i++) {
                out[i] = arr.get(i).toString();
            }
            return out;
        } catch (JSONException e) {
            return null;
        }
    }

    /**
     * Sets remainDate to the number of whole days left before endDate, rounding up. Example: 36
     * hours ahead gives 1.5 days, stored as "2". Past dates give zero or negative counts. If
     * endDate cannot be parsed the method returns and remainDate keeps its old value.
     */
    public static void computeRemainingDays(QuoteItem item) {
        long millis = System.currentTimeMillis();
        long target ;
        try {
            target = new SimpleDateFormat("").parse(item.endDate).getTime();
        }catch (Exception e){
            return;
        }
        float days = (target - millis) / (1000 * 60 * 60 * 24f);
        item.remainDate = String.valueOf((int) Math.ceil(days));
    }

    /**
     * Blanks the formatted volume for market code "1400" when the symbol check passes. parseQuotes
     * calls it after formatFields so that this value is the one kept.
     */
    public static void normalizeMarket(QuoteItem item) {
        if ((item != null && item.symbol != null && item.symbol.contains(""))
                && item != null && item.marketCode != null && item.marketCode.equals("1400")) {
            item.volume = "";
        }
    }

    /**
     * ConcurrentHashMap rejects null keys and values with NullPointerException. A null key is
     * therefore skipped, and a null value is stored as an empty string.
     */
    public static void putSafe(ConcurrentHashMap<String, String> map, String key, String val) {
        if (key == null) return;
        map.put(key, val == null ? "" : val);
    }

    /**
     * Adds one BrokerInfoItem per SEPARATOR_3 group, recording the index of the SEPARATOR_4
     * segment it came from as segmentIndex. Only a group with exactly three fields fills all three
     * members. The default split drops trailing empty fields, so a group whose last field is empty
     * has fewer than three and keeps only its first. text must not be null.
     */
    public static void parseBrokers(ArrayList<BrokerInfoItem> list, String text) {
        String[] brokerParts = text.split(SeparatorConstants.SEPARATOR_4);
        for (int i = 0; i < brokerParts.length; i++) {
            String[] groups = brokerParts[i].split(SeparatorConstants.SEPARATOR_3);
            for (String grp : groups) {
                String[] fields = grp.split(SeparatorConstants.SEPARATOR_2);
                BrokerInfoItem b = new BrokerInfoItem();
                if (fields.length == 3) {
                    b.a = fields[0];
                    b.b   = fields[1];
                    b.c = fields[2];
                    b.segmentIndex = i;
                } else if (fields.length > 0) {
                    b.a = fields[0];
                    b.segmentIndex = i;
                }
                list.add(b);
            }
        }
    }

    public static String parseFlag(String val) {
        if (!TextUtils.isEmpty(val)) {
            if (val.contains("")) {
                return "";
            } else if (val.contains("")) {
                return "";
            }
        }
        // Returns null for null or empty input and also when neither check matches.
        return null;
    }

    /**
     * Anything that parseFloatSafe turns into exactly 0.0, including strings such as "0.00",
     * counts as zero. computeChanges uses this as its guard before dividing.
     */
    public static boolean isZero(String s) {
        return DecimalUtils.parseFloatSafe(s) == 0.0F;
    }

    /**
     * Positional form of the contract columns in applyValue. Index n stores the same field as key
     * n + 39 for n from 0 to 22; for example index 5 writes "44" and index 12 writes "51". Indexes
     * 23 to 26 have no keyed counterpart in applyValue, and any other index is ignored.
     */
    public static void applyIndexedValue(int index, QuoteItem item, String val) {
        ConcurrentHashMap<String, String> fields = item.getFields();
        switch (index) {
            case 0:
                item.contractID = val;
                item.callOrPut = parseFlag(val);
                break;
            case 1:
                item.objectID = val;
                break;
            case 2:
                item.stockSymble = val;
                break;
            case 3:
                item.stockType = val;
                break;
            case 4:
                item.stockUnit = Base93.getDecodeNumber(val);
                break;
            case 5:
                putSafe(fields, "44", Base93.getDecodeNumber(val));
                break;
            case 6:
                item.startDate = Base93.getDecodeNumber(val);
                break;
            case 7:
                item.endDate = Base93.getDecodeNumber(val);
                break;
            case 8:
                item.exeDate = Base93.getDecodeNumber(val);
                break;
            case 9:
                item.delDate = Base93.getDecodeNumber(val);
                break;
            case 10:
                item.expDate = Base93.getDecodeNumber(val);
                break;
            case 11:
                item.version = Base93.getDecodeNumber(val);
                break;
            case 12:
                putSafe(fields, "51", Base93.getDecodeNumber(val));
                break;
            case 13:
                putSafe(fields, "52", Base93.getDecodeNumber(val));
                break;
            case 14:
                putSafe(fields, "53", Base93.getDecodeNumber(val));
                break;
            case 15:
                putSafe(fields, "54", Base93.getDecodeNumber(val));
                break;
            case 16:
                item.isLimit = val;
                break;
            case 17:
                item.marginUnit = val;
                break;
            case 18:
                item.roundLot = val;
                break;
            case 19:
                item.invalue = val;
                break;
            case 20:
                item.timeValue = val;
                break;
            case 21:
                item.preInterest = val;
                break;
            case 22:
                item.openInterest = val;
                break;
            case 23:
                item.tradePhase = val;
                break;
            case 24:
                item.remainDate = val;
                break;
            case 25:
                item.leverageRatio = val;
                break;
            case 26:
                item.premiumRate = val;
                break;
        }
    }

    /**
     * Adds one OrderQuantityItem per SEPARATOR_4 segment, even an empty one. In a three-field
     * entry the first field is the key and the third the quantity; the middle field is not kept.
     * An entry with a different field count keeps only a non-empty first field, with an empty
     * quantity. keys and quantities are therefore always the same length.
     */
    public static void parseOrderQuantities(ArrayList<OrderQuantityItem> list, String text) {
        String[] segments = text.split(SeparatorConstants.SEPARATOR_4);
        for (int i = 0; i < segments.length; i++) {
            String[] items = segments[i].split(SeparatorConstants.SEPARATOR_3);
            OrderQuantityItem oq = new OrderQuantityItem();
            oq.quantities = new ArrayList<>();
            oq.keys = new ArrayList<>();
            for (int j = 0; j < items.length; j++) {
                String[] fields = items[j].split(SeparatorConstants.SEPARATOR_2);
                if (fields.length == 3) {
                    oq.keys.add(fields[0]);
                    oq.quantities.add(fields[2]);
                } else if (fields.length > 0 && !TextUtils.isEmpty(fields[0])) {
                    oq.keys.add(fields[0]);
                    oq.quantities.add("");
                }
            }
            list.add(oq);
        }
    }

    /**
     * Stores one column value into item according to its fieldKeys key. Most numeric columns are
     * decoded with Base93.getDecodeNumber, while text and rate columns are stored as received.
     * Keys not listed here go on to applyRecordValue.
     */
    public static void applyValue(String key, QuoteItem item, String val, ConcurrentHashMap<String, String> fields) {
        switch (key) {
            case "0":
                item.status = val;
                break;
            case "3":
                item.datetime = Base93.getDecodeNumber(val);
                break;
            case "4":
                item.pinyin = val;
                break;
            case "8":
                item.rawHighPrice = Base93.getDecodeNumber(val);
                break;
            case "9":
                item.rawLowPrice = Base93.getDecodeNumber(val);
                break;
            case "10":
                item.rawOpenPrice = Base93.getDecodeNumber(val);
                break;
            case "11":
                // Sets both fields at once. computeChanges later resets srcPreClosePrice, either
                // to the "51" value for options or to rawPreClosePrice.
                item.srcPreClosePrice = item.rawPreClosePrice = Base93.getDecodeNumber(val);
                break;
            case "12":
                item.hkParamStatus = Base93.getDecodeNumber(val);
                break;
            case "13":
                item.rawVolume = Base93.getDecodeNumber(val);
                break;
            case "14":
                item.rawNowVolume = Base93.getDecodeNumber(val);
                break;
            case "15":
                // Stored as received. computeChanges either recomputes it or pads it to two
                // decimals.
                item.turnoverRate = val;
                break;
            case "18":
                item.rawAverageValue = Base93.getDecodeNumber(val);
                break;
            case "20":
                item.amount = Base93.getDecodeNumber(val);
                break;
            case "21":
                item.volumeRatio = val;
                break;
            case "22":
                item.rawBuyPrice = Base93.getDecodeNumber(val);
                break;
            case "23":
                item.rawSellPrice = Base93.getDecodeNumber(val);
                break;
            case "24":
                item.rawBuyVolume = Base93.getDecodeNumber(val);
                break;
            case "25":
                item.rawSellVolume = Base93.getDecodeNumber(val);
                break;
            // Both values are overwritten by the calcAmount results in computeChanges.
            case "26":
                item.totalValue = Base93.getDecodeNumber(val);
                break;
            case "27":
                item.flowValue = Base93.getDecodeNumber(val);
                break;
            case "28":
                // Kept raw in the field map, without decoding.
                putSafe(item.getFields(), "28", val);
                break;
            case "29":
                // The column holds a JSON object. Only the constructor can throw, so invalid JSON
                // leaves every field of this block unchanged. One-argument optString gives an
                // empty string for a missing key.
                if (!TextUtils.isEmpty(val)) {
                    try {
                        JSONObject extraFields = new JSONObject(val);
                        item.zh = extraFields.optString("");
                        item.hh = extraFields.optString("hh");
                        item.st = extraFields.optString("");
                        item.bu = extraFields.optString("");
                        item.su = extraFields.optString("");
                        item.hs = extraFields.optString("");
                        item.ac = extraFields.optString("");
                        item.qf = extraFields.optString("");
                        item.qc = extraFields.optString("");
                        item.rp = extraFields.optString("");
                        item.cd = extraFields.optString("");
                        item.hg = extraFields.optString("");
                        item.sg = extraFields.optString("");
                        item.fx = extraFields.optString("");
                        item.ts = extraFields.optString("");
                        item.delta = extraFields.optString("");
                        item.impliedVolatility = extraFields.optString("");
                        item.gamma = extraFields.optString("");
                        item.vega = extraFields.optString("");
                        putSafe(item.getFields(), "29n", extraFields.optString(""));
                        // Joins two values with "|" into one map entry.
                        putSafe(item.getFields(), "29o", extraFields.optString("") + "|" + extraFields.optString(""));
                        item.ahCode = extraFields.optString("");

                        String fieldValue = extraFields.optString("");
                        if ("1".equals(fieldValue)) {
                            item.ahChangeRate = "";
                        } else if ("0".equals(fieldValue)) {
                            item.ahChangeRate = "";
                        } else {
                            item.ahChangeRate = fieldValue;
                        }

                        fieldValue = extraFields.optString("");
                        if ("1".equals(fieldValue)) {
                            item.ahPremium = "";
                        } else if ("0".equals(fieldValue)) {
                            item.ahPremium = "";
                        } else {
                            item.ahPremium = fieldValue;
                        }

                        fieldValue = extraFields.optString("pos");
                        if ("1".equals(fieldValue)) {
                            item.ahRatio = "";
                        } else if ("0".equals(fieldValue)) {
                            item.ahRatio = "";
                        } else {
                            item.ahRatio = fieldValue;
                        }

                        item.positionVolume = extraFields.optString("");
                        item.prePositionVolume = extraFields.optString("");
                        item.nav = extraFields.optString("");
                        item.accumulatedNav = extraFields.optString("");
                        item.navDate = extraFields.optString("");
                        item.navChangeRate = extraFields.optString("");
                        item.ahPrice = extraFields.optString("");
                        item.ahChange = extraFields.optString("");
                        item.longOpen = extraFields.optString("");
                        item.shortClose = extraFields.optString("");
                        item.multiplier = extraFields.optString("");
                        // From here the two-argument optString leaves the field null when the key
                        // is missing, so absent values stay distinguishable from empty ones.
                        item.vote = extraFields.optString("vote", null);
                        item.profitFlag = extraFields.optString("", null);
                        item.repoDays = extraFields.optString("", null);
                        item.udflag = extraFields.optString("udflag", null);
                        item.auctionAmount = extraFields.optString("", null);
                        item.unmatchedVolume = extraFields.optString("", null);
                        item.unmatchedSide = extraFields.optString("", null);
                        item.afterHoursStatus = extraFields.optString("", null);
                        item.afterHoursTime = extraFields.optString("", null);
                        item.preMarketStatus = extraFields.optString("", null);
                        item.preMarketTime = extraFields.optString("", null);
                        item.vcmStartTime = extraFields.optString("", null);
                        item.listedSector = extraFields.optString("", null);
                        item.tradeStatusText = extraFields.optString("", null);
                        item.suspendReason = extraFields.optString("", null);
                        item.reg = extraFields.optString("reg", null);
                        item.largeOrderRatio = extraFields.optString("", null);
                        item.fiveDayChangeRate = extraFields.optString("", null);
                        item.twentyDayChangeRate = extraFields.optString("", null);
                        item.yearChangeRate = extraFields.optString("", null);
                        item.securityLabel = extraFields.optString("", null);
                    } catch (Exception ignored) {}
                }
                break;
            case "30":
            // Matched explicitly so these columns are consumed without effect and never reach
            // applyRecordValue.
            case "111":
                break;
            case "31": {
                String capacity = Base93.getDecodeNumber(val);
                try {
                    // Only an integer string is kept. Example: "1.5" leaves capitalization null,
                    // and computeChanges then passes null to calcAmount for totalValue.
                    Long.parseLong(capacity);
                    item.capitalization = capacity;
                } catch (Exception e) {
                    item.capitalization = null;
                }
                break;
            }
            case "32": {
                String shares = Base93.getDecodeNumber(val);
                try {
                    Long.parseLong(shares);
                    item.circulatingShares = shares;
                } catch (Exception e) {
                    item.circulatingShares = null;
                }
                break;
            }
            case "34": {
                // The existing list is reused and cleared, so entries from an earlier value for
                // this item do not remain.
                if (item.buyQueue == null) {
                    item.buyQueue = new ArrayList<>();
                } else {
                    item.buyQueue.clear();
                }
                // Entries are comma-separated "name|id" pairs split at the first "|". An entry
                // without "|" throws at tmp[1], which is caught: its name is kept and its id slot
                // stays null.
                String[] bidList = TextUtils.isEmpty(val) ? new String[0] : val.split(",");
                String[] bidNames = new String[bidList.length];
                String[] bidIds = new String[bidList.length];

                for (int b = 0; b < bidList.length; b++) {
                    try {
                        bidList[b] = bidList[b].trim();
                        String[] tmp = bidList[b].split("[|]", 2);
                        tmp[0] = Base93.getDecodeNumber(tmp[0]);
                        bidNames[b] = tmp[0];
                        tmp[1] = Base93.getDecodeNumber(tmp[1]);
                        bidIds[b] = tmp[1];
                    } catch (Exception ignored) {}
                }
                item.setBuyBrokers(bidNames);
                // Ids are appended in column order, including any null slots.
                Collections.addAll(item.buyQueue, bidIds);
                break;
            }
            case "36": {
                if (item.sellQueue == null) {
                    item.sellQueue = new ArrayList<>();
                } else {
                    item.sellQueue.clear();
                }
                String[] askList = TextUtils.isEmpty(val) ? new String[0] : val.split(",");
                String[] askNames = new String[askList.length];
                String[] askIds = new String[askList.length];

                for (int a = 0; a < askList.length; a++) {
                    try {
                        askList[a] = askList[a].trim();
                        String[] tmp = askList[a].split("[|]", 2);
                        tmp[0] = Base93.getDecodeNumber(tmp[0]);
                        askNames[a] = tmp[0];
                        tmp[1] = Base93.getDecodeNumber(tmp[1]);
                        askIds[a] = tmp[1];
                    } catch (Exception ignored) {}
                }
                item.setSellBrokers(askNames);
                Collections.addAll(item.sellQueue, askIds);
                break;
            }
            case "37":
                item.amplitudeRate = val;
                break;
            case "38":
                item.receipts = val;
                break;
            case "39":
                item.contractID = val;
                item.callOrPut = parseFlag(val);
                break;
            case "40":
                item.objectID = val;
                break;
            case "41":
                item.stockSymble = val;
                break;
            case "42":
                item.stockType = val;
                break;
            case "43":
                item.stockUnit = Base93.getDecodeNumber(val);
                break;
            case "45":
                item.startDate = Base93.getDecodeNumber(val);
                break;
            case "46":
                item.endDate = Base93.getDecodeNumber(val);
                break;
            case "47":
                item.exeDate = Base93.getDecodeNumber(val);
                break;
            case "48":
                item.delDate = Base93.getDecodeNumber(val);
                break;
            case "49":
                item.expDate = Base93.getDecodeNumber(val);
                break;
            case "50":
                item.version = Base93.getDecodeNumber(val);
                break;
            case "44":
            case "51":
            case "52":
            case "53":
            case "54":
            case "mref":
            case "lyref":
                // The decoded values are stored in the field map under the same key, where
                // formatFields and computeChanges read them back through extraFields.get.
                putSafe(fields, key, Base93.getDecodeNumber(val));
                break;
            case "55":
                item.isLimit = val;
                break;
            case "56":
                item.marginUnit = val;
                break;
            case "57":
                item.roundLot = val;
                break;
            case "58":
                item.invalue = val;
                break;
            case "59":
                item.timeValue = val;
                break;
            case "60":
                item.preInterest = val;
                break;
            case "61":
                item.openInterest = val;
                break;
            case "atoq":
                putSafe(item.getFields(), "atoq", Base93.getDecodeNumber(val));
                break;
            case "cc":
                item.posDiff = Base93.getDecodeNumber(val);
                break;
            case "bqul":
                item.bqul = val;
                break;
            case "squl":
                item.squl = val;
                break;
            case "mbqul":
                item.mbqul = val;
                break;
            case "msqul":
                item.msqul = val;
                break;
            case "status":
                item.quoteStatus = val;
                break;
            case "abqul":
                item.abqul = val;
                break;
            case "asqul":
                item.asqul = val;
                break;
            default:
                // remaining keys are the shared record fields
                applyRecordValue(key, item, val);
                break;
        }
    }

    /**
     * Sets the fields that QuoteItem shares with QuoteRecord; applyValue passes its item here, so
     * QuoteItem is a QuoteRecord. Keys with no case here are ignored.
     */
    public static void applyRecordValue(String key, QuoteRecord rec, String val) {
        switch (key) {
            case "1":
                rec.symbol = val;
                break;
            case "2":
                rec.shortName = val;
                break;
            case "5":
                rec.exchange = val;
                break;
            case "6":
                rec.marketCode = val;
                break;
            case "7":
                rec.rawLastPrice = Base93.getDecodeNumber(val);
                break;
            case "17":
                // An empty limit is stored as it is instead of being decoded.
                rec.rawLimitDown = !"".equals(val) ? Base93.getDecodeNumber(val) : val;
                break;
            case "16":
                rec.rawLimitUp = !"".equals(val) ? Base93.getDecodeNumber(val) : val;
                break;
            case "19":
                rec.rawChange = val;
                break;
            case "11":
                rec.rawPreClosePrice = Base93.getDecodeNumber(val);
                break;
            case "33":
                // Comma-separated prices are trimmed and decoded in order. An empty value clears
                // the list. Both branches create or clear the list, so rawBuyPrices is never null
                // after this case.
                if (!TextUtils.isEmpty(val)) {
                    String[] list = val.split(",");
                    for (int i = 0; i < list.length; i++) {
                        list[i] = list[i].trim();
                        list[i] = Base93.getDecodeNumber(list[i]);
                    }
                    if (rec.rawBuyPrices == null) {
                        rec.rawBuyPrices = new ArrayList<>();
                    } else {
                        rec.rawBuyPrices.clear();
                    }
                    Collections.addAll(rec.rawBuyPrices, list);
                } else {
                    String[] list = new String[0];
                    if (rec.rawBuyPrices == null) {
                        rec.rawBuyPrices = new ArrayList<>();
                    } else {
                        rec.rawBuyPrices.clear();
                    }
                    Collections.addAll(rec.rawBuyPrices, list);
                }
                break;
            case "35":
                if (!TextUtils.isEmpty(val)) {
                    String[] list = val.split(",");
                    for (int i = 0; i < list.length; i++) {
                        list[i] = list[i].trim();
                        list[i] = Base93.getDecodeNumber(list[i]);
                    }
                    if (rec.rawSellPrices == null) {
                        rec.rawSellPrices = new ArrayList<>();
                    } else {
                        rec.rawSellPrices.clear();
                    }
                    Collections.addAll(rec.rawSellPrices, list);
                } else {
                    String[] list = new String[0];
                    if (rec.rawSellPrices == null) {
                        rec.rawSellPrices = new ArrayList<>();
                    } else {
                        rec.rawSellPrices.clear();
                    }
                    Collections.addAll(rec.rawSellPrices, list);
                }
                break;
            // Only the part before the first "|" of each comma entry is kept, as the buy volume
            // for that level. If decoding fails, the slot stays null.
            case "34":
                String[] brokerArr;
                String[] brokerIds;
                if (!TextUtils.isEmpty(val)) {
                    brokerArr = val.split(",");
                } else {
                    brokerArr = new String[0];
                }
                brokerIds = new String[brokerArr.length];
                for (int j = 0; j < brokerArr.length; j++) {
                    try {
                        brokerArr[j] = brokerArr[j].trim();
                        String[] pair = brokerArr[j].split("[|]", 2);
                        pair[0] = Base93.getDecodeNumber(pair[0]);
                        brokerIds[j] = pair[0];
                    } catch (Exception ignored) {}
                }
                if (rec.rawBuyVolumes == null) {
                    rec.rawBuyVolumes = new ArrayList<>();
                } else {
                    rec.rawBuyVolumes.clear();
                }
                Collections.addAll(rec.rawBuyVolumes, brokerIds);
                break;
            case "36":
                String[] brokerArrayAlt;
                String[] brokerIdsAlt;
                if (!TextUtils.isEmpty(val)) {
                    brokerArrayAlt = val.split(",");
                } else {
                    brokerArrayAlt = new String[0];
                }
                brokerIdsAlt = new String[brokerArrayAlt.length];
                for (int k = 0; k < brokerArrayAlt.length; k++) {
                    try {
                        brokerArrayAlt[k] = brokerArrayAlt[k].trim();
                        String[] tmp = brokerArrayAlt[k].split("[|]", 2);
                        tmp[0] = Base93.getDecodeNumber(tmp[0]);
                        brokerIdsAlt[k] = tmp[0];
                    } catch (Exception ignored) {}
                }
                if (rec.rawSellVolumes == null) {
                    rec.rawSellVolumes = new ArrayList<>();
                } else {
                    rec.rawSellVolumes.clear();
                }
                Collections.addAll(rec.rawSellVolumes, brokerIdsAlt);
                break;
        }
    }

    /**
     * Stores the up, same and down counts for indexes 0 to 2 as received. Any other index is
     * ignored.
     */
    public static void storeExtraField(int index, QuoteItem item, String val) {
        switch (index) {
            case 0:
                item.upCount = val;
                break;
            case 1:
                item.sameCount = val;
                break;
            case 2:
                item.downCount = val;
                break;
        }
    }
}
