/*
 * Turns a batch of encoded K-line records into OHLCItem objects. parseKlinesByPeriod picks a
 * positional field-name table for the period string and hands it to parseKlines. parseKlines
 * splits records by SEPARATOR_3 and fields by SEPARATOR_2, and decodes each field with Base93. It
 * maps each field by its position in the table to an OHLCItem member, scaling prices and volumes
 * for the given market and code. The result list is a CopyOnWriteArrayList attached to the
 * response before parsing, so callers get a list even for empty input.
 */
package app.quote.parse;

import android.text.TextUtils;

import app.trade.args.CommonHelper;
import app.callback.OhlcFqResponse;
import app.quote.kline.DecimalUtils;

import com.drateto.core.OHLCItem;
import com.drateto.util.Base93;

import java.util.concurrent.CopyOnWriteArrayList;

public class KlineBatchParser {
    /**
     * Index i of a record's fields takes the name at index i here. For example, field 2 is read as
     * openPrice and field 6 as tradeVolume. "none" carries the time of day, and names parseKlines
     * does not test are read and discarded.
     */
    public static final String[] dayKFields = {
            "datetime",
            "none",
            "openPrice",
            "highPrice",
            "lowPrice",
            "closePrice",
            "tradeVolume",
            "reference_price",
            "transaction_price",
            "fp_volume",
            "fp_amount",
            "prev_close_price",
            "",
    };
    /**
     * Same entries, in the same order, as dayKFields.
     */
    public static final String[] secondPeriodFields = {
            "datetime",
            "none",
            "openPrice",
            "highPrice",
            "lowPrice",
            "closePrice",
            "tradeVolume",
            "reference_price",
            "transaction_price",
            "fp_volume",
            "fp_amount",
            "prev_close_price",
            "",
    };
    /**
     * Same entries, in the same order, as dayKFields.
     */
    public static final String[] monthKFields = {
            "datetime",
            "none",
            "openPrice",
            "highPrice",
            "lowPrice",
            "closePrice",
            "tradeVolume",
            "reference_price",
            "transaction_price",
            "fp_volume",
            "fp_amount",
            "prev_close_price",
            "",
    };
    /**
     * Same entries, in the same order, as dayKFields.
     */
    public static final String[] yearKFields = {
            "datetime",
            "none",
            "openPrice",
            "highPrice",
            "lowPrice",
            "closePrice",
            "tradeVolume",
            "reference_price",
            "transaction_price",
            "fp_volume",
            "fp_amount",
            "prev_close_price",
            "",
    };
    /**
     * Same entries, in the same order, as dayKFields.
     */
    public static final String[] fifthPeriodFields = {
            "datetime",
            "none",
            "openPrice",
            "highPrice",
            "lowPrice",
            "closePrice",
            "tradeVolume",
            "reference_price",
            "transaction_price",
            "fp_volume",
            "fp_amount",
            "prev_close_price",
            "",
    };
    public static final String[] sixthPeriodFields = {
            "datetime",
            "none",
            "openPrice",
            "highPrice",
            "lowPrice",
            "closePrice",
            "tradeVolume",
            "reference_price",
            "transaction_price",
            "fp_volume",
            "fp_amount",
            "prev_close_price",
            "",
    };
    public static final String[] seventhPeriodFields = {
            "datetime",
            "none",
            "openPrice",
            "highPrice",
            "lowPrice",
            "closePrice",
            "tradeVolume",
            "reference_price",
            "transaction_price",
            "fp_volume",
            "fp_amount",
            "prev_close_price",
            "",
    };
    public static final String[] eighthPeriodFields = {
            "datetime",
            "none",
            "openPrice",
            "highPrice",
            "lowPrice",
            "closePrice",
            "tradeVolume",
            "reference_price",
            "transaction_price",
            "fp_volume",
            "fp_amount",
            "prev_close_price",
            "",
    };
    public static final String[] ninthPeriodFields = {
            "datetime",
            "none",
            "openPrice",
            "highPrice",
            "lowPrice",
            "closePrice",
            "tradeVolume",
            "reference_price",
            "transaction_price",
            "fp_volume",
            "fp_amount",
            "prev_close_price",
            "",
    };
    public static final String[] tenthPeriodFields = {
            "datetime",
            "none",
            "openPrice",
            "highPrice",
            "lowPrice",
            "closePrice",
            "tradeVolume",
            "reference_price",
            "transaction_price",
            "fp_volume",
            "fp_amount",
            "prev_close_price",
            "",
    };

    /**
     * Branches are tested top to bottom and the first equal string wins. A null period throws at
     * the first equals call. A period matching no branch returns a freshly constructed
     * OhlcFqResponse with no parsing done.
     */
    public static OhlcFqResponse parseKlinesByPeriod(String period, String originKlineString,
                                                     String market, String code) {

        if (period.equals("dayk")) {
            return parseKlines(period, dayKFields, originKlineString, market, code);
        } else if (period.equals("")) {
            return parseKlines(period, secondPeriodFields, originKlineString, market, code);
        } else if (period.equals("monthk")) {
            return parseKlines(period, monthKFields, originKlineString, market, code);
        } else if (period.equals("yeark")) {
            return parseKlines(period, yearKFields, originKlineString, market, code);
        } else if (period.equals("")) {
            return parseKlines(period, fifthPeriodFields, originKlineString, market, code);
        } else if (period.equals("")) {
            return parseKlines(period, sixthPeriodFields, originKlineString, market, code);
        } else if (period.equals("")) {
            return parseKlines(period, seventhPeriodFields, originKlineString, market, code);
        } else if (period.equals("")) {
            return parseKlines(period, eighthPeriodFields, originKlineString, market, code);
        } else if (period.equals("")) {
            return parseKlines(period, ninthPeriodFields, originKlineString, market, code);
        } else if (period.equals("")) {
            return parseKlines(period, tenthPeriodFields, originKlineString, market, code);
        }
        return new OhlcFqResponse();
    }

    public static OhlcFqResponse parseKlines(String period, String[] fieldNames,
                                             String originKlineString,
                                             String market,
                                             String code) {
        OhlcFqResponse result = new OhlcFqResponse();
        // The list is attached to the result before parsing, so null or empty input still returns
        // a non-null, empty ohlcItems list.
        CopyOnWriteArrayList<OHLCItem> rawKline = new CopyOnWriteArrayList<OHLCItem>();
        result.ohlcItems = rawKline;
        if (originKlineString != null && originKlineString.length() != 0) {
            String[] items = originKlineString.split(SeparatorConstants.SEPARATOR_3);
            if (items.length > 0) {
                for (String itemString: items) {
                    OHLCItem ohlcItem = new OHLCItem();
                    String[] fields = itemString.split(SeparatorConstants.SEPARATOR_2);

                    // Fields beyond the table length are ignored. A shorter record simply leaves
                    // the remaining OHLCItem members at their defaults.
                    for (int i = 0, valuesLength = fields.length; i < valuesLength; i++) {
                        if (i < fieldNames.length) {
                            String field = fieldNames[i];
                            // Every field, including datetime and time of day, is decoded by
                            // Base93 before it is interpreted.
                            String value = Base93.getDecodeNumber(fields[i]);
                            if (field.equals("datetime")) {
                                ohlcItem.date = value;
                            } else if (field.equals("openPrice")) {
                                // Prices go through DoPrecision with market and code, so their
                                // formatting depends on the instrument.
                                ohlcItem.open = DecimalUtils.DoPrecision(value, market, code);
                            } else if (field.equals("highPrice")) {
                                ohlcItem.high = DecimalUtils.DoPrecision(value, market, code);
                            } else if (field.equals("lowPrice")) {
                                ohlcItem.low = DecimalUtils.DoPrecision(value, market, code);
                            } else if (field.equals("closePrice")) {
                                ohlcItem.close = DecimalUtils.DoPrecision(value, market, code);
                            } else if (field.equals("tradeVolume")) {
                                // rawVolume keeps the decoded value unscaled. volume is divided by
                                // the instrument's volume unit only when both market and code are
                                // non-empty, otherwise it is copied as is.
                                ohlcItem.rawVolume = value;
                                if (!TextUtils.isEmpty(market) && !TextUtils.isEmpty(code)) {
                                    ohlcItem.volume = DecimalUtils.divideByVolumeUnit(value, market, code);
                                } else {
                                    ohlcItem.volume = value;
                                }
                            } else if (field.equals("reference_price") || field.equals("prev_close_price")) {
                                ohlcItem.preClose = DecimalUtils.DoPrecision(value, market, code);
                            } else if (field.equals("transaction_price")) {
                                // The decoded value is stored as amount without precision or unit
                                // scaling.
                                ohlcItem.amount = value;
                            } else if (field.equals("fp_volume")) {
                                // Uses the same market/code rule as tradeVolume, but no unscaled
                                // copy of this value is kept.
                                if (!TextUtils.isEmpty(market) && !TextUtils.isEmpty(code)) {
                                    ohlcItem.afterHoursVolume = DecimalUtils.divideByVolumeUnit(value, market, code);
                                } else {
                                    ohlcItem.afterHoursVolume = value;
                                }
                            } else if (field.equals("")) {
                                ohlcItem.iopvPrice = DecimalUtils.DoPrecision(value, market, code);
                            } else if (field.equals("fp_amount")) {
                                // Stored as decoded, with no scaling, unlike fp_volume just above.
                                ohlcItem.afterHoursAmount = value;
                            } else if (field.equals("none")) {
                                // A five-character time value is passed through
                                // CommonHelper.concatTexts before storing; any other length, or
                                // null, is stored unchanged.
                                if (value != null && value.length() == 5) {
                                    ohlcItem.timeOfDay = CommonHelper.concatTexts("", value);
                                } else {
                                    ohlcItem.timeOfDay = value;
                                }
                            }
                        }
                    }

                    // Each record yields one item, even if none of its fields matched a known
                    // name.
                    result.ohlcItems.add(ohlcItem);
                }
            }
        }
        return result;
    }
}
