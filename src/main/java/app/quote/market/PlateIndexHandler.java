/*
 * Parses a separator-delimited quote reply into quote objects for a ResponseListener2. onMessage
 * splits the text into lines and each line into fields, reads field i according to fieldCodes[i]
 * (or IndexLineParser.allFieldCodes when none were given), and fills a PlateIndexItem. Each item
 * then gets an up/down flag and precision-adjusted prices, and is copied into a QuoteItem paired
 * with an empty QuoteExtra in a QuoteListResponse. Results and errors both go back through the
 * PlateIndexLoader passed in, via deliverResult and deliver.
 */
package app.quote.market;

import android.text.TextUtils;

import app.callback.QuoteListResponse;
import app.callback.ResponseListener2;
import app.cache2.QuoteExtra;
import app.dns.hosts.Message2;
import app.dns.hosts.ResultCallback;
import app.quote.model.error.ErrorInfo;
import app.quote.data.merge.IndexLineParser;
import app.quote.kline.DecimalUtils;
import app.quote.parse.SeparatorConstants;
import app.trade.args.CommonHelper;

import com.drateto.core.QuoteItem;
import com.drateto.core.bean.PlateIndexItem;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class PlateIndexHandler extends ResultCallback {
    /**
     * Column layout: fieldCodes[i] names the attribute held in field i of each line, and null
     * means the full IndexLineParser.allFieldCodes layout.
     */
    public final int[] fieldCodes;

    /**
     * Keeps the loader that delivers results and errors, the column layout and the listener that
     * receives them.
     */
    public PlateIndexHandler(PlateIndexLoader loader, int[] fieldCodes, ResponseListener2 listener) {
        this.loader = loader;
        this.fieldCodes = fieldCodes;
        this.listener = listener;
    }

    public final ResponseListener2 listener;
    public final PlateIndexLoader loader;

    @Override
    public void onMessage(Message2 message) {
        List<PlateIndexItem> resultList = null;
        Object paramMap = IndexLineParser.primaryFieldMap;
        String rawData = message.market;
        // Both separators are passed to String.split, which treats them as regular expressions.
        String lineSeparator = SeparatorConstants.SEPARATOR_3;
        if (!TextUtils.isEmpty(rawData)) {
            String fieldSeparator = SeparatorConstants.SEPARATOR_2;
            int[] codes = fieldCodes;
            if (codes == null) {
                codes = IndexLineParser.allFieldCodes;
            }
            ArrayList<PlateIndexItem> parsedList = new ArrayList();
            // String.split drops trailing empty strings, so a trailing line separator adds no
            // item; every other line, even a short one, adds one item.
            for (String line : rawData.split(lineSeparator)) {
                String[] parts = line.split(fieldSeparator);
                // Only as many fields as both the line and the layout provide are read, e.g. 5
                // codes against a 3-field line sets 3 attributes; extra fields are ignored.
                int count = Math.min(parts.length, codes.length);
                PlateIndexItem item = new PlateIndexItem();
                for (int i = 0; i < count; i++) {
                    String value = parts[i];
                    // Codes outside 1..59 match no case, so their field is dropped.
                    switch (codes[i]) {
                        case 1:
                            item.datetime = value;
                            break;
                        case 2:
                            // continuation of the datetime field (code 1)
                            StringBuilder b = new StringBuilder();
                            // Needs code 1 before code 2 in the layout so the first part is
                            // already on the item when this part is joined to it.
                            item.datetime = CommonHelper.appendTwoTexts(b, item.datetime, value);
                            break;
                        case 3:
                            item.lastPrice = value;
                            break;
                        case 4:
                            // Codes 4, 5, 6, 8, 9, 10, 48 and 59 go through divideByPower with
                            // exponent 2, and codes 52 and 53 with exponent 4.
                            item.vcmEndTime = DecimalUtils.divideByPower(value, 2);
                            break;
                        case 5:
                            item.vcmUpperPrice = DecimalUtils.divideByPower(value, 2);
                            break;
                        case 6:
                            item.turnoverRate = DecimalUtils.divideByPower(value, 2);
                            break;
                        case 7:
                            if (!TextUtils.isEmpty(value)) {
                                try {
                                    // The field is JSON array text whose elements become the
                                    // up/down/same counts, read later by position; a parse failure
                                    // is swallowed and leaves the array null, because the
                                    // constructor throws before the assignment.
                                    JSONArray jsonArray = new JSONArray(value);
                                    item.upDownSameCounts = new String[jsonArray.length()];
                                    for (int j = 0; j < jsonArray.length(); j++) {
                                        item.upDownSameCounts[j] = jsonArray.optString(j);
                                    }
                                } catch (Exception e) {
                                }
                            }
                            break;
                        case 8:
                            item.changeRate = DecimalUtils.divideByPower(value, 2);
                            break;
                        case 9:
                            item.vcmLowerPrice = DecimalUtils.divideByPower(value, 2);
                            break;
                        case 10:
                            item.casUpperPrice = DecimalUtils.divideByPower(value, 2);
                            break;
                        case 11:
                            item.m = value;
                            break;
                        case 12:
                            item.n = value;
                            break;
                        case 13:
                            item.o = value;
                            break;
                        case 14:
                            item.p = value;
                            break;
                        case 15:
                            item.q = value;
                            break;
                        case 16:
                            item.r = value;
                            break;
                        case 17:
                            item.s = value;
                            break;
                        case 18:
                            item.t = value;
                            break;
                        case 19:
                            item.u = value;
                            break;
                        case 20:
                            // Codes 20, 21, 24, 25, 28, 29, 32, 33, 43, 49, 50 and 51 go through
                            // divideByDefaultVolumeUnit; plain assignments keep the text as sent.
                            item.v = DecimalUtils.divideByDefaultVolumeUnit(value, "");
                            break;
                        case 21:
                            item.w = DecimalUtils.divideByDefaultVolumeUnit(value, "");
                            break;
                        case 22:
                            item.x = value;
                            break;
                        case 23:
                            item.y = value;
                            break;
                        case 24:
                            item.z = DecimalUtils.divideByDefaultVolumeUnit(value, "");
                            break;
                        case 25:
                            item.A = DecimalUtils.divideByDefaultVolumeUnit(value, "");
                            break;
                        case 26:
                            item.B = value;
                            break;
                        case 27:
                            item.C = value;
                            break;
                        case 28:
                            item.D = DecimalUtils.divideByDefaultVolumeUnit(value, "");
                            break;
                        case 29:
                            item.E = DecimalUtils.divideByDefaultVolumeUnit(value, "");
                            break;
                        case 30:
                            item.F = value;
                            break;
                        case 31:
                            item.G = value;
                            break;
                        case 32:
                            item.H = DecimalUtils.divideByDefaultVolumeUnit(value, "");
                            break;
                        case 33:
                            item.I = DecimalUtils.divideByDefaultVolumeUnit(value, "");
                            break;
                        case 34:
                            item.J = value;
                            break;
                        case 35:
                            item.K = value;
                            break;
                        case 36:
                            item.amount = value;
                            break;
                        case 37:
                            item.flowValue = value;
                            break;
                        case 38:
                            item.totalValue = value;
                            break;
                        case 39:
                            item.O = value;
                            break;
                        case 40:
                            item.P = value;
                            break;
                        case 41:
                            item.Q = value;
                            break;
                        case 42:
                            item.R = value;
                            break;
                        case 43:
                            item.volume = DecimalUtils.divideByDefaultVolumeUnit(value, "");
                            break;
                        case 44:
                            item.openPrice = value;
                            break;
                        case 45:
                            item.highPrice = value;
                            break;
                        case 46:
                            item.lowPrice = value;
                            break;
                        case 47:
                            item.close = value;
                            break;
                        case 48:
                            item.orderRatio = DecimalUtils.divideByPower(value, 2);
                            break;
                        case 49:
                            item.entrustDiff = DecimalUtils.divideByDefaultVolumeUnit(value, "");
                            break;
                        case 50:
                            item.contractStatus = DecimalUtils.divideByDefaultVolumeUnit(value, "");
                            break;
                        case 51:
                            item.expiryStatus = DecimalUtils.divideByDefaultVolumeUnit(value, "");
                            break;
                        case 52:
                            item.pe = DecimalUtils.divideByPower(value, 4);
                            break;
                        case 53:
                            item.pe2 = DecimalUtils.divideByPower(value, 4);
                            break;
                        case 54:
                            item.pb = value;
                            break;
                        case 55:
                            item.shortName = value;
                            break;
                        case 56:
                            String prefix = "";
                            String base = value;
                            String joined = CommonHelper.concatTexts(base, prefix);
                            item.symbol = joined;
                            break;
                        case 57:
                            item.preClosePrice = value;
                            break;
                        case 58:
                            item.change = value;
                            break;
                        case 59:
                            item.amplitudeRate = DecimalUtils.divideByPower(value, 2);
                            break;
                    }
                }
                // The flag is decided from the raw change text before precision is applied below:
                // empty gives "!", a leading "-" gives "-", exactly "0" gives "=", and anything
                // else, including "0.00", gives "+".
                if (TextUtils.isEmpty(item.change)) {
                    item.upDownFlag = "!";
                } else {
                    if (item.change.startsWith("-")) {
                        item.upDownFlag = "-";
                    } else {
                        item.upDownFlag = (item.change.equals("0")) ? "=" : "+";
                    }
                    // changeRate gets DecimalUtils.getSymbol only when a change is present;
                    // otherwise it stays as parsed.
                    item.changeRate = DecimalUtils.getSymbol(item.changeRate);
                }
                // Seven price fields get DoPrecisionByCode with an empty code, after the flag has
                // been set.
                item.preClosePrice = DecimalUtils.DoPrecisionByCode(item.preClosePrice, "");
                item.lastPrice = DecimalUtils.DoPrecisionByCode(item.lastPrice, "");
                item.change = DecimalUtils.DoPrecisionByCode(item.change, "");
                item.openPrice = DecimalUtils.DoPrecisionByCode(item.openPrice, "");
                item.highPrice = DecimalUtils.DoPrecisionByCode(item.highPrice, "");
                item.close = DecimalUtils.DoPrecisionByCode(item.close, "");
                item.lowPrice = DecimalUtils.DoPrecisionByCode(item.lowPrice, "");

                // Every parsed item gets market code "1400", and each quote built below gets it
                // too.
                item.marketCode = "1400";
                parsedList.add(item);
            }
            resultList = parsedList;
        }
        // A response is delivered even for an empty reply; quotes and snapshots stay null unless
        // at least one item was parsed.
        QuoteListResponse resp = new QuoteListResponse();
        if (resultList != null && resultList.size() > 0) {
            resp.quotes = new ArrayList<>();
            resp.snapshots = new ArrayList<>();
            for (PlateIndexItem item : resultList) {
                QuoteItem quote = new QuoteItem();
                quote.symbol = item.symbol;
                quote.change = item.change;
                quote.datetime = item.datetime;
                // A datetime longer than 14 characters keeps only its first 14, e.g. a
                // 17-character value loses its last 3.
                if (quote.datetime != null && quote.datetime.length() > 14) {
                    quote.datetime = quote.datetime.substring(0, 14);
                }
                quote.lastPrice = item.lastPrice;
                quote.turnoverRate = item.turnoverRate;
                // Counts are read by position: element 0 is up, 1 is down, 2 is same; missing
                // elements leave the quote fields unset.
                if (item.upDownSameCounts != null && item.upDownSameCounts.length > 0) {
                    quote.upCount = item.upDownSameCounts[0];
                }
                if (item.upDownSameCounts != null && item.upDownSameCounts.length > 1) {
                    quote.downCount = item.upDownSameCounts[1];
                }
                if (item.upDownSameCounts != null && item.upDownSameCounts.length > 2) {
                    quote.sameCount = item.upDownSameCounts[2];
                }
                quote.changeRate = item.changeRate;
                quote.amount = item.amount;
                quote.flowValue = item.flowValue;
                quote.totalValue = item.totalValue;
                quote.volume = item.volume;
                quote.orderRatio = item.orderRatio;
                quote.entrustDiff = item.entrustDiff;
                quote.contractStatus = item.contractStatus;
                quote.expiryStatus = item.expiryStatus;
                quote.pe = item.pe;
                quote.pe2 = item.pe2;
                quote.pb = item.pb;
                quote.shortName = item.shortName;
                // The already-formatted pre-close is parsed as a number, multiplied by 100 and
                // turned back into text, e.g. "12.5" gives "1250.0".
                quote.srcPreClosePrice = "" + DecimalUtils.parseFloatSafe(item.preClosePrice) * 100;
                quote.preClosePrice = item.preClosePrice;
                quote.marketCode = "1400";
                quote.exchange = "";
                quote.openPrice = item.openPrice;
                quote.lowPrice = item.lowPrice;
                quote.close = item.close;
                quote.highPrice = item.highPrice;
                quote.upDownFlag = item.upDownFlag;
                quote.amplitudeRate = item.amplitudeRate;
                quote.vcmEndTime = item.vcmEndTime;
                quote.vcmUpperPrice = item.vcmUpperPrice;
                // snapshots holds one empty QuoteExtra per quote, at the same index.
                QuoteExtra extra = new QuoteExtra();
                resp.quotes.add(quote);
                resp.snapshots.add(extra);
                // Set after the add, but the list holds the same object, so these values still
                // appear in the response.
                quote.vcmLowerPrice = item.vcmLowerPrice;
                quote.casUpperPrice = item.casUpperPrice;
            }
        }
        // A blank reply also arrives here, as a response with null lists.
        loader.deliverResult(listener, resp);
    }

    @Override
    public void handleResult(ErrorInfo errorInfo) {
        // Errors skip parsing and go straight to the loader's deliver.
        loader.deliver(listener, errorInfo);
    }
}
