/*
 * Extends the QuoteRecord quote with unit, trade-price and quantity strings and makes the whole
 * record Parcelable. writeToParcel writes the 14 fields declared here first and then the inherited
 * QuoteRecord fields, and the Parcel constructor reads them back in that identical sequence.
 * applyTickSize derives tickSize from the formatted code when the market is hk, bracketing the
 * change with beginUpdate and endUpdate on a per-instance ReentrantLock. setQtyUnit splits a piped
 * unit string into the two unit fields.
 */
package com.drateto.core;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import app.quote.core.model.QuoteRecord;
import app.permission.MarketCodeResolver;

public class TradeQuoteItem extends QuoteRecord implements
        Parcelable {

    public String priceUnit;

    /**
     * setQtyUnit fills this with the second piped part, or with the only part when there is just
     * one.
     */
    public String qtyUnit2;

    public String qtyUnit1;

    public String stc;

    public String tradePreClosePrice;

    public String tradeOpenPrice;

    public String tradeHighPrice;

    public String tradeLowPrice;

    public String abqul;

    public String asqul;

    public String mqty1;

    public String mqty2;

    public String aqty1;

    public String aqty2;

    /**
     * Each instance has its own lock. It is never written to the parcel, so an object built by the
     * Parcel constructor gets a fresh, unheld lock. Being reentrant, it lets a thread that already
     * holds it call applyTickSize without blocking itself.
     */
    private final java.util.concurrent.locks.ReentrantLock updateLock = new java.util.concurrent.locks.ReentrantLock();

    public TradeQuoteItem() {}

    /**
     * Reads the 14 own fields, then the inherited ones, in the exact order writeToParcel writes
     * them. Inserting a field on one side only shifts every later value.
     */
    public TradeQuoteItem(Parcel in) {
        priceUnit            = in.readString(); // pt, priceUnit
        qtyUnit2          = in.readString(); // qty, second part
        qtyUnit1          = in.readString(); // qty, first part
        stc       = in.readString(); // stc
        tradePreClosePrice   = in.readString(); // 昨收
        tradeOpenPrice       = in.readString(); // 今开
        tradeHighPrice       = in.readString(); // 最高价
        tradeLowPrice        = in.readString(); // 最低价
        abqul          = in.readString(); // abqul
        asqul          = in.readString(); // asqul
        mqty1    = in.readString(); // mqty, first part
        mqty2         = in.readString(); // mqty, second part
        aqty1       = in.readString(); // aqty, first part
        aqty2        = in.readString(); // aqty, second part

        id     =   in.readString();
        name  =   in.readString();
        market      =   in.readString();
        subtype  =   in.readString();
        lastPrice  =   in.readString();
        preClosePrice  =   in.readString();
        limitUp  =   in.readString();
        limitDown  =   in.readString();
        change  =   in.readString();
        // Lists must be read with createStringArrayList to match writeStringList; a list written
        // as null comes back as null, not as an empty list.
        buyPrices  =   in.createStringArrayList();
        buyVolumes  =   in.createStringArrayList();
        sellPrices  =   in.createStringArrayList();
        sellVolumes  =   in.createStringArrayList();

        upDownFlag      =   in.readString();
        changeRate      =   in.readString();
        quoteTime     =   in.readString();
        closeRefPrice     =   in.readString();
        tradeSession     =   in.readString();
        securityCode     =   in.readString();
        exchangeCode     =   in.readString();
        openRefPrice     =   in.readString();
        sellRangeHigh     =   in.readString();
        buyRangeLow     =   in.readString();
        tradeUnit     =   in.readString();
        buyOrderCounts      =   in.createStringArrayList();
        sellOrderCounts      =   in.createStringArrayList();
        industryCode     =   in.readString();
        industryName     =   in.readString();
        conceptCode     =   in.readString();
        conceptName     =   in.readString();
        buyBrokers      =   in.createStringArrayList();
        sellBrokers      =   in.createStringArrayList();
        currency     =   in.readString();
        tickSize     =   in.readString();
        listingDate     =   in.readString();
        issuePrice     =   in.readString();
        issueShares     =   in.readString();
        eps     =   in.readString();
        bps     =   in.readString();

    }

    @Override
    public Object clone() {
        // Stays null when super.clone throws CloneNotSupportedException, because the exception is
        // caught and dropped; callers must check for null.
        TradeQuoteItem ret = null;
        try {
            ret = (TradeQuoteItem)super.clone();
        } catch (CloneNotSupportedException e) {
        }
        return ret;
    }

    /**
     * Sets the tick size only for market "hk" (any case) with a non-empty id, inside
     * beginUpdate/endUpdate. Returns this for chaining.
     */
    public TradeQuoteItem applyTickSize() {
        try {
            // The lock is taken first, so the market and id checks and the tickSize write all run
            // under it.
            beginUpdate();

            // Releases the lock before the early return, since that path skips the endUpdate at
            // the bottom. A missing market or id leaves tickSize as it was.
            if ( TextUtils.isEmpty(this.market) || TextUtils.isEmpty(this.id) ) {
                endUpdate();
                return this;
            }

            // 港股：按代码解析结果的末位确定档位
            if ( this.market.equalsIgnoreCase("hk") ) {
                // A null code makes endsWith throw. That, like any other exception in this block,
                // is caught below, and tickSize stays unchanged.
                final String code = MarketCodeResolver.getInstance()
                        .formatCode(this.id);
                // Only the last character of the formatted code decides. A code ending in 5 gives
                // 5, one ending in 1 gives 1, and any other ending, such as 0 or 8, keeps the
                // default 10.
                int tickSize = 10;
                if (code.endsWith("5")) {
                    tickSize = 5;
                } else if (code.endsWith("1")){
                    tickSize = 1;
                }
                setTickSize(tickSize);
            }

        } catch (Exception e) {
        }
        // Reached on the normal path and after a caught exception, so the lock is released once in
        // either case.
        endUpdate();
        return this;
    }

    /**
     * Holds updateLock until the matching endUpdate, so one update of this quote runs at a time.
     */
    public void beginUpdate() {
        updateLock.lock();
    }

    /**
     * Must run on the thread that called beginUpdate, or ReentrantLock throws
     * IllegalMonitorStateException. Each beginUpdate needs exactly one endUpdate.
     */
    public void endUpdate() {
        updateLock.unlock();
    }

    /**
     * Stores the value as text, so 5 becomes "5", to match the String read and written in the
     * parcel. This method takes no lock itself.
     */
    public void setTickSize(int tickSize) {
        this.tickSize = String.valueOf(tickSize);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Assigns the value as given. Null and empty values are stored, unlike setQtyUnit, which
     * ignores them.
     */
    public void setPriceUnit(final String code) {
        this.priceUnit = code;
    }

    public void setQtyUnit(final String name) {
        if (TextUtils.isEmpty(name)) {
            return;
        }
        // The pipe is escaped because split takes a regex. "a|b" sets qtyUnit1 to "a" and
        // qtyUnit2 to "b". One part fills both; three or more parts change neither. A null or
        // empty value leaves both as they are.
        final String[] names = name.split("\\|");
        // split drops trailing empty parts. "a|" yields one part, so both become "a";
        // "|b" yields two parts and an empty qtyUnit1.
        if (names.length == 2) {
            this.qtyUnit1 = names[0];
            this.qtyUnit2 = names[1];
        } else if (names.length == 1) {
            this.qtyUnit2 = names[0];
            this.qtyUnit1 = names[0];
        }
    }

    /**
     * The write order is the contract with the Parcel constructor: own fields first, then
     * QuoteRecord fields, with string lists written by writeStringList. updateLock is not written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(priceUnit);
        dest.writeString(qtyUnit2);
        dest.writeString(qtyUnit1);
        dest.writeString(stc);
        dest.writeString(tradePreClosePrice);
        dest.writeString(tradeOpenPrice);
        dest.writeString(tradeHighPrice);
        dest.writeString(tradeLowPrice);
        dest.writeString(abqul);
        dest.writeString(asqul);
        dest.writeString(mqty1);
        dest.writeString(mqty2);
        dest.writeString(aqty1);
        dest.writeString(aqty2);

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
    }

    public static final Creator<TradeQuoteItem> CREATOR = new Creator<TradeQuoteItem>() {
        @Override
        public TradeQuoteItem createFromParcel(Parcel in) {
            return new TradeQuoteItem(in);
        }

        @Override
        public TradeQuoteItem[] newArray(int size) {
            return new TradeQuoteItem[size];
        }
    };
}
