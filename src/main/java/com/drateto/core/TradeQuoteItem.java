package com.drateto.core;

import android.os.Parcel;
import android.os.Parcelable;
import android.text.TextUtils;

import app.quote.core.model.QuoteRecord;
import app.permission.MarketCodeResolver;

/**
 * Quote row layered on QuoteRecord. Its Parcel carries this class's fields first and the inherited
 * ones after.
 */
public class TradeQuoteItem extends QuoteRecord implements
        Parcelable {

    public String code;

    public String nameCn;

    public String nameEn;

    public String lastPrice;

    public String preClosePrice;

    public String openPrice;

    public String highPrice;

    public String lowPrice;

    public String volume;

    public String amount;

    public String turnoverRate;

    public String peRatio;

    public String marketCap;

    public String dateTime;

    public TradeQuoteItem() {}

    /**
     * Must mirror writeToParcel exactly: 14 own fields, then QuoteRecord's. A field added or moved
     * on only one side shifts every later value.
     */
    public TradeQuoteItem(Parcel in) {
        code            = in.readString(); // 代码
        nameCn          = in.readString(); // 中文名称
        nameEn          = in.readString(); // 英文名称
        lastPrice       = in.readString(); // 最新价格
        preClosePrice   = in.readString(); // 昨收
        openPrice       = in.readString(); // 今开
        highPrice       = in.readString(); // 最高价
        lowPrice        = in.readString(); // 最低价
        volume          = in.readString(); // 数量
        amount          = in.readString(); // 交易额
        turnoverRate    = in.readString(); // 换手率
        peRatio         = in.readString(); // 市盈率
        marketCap       = in.readString(); // 市值
        dateTime        = in.readString(); // 交易日期

        stockId     =   in.readString();
        quoteText1  =   in.readString();
        market      =   in.readString();
        quoteText2  =   in.readString();
        quoteText3  =   in.readString();
        quoteText4  =   in.readString();
        quoteText5  =   in.readString();
        quoteText6  =   in.readString();
        quoteText7  =   in.readString();
        // A null list is written as null and read back as null, not as an empty list.
        quoteList1  =   in.createStringArrayList();
        quoteList2  =   in.createStringArrayList();
        quoteList3  =   in.createStringArrayList();
        quoteList4  =   in.createStringArrayList();

        quoteText8      =   in.readString();
        quoteText9      =   in.readString();
        quoteText10     =   in.readString();
        quoteText11     =   in.readString();
        quoteText12     =   in.readString();
        quoteText13     =   in.readString();
        quoteText14     =   in.readString();
        quoteText15     =   in.readString();
        quoteText16     =   in.readString();
        quoteText17     =   in.readString();
        quoteText18     =   in.readString();
        quoteList5      =   in.createStringArrayList();
        quoteList6      =   in.createStringArrayList();
        quoteText19     =   in.readString();
        quoteText20     =   in.readString();
        quoteText21     =   in.readString();
        quoteText22     =   in.readString();
        quoteList7      =   in.createStringArrayList();
        quoteList8      =   in.createStringArrayList();
        quoteText23     =   in.readString();
        quoteText24     =   in.readString();
        quoteText25     =   in.readString();
        quoteText26     =   in.readString();
        quoteText27     =   in.readString();
        quoteText28     =   in.readString();
        quoteText29     =   in.readString();

    }

    @Override
    public Object clone() {
        // Returns null if super.clone throws CloneNotSupportedException.
        TradeQuoteItem ret = null;
        try {
            ret = (TradeQuoteItem)super.clone();
        } catch (CloneNotSupportedException e) {
        }
        return ret;
    }

    /**
     * Sets the tick size only for market "hk" (any case) with a non-empty stockId, inside
     * beginUpdate/endUpdate. Returns this for chaining.
     */
    public TradeQuoteItem applyTickSize() {
        try {
            beginUpdate();

            // This path calls endUpdate itself because it returns before the call below.
            if ( TextUtils.isEmpty(this.market) || TextUtils.isEmpty(this.stockId) ) {
                endUpdate();
                return this;
            }

            // 港股：按代码解析结果的末位确定档位
            if ( this.market.equalsIgnoreCase("hk") ) {
                final String code = MarketCodeResolver.getInstance()
                        .formatCode(this.stockId);
                // Taken from the resolved code's last character: a code ending in "5" gives 5, one
                // ending in "1" gives 1, and anything else gives 10.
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
        // Also runs after the catch, so a failure in formatCode or setTickSize still closes the
        // update.
        endUpdate();
        return this;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void setCode(final String code) {
        this.code = code;
    }

    @Override
    public void setName(final String name) {
        if (TextUtils.isEmpty(name)) {
            return;
        }
        // The pipe is escaped because split takes a regex. "Eng|中文" sets nameEn to "Eng" and
        // nameCn to "中文". One part fills both names; three or more parts change neither. A null or
        // empty name leaves both as they are.
        final String[] names = name.split("\\|");
        // split drops trailing empty parts. "Eng|" yields one part, so both names become "Eng";
        // "|中文" yields two parts and an empty nameEn.
        if (names.length == 2) {
            this.nameEn = names[0];
            this.nameCn = names[1];
        } else if (names.length == 1) {
            this.nameCn = names[0];
            this.nameEn = names[0];
        }
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(code);
        dest.writeString(nameCn);
        dest.writeString(nameEn);
        dest.writeString(lastPrice);
        dest.writeString(preClosePrice);
        dest.writeString(openPrice);
        dest.writeString(highPrice);
        dest.writeString(lowPrice);
        dest.writeString(volume);
        dest.writeString(amount);
        dest.writeString(turnoverRate);
        dest.writeString(peRatio);
        dest.writeString(marketCap);
        dest.writeString(dateTime);

        dest.writeString(stockId);
        dest.writeString(quoteText1);
        dest.writeString(market);
        dest.writeString(quoteText2);
        dest.writeString(quoteText3);
        dest.writeString(quoteText4);
        dest.writeString(quoteText5);
        dest.writeString(quoteText6);
        dest.writeString(quoteText7);
        dest.writeStringList(quoteList1);
        dest.writeStringList(quoteList2);
        dest.writeStringList(quoteList3);
        dest.writeStringList(quoteList4);

        dest.writeString(quoteText8);
        dest.writeString(quoteText9);
        dest.writeString(quoteText10);
        dest.writeString(quoteText11);
        dest.writeString(quoteText12);
        dest.writeString(quoteText13);
        dest.writeString(quoteText14);
        dest.writeString(quoteText15);
        dest.writeString(quoteText16);
        dest.writeString(quoteText17);
        dest.writeString(quoteText18);
        dest.writeStringList(quoteList5);
        dest.writeStringList(quoteList6);
        dest.writeString(quoteText19);
        dest.writeString(quoteText20);
        dest.writeString(quoteText21);
        dest.writeString(quoteText22);
        dest.writeStringList(quoteList7);
        dest.writeStringList(quoteList8);
        dest.writeString(quoteText23);
        dest.writeString(quoteText24);
        dest.writeString(quoteText25);
        dest.writeString(quoteText26);
        dest.writeString(quoteText27);
        dest.writeString(quoteText28);
        dest.writeString(quoteText29);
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
