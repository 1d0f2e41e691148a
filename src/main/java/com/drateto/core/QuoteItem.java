/*
 * Holds one security's quote as mostly string fields on top of the inherited QuoteRecord fields,
 * and carries it between Android components as a Parcelable. The Parcel constructor and
 * writeToParcel must list fields in the same order, and fields that neither of them lists come
 * back at their defaults after a round trip. computeChange turns rawLastPrice and rawPreClosePrice
 * into upDownFlag, rawChange and changeRate. formatPrices then turns the raw prices, rawChange and
 * the raw book lists into display text, so computeChange has to run first. updateLimitPrices reads
 * status, priceLimitRules and the reference prices to fill buyPriceRange and sellPriceRange, and
 * clone copies the order-quantity lists and the queues so a copy can be edited apart from the item
 * it came from.
 */
package com.drateto.core;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import app.trade.args.CommonHelper;
import app.quote.kline.DecimalUtils;
import app.quote.core.model.QuoteRecord;
import app.quote.parse.QuoteParser2;

import java.util.ArrayList;
import java.util.concurrent.ConcurrentHashMap;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Besides its own fields, the methods here read and write fields this class does not declare, such
 * as id, market, subtype, lastPrice, limitUp, limitDown, the reference prices and the raw price
 * columns. QuoteRecord and this class therefore hold one shared state, and both must be kept in
 * step when the parcel order changes.
 */
public class QuoteItem extends QuoteRecord implements Parcelable {
    /**
     * Neither parceled nor copied by clone beyond super.clone, so an item rebuilt from a Parcel
     * has it null.
     */
    public String[][] priceTable;
    /**
     * Starts with 76 entries on a new item. The Parcel constructor replaces the array with
     * whatever length was written, or with null if null was written.
     */
    public boolean[] fieldFlags = new boolean[76];
    public String status;              //行情状态
    public String datetime;            //时间
    public String pinyin;
    public String highPrice;           //最高
    public String lowPrice;            //最低
    public String openPrice;           //开盘
    public String srcPreClosePrice;    //原始昨收
    public String volume;              //成交
    public String nowVolume;           //现量
    public String turnoverRate;        //换手
    public String averageValue;        //均价
    public String amount;              //成交额
    public String volumeRatio;         //量比
    public String buyPrice;            //委买价
    public String sellPrice;           //委卖价
    public String buyVolume;           //委买量
    public String sellVolume;          //委卖量
    public String totalValue;          //总值
    public String marketValue;
    public String flowValue;           //流通值
    public String netAsset;            //净资产
    public String pe;                  //市盈(动)
    public String pe2;                 //年化市盈率
    @Deprecated
    public String roe;                 //净资产收益率
    public String capitalization;      //资本化
    public String circulatingShares;   //流通股
    /**
     * Parceled as string lists. clone gives the copy its own ArrayList holding the same String
     * objects, so adding or removing entries on a copy leaves the other item's list alone.
     */
    public ArrayList<String> buyQueue;
    public ArrayList<String> sellQueue;
    public String amplitudeRate;       //振幅
    public String receipts;
    /**
     * Parceled as one byte each, 1 for true and 0 for false, because the constructor reads them
     * back with readByte() != 0.
     */
    public boolean soundOn;
    public boolean hasSoundPlay;
    public String upCount;
    public String sameCount;
    public String downCount;
    public String contractID;
    public String objectID;
    public String stockSymble;
    public String stockType;
    public String stockUnit;
    public String exePrice;            //行权价
    public String startDate;
    public String endDate;
    public String exeDate;
    public String delDate;
    public String expDate;
    public String version;
    public String presetPrice;
    public String setPrice;
    public String stockClose;
    public String stockLast;
    public String isLimit;
    public String marginUnit;
    public String roundLot;
    public String preInterest;
    public String openInterest;
    public String tradePhase;
    public String remainDate;
    public String orderRatio;          //委比
    public String hkParamStatus;       //港股参数状态
    public String fundType;            //基金类型
    public String sumBuy;
    public String sumSell;             //总委卖
    public String averageBuy;          //买入均价
    public String averageSell;         //卖出均价
    public String zh;
    public String hh;
    public String st;
    public String bu;
    public String su;
    public String hs;
    public String ac;
    public String qf;
    public String qc;
    public String rp;
    public String cd;
    public String hg;
    public String sg;
    public String fx;
    public String ts;
    public String ahCode;
    public String ahPrice;
    public String ahChange;
    public String ahChangeRate;
    public String ahPremium;
    public String ahRatio;
    public String addOptionAvgPrice;
    public String addOptionAvgPb;
    public String addOptionAvgClose;
    public String pe2Unit;             //动年市盈率格式后的单位
    public String hkVolumForEveryHand; //每手股数
    public String buyCancelCount;      //买入撤单笔数
    public String buyCancelNum;        //买入撤单数量
    public String buyCancelAmount;     //买入撤单金额
    public String sellCancelCount;     //卖出撤单笔数
    public String sellCancelNum;       //卖出撤单数量
    public String sellCancelAmount;    //卖出撤单金额
    public String addValueStr;         //额外字段附加
    public String iopv;                //实时单位净值
    public String preIopv;             //前日单位净值
    public String navDate;
    public String nav;
    public String accumulatedNav;
    public String navChangeRate;
    public String tradingDay;          //交易日
    public String settlementGroupId;   //结算组代码
    public String settlementId;        //结算编号
    @Deprecated
    public String preSettlement;       //昨结算价
    public String positionChg;         //持仓增减
    public String close;               //收盘价
    public String settlement;          //本次结算价
    public String preDelta;            //昨虚实额
    public String currDelta;           //最新虚实额
    public String updateMillisec;      //行情更新毫秒数
    public String entrustDiff;         //委托差额
    public String posDiff;             //持仓差额
    public String currDiff;            //最新差额
    @Deprecated
    public String underlyingType;
    @Deprecated
    public String underlyingLastPx;
    public String underlyingCode;
    @Deprecated
    public String underlyingPreClose;
    public String underlyingChg;
    @Deprecated
    public String underlyingSymbol;
    public String positionVolume;
    public String prePositionVolume;
    public String dailyPositionChange;
    public String openVolume;
    public String closeVolume;
    public String longOpen;
    public String decimalDigits;
    public String volumeUnit;
    public String shortClose;
    public String multiplier;
    public String vote;
    public String profitFlag;
    public String deliveryDate;
    public String marginRate;
    public String priceTick;
    public String contractUnit;
    public String optionType;
    public String strikePrice;
    public String impliedVolatility;
    public String delta;
    public String gamma;
    public String vega;
    public String theta;
    public String rho;
    public String historicalVolatility;
    public String exerciseRatio;
    public String exerciseType;
    public String callOrPut;
    public String optionName;
    public String underlyingName;
    public String underlyingMarket;
    public String underlyingSubtype;
    public String contractStatus;
    public String expiryStatus;
    public String calcVolatility;
    public String riskIndicator0;
    public String riskIndicator1;
    public String riskIndicator2;
    public String riskIndicator3;
    public String riskIndicator4;
    public String invalue;
    public String timeValue;
    public String effectiveLeverage;
    public String theoreticalPrice;
    public String leverageRatio;       //杠杆比
    public String premiumRate;         //溢价率
    public String conversionPrice;
    public String conversionValue;
    public String conversionPremium;
    public String redemptionPrice;
    public String putbackPrice;
    public String remainingSize;
    public String afterHoursDealCount;
    public String afterHoursBuyCancelVolume;
    public String afterHoursBuyCancelAmount;
    public String afterHoursSellCancelVolume;
    public String afterHoursSellCancelAmount;
    public String convexity;
    public String repoRate;
    public String repoDays;
    public String repoAmount;
    public String lendingRate;
    public String lendingAmount;
    /**
     * Parceled with writeTypedList and read back through OrderQuantityItem.CREATOR. clone copies
     * each element with its own clone, so changing an entry on a copy does not change the entry on
     * the item it was cloned from.
     */
    public ArrayList<OrderQuantityItem> buyOrderQuantities;
    public ArrayList<OrderQuantityItem> sellOrderQuantities;
    public String udflag;
    public String auctionVolume;
    public String auctionAmount;
    public String unmatchedVolume;
    public String unmatchedSide;
    public String afterHoursStatus;
    public String afterHoursTime;
    public String preMarketStatus;
    public String preMarketTime;
    public String vcmStartTime;
    public String vcmEndTime;
    public String vcmUpperPrice;
    public String vcmLowerPrice;
    public String casUpperPrice;
    public String monthChangeRate;
    public String refChangeRate1;
    public String refChangeRate2;
    public String lastYearChangeRate;
    public String bqul;
    public String squl;
    public String mbqul;
    public String msqul;
    public String quoteStatus;
    public String reg;
    public String largeOrderRatio;
    public String fiveDayChangeRate;
    public String twentyDayChangeRate;
    public String yearChangeRate;
    /**
     * updateLimitPrices picks an element by its "t" key (O, T or C) and then reads "al", "ar" and
     * "au" from the matching object. Text that is not a JSON array leaves both ranges untouched,
     * because the parse exception is swallowed there.
     */
    public String priceLimitRules;     //各交易时段价格限制规则（JSON 数组）
    /**
     * Either null or a two-element array holding the low bound and then the high bound, written
     * only by updateLimitPrices. Parceled with writeStringArray, so the null state survives the
     * round trip.
     */
    public String[] buyPriceRange;
    public String[] sellPriceRange;
    public String abqul;
    public String asqul;
    public String listedSector;
    public String tradeStatusText;
    public String suspendReason;
    public String securityLabel;
    /**
     * The numbered feed columns as QuoteParser2 reads them, before formatFields turns them into the
     * display fields above, each raw field named after the display field it becomes.
     * Neither the parcel nor clone's copies touch them beyond super.clone.
     */
    public String rawHighPrice, rawLowPrice, rawOpenPrice, rawAverageValue, rawBuyPrice,
            rawSellPrice, rawNetAsset, rawBuyVolume, rawSellVolume, rawVolume,
            rawAddOptionAvgPrice, rawAddOptionAvgClose, rawAddOptionAvgPb, rawBuyCancelNum,
            rawSellCancelNum, rawNowVolume, rawEntrustDiff, rawAfterHoursBuyCancelAmount,
            rawAfterHoursSellCancelAmount, rawAfterHoursVolume, rawConvexity, rawRepoRate,
            rawIopv, rawPreIopv;
    /**
     * The keyed extra columns ("44", "51" to "54", "mref", "lyref", ...); getFields creates it.
     */
    public ConcurrentHashMap<String, String> extraFields;
    /**
     * change1 through period are neither written to nor read from the parcel, so an item rebuilt
     * from a Parcel has them null.
     */
    public String change1;
    public String intersectionNum;
    public String riskFreeInterestRate;
    public String cachedPrice;
    public String period;

    /**
     * Leaves every field null or false, except fieldFlags, which starts as 76 false entries.
     */
    public QuoteItem() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Parcel stores no field names,
     * so adding, removing or moving a read here without the matching write shifts every later
     * value into the wrong field. Deprecated fields are still read to keep that order. The
     * inherited fields start after preMarketTime, and indicativePrice sits between casUpperPrice
     * and monthChangeRate. A new field must go at the same spot in both methods, not wherever its
     * meaning suggests.
     */
    public QuoteItem(Parcel in) {
        // Must be the first read, because writeToParcel writes fieldFlags first.
        fieldFlags = in.createBooleanArray();
        status = in.readString();
        datetime = in.readString();
        pinyin = in.readString();
        highPrice = in.readString();
        lowPrice = in.readString();
        openPrice = in.readString();
        srcPreClosePrice = in.readString();
        volume = in.readString();
        nowVolume = in.readString();
        turnoverRate = in.readString();
        averageValue = in.readString();
        amount = in.readString();
        volumeRatio = in.readString();
        buyPrice = in.readString();
        sellPrice = in.readString();
        buyVolume = in.readString();
        sellVolume = in.readString();
        totalValue = in.readString();
        marketValue = in.readString();
        flowValue = in.readString();
        netAsset = in.readString();
        pe = in.readString();
        pe2 = in.readString();
        roe = in.readString();
        capitalization = in.readString();
        circulatingShares = in.readString();
        // createStringArrayList returns a new list, or null when null was written, so each queue
        // keeps its null state across the parcel.
        buyQueue = in.createStringArrayList();
        sellQueue = in.createStringArrayList();
        amplitudeRate = in.readString();
        receipts = in.readString();
        // Matches the two writeByte calls in writeToParcel. Any nonzero byte reads as true.
        soundOn = in.readByte() != 0;
        hasSoundPlay = in.readByte() != 0;
        upCount = in.readString();
        sameCount = in.readString();
        downCount = in.readString();
        contractID = in.readString();
        objectID = in.readString();
        stockSymble = in.readString();
        stockType = in.readString();
        stockUnit = in.readString();
        exePrice = in.readString();
        startDate = in.readString();
        endDate = in.readString();
        exeDate = in.readString();
        delDate = in.readString();
        expDate = in.readString();
        version = in.readString();
        presetPrice = in.readString();
        setPrice = in.readString();
        stockClose = in.readString();
        stockLast = in.readString();
        isLimit = in.readString();
        marginUnit = in.readString();
        roundLot = in.readString();
        preInterest = in.readString();
        openInterest = in.readString();
        tradePhase = in.readString();
        remainDate = in.readString();
        orderRatio = in.readString();
        hkParamStatus = in.readString();
        fundType = in.readString();
        sumBuy = in.readString();
        sumSell = in.readString();
        averageBuy = in.readString();
        averageSell = in.readString();
        zh = in.readString();
        hh = in.readString();
        st = in.readString();
        bu = in.readString();
        su = in.readString();
        hs = in.readString();
        ac = in.readString();
        qf = in.readString();
        qc = in.readString();
        rp = in.readString();
        cd = in.readString();
        hg = in.readString();
        sg = in.readString();
        fx = in.readString();
        ts = in.readString();
        ahCode = in.readString();
        ahPrice = in.readString();
        ahChange = in.readString();
        ahChangeRate = in.readString();
        ahPremium = in.readString();
        ahRatio = in.readString();
        addOptionAvgPrice = in.readString();
        addOptionAvgPb = in.readString();
        addOptionAvgClose = in.readString();
        pe2Unit = in.readString();
        hkVolumForEveryHand = in.readString();
        buyCancelCount = in.readString();
        buyCancelNum = in.readString();
        buyCancelAmount = in.readString();
        sellCancelCount = in.readString();
        sellCancelNum = in.readString();
        sellCancelAmount = in.readString();
        addValueStr = in.readString();
        iopv = in.readString();
        preIopv = in.readString();
        navDate = in.readString();
        nav = in.readString();
        accumulatedNav = in.readString();
        navChangeRate = in.readString();
        tradingDay = in.readString();
        settlementGroupId = in.readString();
        settlementId = in.readString();
        preSettlement = in.readString();
        positionChg = in.readString();
        close = in.readString();
        settlement = in.readString();
        preDelta = in.readString();
        currDelta = in.readString();
        updateMillisec = in.readString();
        entrustDiff = in.readString();
        posDiff = in.readString();
        currDiff = in.readString();
        underlyingType = in.readString();
        underlyingLastPx = in.readString();
        underlyingCode = in.readString();
        underlyingPreClose = in.readString();
        underlyingChg = in.readString();
        underlyingSymbol = in.readString();
        positionVolume = in.readString();
        prePositionVolume = in.readString();
        dailyPositionChange = in.readString();
        openVolume = in.readString();
        closeVolume = in.readString();
        longOpen = in.readString();
        decimalDigits = in.readString();
        volumeUnit = in.readString();
        shortClose = in.readString();
        multiplier = in.readString();
        vote = in.readString();
        profitFlag = in.readString();
        deliveryDate = in.readString();
        marginRate = in.readString();
        priceTick = in.readString();
        contractUnit = in.readString();
        optionType = in.readString();
        strikePrice = in.readString();
        impliedVolatility = in.readString();
        delta = in.readString();
        gamma = in.readString();
        vega = in.readString();
        theta = in.readString();
        rho = in.readString();
        historicalVolatility = in.readString();
        exerciseRatio = in.readString();
        exerciseType = in.readString();
        callOrPut = in.readString();
        optionName = in.readString();
        underlyingName = in.readString();
        underlyingMarket = in.readString();
        underlyingSubtype = in.readString();
        contractStatus = in.readString();
        expiryStatus = in.readString();
        calcVolatility = in.readString();
        riskIndicator0 = in.readString();
        riskIndicator1 = in.readString();
        riskIndicator2 = in.readString();
        riskIndicator3 = in.readString();
        riskIndicator4 = in.readString();
        invalue = in.readString();
        timeValue = in.readString();
        effectiveLeverage = in.readString();
        theoreticalPrice = in.readString();
        leverageRatio = in.readString();
        premiumRate = in.readString();
        conversionPrice = in.readString();
        conversionValue = in.readString();
        conversionPremium = in.readString();
        redemptionPrice = in.readString();
        putbackPrice = in.readString();
        remainingSize = in.readString();
        afterHoursDealCount = in.readString();
        afterHoursBuyCancelVolume = in.readString();
        afterHoursBuyCancelAmount = in.readString();
        afterHoursSellCancelVolume = in.readString();
        afterHoursSellCancelAmount = in.readString();
        convexity = in.readString();
        repoRate = in.readString();
        repoDays = in.readString();
        repoAmount = in.readString();
        lendingRate = in.readString();
        lendingAmount = in.readString();
        // Needs OrderQuantityItem.CREATOR to rebuild each element. A null list written by
        // writeTypedList comes back null.
        buyOrderQuantities = in.createTypedArrayList(OrderQuantityItem.CREATOR);
        sellOrderQuantities = in.createTypedArrayList(OrderQuantityItem.CREATOR);
        udflag = in.readString();
        auctionVolume = in.readString();
        auctionAmount = in.readString();
        unmatchedVolume = in.readString();
        unmatchedSide = in.readString();
        afterHoursStatus = in.readString();
        afterHoursTime = in.readString();
        preMarketStatus = in.readString();
        preMarketTime = in.readString();
        id = in.readString();
        name = in.readString();
        market = in.readString();
        subtype = in.readString();
        lastPrice = in.readString();
        preClosePrice = in.readString();
        limitUp = in.readString();
        limitDown = in.readString();
        change = in.readString();
        buyPrices = in.createStringArrayList();
        buyVolumes = in.createStringArrayList();
        sellPrices = in.createStringArrayList();
        sellVolumes = in.createStringArrayList();
        upDownFlag = in.readString();
        changeRate = in.readString();
        quoteTime = in.readString();
        closeRefPrice = in.readString();
        tradeSession = in.readString();
        securityCode = in.readString();
        exchangeCode = in.readString();
        openRefPrice = in.readString();
        sellRangeHigh = in.readString();
        buyRangeLow = in.readString();
        tradeUnit = in.readString();
        sellRefPrice = in.readString();
        buyRefPrice = in.readString();
        buyOrderCounts = in.createStringArrayList();
        sellOrderCounts = in.createStringArrayList();
        industryCode = in.readString();
        industryName = in.readString();
        conceptCode = in.readString();
        conceptName = in.readString();
        buyBrokers = in.createStringArrayList();
        sellBrokers = in.createStringArrayList();
        currency = in.readString();
        tickSize = in.readString();
        listingDate = in.readString();
        issuePrice = in.readString();
        issueShares = in.readString();
        eps = in.readString();
        bps = in.readString();
        pb = in.readString();
        dividendYield = in.readString();
        weightedPrice = in.readString();
        preWeightedPrice = in.readString();
        afterHoursVolume = in.readString();
        afterHoursAmount = in.readString();
        afterHoursPrice = in.readString();
        preMarketPrice = in.readString();
        preMarketVolume = in.readString();
        preMarketAmount = in.readString();
        referencePrice = in.readString();
        vcmStartTime = in.readString();
        vcmEndTime = in.readString();
        vcmUpperPrice = in.readString();
        vcmLowerPrice = in.readString();
        casUpperPrice = in.readString();
        indicativePrice = in.readString();
        monthChangeRate = in.readString();
        refChangeRate1 = in.readString();
        refChangeRate2 = in.readString();
        lastYearChangeRate = in.readString();
        // readSerializable builds a new map from the bytes, so the rebuilt item never shares
        // extraFields with the sender. A null map stays null, and getFields creates one on demand.
        extraFields = (ConcurrentHashMap) in.readSerializable();
        bqul = in.readString();
        squl = in.readString();
        mbqul = in.readString();
        msqul = in.readString();
        quoteStatus = in.readString();
        reg = in.readString();
        largeOrderRatio = in.readString();
        fiveDayChangeRate = in.readString();
        twentyDayChangeRate = in.readString();
        yearChangeRate = in.readString();
        priceLimitRules = in.readString();
        // createStringArray restores null, or the two-element arrays, exactly as writeStringArray
        // stored them.
        buyPriceRange = in.createStringArray();
        sellPriceRange = in.createStringArray();
        abqul = in.readString();
        asqul = in.readString();
        listedSector = in.readString();
        tradeStatusText = in.readString();
        suspendReason = in.readString();
        securityLabel = in.readString();
    }

    @Override
    public int describeContents() {
        // Zero because no field holds a file descriptor.
        return 0;
    }


    /**
     * Returns a copy whose order-quantity lists hold cloned elements and whose queues are new
     * lists over the same strings. Every other reference field is left as super.clone sets it, so
     * the book lists, broker lists, price ranges and extraFields get no copy of their own here.
     */
    @Override
    public Object clone() {
        QuoteItem item = null;
        try {
            // If this throws CloneNotSupportedException, the empty catch below leaves item null
            // and the method returns null.
            item = (QuoteItem) super.clone();
            // Rebuilding the list element by element, instead of cloning the list, keeps the
            // copy's entries separate objects. An edit to one OrderQuantityItem on the copy does
            // not show through on the other item.
            if (item.buyOrderQuantities != null) {
                ArrayList<OrderQuantityItem> clone = new ArrayList<>();
                for (OrderQuantityItem orderQuantityItem : item.buyOrderQuantities) {
                    clone.add((OrderQuantityItem) orderQuantityItem.clone());
                }
                item.buyOrderQuantities = clone;
            }
            if (item.sellOrderQuantities != null) {
                ArrayList<OrderQuantityItem> clone = new ArrayList<>();
                for (OrderQuantityItem orderQuantityItem : item.sellOrderQuantities) {
                    clone.add((OrderQuantityItem) orderQuantityItem.clone());
                }
                item.sellOrderQuantities = clone;
            }


            // ArrayList.clone is shallow, which is enough here because String values cannot be
            // changed in place.
            if (item.buyQueue != null) {
                item.buyQueue = (ArrayList<String>) item.buyQueue.clone();
            }
            if (item.sellQueue != null) {
                item.sellQueue = (ArrayList<String>) item.sellQueue.clone();
            }

        } catch (CloneNotSupportedException e) {

        }
        // Null only when super.clone threw.
        return item;
    }


    /**
     * Returns the signed percentage change of lastPrice against preClose as text from
     * DecimalUtils.fillZero with 2, and stores nothing in the fields. Unlike computeChange, it
     * keeps the sign and takes both values as arguments. For example, lastPrice "950" and preClose
     * "1000" give a change of -50, a ratio of -0.05, and about -5 passed to fillZero.
     */
    public String calcChangeRate(String lastPrice, String preClose) {
        String retData = null;
        // When either input counts as zero for QuoteParser2.isZero, the empty branch leaves
        // retData null. The caller then gets null rather than a rate or an exception from the
        // parse below.
        if (QuoteParser2.isZero(lastPrice) ||
                QuoteParser2.isZero(preClose)) {

        } else {


            // Both strings must be whole numbers. Text such as "10.50" makes Long.parseLong throw
            // NumberFormatException, which this method does not catch.
            long first = Long.parseLong(lastPrice);
            long last = Long.parseLong(preClose);
            long changeLong = first - last;
            String change = changeLong == 0 ? "0" : Long.toString(changeLong);
            double rate = DecimalUtils.parseDoubleSafe(change);
            // Divides the integer change by the previous close in double, so the fraction that
            // long division would drop is kept.
            double ratio = rate / DecimalUtils.parseDoubleSafe(preClose);
            // The percentage text goes to DecimalUtils.fillZero with 2, so the digits shown are
            // decided there, not by this division.
            retData = DecimalUtils.fillZero(Double.toString(ratio * 100), 2);

        }
        return retData;

    }

    /**
     * 计算成交额
     */
    public final String calcAmount(String curVol, String lastPrice, String preClose) {
        // Returns the traded amount for curVol at lastPrice, falling back to preClose when
        // lastPrice counts as zero. It returns null when curVol counts as zero or both prices do.
        // The local amount hides the field of the same name, so the result is only returned and
        // never stored.
        String amount = null;
        if (QuoteParser2.isZero(curVol) ||
                (QuoteParser2.isZero(lastPrice) && QuoteParser2.isZero(preClose))) {


        } else {

            // Double.parseDouble throws on null or non-numeric text, so the chosen price and
            // curVol must both hold numbers.
            double doubleLast = QuoteParser2.isZero(lastPrice) ? Double.parseDouble(preClose) : Double.parseDouble(lastPrice);
            double curMoney = doubleLast * Double.parseDouble(curVol);
            double decimalScale = QuoteParser2.decimalScale(market, subtype);
            // Multiplies price by volume, divides by QuoteParser2.decimalScale for this item's
            // market and subtype, and rounds to a whole number. For instance, price 1050 and
            // volume 200 make 210000, and with a scale of 100 the result is "2100".
            amount = "" + Math.round(curMoney / decimalScale);//成交额=现量*现价
        }
        return amount;
    }

    /**
     * Divides the chosen price by the volume and then by QuoteParser2.decimalScale for market and
     * subtype, and formats the result with DecimalUtils.fillZero to precision. It returns null
     * when the volume counts as zero or both prices do. For example, price 1000, volume 500 and a
     * scale of 100 give 1000 / 500 / 100 = 0.02.
     */
    public final String calcPriceRatio(String strCurrentVolume, String strRefPrice, String strPreClose, int precision) {
        if (QuoteParser2.isZero(strCurrentVolume) ||
                (QuoteParser2.isZero(strRefPrice) && QuoteParser2.isZero(strPreClose))) {
            return null;
        }
        // Falls back to strPreClose only when strRefPrice counts as zero. Either way, the text
        // must parse as a double or Double.parseDouble throws.
        double lastPrice = QuoteParser2.isZero(strRefPrice) ? Double.parseDouble(strPreClose) : Double.parseDouble(strRefPrice);
        double currVolume = Double.parseDouble(strCurrentVolume);
        double turnRate = (lastPrice / currVolume) / QuoteParser2.decimalScale(market, subtype);
        return DecimalUtils.fillZero(Double.toString(turnRate), precision);
    }


    /**
     * 按当前行情状态选取对应时段（O/T/C）的价格限制规则，计算买入区间 buyPriceRange 与卖出区间 sellPriceRange
     */
    public final void updateLimitPrices() {
        // With no rules, nothing changes, so ranges from an earlier call stay in place.
        if (TextUtils.isEmpty(priceLimitRules)) {
            return;
        }
        try {
            // Any exception from here on is swallowed by the catch at the end, whether it comes
            // from invalid JSON or from an element further down. Each range is left as it stood at
            // the moment of the throw.
            JSONArray arr = new JSONArray(priceLimitRules);
            String target = null;
            // Status "01" selects the O rules, "03" the T rules and "02" the C rules. Any other
            // status, null included, clears both ranges.
            if ("01".equals(status)) {
                target = "O";
            } else if ("03".equals(status)) {
                target = "T";
            } else if ("02".equals(status)) {
                target = "C";
            }
            // Clearing both ranges here means a status outside the three sessions never keeps
            // bands computed for an earlier status.
            if (target == null) {
                buyPriceRange = null;
                sellPriceRange = null;
                return;
            }
            JSONObject matched = null;
            // Takes the first object whose "t" equals the target, so later entries for the same
            // session are ignored. An element that is not an object makes optJSONObject return
            // null, and the optString call on it then throws into the catch.
            for (int i = 0; i < arr.length(); i++) {
                if (arr.optJSONObject(i).optString("t").equals(target)) {
                    matched = arr.optJSONObject(i);
                    break;
                }
            }
            // 找不到对应时段或规则未生效（al != 1）时保留原有区间
            if (matched == null || matched.optInt("al") != 1) {
                return;
            }
            // ar=1 只适用于 O/C 时段，ar=2 只适用于 T 时段，其余情况清空区间
            int ar = matched.optInt("ar", -1);
            // True only when ar and the session agree, and only then are new bands built. For
            // example, ar 1 in session T clears both ranges.
            boolean sameGuardEmpty = (ar == 1 && ("O".equals(target) || "C".equals(target)))
                    || (ar == 2 && "T".equals(target));
            if (!sameGuardEmpty) {
                buyPriceRange = null;
                sellPriceRange = null;
                return;
            }
            // Fresh arrays on each pass, so an array handed out by an earlier call is never
            // overwritten in place; the field simply points to the new one.
            buyPriceRange = new String[2];
            sellPriceRange = new String[2];
            // au is read as text and fed to DecimalUtils.Add and Subtract, so a fraction such as
            // "0.1" gives factors 1.1 and 0.9.
            String au = matched.optString("au");
            if (ar == 1) {
                // 以基准价上下浮动 au 得到区间，买卖共用
                String buyBase = ("O".equals(target)) ? openRefPrice : closeRefPrice;
                // O takes openRefPrice and C takes closeRefPrice as the base. For example, base
                // 10.00 with au 0.1 gives 9.00 and 11.00 before the limits apply, each passed
                // through DoPrecision with market and subtype.
                buyPriceRange[0] = DecimalUtils.DoPrecision(
                        DecimalUtils.multiplyDecimal(buyBase,
                                DecimalUtils.Subtract("1", au)), market, subtype);
                buyPriceRange[1] = DecimalUtils.DoPrecision(
                        DecimalUtils.multiplyDecimal(buyBase,
                                DecimalUtils.Add("1", au)), market, subtype);
                // If either bound is empty or the literal 一, both ranges are cleared, because in
                // this branch the sell range is only a copy of the buy range.
                if (!isValidPair(buyPriceRange)) {
                    buyPriceRange = null;
                    sellPriceRange = null;
                } else {
                    // 下限不低于跌停
                    buyPriceRange[0] = String.valueOf(Math.max(
                            DecimalUtils.parseDoubleSafe(buyPriceRange[0]),
                            DecimalUtils.parseDoubleSafe(limitDown)));
                    // 上限不高于涨停
                    buyPriceRange[1] = String.valueOf(Math.min(
                            DecimalUtils.parseDoubleSafe(buyPriceRange[1]),
                            DecimalUtils.parseDoubleSafe(limitUp)));
                    // After the clamps, both bounds are String.valueOf of a double, so they read
                    // as Java double text such as "10.5" rather than DoPrecision output. For
                    // example, bounds 9.00 and 11.00 with limitDown 9.50 and limitUp 10.50 become
                    // "9.5" and "10.5". The sell range gets the same two strings in its own array.
                    sellPriceRange[0] = buyPriceRange[0];
                    sellPriceRange[1] = buyPriceRange[1];
                }
            } else {
                // Session T builds each side from its own ends. The buy band runs from buyRangeLow
                // up to the preferred buy-side price times (1 + au). The sell band runs from the
                // preferred sell-side price times (1 - au) up to sellRangeHigh. buyLow
                // and buyHigh hold the two buy bounds. For example, buyRefPrice
                // 20.00 with au 0.02 gives an upper buy bound of 20.40 before the limitUp clamp.
                String buyLow = DecimalUtils.DoPrecision(buyRangeLow, market, subtype);
                String buyHigh = DecimalUtils.DoPrecision(
                        DecimalUtils.multiplyDecimal(getPreferredPrice(true),
                                DecimalUtils.Add("1", au)), market, subtype);
                buyPriceRange[0] = buyLow;
                buyPriceRange[1] = buyHigh;
                // An invalid buy pair clears only buyPriceRange. The sell side below is still
                // built, so either side can be null while the other holds a band.
                if (!isValidPair(buyPriceRange)) {
                    buyPriceRange = null;
                } else {
                    // 上限不高于涨停
                    buyPriceRange[1] = String.valueOf(Math.min(
                            DecimalUtils.parseDoubleSafe(buyPriceRange[1]),
                            DecimalUtils.parseDoubleSafe(limitUp)));
                }
                // getPreferredPrice(false) tries sellRefPrice first. For example, sellRefPrice
                // 20.00 with au 0.02 gives 19.60 before the limitDown clamp.
                sellPriceRange[0] = DecimalUtils.DoPrecision(
                        DecimalUtils.multiplyDecimal(getPreferredPrice(false),
                                DecimalUtils.Subtract("1", au)), market, subtype);
                sellPriceRange[1] = DecimalUtils.DoPrecision(sellRangeHigh, market, subtype);
                // Only the lower sell bound is clamped, to limitDown. sellRangeHigh is used as
                // given, apart from DoPrecision.
                if (!isValidPair(sellPriceRange)) {
                    sellPriceRange = null;
                } else {
                    // 下限不低于跌停
                    sellPriceRange[0] = String.valueOf(Math.max(
                            DecimalUtils.parseDoubleSafe(sellPriceRange[0]),
                            DecimalUtils.parseDoubleSafe(limitDown)));
                }
            }
        } catch (Exception ignored) {
        }
    }

    /**
     * The extra columns by key, created empty on first use.
     */
    public ConcurrentHashMap<String, String> getFields() {
        // Creates the map on the first call and returns that same instance afterwards; an item
        // read from a Parcel with a null map also gets one here. ConcurrentHashMap rejects null
        // keys and values, so only non-null text can be put into it.
        if (extraFields == null) {
            extraFields = new ConcurrentHashMap<>();
        }
        return extraFields;
    }

    /**
     * Turns the raw last, previous close, limit and change columns and the raw book lists into
     * display text by the market's rule set. A zero raw last price leaves lastPrice as it is.
     */
    public final void formatPrices() {
        // Reads rawChange, which computeChange writes, so computeChange has to run first for
        // change to match the current prices. Skipping a zero raw last price here also keeps
        // lastPrice null after computeChange has cleared it. These calls use exchange and
        // marketCode, while calcAmount, calcPriceRatio and updateLimitPrices use market and
        // subtype.
        if (!QuoteParser2.isZero(rawLastPrice)) {
            lastPrice = DecimalUtils.DoPrecision(rawLastPrice, exchange, marketCode);
        }
        // Unlike lastPrice, these fields are overwritten on every call, whatever the raw values
        // hold.
        preClosePrice = DecimalUtils.DoPrecision(rawPreClosePrice, exchange, marketCode);
        limitUp = DecimalUtils.DoPrecision(rawLimitUp, exchange, marketCode);
        limitDown = DecimalUtils.DoPrecision(rawLimitDown, exchange, marketCode);
        change = DecimalUtils.DoPrecision(rawChange, exchange, marketCode);
        // Prices go through DoPrecision and volumes through divideByVolumeUnit. Each call builds
        // new lists, so lists handed out by an earlier call are not changed.
        buyPrices = formatList(rawBuyPrices, true);
        sellPrices = formatList(rawSellPrices, true);
        buyVolumes = formatList(rawBuyVolumes, false);
        sellVolumes = formatList(rawSellVolumes, false);
    }

    /**
     * Returns null for a null raw list. Otherwise it returns a new list of the same size and
     * order, with each entry converted.
     */
    private ArrayList<String> formatList(ArrayList<String> raw, boolean price) {
        if (raw == null) {
            return null;
        }
        ArrayList<String> list = new ArrayList<>();
        for (String value : raw) {
            list.add(price ? DecimalUtils.DoPrecision(value, exchange, marketCode) : DecimalUtils.divideByVolumeUnit(value, exchange, marketCode));
        }
        return list;
    }

    /**
     * Sign, change and absolute change rate of the raw last price against the raw previous close,
     * as QuoteParser2.computeChanges does for options against the previous settlement: "!" with no
     * change when there is no last price, "=" when there is no previous close.
     */
    public final void computeChange() {
        // The "!" case also clears lastPrice. For example, raw last "1050" against raw previous
        // close "1000" gives "+", rawChange "50" and 5 before fillZero. A raw last of "950" gives
        // "-", rawChange "-50" and the same 5, because the rate is absolute and the sign lives in
        // upDownFlag.
        if (QuoteParser2.isZero(rawLastPrice)) {
            lastPrice = null;
            upDownFlag = "!";
            rawChange = null;
            changeRate = null;
        } else if (QuoteParser2.isZero(rawPreClosePrice)) {
            upDownFlag = "=";
            rawChange = null;
            changeRate = null;
        } else {
            // Both raw values must be whole-number text. Long.parseLong throws
            // NumberFormatException on anything else, and nothing here catches it.
            long diff = Long.parseLong(rawLastPrice) - Long.parseLong(rawPreClosePrice);
            upDownFlag = diff == 0 ? "=" : (diff > 0 ? "+" : "-");
            rawChange = Long.toString(diff);
            // Dividing the long diff by a double is done in floating point, so a change of 1 on 3
            // gives about 33.33 rather than 0.
            double rate = Math.abs(diff / DecimalUtils.parseDoubleSafe(rawPreClosePrice) * 100);
            changeRate = DecimalUtils.fillZero(Double.toString(rate), 2);
        }
    }

    /**
     * Copies the names into a new ArrayList so that trimBrokers can remove from it. Arrays.asList
     * alone gives a fixed-size list whose remove throws. A null array throws NullPointerException.
     */
    public final void setBuyBrokers(String[] names) {
        buyBrokers = new ArrayList<>(java.util.Arrays.asList(names));
    }

    /**
     * Same as setBuyBrokers, for the sell side.
     */
    public final void setSellBrokers(String[] names) {
        sellBrokers = new ArrayList<>(java.util.Arrays.asList(names));
    }

    /**
     * Keeps at most limit broker names a side, as QuoteParser.trimLevels keeps the broker ids: the
     * last ones on the buy side, the first ones on the sell side.
     */
    public final void trimBrokers(int limit) {
        // With 7 buy names and limit 5, index 0 is removed twice, dropping the first two. limit
        // must be zero or more: with a negative limit, this loop keeps going until remove(0) on an
        // empty list throws IndexOutOfBoundsException. A null side is skipped.
        while (buyBrokers != null && buyBrokers.size() > limit) {
            buyBrokers.remove(0);
        }
        // With 7 sell names and limit 5, index 5 is removed twice, dropping the sixth and seventh.
        // A limit of 0 empties the list, and a negative limit makes remove throw.
        while (sellBrokers != null && sellBrokers.size() > limit) {
            sellBrokers.remove(limit);
        }
    }

    /**
     * True only when both entries are non-empty and neither is the literal 一. The array must hold
     * at least two elements; a shorter one throws ArrayIndexOutOfBoundsException, and null throws
     * NullPointerException.
     */
    public final boolean isValidPair(String[] pair) {
        return !TextUtils.isEmpty(pair[0]) && !"一".equals(pair[0])
                && !TextUtils.isEmpty(pair[1]) && !"一".equals(pair[1]);
    }



    /**
     * 按参数决定 buyRefPrice 与 sellRefPrice 的优先顺序，都为空时取 closeRefPrice，再取 openRefPrice
     */
    public final String getPreferredPrice(boolean isFirstOpenPrice) {
        // updateLimitPrices passes true for the upper buy bound and false for the lower sell
        // bound. For example, with buyRefPrice empty and sellRefPrice "20.00", both calls return
        // "20.00". The final fallback, openRefPrice, is returned even when it is empty or null.
        if (isFirstOpenPrice) {
            return !TextUtils.isEmpty(buyRefPrice)
                    ? buyRefPrice : (!TextUtils.isEmpty(sellRefPrice) ? sellRefPrice : (TextUtils.isEmpty(closeRefPrice) ? openRefPrice : closeRefPrice));
        }
        // Same chain as above with the two side prices swapped, so the sell-side price wins
        // whenever it is non-empty.
        return !TextUtils.isEmpty(sellRefPrice)
                ? sellRefPrice : (!TextUtils.isEmpty(buyRefPrice) ? buyRefPrice : (TextUtils.isEmpty(closeRefPrice) ? openRefPrice : closeRefPrice));
    }



    @Override
    public String toString() {
        // Each appendField call gets a field's value, the quote that closes it and the text that
        // opens the next entry, so a value's label sits in the call before it. Adding or moving a
        // field therefore means editing two adjacent calls. Some labels differ from the field
        // names, for example limitUP, hk_paramStatus and IOPV, and only part of the fields are
        // printed.
        StringBuilder builder = CommonHelper.newBuilder("QuoteItem{status='");
        CommonHelper.appendField(builder, status, '\'', ", id='");
        CommonHelper.appendField(builder, id, '\'', ", name='");
        CommonHelper.appendField(builder, name, '\'', ", datetime='");
        CommonHelper.appendField(builder, datetime, '\'', ", pinyin='");
        CommonHelper.appendField(builder, pinyin, '\'', ", market='");
        CommonHelper.appendField(builder, market, '\'', ", subtype='");
        CommonHelper.appendField(builder, subtype, '\'', ", lastPrice='");
        CommonHelper.appendField(builder, lastPrice, '\'', ", highPrice='");
        CommonHelper.appendField(builder, highPrice, '\'', ", lowPrice='");
        CommonHelper.appendField(builder, lowPrice, '\'', ", openPrice='");
        CommonHelper.appendField(builder, openPrice, '\'', ", preClosePrice='");
        CommonHelper.appendField(builder, preClosePrice, '\'', ", srcPreClosePrice='");
        CommonHelper.appendField(builder, srcPreClosePrice, '\'', ", changeRate='");
        CommonHelper.appendField(builder, changeRate, '\'', ", volume='");
        CommonHelper.appendField(builder, volume, '\'', ", nowVolume='");
        CommonHelper.appendField(builder, nowVolume, '\'', ", turnoverRate='");
        CommonHelper.appendField(builder, turnoverRate, '\'', ", limitUP='");
        CommonHelper.appendField(builder, limitUp, '\'', ", limitDown='");
        CommonHelper.appendField(builder, limitDown, '\'', ", averageValue='");
        CommonHelper.appendField(builder, averageValue, '\'', ", change='");
        CommonHelper.appendField(builder, change, '\'', ", amount='");
        CommonHelper.appendField(builder, amount, '\'', ", volumeRatio='");
        CommonHelper.appendField(builder, volumeRatio, '\'', ", buyPrice='");
        CommonHelper.appendField(builder, buyPrice, '\'', ", sellPrice='");
        CommonHelper.appendField(builder, sellPrice, '\'', ", buyVolume='");
        CommonHelper.appendField(builder, buyVolume, '\'', ", sellVolume='");
        CommonHelper.appendField(builder, sellVolume, '\'', ", totalValue='");
        CommonHelper.appendField(builder, totalValue, '\'', ", flowValue='");
        CommonHelper.appendField(builder, flowValue, '\'', ", netAsset='");
        CommonHelper.appendField(builder, netAsset, '\'', ", pe='");
        CommonHelper.appendField(builder, pe, '\'', ", pe2='");
        CommonHelper.appendField(builder, pe2, '\'', ", roe='");
        CommonHelper.appendField(builder, roe, '\'', ", capitalization='");
        CommonHelper.appendField(builder, capitalization, '\'', ", circulatingShares='");
        CommonHelper.appendField(builder, circulatingShares, '\'', ", amplitudeRate='");
        CommonHelper.appendField(builder, amplitudeRate, '\'', ", receipts='");
        CommonHelper.appendField(builder, receipts, '\'', ", upDownFlag='");
        // soundOn and hasSoundPlay are appended unquoted with builder.append. The upCount label
        // after them is also appended by hand, because the call before it supplies only the
        // soundOn label.
        CommonHelper.appendField(builder, upDownFlag, '\'', ", soundOn=");
        builder.append(soundOn);
        builder.append(", hasSoundPlay=");
        builder.append(hasSoundPlay);
        builder.append(", upCount='");
        CommonHelper.appendField(builder, upCount, '\'', ", sameCount='");
        CommonHelper.appendField(builder, sameCount, '\'', ", downCount='");
        CommonHelper.appendField(builder, downCount, '\'', ", contractID='");
        CommonHelper.appendField(builder, contractID, '\'', ", objectID='");
        CommonHelper.appendField(builder, objectID, '\'', ", stockSymble='");
        CommonHelper.appendField(builder, stockSymble, '\'', ", stockType='");
        CommonHelper.appendField(builder, stockType, '\'', ", stockUnit='");
        CommonHelper.appendField(builder, stockUnit, '\'', ", exePrice='");
        CommonHelper.appendField(builder, exePrice, '\'', ", startDate='");
        CommonHelper.appendField(builder, startDate, '\'', ", endDate='");
        CommonHelper.appendField(builder, endDate, '\'', ", exeDate='");
        CommonHelper.appendField(builder, exeDate, '\'', ", delDate='");
        CommonHelper.appendField(builder, delDate, '\'', ", expDate='");
        CommonHelper.appendField(builder, expDate, '\'', ", version='");
        CommonHelper.appendField(builder, version, '\'', ", presetPrice='");
        CommonHelper.appendField(builder, presetPrice, '\'', ", setPrice='");
        CommonHelper.appendField(builder, setPrice, '\'', ", stockClose='");
        CommonHelper.appendField(builder, stockClose, '\'', ", stockLast='");
        CommonHelper.appendField(builder, stockLast, '\'', ", isLimit='");
        CommonHelper.appendField(builder, isLimit, '\'', ", marginUnit='");
        CommonHelper.appendField(builder, marginUnit, '\'', ", roundLot='");
        CommonHelper.appendField(builder, roundLot, '\'', ", invalue='");
        CommonHelper.appendField(builder, invalue, '\'', ", timeValue='");
        CommonHelper.appendField(builder, timeValue, '\'', ", preInterest='");
        CommonHelper.appendField(builder, preInterest, '\'', ", openInterest='");
        CommonHelper.appendField(builder, openInterest, '\'', ", tradePhase='");
        CommonHelper.appendField(builder, tradePhase, '\'', ", remainDate='");
        CommonHelper.appendField(builder, remainDate, '\'', ", leverageRatio='");
        CommonHelper.appendField(builder, leverageRatio, '\'', ", premiumRate='");
        CommonHelper.appendField(builder, premiumRate, '\'', ", orderRatio='");
        CommonHelper.appendField(builder, orderRatio, '\'', ", hk_paramStatus='");
        CommonHelper.appendField(builder, hkParamStatus, '\'', ", fundType='");
        CommonHelper.appendField(builder, fundType, '\'', ", sumBuy='");
        CommonHelper.appendField(builder, sumBuy, '\'', ", sumSell='");
        CommonHelper.appendField(builder, sumSell, '\'', ", averageBuy='");
        CommonHelper.appendField(builder, averageBuy, '\'', ", averageSell='");
        CommonHelper.appendField(builder, averageSell, '\'', ", zh='");
        CommonHelper.appendField(builder, zh, '\'', ", hh='");
        CommonHelper.appendField(builder, hh, '\'', ", st='");
        CommonHelper.appendField(builder, st, '\'', ", bu='");
        CommonHelper.appendField(builder, bu, '\'', ", su='");
        CommonHelper.appendField(builder, su, '\'', ", hs='");
        CommonHelper.appendField(builder, hs, '\'', ", ac='");
        CommonHelper.appendField(builder, ac, '\'', ", qf='");
        CommonHelper.appendField(builder, qf, '\'', ", qc='");
        CommonHelper.appendField(builder, qc, '\'', ", rp='");
        CommonHelper.appendField(builder, rp, '\'', ", cd='");
        CommonHelper.appendField(builder, cd, '\'', ", hg='");
        CommonHelper.appendField(builder, hg, '\'', ", sg='");
        CommonHelper.appendField(builder, sg, '\'', ", fx='");
        CommonHelper.appendField(builder, fx, '\'', ", ts='");
        CommonHelper.appendField(builder, ts, '\'', ", add_option_avg_price='");
        CommonHelper.appendField(builder, addOptionAvgPrice, '\'', ", add_option_avg_pb='");
        CommonHelper.appendField(builder, addOptionAvgPb, '\'', ", add_option_avg_close='");
        CommonHelper.appendField(builder, addOptionAvgClose, '\'', ", pe2_unit='");
        CommonHelper.appendField(builder, pe2Unit, '\'', ", hk_volum_for_every_hand='");
        CommonHelper.appendField(builder, hkVolumForEveryHand, '\'', ", buy_cancel_count='");
        CommonHelper.appendField(builder, buyCancelCount, '\'', ", buy_cancel_num='");
        CommonHelper.appendField(builder, buyCancelNum, '\'', ", buy_cancel_amount='");
        CommonHelper.appendField(builder, buyCancelAmount, '\'', ", sell_cancel_count='");
        CommonHelper.appendField(builder, sellCancelCount, '\'', ", sell_cancel_num='");
        CommonHelper.appendField(builder, sellCancelNum, '\'', ", sell_cancel_amount='");
        CommonHelper.appendField(builder, sellCancelAmount, '\'', ", addValueStr='");
        CommonHelper.appendField(builder, addValueStr, '\'', ", IOPV='");
        CommonHelper.appendField(builder, iopv, '\'', ", preIOPV='");
        CommonHelper.appendField(builder, preIopv, '\'', ", tradingDay='");
        CommonHelper.appendField(builder, tradingDay, '\'', ", settlementGroupID='");
        CommonHelper.appendField(builder, settlementGroupId, '\'', ", settlementID='");
        CommonHelper.appendField(builder, settlementId, '\'', ", preSettlement='");
        CommonHelper.appendField(builder, preSettlement, '\'', ", position_chg='");
        CommonHelper.appendField(builder, positionChg, '\'', ", close='");
        CommonHelper.appendField(builder, close, '\'', ", settlement='");
        CommonHelper.appendField(builder, settlement, '\'', ", preDelta='");
        CommonHelper.appendField(builder, preDelta, '\'', ", currDelta='");
        CommonHelper.appendField(builder, currDelta, '\'', ", updateMillisec='");
        CommonHelper.appendField(builder, updateMillisec, '\'', ", entrustDiff='");
        CommonHelper.appendField(builder, entrustDiff, '\'', ", posDiff='");
        CommonHelper.appendField(builder, posDiff, '\'', ", currDiff='");
        CommonHelper.appendField(builder, currDiff, '\'', ", underlyingType='");
        CommonHelper.appendField(builder, underlyingType, '\'', ", underlyingLastPx='");
        CommonHelper.appendField(builder, underlyingLastPx, '\'', ", underlyingPreClose='");
        CommonHelper.appendField(builder, underlyingPreClose, '\'', ", underlyingchg='");
        CommonHelper.appendField(builder, underlyingChg, '\'', ", underlyingSymbol='");
        // appendLastField gets the closing brace instead of a next label, and its result is the
        // returned text, so underlyingSymbol is the last field shown.
        return CommonHelper.appendLastField(builder, underlyingSymbol, '\'', '}');
    }

    /**
     * Writes each field at the position the Parcel constructor reads it, and the two methods must
     * change together. Fields left out, such as priceTable, the raw columns and change1 through
     * period, are not carried, so any display value derived from them must be computed before
     * writing.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // First entry, matching the first read in the constructor.
        dest.writeBooleanArray(fieldFlags);
        dest.writeString(status);
        dest.writeString(datetime);
        dest.writeString(pinyin);
        dest.writeString(highPrice);
        dest.writeString(lowPrice);
        dest.writeString(openPrice);
        dest.writeString(srcPreClosePrice);
        dest.writeString(volume);
        dest.writeString(nowVolume);
        dest.writeString(turnoverRate);
        dest.writeString(averageValue);
        dest.writeString(amount);
        dest.writeString(volumeRatio);
        dest.writeString(buyPrice);
        dest.writeString(sellPrice);
        dest.writeString(buyVolume);
        dest.writeString(sellVolume);
        dest.writeString(totalValue);
        dest.writeString(marketValue);
        dest.writeString(flowValue);
        dest.writeString(netAsset);
        dest.writeString(pe);
        dest.writeString(pe2);
        dest.writeString(roe);
        dest.writeString(capitalization);
        dest.writeString(circulatingShares);
        // writeStringList pairs with createStringArrayList in the constructor, and a null list is
        // written so that it reads back as null.
        dest.writeStringList(buyQueue);
        dest.writeStringList(sellQueue);
        dest.writeString(amplitudeRate);
        dest.writeString(receipts);
        // Booleans go as single bytes because the constructor reads them with readByte.
        dest.writeByte(soundOn ? (byte) 1 : (byte) 0);
        dest.writeByte(hasSoundPlay ? (byte) 1 : (byte) 0);
        dest.writeString(upCount);
        dest.writeString(sameCount);
        dest.writeString(downCount);
        dest.writeString(contractID);
        dest.writeString(objectID);
        dest.writeString(stockSymble);
        dest.writeString(stockType);
        dest.writeString(stockUnit);
        dest.writeString(exePrice);
        dest.writeString(startDate);
        dest.writeString(endDate);
        dest.writeString(exeDate);
        dest.writeString(delDate);
        dest.writeString(expDate);
        dest.writeString(version);
        dest.writeString(presetPrice);
        dest.writeString(setPrice);
        dest.writeString(stockClose);
        dest.writeString(stockLast);
        dest.writeString(isLimit);
        dest.writeString(marginUnit);
        dest.writeString(roundLot);
        dest.writeString(preInterest);
        dest.writeString(openInterest);
        dest.writeString(tradePhase);
        dest.writeString(remainDate);
        dest.writeString(orderRatio);
        dest.writeString(hkParamStatus);
        dest.writeString(fundType);
        dest.writeString(sumBuy);
        dest.writeString(sumSell);
        dest.writeString(averageBuy);
        dest.writeString(averageSell);
        dest.writeString(zh);
        dest.writeString(hh);
        dest.writeString(st);
        dest.writeString(bu);
        dest.writeString(su);
        dest.writeString(hs);
        dest.writeString(ac);
        dest.writeString(qf);
        dest.writeString(qc);
        dest.writeString(rp);
        dest.writeString(cd);
        dest.writeString(hg);
        dest.writeString(sg);
        dest.writeString(fx);
        dest.writeString(ts);
        dest.writeString(ahCode);
        dest.writeString(ahPrice);
        dest.writeString(ahChange);
        dest.writeString(ahChangeRate);
        dest.writeString(ahPremium);
        dest.writeString(ahRatio);
        dest.writeString(addOptionAvgPrice);
        dest.writeString(addOptionAvgPb);
        dest.writeString(addOptionAvgClose);
        dest.writeString(pe2Unit);
        dest.writeString(hkVolumForEveryHand);
        dest.writeString(buyCancelCount);
        dest.writeString(buyCancelNum);
        dest.writeString(buyCancelAmount);
        dest.writeString(sellCancelCount);
        dest.writeString(sellCancelNum);
        dest.writeString(sellCancelAmount);
        dest.writeString(addValueStr);
        dest.writeString(iopv);
        dest.writeString(preIopv);
        dest.writeString(navDate);
        dest.writeString(nav);
        dest.writeString(accumulatedNav);
        dest.writeString(navChangeRate);
        dest.writeString(tradingDay);
        dest.writeString(settlementGroupId);
        dest.writeString(settlementId);
        dest.writeString(preSettlement);
        dest.writeString(positionChg);
        dest.writeString(close);
        dest.writeString(settlement);
        dest.writeString(preDelta);
        dest.writeString(currDelta);
        dest.writeString(updateMillisec);
        dest.writeString(entrustDiff);
        dest.writeString(posDiff);
        dest.writeString(currDiff);
        dest.writeString(underlyingType);
        dest.writeString(underlyingLastPx);
        dest.writeString(underlyingCode);
        dest.writeString(underlyingPreClose);
        dest.writeString(underlyingChg);
        dest.writeString(underlyingSymbol);
        dest.writeString(positionVolume);
        dest.writeString(prePositionVolume);
        dest.writeString(dailyPositionChange);
        dest.writeString(openVolume);
        dest.writeString(closeVolume);
        dest.writeString(longOpen);
        dest.writeString(decimalDigits);
        dest.writeString(volumeUnit);
        dest.writeString(shortClose);
        dest.writeString(multiplier);
        dest.writeString(vote);
        dest.writeString(profitFlag);
        dest.writeString(deliveryDate);
        dest.writeString(marginRate);
        dest.writeString(priceTick);
        dest.writeString(contractUnit);
        dest.writeString(optionType);
        dest.writeString(strikePrice);
        dest.writeString(impliedVolatility);
        dest.writeString(delta);
        dest.writeString(gamma);
        dest.writeString(vega);
        dest.writeString(theta);
        dest.writeString(rho);
        dest.writeString(historicalVolatility);
        dest.writeString(exerciseRatio);
        dest.writeString(exerciseType);
        dest.writeString(callOrPut);
        dest.writeString(optionName);
        dest.writeString(underlyingName);
        dest.writeString(underlyingMarket);
        dest.writeString(underlyingSubtype);
        dest.writeString(contractStatus);
        dest.writeString(expiryStatus);
        dest.writeString(calcVolatility);
        dest.writeString(riskIndicator0);
        dest.writeString(riskIndicator1);
        dest.writeString(riskIndicator2);
        dest.writeString(riskIndicator3);
        dest.writeString(riskIndicator4);
        dest.writeString(invalue);
        dest.writeString(timeValue);
        dest.writeString(effectiveLeverage);
        dest.writeString(theoreticalPrice);
        dest.writeString(leverageRatio);
        dest.writeString(premiumRate);
        dest.writeString(conversionPrice);
        dest.writeString(conversionValue);
        dest.writeString(conversionPremium);
        dest.writeString(redemptionPrice);
        dest.writeString(putbackPrice);
        dest.writeString(remainingSize);
        dest.writeString(afterHoursDealCount);
        dest.writeString(afterHoursBuyCancelVolume);
        dest.writeString(afterHoursBuyCancelAmount);
        dest.writeString(afterHoursSellCancelVolume);
        dest.writeString(afterHoursSellCancelAmount);
        dest.writeString(convexity);
        dest.writeString(repoRate);
        dest.writeString(repoDays);
        dest.writeString(repoAmount);
        dest.writeString(lendingRate);
        dest.writeString(lendingAmount);
        // writeTypedList calls each OrderQuantityItem's own writeToParcel, and the reader rebuilds
        // the elements with OrderQuantityItem.CREATOR.
        dest.writeTypedList(buyOrderQuantities);
        dest.writeTypedList(sellOrderQuantities);
        dest.writeString(udflag);
        dest.writeString(auctionVolume);
        dest.writeString(auctionAmount);
        dest.writeString(unmatchedVolume);
        dest.writeString(unmatchedSide);
        dest.writeString(afterHoursStatus);
        dest.writeString(afterHoursTime);
        dest.writeString(preMarketStatus);
        dest.writeString(preMarketTime);
        dest.writeString(id);
        dest.writeString(name);
        dest.writeString(market);
        dest.writeString(subtype);
        dest.writeString(lastPrice);
        dest.writeString(preClosePrice);
        dest.writeString(limitUp);
        dest.writeString(limitDown);
        dest.writeString(change);
        dest.writeStringList(buyPrices);
        dest.writeStringList(buyVolumes);
        dest.writeStringList(sellPrices);
        dest.writeStringList(sellVolumes);
        dest.writeString(upDownFlag);
        dest.writeString(changeRate);
        dest.writeString(quoteTime);
        dest.writeString(closeRefPrice);
        dest.writeString(tradeSession);
        dest.writeString(securityCode);
        dest.writeString(exchangeCode);
        dest.writeString(openRefPrice);
        dest.writeString(sellRangeHigh);
        dest.writeString(buyRangeLow);
        dest.writeString(tradeUnit);
        dest.writeString(sellRefPrice);
        dest.writeString(buyRefPrice);
        dest.writeStringList(buyOrderCounts);
        dest.writeStringList(sellOrderCounts);
        dest.writeString(industryCode);
        dest.writeString(industryName);
        dest.writeString(conceptCode);
        dest.writeString(conceptName);
        dest.writeStringList(buyBrokers);
        dest.writeStringList(sellBrokers);
        dest.writeString(currency);
        dest.writeString(tickSize);
        dest.writeString(listingDate);
        dest.writeString(issuePrice);
        dest.writeString(issueShares);
        dest.writeString(eps);
        dest.writeString(bps);
        dest.writeString(pb);
        dest.writeString(dividendYield);
        dest.writeString(weightedPrice);
        dest.writeString(preWeightedPrice);
        dest.writeString(afterHoursVolume);
        dest.writeString(afterHoursAmount);
        dest.writeString(afterHoursPrice);
        dest.writeString(preMarketPrice);
        dest.writeString(preMarketVolume);
        dest.writeString(preMarketAmount);
        dest.writeString(referencePrice);
        dest.writeString(vcmStartTime);
        dest.writeString(vcmEndTime);
        dest.writeString(vcmUpperPrice);
        dest.writeString(vcmLowerPrice);
        dest.writeString(casUpperPrice);
        dest.writeString(indicativePrice);
        dest.writeString(monthChangeRate);
        dest.writeString(refChangeRate1);
        dest.writeString(refChangeRate2);
        dest.writeString(lastYearChangeRate);
        // writeSerializable stores the whole ConcurrentHashMap with Java serialization, and the
        // constructor casts the result of readSerializable back to ConcurrentHashMap.
        dest.writeSerializable(extraFields);
        dest.writeString(bqul);
        dest.writeString(squl);
        dest.writeString(mbqul);
        dest.writeString(msqul);
        dest.writeString(quoteStatus);
        dest.writeString(reg);
        dest.writeString(largeOrderRatio);
        dest.writeString(fiveDayChangeRate);
        dest.writeString(twentyDayChangeRate);
        dest.writeString(yearChangeRate);
        dest.writeString(priceLimitRules);
        // writeStringArray keeps both null and the two-element arrays, matching createStringArray
        // in the constructor.
        dest.writeStringArray(buyPriceRange);
        dest.writeStringArray(sellPriceRange);
        dest.writeString(abqul);
        dest.writeString(asqul);
        dest.writeString(listedSector);
        dest.writeString(tradeStatusText);
        dest.writeString(suspendReason);
        // Last write. A field added after it needs a matching read after securityLabel in the
        // constructor.
        dest.writeString(securityLabel);
    }

    /**
     * Android looks up this static field to rebuild QuoteItem objects from a Parcel, the same way
     * the OrderQuantityItem lists inside it use their own CREATOR.
     */
    public static final Creator<QuoteItem> CREATOR = new Creator<QuoteItem>() {
        @Override
        public QuoteItem createFromParcel(Parcel in) {
            // Delegates to the Parcel constructor, which reads in writeToParcel's order.
            return new QuoteItem(in);
        }

        @Override
        public QuoteItem[] newArray(int size) {
            // Returns an array of nulls of the given size for the framework to fill.
            return new QuoteItem[size];
        }
    };
}
