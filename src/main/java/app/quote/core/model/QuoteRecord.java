package app.quote.core.model;

import java.util.ArrayList;

/**
 * The quote of one security as the quote parsers (QuoteParser2, QuoteFieldParser) fill it: every
 * value is display text, lists hold the bid / ask levels and brokers. QuoteItem and
 * TradeQuoteItem add their own fields; QuoteItem parcels the named fields here in its own order.
 * symbol, shortName, exchange, marketCode and the raw fields are the numbered columns of the
 * quote feed as QuoteParser2 assigns them.
 */
public class QuoteRecord implements Cloneable {
    public String id;
    public String name;
    public String market;
    public String subtype;
    public String lastPrice;
    public String preClosePrice;
    public String limitUp;
    public String limitDown;
    public String change;
    public ArrayList<String> buyPrices;
    public ArrayList<String> buyVolumes;
    public ArrayList<String> sellPrices;
    public ArrayList<String> sellVolumes;
    public String upDownFlag;
    public String changeRate;
    public String quoteTime;
    public String closeRefPrice;
    public String tradeSession;
    public String securityCode;
    public String exchangeCode;
    public String openRefPrice;
    public String sellRangeHigh;
    public String buyRangeLow;
    public String tradeUnit;
    public String sellRefPrice;
    public String buyRefPrice;
    public ArrayList<String> buyOrderCounts;
    public ArrayList<String> sellOrderCounts;
    public String industryCode;
    public String industryName;
    public String conceptCode;
    public String conceptName;
    public ArrayList<String> buyBrokers;
    public ArrayList<String> sellBrokers;
    public String currency;
    public String tickSize;
    public String listingDate;
    public String issuePrice;
    public String issueShares;
    public String eps;
    public String bps;
    public String pb;
    public String dividendYield;
    public String weightedPrice;
    public String preWeightedPrice;
    public String afterHoursVolume;
    public String afterHoursAmount;
    public String afterHoursPrice;
    public String preMarketPrice;
    public String preMarketVolume;
    public String preMarketAmount;
    public String referencePrice;
    public String indicativePrice;
    public String code;
    public String type;
    public String en;
    public String assetType;
    public String basePrice;
    public String scale;
    public String last;
    public String prevClose;
    public String changeFlag;
    public String upperLimit;
    public String downLimit;
    public String symbol;
    public String shortName;
    public String exchange;
    public String marketCode;
    public String rawChange;
    public String rawLastPrice;
    public String rawPreClosePrice;
    public String rawLimitUp;
    public String rawLimitDown;
    public ArrayList<String> rawBuyPrices;
    public ArrayList<String> rawSellPrices;
    public ArrayList<String> rawBuyVolumes;
    public ArrayList<String> rawSellVolumes;
    public ArrayList<String> bidPrices;
    public ArrayList<String> bidVolumes;
    public ArrayList<String> offerPrices;
    public ArrayList<String> offerVolumes;
    public ArrayList<String> subCodes;
}
