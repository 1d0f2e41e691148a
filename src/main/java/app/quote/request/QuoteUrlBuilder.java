/*
 * Assembles the URL and headers for a quote request from the symbol and path, plus the optional
 * begin, end, select and period fields set by the caller. Both the URL prefix and the permission
 * value come from MarketCodeResolver.formatCode on the symbol. The exchange-to-method map filled
 * in the constructor supplies the Symbol header.
 */
package app.quote.request;

import android.text.TextUtils;

import java.util.HashMap;

import app.cache2.DeviceInfo;
import app.permission.MarketCodeResolver;
import app.quote.kline.StockUtils;
import app.trade.args.CommonHelper;

public class QuoteUrlBuilder {
    public String begin;
    public String end;
    public String path;
    public String select;
    public String symbol;
    public String period;


    public final String TAG = QuoteUrlBuilder.class.getSimpleName();
    public HashMap<String, String> methodByExchange;

    /**
     * The URL starts with the lower-cased formatted code followed by path, then the commodity
     * code. After that comes a query holding each non-empty parameter, each followed by '&'.
     */
    public String buildUrl() {
        final StringBuilder temUrl = CommonHelper.newBuilder("/");
        String cloudCode = MarketCodeResolver.getInstance().formatCode(this.symbol).toLowerCase();
        temUrl.append(cloudCode + this.path);

        String commodityCode;
        if (TextUtils.isEmpty(symbol)) {
            commodityCode = null;
        } else if (symbol.contains(".")) {
            commodityCode = symbol.split("\\.")[0];
        } else {
            String[] codes = symbol.split("_");
            commodityCode = codes.length <= 2 ? codes[codes.length - 1] : CommonHelper.substringAfterIndex(symbol, "_", 1);
        }
        CommonHelper.appendThreeNoReturn(temUrl, "/", commodityCode, "?");

        if (!TextUtils.isEmpty(begin)) {
            temUrl.append("begin=" + begin + "&");
        }
        if (!TextUtils.isEmpty(end)) {
            temUrl.append("end=" + end + "&");
        }

        if (!TextUtils.isEmpty(select)) {
            temUrl.append("select=" + select + "&");
        }

        if (!TextUtils.isEmpty(null)) {
            CommonHelper.appendThreeNoReturn(temUrl, "order=", null, "&");
        }

        if (!TextUtils.isEmpty(period)) {
            temUrl.append("period=" + period + "&");
        }

        String url = temUrl.toString();
        // A URL ending in '&' had parameters added, and one ending in '?' had none. Both cases
        // pass through suffixSubstring(url, -1, 0) to deal with that final separator.
        if (url.endsWith("&")) {
            url = CommonHelper.suffixSubstring(url,-1,0);
        } else if (url.endsWith("?")) {
            url =CommonHelper.suffixSubstring(url,-1,0);
        }
        return url;
    }

    public QuoteUrlBuilder() {
        HashMap<String, String> methodMap = new HashMap<>();
        this.methodByExchange = methodMap;
        methodMap.put("cff", "getcff");
        this.methodByExchange.put("dce", "getdce");
        this.methodByExchange.put("czce", "getczce");
        this.methodByExchange.put("shfe", "getshfe");
        this.methodByExchange.put("ine", "getine");
    }

    public String[][] buildHeaders() {
        String permission = MarketCodeResolver.getInstance().formatCode(this.symbol);
        String code = StockUtils.getMarketCode(this.symbol);
        // A market code outside the five mapped exchanges leaves the Symbol header value null.
        String method = this.methodByExchange.get(code);
        String[][] headers = new String[3][];
        headers[0] = new String[]{"Token", DeviceInfo.appKeyPrefix};
        headers[1] = new String[]{"Symbol", method};
        headers[2] = new String[]{"permis", permission};
        return headers;
    }


    public String getPermission() {
        return MarketCodeResolver.getInstance().toStandardCode(MarketCodeResolver.getInstance().formatCode(this.symbol));
    }

    public String getVersion() {
        String version;
        // path must be set before this call. Only "/trd2" maps to "v1", and every other path maps
        // to "v2".
        if (this.path.equals("/trd2")) {
            version = "v1";
        } else {
            version = "v2";
        }
        return version;
    }

}
