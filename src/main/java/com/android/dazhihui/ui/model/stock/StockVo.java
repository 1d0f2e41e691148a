/*
 * Holds everything the quote screens know about one stock: identity, 2939 static and 2940 dynamic
 * values, the minute, K and five-day chart arrays, and holder objects for many other replies.
 * Decoders elsewhere fill it through the setters; screens read it through the getters and the
 * static helpers formatScaled, formatRate and formatAmount, which turn server integers scaled by
 * 10^mDecimalLen into text. Many 33xx holders are made on first get and kept, several given this
 * StockVo. The ACE and ShuangTu indicators register a callback with PushClient's instance and tell
 * the matching OnDataChangeListener; their cancel methods clear both. Only the identity, list
 * texts, market type, decimals, previous close and latest price cross a Parcel.
 */
package com.android.dazhihui.ui.model.stock;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import app.push.PushClient;
import app.stockchart.overlay.ChartStyle;

import com.android.dazhihui.ui.model.stock.bond.BondVo;
import com.android.dazhihui.ui.widget.TableLayoutGroup;
import com.android.dazhihui.util.Functions;
import com.android.melnero.ui.model.stock.BuySellPriceVolume;
import com.android.melnero.ui.model.stock.DealTime;
import com.android.melnero.ui.model.stock.LocalMinParamBundle;
import com.android.melnero.ui.model.stock.StockStatic;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Vector;

/**
 * One stock as the quote screens hold it: the identity (name, code, kind), the static data of the
 * 2939 reply, the dynamic data of 2940, the minute line (2942), the K line (2944), the five-day
 * lines and the extra replies (33xx). Prices are integers scaled by 10^decimalLen, as the server
 * sends them; cp is the previous close the change and the change rate are measured against.
 */
public class StockVo implements Parcelable {

    /** Told when data a chart draws from changed (the ACE / ShuangTu indicator lines ...). */
    public interface OnDataChangeListener {
        /**
         * Called from the ACE callback after setZhuBiData has stored the new rows, and from the
         * ShuangTu callback as soon as it fires.
         */
        void onChange();
    }

    /** 0 plain prices, 1 prices adjusted for ex-rights (the 2958 request flag). */
    public static int exRights = 0;

    public String name;
    public String code;
    public int type;
    public boolean loanable;
    /** The latest price, change rate and change as a list row gave them (text). */
    public String zx, zf, zd;
    /**
     * -1 means not set: getMarketType then derives the market from the code prefix; any value of 0
     * or more wins over the prefix.
     */
    public int marketType = -1;

    // ---- 2939 static data
    public StockStatic stockStatic;
    /**
     * resetDetailData takes elements 4 and 5 as the limit-up and limit-down prices; an array
     * shorter than 6 gives no limits.
     */
    public int[] mData2939;
    /**
     * 2 until set; every price formatted here goes through it, so a wrong value moves the point
     * (12345 reads 123.45 with 2, 12.345 with 3).
     */
    public int mDecimalLen = 2;
    /**
     * getUnit returns 1 for any value of 0 or less, so a caller dividing by it does not get zero.
     */
    public int unit = 1;
    public String riseLimit, downLimit;
    public int mStockStatus;
    public int stockExtendRank;
    public int mRatioAH;
    public String mCodeAH;
    public int mTraderNumber;
    public char mTransferType;
    public long stockExtendedStatus;
    public int delayMinutes;
    public char stockDealState;
    public int resumptionType;
    public int reallyCp;
    public int issuePrice;
    public int transferWay;
    public int tradeNumForNewThreeMarket;
    /** The trading status byte of the 2939 tail, as text ("" before one came). */
    public String transactionStatus = "";
    public int securitiesDelayTime;
    public long plateTotalMarketValue;
    /** The market the trade server names for the stock (its 1021 field). */
    public String market;
    /** The HK circuit-breaker texts (2997): start, end, reference, upper and lower price. */
    public String[] data2997;

    // ---- 2940 dynamic data
    public int cCTag;
    /**
     * The base for getZfValue, getZf, getDetailDataColor and the amplitude label; 0 means not yet
     * known and makes them show "--" or white.
     */
    public int cp;
    /**
     * 0 means no dynamic price yet: getCurrentValue then falls back to zx, getZf to zf, and the PE
     * getters use cp instead.
     */
    public int zxj;
    public int mOp, mUp, mDp;
    public long mVol;
    public int mTotalAmount;
    public long mNpVol;
    public int mXsVol;
    public int mJj, mJs, mCc, mZc;
    public int mLb;
    public int mHs, mWb, mZt, mDt, mSyl, mSjl;
    public long mFlowStockNum, mTotalStock;
    public int ztTradeValue, dtTradeValue;
    public int[] dealsData2940;
    public int[][] minFiveRange;
    public int[][] minLevel2Range;
    public int[][] keChuangPanHouFiveRange;
    public long totalMarketValue;
    public long circulationValue;
    public String jtsyl, ttmsyl;

    // ---- 2942 minute line: minData rows are {time, price, average, volume}
    public int[][] minData;
    public int minLength;
    public int minTotalPoint;
    public int minIndex;
    public int minOffset;
    public int[] minTime;
    public long[] minTradeVolum;
    public int minFirstOpen;
    public int latestColse;
    public int[] currentData;
    public int[] mAveragePrice;
    public int[] tradeVolum;
    public int mMaxVol;
    public int[] hsZdNum;
    public int[][] minBSVol;
    public int[] minDDX;
    public int[] minDealChaLiang;
    /**
     * Grows only through saveMinDealData while storeMinDealData is true. setMinDealData swaps in
     * the caller's list, and cleanMinData clears whichever list is held, the caller's included.
     */
    public List<int[]> minDealData = new ArrayList<>();
    public boolean storeMinDealData;
    public int pushTime;
    public long cjl2978;
    public long nP2978;
    public boolean register2978Push;
    public DealTime dealTime;
    public int minChartMaxShowPrice, minChartMinShowPrice;
    public int keChuangPoint;
    public int keChuangXsVol;
    public int lastVol;
    public Map<Integer, Integer> sanBanReferencesPriceMap = new HashMap<>();
    public int sanBanIndex;

    // ---- 2944 K line: kData rows are {date, open, high, low, close}
    public int[][] kData;
    public long[] kVolData;
    public long[] kAmountData;
    public int[][] prototypeKData;
    public long[] prototypeKVolData;
    public int kIndexDay;
    public int kNowDay;
    public int kLineOffset;
    public boolean continueRequest;
    public ChartStyle.KLinePeriod period = ChartStyle.KLinePeriod.PERIOD_DAY;
    public int kChartMaxShowPrice, kChartMinShowPrice;
    /** The buy / sell points over the K lines: rows {index, kind, price, ...} and their tags. */
    public int[][] bs;
    public int[][] bsTag;
    /** The K line indicator lines (DDX, DDY, DDZ, SUPL) and the day each starts at. */
    public int[][] kDDX, kDDY, kDDZ, kSupl;
    public int kDDXIndexDay, kDDYIndexDay, kDDZIndexDay, kSuplIndexDay;
    /** Ex-rights events: their dates, multipliers and additions; needExRight asks to apply them. */
    public int[] exRightsTime, exRightsMulti, exRightsAdd;
    public boolean needExRight;
    public int[] exRightsId;

    // ---- five-day lines
    public FiveDayData[] fiveDayDatas = new FiveDayData[5];
    public int fiveCp;

    // ---- extra replies
    public Api2206 api2206 = new Api2206();
    /**
     * Like api2206, these holders are made with the object, so their getters return non-null
     * unless a setter is given null.
     */
    public Api2917 api2917 = new Api2917();
    public Api2955_4416 api2955_4416 = new Api2955_4416();
    public Api2990 api2990 = new Api2990();
    public Api2994 api2994 = new Api2994();
    public ApiDoubleVol mApiDoubleVol = new ApiDoubleVol();
    public ZhuBiDataVo mZhuBiDataVo = new ZhuBiDataVo();
    /**
     * Keyed by each item's time field; the refresh methods replace an entry with the same key and
     * never remove one.
     */
    public Map<Integer, Api3010Item> minChart3010Items = new HashMap<>();
    public Map<Integer, Api3010Item> kChart3010Items = new HashMap<>();
    /**
     * The 33xx holders stay null until their getter first runs, except 3404, 3216 and 3217, which
     * only their setters fill; code reading these fields directly must allow null.
     */
    public Stock3301Vo stock3301Vo;
    public Stock3302Vo stock3302Vo;
    public Stock3303Vo stock3303Vo;
    public Stock3312Vo stock3312Vo;
    public Stock3303Vo stock3313Vo;
    public Stock3320Vo stock3320Vo;
    public Stock3329Vo stock3329Vo;
    public Stock3344Vo stock3344Vo;
    public Stock3345Vo stock3345Vo;
    public Stock3404Vo stock3404Vo;
    public Stock3216Vo mStock3216Vo;
    public Stock3217Vo stock3217Vo;
    /**
     * setStock3214List replaces this list rather than filling it.
     */
    public ArrayList<Stock3214Vo> stock3214List = new ArrayList<>();
    public BondVo bondVo;
    public BuySellPriceVolume buySellPriceVolume;
    public LocalMinParamBundle localMinParam;
    public StockHistoryDealDetailVo stockMinDealDetail;
    public List<int[]> optionMinDealData = new ArrayList<>();
    public boolean isKStock, isCyb;

    /**
     * Each is set by its setter and dropped by its cancel method; of the five, only
     * aceDataListener and shuangTuDataListener are called in this class.
     */
    public OnDataChangeListener aceDataListener;
    public OnDataChangeListener shuangTuDataListener;
    public OnDataChangeListener jiuZhuanDataListener;
    public OnDataChangeListener boDuanWangDataListener;
    public OnDataChangeListener gcDataListener;

    /**
     * Made on first getStock3304Vo; unlike 3301, it is not given this StockVo.
     */
    public Stock3304Vo stock3304Vo;
    /** ChiNext's 3311 / 3314 replies, in the shape STAR's 3301 / 3304 have (as 3313 has 3303's). */
    public Stock3301Vo stock3311Vo;
    public Stock3304Vo stock3314Vo;
    public Stock3305Vo stock3305Vo;
    public Stock3315Vo stock3315Vo;
    public Api2930 api2930 = new Api2930();
    public Api2931 api2931 = new Api2931();
    public Api2973 api2973 = new Api2973();
    /** The short-term moves of the stock (2976) and of the market and the self stocks (3205). */
    public Api2977 mApi2976 = new Api2977();
    /**
     * Separate holders for the market's moves and the self stocks' moves, so one reply does not
     * overwrite the other.
     */
    public Api2977 mApi3205DataAll = new Api2977();
    public Api2977 mApi3205DataSelfStock = new Api2977();
    /** The plate rows (2955) and the index rows of the Shanghai / Shenzhen board. */
    public List<TableLayoutGroup.RowData> plate2955Data = new ArrayList<>();
    public List<TableLayoutGroup.RowData> hsIndex2955Data = new ArrayList<>();
    /** The stocks that pulled the index down most and up most (2929). */
    public Vector<ContributeItem> minContrs;
    public Vector<ContributeItem> maxContrs;
    /** The outer (active buy) volume. */
    public int mWpVol;
    /** The quote's vote-difference flag and whether the company is profitable (default true). */
    public boolean voteDifference;
    public boolean profit = true;
    /** The labels of the detail panel the chart shows; getDetailData gives their values. */
    public String[] stockChartDetailLabels = new String[0];
    /** The exercise day, price and its decimals of the option behind the stock (2987). */
    public int api2987ExecRightDay, api2987ExecPrice, api2987ExecDelen;
    /** The pre-market rows {time, price, matched volume, unmatched volume, minute, colour}. */
    public List<long[]> beforeTradeData = new ArrayList<>();

    /**
     * Leaves the defaults: marketType -1, two decimals, unit 1, empty holders.
     */
    public StockVo() {
    }

    public StockVo(String name, String code, int type, boolean loanable) {
        this.name = name;
        this.code = code;
        this.type = type;
        this.loanable = loanable;
    }

    public StockVo(String name, String code, int type, boolean loanable, String zx, String zf, String zd) {
        this(name, code, type, loanable);
        this.zx = zx;
        this.zf = zf;
        this.zd = zd;
    }

    /** A copy of the identity and the latest prices; the chart data are not shared. */
    public StockVo(StockVo other) {
        // Copies marketType, decimals, unit, cp, zxj and the extended status as well; the reply
        // holders are new, empty ones from the field initialisers. A null argument throws
        // NullPointerException.
        this(other.name, other.code, other.type, other.loanable, other.zx, other.zf, other.zd);
        this.marketType = other.marketType;
        this.mDecimalLen = other.mDecimalLen;
        this.unit = other.unit;
        this.cp = other.cp;
        this.zxj = other.zxj;
        this.stockExtendedStatus = other.stockExtendedStatus;
    }

    /**
     * Reads in exactly writeToParcel's order; adding a field to one side without the other at the
     * same place shifts every later read. unit and stockExtendedStatus are not parceled, so an
     * unparceled copy has unit 1 and status 0, unlike the copy constructor.
     */
    public StockVo(Parcel in) {
        name = in.readString();
        code = in.readString();
        type = in.readInt();
        loanable = in.readByte() != 0;
        zx = in.readString();
        zf = in.readString();
        zd = in.readString();
        marketType = in.readInt();
        mDecimalLen = in.readInt();
        cp = in.readInt();
        zxj = in.readInt();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // loanable travels as one byte and is read back as true for any non-zero value.
        dest.writeString(name);
        dest.writeString(code);
        dest.writeInt(type);
        dest.writeByte((byte) (loanable ? 1 : 0));
        dest.writeString(zx);
        dest.writeString(zf);
        dest.writeString(zd);
        dest.writeInt(marketType);
        dest.writeInt(mDecimalLen);
        dest.writeInt(cp);
        dest.writeInt(zxj);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android's Parcelable mechanism looks up this public static field by the name CREATOR to
     * rebuild instances.
     */
    public static final Creator<StockVo> CREATOR = new Creator<StockVo>() {
        @Override
        public StockVo createFromParcel(Parcel in) {
            return new StockVo(in);
        }

        @Override
        public StockVo[] newArray(int size) {
            return new StockVo[size];
        }
    };

    // ------------------------------------------------------------------ price rules

    /** The price shown as latest: the dynamic price, or the list text before one arrived. */
    public String getCurrentValue() {
        // zxj 1234 with two decimals shows "12.34"; before a price came, the list text is
        // returned, which is null if none was set.
        if (zxj != 0) {
            return formatScaled(zxj, mDecimalLen);
        }
        return zx;
    }

    /** The change against the previous close, "+0.12" (StockChartPriceView parses it as a number); "--" before data came. */
    public String getZfValue() {
        // zxj 1050, cp 1000, two decimals: 50 gives "0.50", then "+0.50". A fall keeps
        // formatScaled's "-", and no change shows "0.00" without a sign.
        if (zxj == 0 || cp == 0) {
            return "--";
        }
        String change = formatScaled(zxj - cp, mDecimalLen);
        return zxj > cp ? "+" + change : change;
    }

    /** The change rate as the list row gave it, or as computed from the prices. */
    public String getZf() {
        // Computes only when no list text is held and a latest price exists: zf null, zxj 1050, cp
        // 1000 gives "+5.00%", while cp 0 gives "--". Otherwise zf is returned as it is, null
        // included.
        return TextUtils.isEmpty(zf) && zxj != 0 ? formatRate(zxj, cp) : zf;
    }

    /** "+1.23%" for price against base (both scaled alike), "0.00%" when unchanged. */
    public static String formatRate(long price, long base) {
        // Both arguments scaled alike, so the scale cancels: 1050 against 1000 gives 50 * 100 /
        // 1000 = 5.0, "+5.00%". The "+" is added for any rate above zero, so 0.001 shows "+0.00%".
        // Locale.US keeps the decimal point a dot.
        if (base == 0) {
            return "--";
        }
        double rate = (price - base) * 100.0d / base;
        String s = String.format(java.util.Locale.US, "%.2f%%", rate);
        return rate > 0 ? "+" + s : s;
    }

    /** value / 10^decimalLen with decimalLen digits after the point. */
    public static String formatScaled(long value, int decimalLen) {
        // Zero or negative decimals give the plain integer. The sign is taken off first and put
        // back at the end, so small negatives keep it: -1205 with 2 gives pow 100, whole 12,
        // fraction "5" padded to "05", "-12.05"; -5 gives "-0.05".
        if (decimalLen <= 0) {
            return String.valueOf(value);
        }
        long pow = 1;
        for (int i = 0; i < decimalLen; i++) {
            pow *= 10;
        }
        long abs = Math.abs(value);
        String frac = String.valueOf(abs % pow);
        while (frac.length() < decimalLen) {
            frac = "0" + frac;
        }
        return (value < 0 ? "-" : "") + (abs / pow) + "." + frac;
    }

    /** Amounts in 万 / 亿 units past ten thousand. */
    public static String formatAmount(long value) {
        // The thresholds test the absolute value, so negatives get units too: -25000 shows
        // "-2.50万", 123456789 shows "1.23亿", 9999 stays "9999".
        long abs = Math.abs(value);
        if (abs >= 100000000L) {
            return String.format(java.util.Locale.US, "%.2f亿", value / 100000000.0d);
        }
        if (abs >= 10000L) {
            return String.format(java.util.Locale.US, "%.2f万", value / 10000.0d);
        }
        return String.valueOf(value);
    }

    /** Price / earnings per share (both scaled alike), two decimals; "--" without earnings. */
    public static String peRatio(long price, long eps) {
        // Price 2000 over earnings 50 gives "40.00"; zero or negative earnings or price give "--".
        if (eps <= 0 || price <= 0) {
            return "--";
        }
        return String.format(java.util.Locale.US, "%.2f", (double) price / eps);
    }

    public String getJtsyl() {
        // Server text wins. Without it the ratio is computed from the latest price, or cp before
        // one came, over the static earnings per share; with neither text nor static data the
        // result is null.
        if (jtsyl == null && stockStatic != null) {
            return peRatio(zxj != 0 ? zxj : cp, stockStatic.jingTaiMeiGuShouYi);
        }
        return jtsyl;
    }

    public String getTtmsyl() {
        if (ttmsyl == null && stockStatic != null) {
            return peRatio(zxj != 0 ? zxj : cp, stockStatic.ttmMeiGuShouYi);
        }
        return ttmsyl;
    }

    public String getTotalMarketValue() {
        return formatAmount(totalMarketValue);
    }

    public void setTotalMarketValue(long value) {
        totalMarketValue = value;
    }

    public String getCirculationValue() {
        return formatAmount(circulationValue);
    }

    public void setCirculationValue(long value) {
        circulationValue = value;
    }

    /** The market, from the code's two-letter prefix unless the server set it. */
    public int getMarketType() {
        // Derived on each call and not stored: "sh600000" upper-cases to "SH" and gives MARKET_SH,
        // while "600000" or an unknown prefix returns marketType (-1 by default).
        if (marketType >= 0 || code == null || code.length() < 2) {
            return marketType;
        }
        String prefix = code.substring(0, 2).toUpperCase(java.util.Locale.US);
        switch (prefix) {
            case "SH":
                return Functions.MARKET_SH;
            case "SZ":
                return Functions.MARKET_SZ;
            case "HK":
                return Functions.MARKET_HK;
            case "BJ":
                return Functions.MARKET_BJ;
            default:
                return marketType;
        }
    }

    public static int getExRights() {
        return exRights;
    }

    public static int getUnit(StockVo vo) {
        // A null vo also gives 1.
        return vo == null || vo.unit <= 0 ? 1 : vo.unit;
    }

    public int getUnit() {
        return getUnit(this);
    }

    public void setUnit(int unit) {
        this.unit = unit;
    }

    /** Temporarily suspended: the 2939 status says so, or no price moved today. */
    public boolean isTemporarySuspension() {
        // Decided only by stockDealState being 'S' or 'P'; before any state is set the char is 0,
        // which counts as not suspended.
        return stockDealState == 'S' || stockDealState == 'P';
    }

    public boolean isSelfIndex() {
        return type == Functions.TYPE_INDEX;
    }

    // ------------------------------------------------------------------ minute line

    /** Drops the minute line (a new day or another stock). */
    public void cleanMinData() {
        // Leaves minTotalPoint, pushTime, the five-day data and the K lines as they are.
        minData = null;
        minLength = 0;
        minIndex = 0;
        minOffset = 0;
        minTime = null;
        minTradeVolum = null;
        currentData = null;
        mAveragePrice = null;
        tradeVolum = null;
        mMaxVol = 0;
        // Clears the held list in place, so a list handed in by setMinDealData is emptied as well.
        minDealData.clear();
        if (localMinParam != null) {
            // Told last, after every field above is cleared, so it sees the empty state.
            localMinParam.onMinDataChange();
        }
    }

    /** Keeps one tick of deal data (time, price, volume, ...) while storing is switched on. */
    public void saveMinDealData(int[] deal) {
        // Dropped silently while storing is off or when the deal is null; the array itself is
        // kept, not copied.
        if (storeMinDealData && deal != null) {
            minDealData.add(deal);
        }
    }

    public void savePushTime(int time) {
        pushTime = time;
    }

    /** The 2940 (or 2978 push) bid/ask list: price, volume pairs, sell side first. */
    public void set2940DealsData(int[] data) {
        // Stores the array itself; later changes through set2940DealsData(data, 2978) write into
        // it.
        dealsData2940 = data;
    }

    public void set2940DealsData(int[] data, int source) {
        // Only a 2978 push shorter than the held list patches it, and only its front: a held list
        // of 20 ints and a push of 4 replace indices 0 to 3 and keep the other 16. Any other
        // source, a push as long or longer, or nothing held replaces the array outright. The patch
        // writes in place, so an array got earlier from get2940DealsData changes too.
        if (source == 2978 && dealsData2940 != null && data != null && data.length < dealsData2940.length) {
            // a push carries only the levels it changed; the rest stay
            System.arraycopy(data, 0, dealsData2940, 0, data.length);
            return;
        }
        dealsData2940 = data;
    }

    public int[] get2940DealsData() {
        return dealsData2940;
    }

    public void setStockDrawMaxMin(int max, int min) {
        minChartMaxShowPrice = max;
        minChartMinShowPrice = min;
    }

    public void setKChartStockDrawMaxMin(int max, int min) {
        kChartMaxShowPrice = max;
        kChartMinShowPrice = min;
    }

    /** The count of minute points past the close that belong to the after-hours session. */
    public void setKeChuangPoint() {
        // Reads the field rather than getStock3301Vo, so the point count is 0 until that getter or
        // something else has made the holder.
        keChuangPoint = stock3301Vo == null ? 0 : stock3301Vo.getCount();
    }

    public Api3010Item getMinChart3010Item(int time) {
        // Null when no item is kept for that time.
        return minChart3010Items.get(time);
    }

    public Api3010Item getKChart3010Item(int date) {
        return kChart3010Items.get(date);
    }

    /** Keeps the minute chart's chip distributions (3010) by their time, newer ones replacing. */
    public void refreshMinChart3010Data(List<Api3010Item> items) {
        // Within one list a later item with the same time wins; a null list throws
        // NullPointerException.
        for (Api3010Item item : items) {
            minChart3010Items.put(item.time, item);
        }
    }

    /** Keeps the K chart's chip distributions (3010) by their date, newer ones replacing. */
    public void refreshKChart3010Data(List<Api3010Item> items) {
        for (Api3010Item item : items) {
            kChart3010Items.put(item.time, item);
        }
    }

    public BuySellPriceVolume getBuySellPriceVolume() {
        // Made once, given this StockVo, and kept for its life; getLocalMinParam works the same
        // way.
        if (buySellPriceVolume == null) {
            buySellPriceVolume = new BuySellPriceVolume(this);
        }
        return buySellPriceVolume;
    }

    public LocalMinParamBundle getLocalMinParam() {
        if (localMinParam == null) {
            localMinParam = new LocalMinParamBundle(this);
        }
        return localMinParam;
    }

    public void setACEDataListener(OnDataChangeListener listener) {
        aceDataListener = listener;
    }

    /** Asks the push channel for the day's big orders a minute (ACE); its reply fills mZhuBiDataVo and redraws. */
    public void getACEData() {
        // The request is keyed by this stock's code. The listener is read when the reply comes, so
        // one set after this call is still told.
        PushClient.getInstance().setAceCallback(new PushClient.DataRequest(code, 0, true, PushClient.RequestType.ACE) {
            @Override
            public void onCallBack(Object data) {
                // The data are cast to a list of the package's top-level ZhuBiDataVo, not the
                // nested one below, and only the first element's rows are used, so the reply must
                // hold at least one.
                setZhuBiData(((List<com.android.dazhihui.ui.model.stock.ZhuBiDataVo>) data).get(0).mData);
                if (aceDataListener != null) {
                    aceDataListener.onChange();
                }
            }
        });
    }

    /**
     * The rows {time, big buy, big sell, ...} as the index switch view draws them: an index's rows are amounts,
     * mDKZH {accumulated net amount, the minute's net amount}; a stock's are ratios, mDKZH {buy less sell ratio, 0}.
     */
    public void setZhuBiData(double[][] rows) {
        // Column 1 of each row is taken as the buy and column 2 as the sell; column 0 is not read
        // here.
        boolean amounts = Functions.showsZiJinLeiJi(code);
        float[][] dkzh = new float[rows.length][2];
        // For ratios the range starts at ±0.05 so a flat day still draws a band; for amounts it
        // starts at 0. Ratio nets 0.02 and -0.07 give rows {0.02, 0} and {-0.07, 0}, max 0.05, min
        // -0.07. Amount nets 300 and -100 give {300, 300} and {200, -100}, max 300, min 0.
        float sum = 0, max = amounts ? 0 : 0.05f, min = -max;
        for (int i = 0; i < rows.length; i++) {
            float net = (float) (rows[i][1] - rows[i][2]);
            sum += net;
            dkzh[i][0] = amounts ? sum : net;
            dkzh[i][1] = amounts ? net : 0;
            max = Math.max(max, dkzh[i][0]);
            min = Math.min(min, dkzh[i][0]);
        }
        mZhuBiDataVo.mDKZH = dkzh;
        mZhuBiDataVo.maxZiJinLeiJi = mZhuBiDataVo.maxDuoKong = max;
        mZhuBiDataVo.minZiJinLeiJi = mZhuBiDataVo.minDuoKong = min;
    }

    public void cancelACEData() {
        // The listener goes first, so a reply still in flight stores its rows without redrawing.
        aceDataListener = null;
        PushClient.getInstance().setAceCallback(null);
    }

    public void setShuangTuDataListener(OnDataChangeListener listener) {
        shuangTuDataListener = listener;
    }

    /** Asks the push channel for the minute chart's ShuangTu (TT) indicator; its reply redraws the chart. */
    public void getShuangTuData() {
        // The reply's data are not read here; only the listener is told.
        PushClient.getInstance().setShuangTuCallback(new PushClient.DataRequest(code, 0, true, PushClient.RequestType.ShuangTu) {
            @Override
            public void onCallBack(Object data) {
                if (shuangTuDataListener != null) {
                    shuangTuDataListener.onChange();
                }
            }
        });
    }

    public void cancelShuangTuData() {
        shuangTuDataListener = null;
        PushClient.getInstance().setShuangTuCallback(null);
    }

    public void setJiuZhuanDataChangeListener(OnDataChangeListener listener) {
        jiuZhuanDataListener = listener;
    }

    /**
     * Only the field is dropped; no push callback is set for this indicator in this class, and the
     * same holds for BoDuanWang and GC.
     */
    public void cancelJiuZhuanData() {
        jiuZhuanDataListener = null;
    }

    public void setBoDuanWangDataChangeListener(OnDataChangeListener listener) {
        boDuanWangDataListener = listener;
    }

    public void cancelBoDuanWangData() {
        boDuanWangDataListener = null;
    }

    public void setGCDataChangeListener(OnDataChangeListener listener) {
        gcDataListener = listener;
    }

    public void cancelGCData() {
        gcDataListener = null;
    }

    // ------------------------------------------------------------------ the extra replies

    public Stock3304Vo getStock3304Vo() {
        if (stock3304Vo == null) {
            stock3304Vo = new Stock3304Vo();
        }
        return stock3304Vo;
    }

    public Stock3301Vo getStock3311Vo() {
        if (stock3311Vo == null) {
            // Same class as stock3301Vo but a separate object; its tag is set once, at creation.
            stock3311Vo = new Stock3301Vo(this);
            stock3311Vo.tag = "ChuangYeBan";
        }
        return stock3311Vo;
    }

    public Stock3304Vo getStock3314Vo() {
        if (stock3314Vo == null) {
            stock3314Vo = new Stock3304Vo();
        }
        return stock3314Vo;
    }

    public Stock3305Vo getStock3305Vo() {
        if (stock3305Vo == null) {
            stock3305Vo = new Stock3305Vo();
        }
        return stock3305Vo;
    }

    public Stock3315Vo getStock3315Vo() {
        if (stock3315Vo == null) {
            stock3315Vo = new Stock3315Vo();
        }
        return stock3315Vo;
    }

    /** The static data the 2939 tail is parsed into (made on first use). */
    public StockStatic getStockStaticForParse() {
        if (stockStatic == null) {
            stockStatic = new StockStatic();
        }
        return stockStatic;
    }

    public Api2930 getApi2930() {
        return api2930;
    }

    public void setApi2930(Api2930 api) {
        api2930 = api;
    }

    public Api2931 getApi2931() {
        return api2931;
    }

    public void setApi2931(Api2931 api) {
        api2931 = api;
    }

    public Api2973 getApi2973() {
        return api2973;
    }

    public void setApi2973(Api2973 api) {
        api2973 = api;
    }

    public Api2977 getmApi2976() {
        return mApi2976;
    }

    public void setmApi2976(Api2977 api) {
        mApi2976 = api;
    }

    public Api2977 getmApi3205DataAll() {
        return mApi3205DataAll;
    }

    public Api2977 getmApi3205DataSelfStock() {
        return mApi3205DataSelfStock;
    }

    public List<TableLayoutGroup.RowData> getPlate2955Data() {
        return plate2955Data;
    }

    public void setPlate2955Data(List<TableLayoutGroup.RowData> rows) {
        plate2955Data = rows;
    }

    public List<TableLayoutGroup.RowData> getHsIndex2955Data() {
        return hsIndex2955Data;
    }

    public Vector<ContributeItem> getMinContrs() {
        return minContrs;
    }

    public void setMinContrs(Vector<ContributeItem> items) {
        minContrs = items;
    }

    public Vector<ContributeItem> getMaxContrs() {
        return maxContrs;
    }

    public void setMaxContrs(Vector<ContributeItem> items) {
        maxContrs = items;
    }

    public void setmWpVol(int v) {
        mWpVol = v;
    }

    public void setVoteDifference(boolean v) {
        voteDifference = v;
    }

    public void setProfit(boolean v) {
        profit = v;
    }

    public void setZfValue(String v) {
        zf = v;
    }

    public void setApi2987ExecRightDay(int v) {
        api2987ExecRightDay = v;
    }

    public void setApi2987ExecPrice(int v) {
        api2987ExecPrice = v;
    }

    public void setApi2987ExecDelen(int v) {
        api2987ExecDelen = v;
    }

    public void setStockChartDetailLabels(String[] labels) {
        // Null becomes an empty array, so getDetailData and getDetailDataColor can always loop
        // over it; the array is kept, not copied.
        stockChartDetailLabels = labels == null ? new String[0] : labels;
    }

    /** The value text of each detail label, "--" for a label with no value on hand. */
    public String[] getDetailData() {
        // Values line up with the labels index by index.
        String[] labels = stockChartDetailLabels;
        String[] values = new String[labels.length];
        for (int i = 0; i < labels.length; i++) {
            values[i] = detailValue(labels[i]);
        }
        return values;
    }

    /** The colour of each detail value: prices against the previous close, the rest white. */
    public int[] getDetailDataColor() {
        String[] labels = stockChartDetailLabels;
        int[] colors = new int[labels.length];
        for (int i = 0; i < labels.length; i++) {
            int price = detailPrice(labels[i]);
            // With cp 1000, a high of 1050 is red, a low of 980 green, the previous close itself
            // white, and any label detailPrice does not know (it returns 0) white.
            colors[i] = price == 0 || cp == 0 ? 0xFFFFFFFF : price > cp ? 0xFFFF0000 : price < cp ? 0xFF00FF00 : 0xFFFFFFFF;
        }
        return colors;
    }

    private int detailPrice(String label) {
        // Labels match by prefix, in this order; the first match wins.
        if (label == null) {
            return 0;
        }
        if (label.startsWith("最高")) {
            return mUp;
        }
        if (label.startsWith("最低")) {
            return mDp;
        }
        if (label.startsWith("今开")) {
            return mOp;
        }
        if (label.startsWith("均价")) {
            return mJj;
        }
        if (label.startsWith("涨停")) {
            return ztTradeValue;
        }
        if (label.startsWith("跌停")) {
            return dtTradeValue;
        }
        if (label.startsWith("昨收")) {
            return cp;
        }
        return 0;
    }

    public String detailValue(String label) {
        if (label == null) {
            return "--";
        }
        int price = detailPrice(label);
        // A price label whose price is 0 falls through: none of the checks below share its prefix,
        // so it ends as "--".
        if (price != 0) {
            return formatScaled(price, mDecimalLen);
        }
        // Average prices show "--" at 0, while the totals below show "0".
        if (label.startsWith("均卖")) {
            return api2930.sellAvgPrice == 0 ? "--" : formatScaled(api2930.sellAvgPrice, mDecimalLen);
        }
        if (label.startsWith("均买")) {
            return api2930.buyAvgPrice == 0 ? "--" : formatScaled(api2930.buyAvgPrice, mDecimalLen);
        }
        if (label.startsWith("总卖")) {
            return formatAmount(api2930.totalSell);
        }
        if (label.startsWith("总买")) {
            return formatAmount(api2930.totalBuy);
        }
        if (label.startsWith("委比")) {
            // Sent in 0.01%: 1234 shows "12.34%"; the volume ratio 156 shows "1.56".
            return formatScaled(mWb, 2) + "%";
        }
        if (label.startsWith("量比")) {
            return formatScaled(mLb, 2);
        }
        if (label.startsWith("内盘")) {
            return formatAmount(mNpVol);
        }
        if (label.startsWith("外盘")) {
            return formatAmount(mWpVol);
        }
        if (label.startsWith("总手") || label.startsWith("成交量")) {
            return formatAmount(mVol);
        }
        if (label.startsWith("总额") || label.startsWith("成交额")) {
            return formatAmount(mTotalAmount);
        }
        if (label.startsWith("振幅")) {
            // (high - low) * 100 / previous close on the raw ints, so the scale cancels: 1050 -
            // 980 = 70, 70 * 100 / 1000 = "7.00%".
            return cp == 0 ? "--" : String.format(java.util.Locale.US, "%.2f%%", (mUp - mDp) * 100.0d / cp);
        }
        if (label.startsWith("换手")) {
            return formatScaled(mHs, 2) + "%";
        }
        if (label.startsWith("市盈")) {
            return formatScaled(mSyl, 2);
        }
        if (label.startsWith("市净")) {
            return formatScaled(mSjl, 2);
        }
        if (label.startsWith("总市值")) {
            return getTotalMarketValue();
        }
        if (label.startsWith("流通市值")) {
            return getCirculationValue();
        }
        return "--";
    }

    public void saveBeforeTradeData(long[] row) {
        // Rows are only appended; nothing in this class clears the list.
        beforeTradeData.add(row);
    }

    public Stock3301Vo getStock3301Vo() {
        if (stock3301Vo == null) {
            // Made on first use and given this StockVo, as the getters below do for 3302, 3303,
            // 3312, 3313, 3331, 3333, 3344 and 3345.
            stock3301Vo = new Stock3301Vo(this);
        }
        return stock3301Vo;
    }

    public Stock3302Vo getStock3302Vo() {
        if (stock3302Vo == null) {
            stock3302Vo = new Stock3302Vo(this);
        }
        return stock3302Vo;
    }

    public Stock3303Vo getStock3303Vo() {
        if (stock3303Vo == null) {
            stock3303Vo = new Stock3303Vo(this);
        }
        return stock3303Vo;
    }

    public Stock3312Vo getStock3312Vo() {
        if (stock3312Vo == null) {
            stock3312Vo = new Stock3312Vo(this);
        }
        return stock3312Vo;
    }

    /** 3313 carries the same item rows as 3303 (for the after-hours session). */
    public Stock3303Vo getStock3313Vo() {
        if (stock3313Vo == null) {
            stock3313Vo = new Stock3303Vo(this);
        }
        return stock3313Vo;
    }

    public Stock3320Vo getStock3320Vo() {
        if (stock3320Vo == null) {
            stock3320Vo = new Stock3320Vo();
        }
        return stock3320Vo;
    }

    public Stock3329Vo getStock3329Vo() {
        if (stock3329Vo == null) {
            stock3329Vo = new Stock3329Vo();
        }
        return stock3329Vo;
    }

    public Stock3331Vo stock3331Vo;
    public Stock3333Vo stock3333Vo;

    public Stock3331Vo getStock3331Vo() {
        if (stock3331Vo == null) {
            // Stock3331Vo reads this stock's code when it builds and checks, so a code changed
            // after creation changes what is requested and accepted; Stock3333Vo works the same
            // way.
            stock3331Vo = new Stock3331Vo(this);
        }
        return stock3331Vo;
    }

    public Stock3333Vo getStock3333Vo() {
        if (stock3333Vo == null) {
            stock3333Vo = new Stock3333Vo(this);
        }
        return stock3333Vo;
    }

    public Stock3344Vo getStock3344Vo() {
        if (stock3344Vo == null) {
            stock3344Vo = new Stock3344Vo(this);
        }
        return stock3344Vo;
    }

    public Stock3345Vo getStock3345Vo() {
        if (stock3345Vo == null) {
            stock3345Vo = new Stock3345Vo(this);
        }
        return stock3345Vo;
    }

    public Stock3404Vo getStock3404Vo() {
        // Not made on demand: null until setStock3404Vo, as 3216 and 3217 are until their setters.
        return stock3404Vo;
    }

    public void setStock3404Vo(Stock3404Vo vo) {
        stock3404Vo = vo;
    }

    public Stock3216Vo getmStock3216Vo() {
        return mStock3216Vo;
    }

    public Stock3217Vo getStock3217Vo() {
        return stock3217Vo;
    }

    public ArrayList<Stock3214Vo> getStock3214List() {
        return stock3214List;
    }

    public BondVo getBondVo() {
        return bondVo;
    }

    public StockHistoryDealDetailVo getStockMinDealDetail() {
        if (stockMinDealDetail == null) {
            stockMinDealDetail = new StockHistoryDealDetailVo(this);
        }
        return stockMinDealDetail;
    }

    public Api2206 getApi2206Data() {
        return api2206;
    }

    public Api2917 getApi2917Data() {
        return api2917;
    }

    public Api2955_4416 getApi2955_4416Data() {
        return api2955_4416;
    }

    public Api2990 getApi2990Data() {
        return api2990;
    }

    public Api2994 getApi2994Data() {
        return api2994;
    }

    /** True when at least one of the five days has minute data. */
    public boolean getHasFiveDayData() {
        // Null slots and days with no minute rows are skipped: one filled day among four empty
        // ones gives true.
        for (FiveDayData d : fiveDayDatas) {
            if (d != null && d.minLen > 0) {
                return true;
            }
        }
        return false;
    }

    public FiveDayData[] getFiveDayDatas() {
        return fiveDayDatas;
    }

    /** Drops the cached five days, so they are loaded again. */
    public void clearFiveDayDatas() {
        // A new array rather than clearing the old, so an array got earlier from getFiveDayDatas
        // keeps the old days.
        fiveDayDatas = new FiveDayData[5];
    }

    /**
     * After a 2940 reply: the values of the detail panel that depend on the kind. Indexes have no
     * price limits; other kinds take the limit prices of the 2939 data (fields 4 and 5).
     */
    public void resetDetailData(int type) {
        // Uses the type passed in, not this.type. With element 4 as 1100 and element 5 as 900, the
        // limit prices are 1100 and 900, which the detail panel shows as "11.00" and "9.00" with
        // two decimals.
        if (type == Functions.TYPE_INDEX || mData2939 == null || mData2939.length < 6) {
            ztTradeValue = 0;
            dtTradeValue = 0;
        } else {
            ztTradeValue = mData2939[4];
            dtTradeValue = mData2939[5];
        }
        // Keeps the current volume as lastVol at each 2940 reply.
        lastVol = mXsVol;
    }

    // ------------------------------------------------------------------ plain values

    public void setStockStatic(StockStatic s) { this.stockStatic = s; }
    /**
     * The array itself is stored; resetDetailData reads it later.
     */
    public void setmData2939(int[] data) { this.mData2939 = data; }
    public void setmStockStatus(int v) { this.mStockStatus = v; }
    public void setStockExtendRank(int v) { this.stockExtendRank = v; }
    public int getmRatioAH() { return mRatioAH; }
    public String getmCodeAH() { return mCodeAH; }
    public void setmCodeAH(String code) { this.mCodeAH = code; }
    public void setmTraderNumber(int v) { this.mTraderNumber = v; }
    public void setmTransferType(char v) { this.mTransferType = v; }
    public void setStockExtendedStatus(long v) { this.stockExtendedStatus = v; }
    public void setDelayMinutes(int v) { this.delayMinutes = v; }
    public void setDealTime(DealTime t) { this.dealTime = t; }
    public void setmVol(long v) { this.mVol = v; }
    public void setmNpVol(long v) { this.mNpVol = v; }
    public void setHs(int v) { this.mHs = v; }
    public void setWb(int v) { this.mWb = v; }
    public void setZt(int v) { this.mZt = v; }
    public void setDt(int v) { this.mDt = v; }
    public void setSyl(int v) { this.mSyl = v; }
    public void setSjl(int v) { this.mSjl = v; }
    public void setTotalStock(long v) { this.mTotalStock = v; }
    public void setFlowStockNum(long v) { this.mFlowStockNum = v; }
    /** The latest price as text, shown while no dynamic price came (see getCurrentValue). */
    public void setCurrentValue(String v) { this.zx = v; }
    public void setZf(String v) { this.zf = v; }
    public void setmStock3216Vo(Stock3216Vo vo) { this.mStock3216Vo = vo; }
    public void setStock3217Vo(Stock3217Vo vo) { this.stock3217Vo = vo; }
    public int[] getExRightsTime() { return exRightsTime; }
    public void setExRightsId(int[] ids) { this.exRightsId = ids; }
    public void setMinDealData(List<int[]> deals) { this.minDealData = deals; }
    public int getKNowDay() { return kNowDay; }
    public int getPushTime() { return pushTime; }

    public String getName() { return name; }
    public void setName(String name) { this.name = name; }
    public String getCode() { return code; }
    public int getType() { return type; }
    public void setType(int type) { this.type = type; }
    public boolean getLoanable() { return loanable; }
    public void setLoanable(boolean loanable) { this.loanable = loanable; }
    public int getCp() { return cp; }
    public void setCp(int cp) { this.cp = cp; }
    public void setReallyCp(int cp) { this.reallyCp = cp; }
    public int getZxj() { return zxj; }
    public void setZxj(int zxj) { this.zxj = zxj; }
    public int getmDecimalLen() { return mDecimalLen; }
    public void setmDecimalLen(int len) { this.mDecimalLen = len; }
    public String getRiseLimit() { return riseLimit; }
    public void setRiseLimit(String s) { this.riseLimit = s; }
    public String getDownLimit() { return downLimit; }
    public void setDownLimit(String s) { this.downLimit = s; }
    public int getCCTag() { return cCTag; }
    public void setCCTag(int tag) { this.cCTag = tag; }
    public int getmOp() { return mOp; }
    public void setmOp(int v) { this.mOp = v; }
    public int getmUp() { return mUp; }
    public void setmUp(int v) { this.mUp = v; }
    public int getmDp() { return mDp; }
    public void setmDp(int v) { this.mDp = v; }
    public long getmVol() { return mVol; }
    public int getmTotalAmount() { return mTotalAmount; }
    public void setmTotalAmount(int v) { this.mTotalAmount = v; }
    public long getmNpVol() { return mNpVol; }
    public int getmXsVol() { return mXsVol; }
    public void setmXsVol(int v) { this.mXsVol = v; }
    public int getmJj() { return mJj; }
    public void setmJj(int v) { this.mJj = v; }
    public void setmJs(int v) { this.mJs = v; }
    public int getmCc() { return mCc; }
    public void setmCc(int v) { this.mCc = v; }
    public void setmZc(int v) { this.mZc = v; }
    public int getmLb() { return mLb; }
    public void setmLb(int v) { this.mLb = v; }
    public void setmRatioAH(int v) { this.mRatioAH = v; }
    public int getmHs() { return mHs; }
    public int getmWb() { return mWb; }
    public int getmZt() { return mZt; }
    public int getmDt() { return mDt; }
    public int getmSyl() { return mSyl; }
    public int getmSjl() { return mSjl; }
    public long getmFlowStockNum() { return mFlowStockNum; }
    public long getmTotalStock() { return mTotalStock; }
    public int[] getmData2939() { return mData2939; }
    public int getmStockStatus() { return mStockStatus; }
    public char getmTransferType() { return mTransferType; }
    public long getStockExtendedStatus() { return stockExtendedStatus; }
    public char getStockDealState() { return stockDealState; }
    public void setStockDealState(char state) { this.stockDealState = state; }
    public int getStockExtendRank() { return stockExtendRank; }
    public int getTransferWay() { return transferWay; }
    public int getTradeNumForNewThreeMarket() { return tradeNumForNewThreeMarket; }
    public String getTransactionStatus() { return transactionStatus; }
    /**
     * The status int is kept as its decimal text: 3 becomes "3".
     */
    public void setTransactionStatus(int status) { this.transactionStatus = String.valueOf(status); }
    public void setTransferWay(int v) { this.transferWay = v; }
    public void setTradeNumForNewThreeMarket(int v) { this.tradeNumForNewThreeMarket = v; }
    public void setSecuritiesDelayTime(int v) { this.securitiesDelayTime = v; }
    public void setPlateTotalMarketValue(long v) { this.plateTotalMarketValue = v; }
    public void setMarket(String market) { this.market = market; }
    public String[] get2997Data() { return data2997; }
    public void set2997Data(String[] data) { this.data2997 = data; }
    public void setMinBSVol(int[][] v) { this.minBSVol = v; }
    public void setMinDealChaLiang(int[] v) { this.minDealChaLiang = v; }
    public void setMinDDX(int[] v) { this.minDDX = v; }
    public void setHsZdNum(int[] v) { this.hsZdNum = v; }
    public void setStock3214List(ArrayList<Stock3214Vo> list) { this.stock3214List = list; }
    public void setSanBanIndex(int v) { this.sanBanIndex = v; }
    public void setSanBanReferencesPriceMap(Map<Integer, Integer> map) { this.sanBanReferencesPriceMap = map; }
    public void setNP2978(long v) { this.nP2978 = v; }

    /** A Shanghai or Shenzhen (A-share market) code. */
    public boolean isHS() {
        // Goes through getMarketType, so a prefix-derived market counts; HK, BJ and unknown
        // markets give false.
        int m = getMarketType();
        return m == Functions.MARKET_SH || m == Functions.MARKET_SZ;
    }

    /** Drops every chart data set (minute, K line, five days), as for another stock. */
    public void cleanData() {
        // Leaves the dynamic prices, the reply holders and the K period as they are; localMinParam
        // is told during cleanMinData, before the K lines are cleared.
        cleanMinData();
        cleanKData();
        fiveDayDatas = new FiveDayData[5];
    }

    /** Drops the K lines held (another period's), so the next reply starts them afresh. */
    public void cleanKData() {
        // Leaves period, kIndexDay, kNowDay, the indicator start days and the ex-rights arrays
        // untouched.
        kData = null;
        kVolData = null;
        kAmountData = null;
        prototypeKData = null;
        prototypeKVolData = null;
        kLineOffset = 0;
        bs = null;
        bsTag = null;
        kDDX = kDDY = kDDZ = kSupl = null;
    }
    public int getIssuePrice() { return issuePrice; }
    public void setIssuePrice(int price) { this.issuePrice = price; }
    public int getZtTradeValue() { return ztTradeValue; }
    public void setZtTradeValue(int v) { this.ztTradeValue = v; }
    public int getDtTradeValue() { return dtTradeValue; }
    public void setDtTradeValue(int v) { this.dtTradeValue = v; }
    public int[][] getMinFiveRange() { return minFiveRange; }
    public void setMinFiveRange(int[][] v) { this.minFiveRange = v; }
    public int[][] getMinLevel2Range() { return minLevel2Range; }
    public void setMinLevel2Range(int[][] v) { this.minLevel2Range = v; }
    public int[][] getMinData() { return minData; }
    public void setMinData(int[][] v) { this.minData = v; }
    public int getMinLength() { return minLength; }
    public void setMinLength(int v) { this.minLength = v; }
    public int getMinTotalPoint() { return minTotalPoint; }
    public void setMinTotalPoint(int v) { this.minTotalPoint = v; }
    public int getMinIndex() { return minIndex; }
    public void setMinIndex(int v) { this.minIndex = v; }
    public int getMinOffset() { return minOffset; }
    public void setMinOffset(int v) { this.minOffset = v; }
    public int[] getMinTime() { return minTime; }
    public void setMinTime(int[] v) { this.minTime = v; }
    public long[] getMinTradeVolum() { return minTradeVolum; }
    public void setMinTradeVolum(long[] v) { this.minTradeVolum = v; }
    public void setMinFirstOpen(int v) { this.minFirstOpen = v; }
    public int getMinLatestColse() { return latestColse; }
    public void setLatestColse(int v) { this.latestColse = v; }
    public int[] getCurrentData() { return currentData; }
    public void setCurrentData(int[] v) { this.currentData = v; }
    public int[] getmAveragePrice() { return mAveragePrice; }
    public void setmAveragePrice(int[] v) { this.mAveragePrice = v; }
    public int[] getTradeVolum() { return tradeVolum; }
    public void setTradeVolum(int[] v) { this.tradeVolum = v; }
    public int getmMaxVol() { return mMaxVol; }
    public void setmMaxVol(int v) { this.mMaxVol = v; }
    public int[] getHsZdNum() { return hsZdNum; }
    public int[][] getMinBSVol() { return minBSVol; }
    public int[] getMinDDX() { return minDDX; }
    public int[] getMinDealChaLiang() { return minDealChaLiang; }
    public List<int[]> getMinDealData() { return minDealData; }
    public List<int[]> getOptionMinDealData() { return optionMinDealData; }
    public void setStoreMinDealData(boolean store) { this.storeMinDealData = store; }
    public long getCjl2978() { return cjl2978; }
    public void setCjl2978(long v) { this.cjl2978 = v; }
    public long getNP2978() { return nP2978; }
    public boolean getRegister2978Push() { return register2978Push; }
    public void setRegister2978Push(boolean v) { this.register2978Push = v; }
    public DealTime getDealTime() { return dealTime; }
    public int getMinChartMaxShowPrice() { return minChartMaxShowPrice; }
    public int getMinChartMinShowPrice() { return minChartMinShowPrice; }
    public int getKeChuangPoint() { return keChuangPoint; }
    public int getKeChuangXsVol() { return keChuangXsVol; }
    public int getLastVol() { return lastVol; }
    public Map<Integer, Integer> getSanBanReferencesPriceMap() { return sanBanReferencesPriceMap; }
    public int getSanBanIndex() { return sanBanIndex; }
    public int[][] getKData() { return kData; }
    public void setKData(int[][] v) { this.kData = v; }
    public long[] getKVolData() { return kVolData; }
    public void setKVolData(long[] v) { this.kVolData = v; }
    public long[] getKAmountData() { return kAmountData; }
    public void setKAmountData(long[] v) { this.kAmountData = v; }
    public int[][] getPrototypeKData() { return prototypeKData; }
    public void setPrototypeKData(int[][] v) { this.prototypeKData = v; }
    public long[] getPrototypeKVolData() { return prototypeKVolData; }
    public void setPrototypeKVolData(long[] v) { this.prototypeKVolData = v; }
    public int getKIndexDay() { return kIndexDay; }
    public void setKIndexDay(int v) { this.kIndexDay = v; }
    public void setKNowDay(int v) { this.kNowDay = v; }
    public int getKLineOffset() { return kLineOffset; }
    public void setKLineOffset(int v) { this.kLineOffset = v; }
    public void setContinueRequest(boolean v) { this.continueRequest = v; }
    /**
     * Both setters write the same field.
     */
    public void setPeriod(ChartStyle.KLinePeriod p) { this.period = p; }
    public void setkLinePeriod(ChartStyle.KLinePeriod p) { this.period = p; }
    public int getKChartMaxShowPrice() { return kChartMaxShowPrice; }
    public int getKChartMinShowPrice() { return kChartMinShowPrice; }
    public int[][] getBsTag() { return bsTag; }
    public void setBsTag(int[][] v) { this.bsTag = v; }
    public int[][] getBs() { return bs; }
    public void setBs(int[][] v) { this.bs = v; }
    public int[][] getKDDX() { return kDDX; }
    public void setKDDX(int[][] v) { this.kDDX = v; }
    public int[][] getKDDY() { return kDDY; }
    public void setKDDY(int[][] v) { this.kDDY = v; }
    public int[][] getKDDZ() { return kDDZ; }
    public void setKDDZ(int[][] v) { this.kDDZ = v; }
    public int[][] getKSupl() { return kSupl; }
    public void setKSupl(int[][] v) { this.kSupl = v; }
    public int getKDDXIndexDay() { return kDDXIndexDay; }
    public void setKDDXIndexDay(int v) { this.kDDXIndexDay = v; }
    public int getKDDYIndexDay() { return kDDYIndexDay; }
    public void setKDDYIndexDay(int v) { this.kDDYIndexDay = v; }
    public int getKDDZIndexDay() { return kDDZIndexDay; }
    public void setKDDZIndexDay(int v) { this.kDDZIndexDay = v; }
    public int getKSuplIndexDay() { return kSuplIndexDay; }
    public void setKSuplIndexDay(int v) { this.kSuplIndexDay = v; }
    public void setExRightsTime(int[] v) { this.exRightsTime = v; }
    public void setExRightsMulti(int[] v) { this.exRightsMulti = v; }
    public void setExRightsAdd(int[] v) { this.exRightsAdd = v; }
    public boolean needExRight() { return needExRight; }
    public void setNeedExRight(boolean v) { this.needExRight = v; }
    /**
     * Reads the flag setContinueRequest writes.
     */
    public boolean getCountinueRequest() { return continueRequest; }
    public int[] getExRightsId() { return exRightsId; }
    public int getFiveCp() { return fiveCp; }

    // ------------------------------------------------------------------ nested data

    /** One of the five days: its date, minute rows {time, price, average, volume} and length. */
    public static class FiveDayData {
        /**
         * getHasFiveDayData counts a day as present only when minLen is above 0.
         */
        public int dateTime;
        public int[][] mMinData;
        public int[] mMinVol;
        public int minLen;
        public int closePrice;
    }

    /** 2206: the sums over the plate / market of the stock. */
    public static class Api2206 {
        /**
         * Plain holder; nothing in this class writes it.
         */
        public long sumValue;
        public long sumCirculationValue;
        public int avgPrice;
        public int weightAvgPrice;
        public int riseNum, equalNum, downNum;
    }

    /** 2917: the order queue at the best buy and sell price (price and volume, then the queue). */
    public static class Api2917 {
        public int queueId;
        public int queueTypeDes;
        public String[] buydata, selldata;
        public String[] buyList, sellList;
    }

    /** 2930: the day's buy and sell sums, their average prices and the orders by size. */
    public static class Api2930 {
        /**
         * detailValue formats the average prices with mDecimalLen and the totals with
         * formatAmount.
         */
        public int totalSell, sellAvgPrice, totalBuy, buyAvgPrice;
        public int ddx, orderNumCha;
        public int buyOrder4BBig, sellOrder4BBig, buyOrder4Big, sellOrder4Big;
        public int buyOrder4Middle, sellOrder4Middle, buyOrder4Small, sellOrder4Small;
    }

    /** 2931: the big-order rates and signals; position is where the next request continues. */
    public static class Api2931 {
        /**
         * Kept between requests so the next one can go on from it.
         */
        public int position;
        public int buyMiddleRate, buyBigRate, buyBBigRate, sellMiddleRate, sellBigRate, sellBBigRate;
        public int buyNum4Large, sellNum4Large, OrgBuyNum, OrgSellNum;
        public Vector<Api2931Item> items = new Vector<>();
    }

    /** One signal of 2931: its kind, time ("9:30") and volume. */
    public static class Api2931Item {
        public int type;
        public String time;
        public String vol;
    }

    /** 2973: the day's big capital inflow. */
    public static class Api2973 {
        public long bigDayCapitalInflows;
    }

    /** A list of short-term moves (2976 / 3205). */
    public static class Api2977 {
        public List<ShortThreadVo> items = new ArrayList<>();
    }

    /** 2955 (field set 4416): prices, ratios and the money flows of 1, 5 and 30 days. */
    public static class Api2955_4416 {
        public int decLen, type, cp, kp, lp, up, dp, cje, wb, syl, sjl;
        public int zjlrDay, zjlcDay, zjlrDay5, zjlcDay5, zjcjeDay5, zjlrDay30, zjlcDay30, zjcjeDay30;
    }

    /** 2990: the repo / fund figures (-1 where the server has none) and the PE ratios. */
    public static class Api2990 {
        /**
         * -1 is the default for these five; jqjjbp and the rest start at 0.
         */
        public int kyr = -1, kqr = -1, sjzyts = -1, jqjj = -1, jqzs = -1, jqjjbp;
        public int zdbp, zdjjbp;
        public String ghj;
        public float ttmsyl, jtsyl;
    }

    /** 2994: the graded fund figures, as display text. */
    public static class Api2994 {
        /**
         * Empty strings rather than null, so display code can show them before a reply comes.
         */
        public String premiumPrice = "", priceLeverage = "", hideProfit = "", montherFundRealTimeValue = "";
        public String upMontherFundRise = "", downMontherFundDown = "";
        public int fundType;
    }

    /** The chip distribution (3010) at one time point. */
    public static class Api3010Item {
        /**
         * The key the 3010 maps use, on the minute chart and the K chart alike.
         */
        public int time;
        public int profit_rate;
        public String averageCost, bigAverageCost;
        public String nineLowLimite, nineUpLimite, senvenLowLimite, senvenUpLimite;
        public int result;
        public long vol;
        public long amount;
        public int avPrice;
        public int delen;
        public ArrayList<Api3010PriceItem> priceList = new ArrayList<>();
    }

    /** One price of the chip distribution: its volume and the big orders' part of it. */
    public static class Api3010PriceItem {
        public int price;
        public int vol;
        public int bigVol;
    }

    /** The two turning points of the double-volume line and the index of the day high. */
    public static class ApiDoubleVol {
        public int dayHight;
        public int firstTpPosition;
        public int secondTpPosition;
    }

    /** Per-minute active money: mDKZH rows {long-short ratio, accumulated money}. */
    public static class ZhuBiDataVo {
        /**
         * setZhuBiData fills mDKZH and gives both max fields one value and both min fields
         * another.
         */
        public float[][] mDKZH;
        public float maxZiJinLeiJi, minZiJinLeiJi;
        public float maxDuoKong, minDuoKong;
    }
}
